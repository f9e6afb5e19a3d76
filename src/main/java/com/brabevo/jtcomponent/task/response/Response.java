package com.brabevo.jtcomponent.task.response;

import com.brabevo.jtcomponent.task.bean.TaskResult;

/**
 * TaskResponse代表着对一个加载任务的响应
 */
interface Response {

    /**
     * 获取任务执行结果
     *
     * @return taskResult
     */
    TaskResult getTaskResult();
}
