/*
 * Runs a SimpleRunner as a Taskable without callbacks, recording success and elapsed milliseconds
 * on the inherited TaskResult.
 */
package com.brabevo.jtcomponent.task.runnable;

import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.runner.SimpleRunner;

/**
 * 不带callback的Taskable
 */
public class SimpleTaskable extends BaseTaskable {

    private SimpleRunner simpleRunner;

    public SimpleTaskable(SimpleRunner simpleRunner) {
        this.simpleRunner = simpleRunner;
    }


    @Override
    public TaskResult doTask() {
        TaskResult taskResult = getTaskResult();
        // The runner gets the same TaskResult object, seen as a PreTaskResult, that is later
        // filled in and returned.
        boolean isSuccessful = this.simpleRunner.doTask(taskResult);
        taskResult.setSuccessful(isSuccessful);

        long taskCompletedTime = System.currentTimeMillis();
        // Elapsed time runs from the base class's start timestamp to now, e.g. 1000 ms to 1250 ms
        // gives 250.
        long timeConsuming = taskCompletedTime - getStartTaskTime();
        taskResult.setTimeConsuming(timeConsuming);
        return taskResult;
    }
}
