/*
 * Template for tasks: call records the start time and then runs doTask, and subclasses fill in the
 * single TaskResult owned by each instance.
 */
package com.brabevo.jtcomponent.task.runnable;

import com.brabevo.jtcomponent.task.bean.TaskResult;

/**
 * Taskable的基类：记录开始时间，持有本任务唯一的TaskResult
 */
public abstract class BaseTaskable implements Taskable {

    private final TaskResult taskResult = new TaskResult();

    private long startTaskTime;

    @Override
    public TaskResult call() {
        // Set before doTask runs so that subclasses can compute elapsed time from it.
        startTaskTime = System.currentTimeMillis();
        return doTask();
    }

    public abstract TaskResult doTask();

    public TaskResult getTaskResult() {
        return taskResult;
    }

    public long getStartTaskTime() {
        return startTaskTime;
    }
}
