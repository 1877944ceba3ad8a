/*
 * Checks the task progress client against the server behind ServerRule. One test reports progress
 * for a task and reads it back; the other queries an unknown task and expects its error code and
 * message. The callback writes into one-element arrays, because the anonymous class cannot assign
 * the outer fields themselves. ServerRule.await waits until that write happens.
 */
package com.bytedance.pangrowthsdk.task;

import static org.junit.Assert.assertEquals;

import com.bytedance.custom.task.api.ProgressCallback;
import com.bytedance.custom.task.api.ProgressInfo;

import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The step-reward tasks: a task's progress is reported to the server and read back; a refused call reaches onError. */
@RunWith(RobolectricTestRunner.class)
public class TaskProgressManagerTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final ProgressInfo[] info = new ProgressInfo[1];
    private final String[] error = new String[1];

    private final ProgressCallback callback = new ProgressCallback() {
        @Override
        public void onSuccess(ProgressInfo progress) {
            info[0] = progress;
        }

        @Override
        public void onError(int errNo, String errTips) {
            error[0] = errNo + " " + errTips;
        }
    };

    @Test
    public void reportedProgressIsReadBack() {
        TaskProgressManager.INSTANCE.reportProgress("daily_walk", 3500, callback);
        ServerRule.await(() -> info[0] != null);
        // Cleared so the next await waits for the query's reply, not the report's earlier one.
        info[0] = null;
        TaskProgressManager.INSTANCE.queryProgress("daily_walk", callback);
        ServerRule.await(() -> info[0] != null);
        assertEquals(3500, info[0].getCurrentValue());
        // The test never reports the target 6000 or the claimable count 2, so these values must
        // come back from the server's data for the task.
        assertEquals(6000, info[0].getTargetValue());
        assertEquals(2, info[0].getClaimableCount());
    }

    @Test
    public void unknownTaskReachesOnError() {
        TaskProgressManager.INSTANCE.queryProgress("no_such_task", callback);
        ServerRule.await(() -> error[0] != null);
        // The expected text follows the callback's format: error number, a space, then the error
        // tips.
        assertEquals("10004 任务不存在", error[0]);
    }
}
