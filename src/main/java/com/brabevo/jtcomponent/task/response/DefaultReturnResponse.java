/*
 * Runs a ReturnTaskable synchronously in start and exposes both its TaskResult and the value the
 * task computed. Both getters throw DidntStartException until start has completed.
 */
package com.brabevo.jtcomponent.task.response;

import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.exception.DidntStartException;
import com.brabevo.jtcomponent.task.runnable.ReturnTaskable;

/**
 * 同步执行、有返回值的响应
 */
class DefaultReturnResponse<T> implements ReturnResponse<T> {

    private ReturnTaskable<T> returnTaskable;

    private TaskResult taskResult;

    DefaultReturnResponse(ReturnTaskable<T> returnTaskable) {
        this.returnTaskable = returnTaskable;
    }

    void start() {
        taskResult = returnTaskable.call();
    }

    @Override
    public T getReturn() {
        // Called only for its check, so the return value is not read before start has produced a
        // result.
        getTaskResult();
        return returnTaskable.getReturn();
    }

    @Override
    public TaskResult getTaskResult() {
        if (taskResult == null) {
            throw new DidntStartException();
        }
        return taskResult;
    }
}
