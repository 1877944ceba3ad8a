/*
 * Forwards a server-reported failure from a step-info query: when run on the main handler, it
 * reads err_no and err_tips from the reply and calls onError on the StepInfoCallback of the owning
 * QueryStepInfoTask.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.StepInfoCallback;

import org.json.JSONObject;

@e.j
final class QueryStepInfoErrorTask implements Runnable {

  final QueryStepInfoTask task;
  final JSONObject response;

  @Override
  public final void run() {
      StepInfoCallback callback = task.callback;
      int errNo = response.optInt("err_no");
      String tips = response.optString("err_tips");
      e.e.b.l.a(tips, "res.optString(\"err_tips\")");
      callback.onError(errNo, tips);
  }

  QueryStepInfoErrorTask(JSONObject response, QueryStepInfoTask task) {
    this.response = response;
    this.task = task;
  }
}
