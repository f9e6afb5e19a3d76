package com.brabevo.jtcomponent.task.response;

/**
 * TaskResponse代表着对一个加载任务的响应
 */
public interface TaskResponse extends Response {

    /**
     * 是否执行成功
     *
     * @return boolean
     */
    boolean isSuccessful();

}
