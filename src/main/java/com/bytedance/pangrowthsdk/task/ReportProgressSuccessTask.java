/*
 * Runs on the main handler after a progress report succeeds and hands the updated ProgressInfo to
 * the owning ReportProgressTask's callback, skipping the call when the callback is null.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.ProgressCallback;
import com.bytedance.custom.task.api.ProgressInfo;

@e.j
final class ReportProgressSuccessTask implements Runnable {

  final ReportProgressTask task;
  final ProgressInfo info;

  @Override
  public final void run() {
    ProgressCallback callback = task.callback;
    if (callback != null) {
      callback.onSuccess(info);
    }
  }

  ReportProgressSuccessTask(ProgressInfo info, ReportProgressTask task) {
    this.info = info;
    this.task = task;
  }
}
