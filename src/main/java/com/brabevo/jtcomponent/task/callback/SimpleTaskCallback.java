/*
 * Provides a TaskCallback whose start, running and completion hooks all do nothing, so callers can
 * override only the hooks they need.
 */
package com.brabevo.jtcomponent.task.callback;

import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.bean.TaskResult;

public class SimpleTaskCallback implements TaskCallback {

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskRunning(PreTaskResult preTaskResult, int taskId, int runningTimes) {

    }

    @Override
    public void onTaskCompleted(TaskResult taskResult) {

    }
}
