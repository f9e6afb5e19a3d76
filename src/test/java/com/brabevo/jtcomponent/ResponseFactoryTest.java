/*
 * Tests ResponseFactory's runners: each lambda fills a PreTaskResult and may report progress
 * through the callback, and the tests check the TaskResult that comes back. Recorder logs the
 * callbacks in order, so the tests can assert that progress falls between start and completion and
 * that a runner that throws still completes.
 */
package com.brabevo.jtcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabevo.jtcomponent.task.bean.PreTaskResult;
import com.brabevo.jtcomponent.task.bean.TaskResult;
import com.brabevo.jtcomponent.task.callback.TaskCallback;
import com.brabevo.jtcomponent.task.response.ResponseFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;

public class ResponseFactoryTest {

    /** Records the callbacks in order, as the business layer's callers receive them. */
    static class Recorder implements TaskCallback {
        final List<String> events = new ArrayList<>();
        /**
         * Kept to check that the callback gets the very object the waiter returns.
         */
        TaskResult completed;

        @Override
        public void onTaskStart() {
            events.add("start");
        }

        @Override
        public void onTaskRunning(PreTaskResult pre, int taskId, int runningTimes) {
            // Includes a payload, so the log shows what the runner stored before reporting.
            events.add("running " + taskId + "/" + runningTimes + " " + pre.getLongPayload("total"));
        }

        @Override
        public void onTaskCompleted(TaskResult taskResult) {
            events.add("completed");
            completed = taskResult;
        }
    }

    @Test
    public void callbackTaskRunsOnExecutorAndCarriesPayloads() {
        Recorder recorder = new Recorder();
        TaskResult result = ResponseFactory.asyncDoing(Executors.newSingleThreadExecutor(), recorder, (pre, cb) -> {
            pre.putPayload("total", 2048L);
            cb.onTaskRunning(pre, 50, 100);
            // Stored after the progress call; the final result must still carry it.
            pre.putPayload("update", "Yes");
            pre.setMessage("ok");
            return true;
        }).waitingTaskResult();

        assertTrue(result.isSuccessful());
        assertEquals("Yes", result.getStringPayload("update"));
        assertEquals("ok", result.getMessage());
        assertEquals("[start, running 50/100 2048, completed]", recorder.events.toString());
        // Identity, not equality: one result object reaches both places.
        assertTrue(recorder.completed == result);
    }

    @Test
    public void failingOrThrowingRunnerCompletesUnsuccessfully() {
        Recorder refused = new Recorder();
        // This overload takes no executor.
        TaskResult result = ResponseFactory.asyncDoing(refused, (pre, cb) -> {
            pre.setMessage("请求数据出现异常！");
            return false;
        }).waitingTaskResult();
        assertFalse(result.isSuccessful());
        assertEquals("请求数据出现异常！", result.getMessage());

        Recorder crashed = new Recorder();
        result = ResponseFactory.asyncDoing(crashed, (pre, cb) -> {
            // The runner never reports progress, so only start and completed are logged, and the
            // message must carry the exception's text.
            throw new IllegalStateException("boom");
        }).waitingTaskResult();
        assertFalse(result.isSuccessful());
        assertTrue(result.getMessage().contains("boom"));
        assertEquals("[start, completed]", crashed.events.toString());
    }

    @Test
    public void simpleAndReturnRunnersGiveTheirResults() throws Exception {
        // doing returns the TaskResult directly, the one-argument asyncDoing is read with get(),
        // and returnDoing exposes the runner's value through getReturn.
        assertTrue(ResponseFactory.doing(pre -> true).isSuccessful());
        assertFalse(ResponseFactory.asyncDoing(pre -> false).get().isSuccessful());
        assertEquals(Integer.valueOf(42), ResponseFactory.returnDoing(pre -> 42).getReturn());
    }
}
