/*
 * Forwards a server-reported failure of a first-step report: when run on the main handler, it
 * passes the reply's err_no and err_tips to onError on the StepInfoCallback of the owning
 * ReportFirstStepTask.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.StepInfoCallback;

import org.json.JSONObject;

@e.j
final class ReportFirstStepErrorTask implements Runnable {

  final ReportFirstStepTask task;
  final JSONObject response;

  @Override
  public final void run() {
      StepInfoCallback callback = task.callback;
      int errNo = response.optInt("err_no");
      String tips = response.optString("err_tips");
      e.e.b.l.a(tips, "res.optString(\"err_tips\")");
      callback.onError(errNo, tips);
  }

  ReportFirstStepErrorTask(JSONObject response, ReportFirstStepTask task) {
    this.response = response;
    this.task = task;
  }
}
