package com.brabevo.jtcomponent.task.response;

/**
 * 有返回值的响应
 *
 */
public interface ReturnResponse<T> extends Response {

    /**
     * 获取返回值
     *
     * @return 返回值
     */
    T getReturn();
}
