package com.obrelio.fitness.util.task.base;

/**
 * 定义任务接口
 */
public interface ITask {
    /**
     * 执行任务
     */
    void run();
}
