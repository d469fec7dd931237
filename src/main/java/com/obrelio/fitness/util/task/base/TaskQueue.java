package com.obrelio.fitness.util.task.base;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds one task queue shared by eight TaskExecutor threads. Callers get the single instance, call
 * start to launch the workers, then add tasks. Tasks added before start wait in the queue.
 */
public class TaskQueue {

    private static TaskQueue mInstance;

    private final BlockingQueue<ITask> mTaskQueue = new LinkedBlockingQueue<>();
    private final TaskExecutor[] mTaskExecutors;

    private TaskQueue(int size) {
        mTaskExecutors = new TaskExecutor[size];
    }

    public static TaskQueue getInstance() {
        synchronized (TaskQueue.class) {
            if (mInstance == null) {
                synchronized (TaskQueue.class) {
                    mInstance = new TaskQueue(8);
                }
            }
        }
        return mInstance;
    }

    public void start() {
        // Quits workers left from an earlier start, so calling start again replaces them instead
        // of running eight more alongside them.
        stop();
        for (int i=0; i<mTaskExecutors.length; i++) {
            mTaskExecutors[i] = new TaskExecutor(mTaskQueue);
            mTaskExecutors[i].start();
        }
    }

    private void stop() {
        if (mTaskExecutors != null) {
            for (TaskExecutor taskExecutor : mTaskExecutors) {
                if (taskExecutor!=null) {
                    taskExecutor.quit();
                }
            }
        }
    }

    public <T extends ITask> int add(T task) {
        // Duplicates are checked with equals against tasks still waiting in the queue. For
        // example, with two tasks queued, adding one equal to either leaves the queue unchanged
        // and returns 2.
        if (!mTaskQueue.contains(task))
            mTaskQueue.add(task);
        return mTaskQueue.size();
    }
}
