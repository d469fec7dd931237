/*
 * Worker thread that takes tasks from a shared blocking queue and runs them one at a time until
 * quit is called.
 */
package com.obrelio.fitness.util.task.base;

import java.util.concurrent.BlockingQueue;

public class TaskExecutor extends Thread {
    private boolean isRunning = true;
    private final BlockingQueue<ITask> mTaskQueue;

    /**
     * Package-private, so only classes in this package, such as TaskQueue, create workers.
     */
    TaskExecutor(BlockingQueue<ITask> taskQueue) {
        this.mTaskQueue = taskQueue;
    }

    public void quit() {
        // The flag is cleared before interrupting, so an interrupted take sees it false and
        // returns. An interrupt while the flag is still set just retries take.
        isRunning = false;
        interrupt();
    }

    @Override
    public void run() {
        while (isRunning){
            ITask mTask;
            try {
                mTask = mTaskQueue.take();
            } catch (InterruptedException e) {
                if (isRunning);
                else {
                    interrupt();
                    return;
                }
                continue;
            }
            mTask.run();
        }
    }
}
