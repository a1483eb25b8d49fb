/*
 * Runnable whose ordering goes through comparePriority, which by default ranks every pair of tasks
 * as equal.
 */
package unnamed;

abstract public class PriorityTask implements Comparable,Runnable {

    public Long createdTime = System.currentTimeMillis();

    public int comparePriority(PriorityTask b){
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask)o);
    }
}
