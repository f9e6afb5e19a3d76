package com.brabevo.jtcomponent.task.runner;

import com.brabevo.jtcomponent.task.bean.PreTaskResult;

/**
 * 真正执行任务的地方
 * <p>
 * 请开发者实现此接口，实现您真正要做的工作
 *
 */
public interface SimpleRunner {

    /**
     * 该方法是真正要执行的工作所在的地方
     * <p>
     * <br>建议开发者在此方法中内部输出任务工作日志
     *
     * @return boolean 代表着该任务是否被成功执行
     */
    boolean doTask(PreTaskResult preTaskResult);
}
