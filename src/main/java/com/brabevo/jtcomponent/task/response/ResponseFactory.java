/*
 * Pairs a caller's runner with a task wrapper and starts it in one call. Each public overload
 * wraps the runner in a Taskable (plain, callback-driven or value-returning), hands it to a
 * response object, calls that object's start and returns the started response. The doing and
 * returnDoing paths yield plain responses. asyncDoing yields a FutureTaskResponse, optionally
 * started through a caller-supplied ThreadFactory or Executor.
 */
package com.brabevo.jtcomponent.task.response;

import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.runnable.CallbackTaskable;
import com.brabevo.jtcomponent.task.runnable.ReturnTaskable;
import com.brabevo.jtcomponent.task.runnable.SimpleTaskable;
import com.brabevo.jtcomponent.task.runnable.Taskable;
import com.brabevo.jtcomponent.task.runner.CallbackRunner;
import com.brabevo.jtcomponent.task.runner.ReturnRunner;
import com.brabevo.jtcomponent.task.runner.SimpleRunner;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

/**
 * 联系着调用方和真正的工作方
 * <p>
 * 内部做一些工作，对外面提供一些工作
 *
 */
public class ResponseFactory {

    /**
     * 直接做，不需要回调
     *
     * @param simpleRunner 直接运行的runnable
     * @return response
     */
    public static TaskResponse doing(SimpleRunner simpleRunner) {
        return doing(new SimpleTaskable(simpleRunner));
    }

    /**
     * The callback comes first here but CallbackTaskable takes the runner first, so the argument
     * order is swapped when wrapping.
     */
    public static TaskResponse doing(TaskCallback taskCallback, CallbackRunner runner) {
        return doing(new CallbackTaskable(runner, taskCallback));
    }


    /**
     * Unlike the other paths, start is called only for its effect and this same instance is
     * returned, typed as ReturnResponse so getReturn is reachable.
     */
    public static <T> ReturnResponse<T> returnDoing(ReturnRunner<T> returnRunner) {
        DefaultReturnResponse<T> returnResponse = new DefaultReturnResponse<>(
                new ReturnTaskable<T>(returnRunner));
        returnResponse.start();
        return returnResponse;
    }


    public static FutureTaskResponse asyncDoing(SimpleRunner simpleRunner) {
        return asyncDoing(new SimpleTaskable(simpleRunner));
    }

    public static FutureTaskResponse asyncDoing(
            TaskCallback taskCallback, CallbackRunner runner) {
        return asyncDoing(new CallbackTaskable(runner, taskCallback));
    }

    public static FutureTaskResponse asyncDoing(
            ThreadFactory threadFactory, TaskCallback taskCallback, CallbackRunner runner) {
        return asyncDoing(threadFactory, new CallbackTaskable(runner, taskCallback));
    }

    public static FutureTaskResponse asyncDoing(
            Executor executor, TaskCallback taskCallback, CallbackRunner runner) {
        return asyncDoing(executor, new CallbackTaskable(runner, taskCallback));
    }

    /**
     * Starting before returning means callers of the doing overloads never hold a response whose
     * start has not been invoked.
     */
    private static TaskResponse doing(Taskable taskable) {
        DefaultTaskResponse taskResponse = new DefaultTaskResponse(taskable);
        return taskResponse.start();
    }

    /**
     * Uses the no-argument start, leaving the choice of thread to DefultFutureTaskResponse.
     */
    private static FutureTaskResponse asyncDoing(Taskable taskable) {
        DefultFutureTaskResponse defultFutureTaskResponse =
                new DefultFutureTaskResponse(taskable);
        return defultFutureTaskResponse.start();
    }

    /**
     * Same as the plain async path, but start receives the caller's ThreadFactory.
     */
    private static FutureTaskResponse asyncDoing(
            ThreadFactory threadFactory, Taskable taskable) {
        DefultFutureTaskResponse defultFutureTaskResponse =
                new DefultFutureTaskResponse(taskable);
        return defultFutureTaskResponse.start(threadFactory);
    }

    /**
     * Same again, but start receives the caller's Executor.
     */
    private static FutureTaskResponse asyncDoing(
            Executor executor, Taskable taskable) {
        DefultFutureTaskResponse defultFutureTaskResponse =
                new DefultFutureTaskResponse(taskable);
        return defultFutureTaskResponse.start(executor);
    }
}
