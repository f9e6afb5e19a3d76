/*
 * Unchecked exception raised when a task result is requested before the response's start method
 * has run.
 */
package com.brabevo.jtcomponent.task.exception;

/**
 * 还没开始task时，却要获取TaskResult时抛出的异常
 *
 */
public class DidntStartException extends RuntimeException {

    public DidntStartException() {

        super("Can't get the taskResult before invoking the start method of" +
                " instance of TaskResponse");
    }
}
