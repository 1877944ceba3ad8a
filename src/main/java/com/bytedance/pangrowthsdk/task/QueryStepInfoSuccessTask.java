/*
 * Runs on the main handler after a step-info query succeeds, wrapping the status of the step that
 * e.a.k.d returns from the parsed steps in a StepInfo for the callback.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.ProgressInfo;
import com.bytedance.custom.task.api.StepInfo;

@e.j
final class QueryStepInfoSuccessTask implements Runnable {

  final QueryStepInfoTask task;
  final ProgressInfo info;

  @Override
  public final void run() {
      task.callback.onSuccess(new StepInfo(e.a.k.d(info.getSteps()).getStatus()));
  }

  QueryStepInfoSuccessTask(ProgressInfo info, QueryStepInfoTask task) {
    this.info = info;
    this.task = task;
  }
}
