/*
 * Forwards a server-reported failure of a progress query: when run on the main handler, it passes
 * the reply's err_no and err_tips to the owning QueryProgressTask's callback, if that callback is
 * non-null.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.ProgressCallback;

import org.json.JSONObject;

@e.j
final class QueryProgressErrorTask implements Runnable {

  final QueryProgressTask task;
  final JSONObject response;

  @Override
  public final void run() {
    ProgressCallback callback = task.callback;
    if (callback != null) {
      int errNo = response.optInt("err_no");
      String tips = response.optString("err_tips");
      e.e.b.l.a(tips, "res.optString(\"err_tips\")");
      callback.onError(errNo, tips);
    }
  }

  QueryProgressErrorTask(JSONObject response, QueryProgressTask task) {
    this.response = response;
    this.task = task;
  }
}
