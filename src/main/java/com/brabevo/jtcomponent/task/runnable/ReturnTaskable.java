/*
 * Runs a ReturnRunner against this task's TaskResult, stores the value it returns for getReturn,
 * and marks the result successful with its elapsed time.
 */
package com.brabevo.jtcomponent.task.runnable;

import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.runner.ReturnRunner;

/**
 * 有返回值的Taskable
 */
public class ReturnTaskable<T> extends BaseTaskable {

    private ReturnRunner<T> returnRunner;

    private T returnValue;

    public ReturnTaskable(ReturnRunner<T> returnRunner) {
        this.returnRunner = returnRunner;
    }

    @Override
    public TaskResult doTask() {
        TaskResult taskResult = getTaskResult();
        returnValue = returnRunner.doTask(taskResult);
        // Set whenever the runner returns normally; if the runner throws, execution leaves before
        // this line.
        taskResult.setSuccessful(true);
        taskResult.setTimeConsuming(System.currentTimeMillis() - getStartTaskTime());
        return taskResult;
    }

    public T getReturn() {
        return returnValue;
    }
}
