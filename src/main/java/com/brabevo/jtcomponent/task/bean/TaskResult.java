/*
 * Extends the running result with a success flag and elapsed milliseconds, and formats these
 * together with the message into one log line.
 */
package com.brabevo.jtcomponent.task.bean;

/**
 * 任务的最终执行结果
 */
public class TaskResult extends PreTaskResult {

    private boolean successful;

    private long timeConsuming;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setTimeConsuming(long timeConsuming) {
        this.timeConsuming = timeConsuming;
    }

    /**
     * 结果详情，用于日志
     */
    public String getDetail() {
        // For example: successful=true, timeConsuming=35ms, message=null when no message was set.
        return "successful=" + successful + ", timeConsuming=" + timeConsuming + "ms, message=" + getMessage();
    }
}
