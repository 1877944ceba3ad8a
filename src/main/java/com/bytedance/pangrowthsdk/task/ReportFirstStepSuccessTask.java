/*
 * Runs on the main handler after a first-step report succeeds, wrapping the single returned step's
 * status in a StepInfo for the owning task's callback.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.StepInfo;
import com.bytedance.custom.task.api.StepItem;

@e.j
final class ReportFirstStepSuccessTask implements Runnable {

  final ReportFirstStepTask task;
  final StepItem item;

  @Override
  public final void run() {
    task.callback.onSuccess(new StepInfo(item.getStatus()));
  }

  ReportFirstStepSuccessTask(StepItem item, ReportFirstStepTask task) {
    this.item = item;
    this.task = task;
  }
}
