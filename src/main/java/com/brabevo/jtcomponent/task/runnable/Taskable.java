package com.brabevo.jtcomponent.task.runnable;

import com.brabevo.jtcomponent.task.bean.TaskResult;

import java.util.concurrent.Callable;

/**
 * 请开发者实现此接口
 */
public interface Taskable extends Callable<TaskResult> {

}
