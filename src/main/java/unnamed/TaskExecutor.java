/*
 * Runs PriorityTasks on a thread pool whose waiting queue orders them by compareTo. Its worker
 * threads come from PriorityThreadFactory and run at low priority.
 */
package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private ThreadPoolExecutor executor = null;

    public TaskExecutor(int coreSize,int maxSize,int keepAliveSecs){
        // The 100 is the priority queue's initial capacity, and keepAliveSecs is read in seconds.
        executor = new ThreadPoolExecutor(coreSize,maxSize,keepAliveSecs, TimeUnit.SECONDS,new PriorityBlockingQueue(100),new ThreadPoolExecutor.DiscardOldestPolicy());
        executor.setThreadFactory(new PriorityThreadFactory(this));
    }

    public void execute(PriorityTask task){
        executor.execute(task);
    }

}
