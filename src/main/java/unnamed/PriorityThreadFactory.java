/*
 * Thread factory used by TaskExecutor that gives every worker thread the lowest priority, so
 * pooled tasks are favoured less by the scheduler.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {

    final TaskExecutor owner;

    PriorityThreadFactory(TaskExecutor owner){
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }
}
