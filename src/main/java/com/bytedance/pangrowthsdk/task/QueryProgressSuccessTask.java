/*
 * Runs on the main handler after a progress query succeeds and hands the parsed ProgressInfo to
 * the owning QueryProgressTask's callback, skipping the call when the callback is null.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.ProgressCallback;
import com.bytedance.custom.task.api.ProgressInfo;

@e.j
final class QueryProgressSuccessTask implements Runnable {

  final QueryProgressTask task;
  final ProgressInfo info;

  @Override
  public final void run() {
    ProgressCallback callback = task.callback;
    if (callback != null) {
      callback.onSuccess(info);
    }
  }

  QueryProgressSuccessTask(ProgressInfo info, QueryProgressTask task) {
    this.info = info;
    this.task = task;
  }
}
