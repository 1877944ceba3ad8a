/*
 * Asks the server for the progress of one task key and reports the outcome to a ProgressCallback.
 * run posts a task_key body to the progress-query URL, parses the JSON reply and turns its data
 * object into a ProgressInfo through TaskProgressManager.parseStep. Every outcome goes to the
 * handler returned by TaskProgressManager.getHandler, which is bound to the main Looper, so the
 * callback runs there. A nonzero err_no is forwarded unchanged, and any other failure becomes
 * error -100 with "response illegal".
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.ProgressCallback;
import com.bytedance.custom.task.api.ProgressInfo;
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager;

import org.json.JSONObject;

/*
* 查询子任务进度接口
* */

@e.j
final class QueryProgressTask implements Runnable {

  final ProgressCallback callback;
  final String taskKey;

  @Override
  public final void run() {
    try {
      String url = LuckyCatToBConfigManager.getInstance().addCommonParams("https://api.service.example/luckycat/open/v1/custom/query_progress", true);
      e.e.b.l.a(url, "LuckyCatToBConfigManager…ams(TASK_QUERY_URL, true)");
      JSONObject params = new JSONObject();
      params.put("task_key", taskKey);
      String response = LuckyCatToBConfigManager.getInstance().executePost(20480, url, params);
      if (response != null) {
        // An empty body is handled like a missing one and falls through to the -100 post after
        // these checks.
        if (response.length() <= 0) {
          response = null;
        }
        if (response != null) {
          JSONObject res = new JSONObject(response);
          // optInt yields 0 when err_no is absent or not numeric, so a reply without err_no is
          // handled as a success.
          if (res.optInt("err_no") == 0) {
            JSONObject data = res.optJSONObject("data");
            if (data != null) {
              // parseStep returns null when data lacks step_value or has no non-empty reward_steps
              // array, and that case is reported as -100. A JSONException or
              // NoSuchElementException thrown while parsing ends in the catch block instead.
              ProgressInfo info = TaskProgressManager.parseStep(TaskProgressManager.INSTANCE, data);
              if (info != null) {
                TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new QueryProgressSuccessTask(info, this));

              } else {

                TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new Runnable() {
                  @Override
                  public final void run() {
                    if (callback != null) {
                      callback.onError(-100, "response illegal");
                    }
                  }
                });


              }
            } else {
              TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new Runnable() {
                @Override
                public final void run() {
                  if (callback != null) {
                    callback.onError(-100, "response illegal");
                  }
                }
              });
            }
          } else {
            TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new QueryProgressErrorTask(res, this));
            // 调用出错回调
          }
          // response is non-null at this point, so each parsed reply returns after posting exactly
          // one callback, and only null or empty bodies reach the fallback post below.
          if (response != null) {
            return;
          }
        }
      }
      // empty or missing response
      TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new Runnable() {
        @Override
        public final void run() {
          if (callback != null) {
            callback.onError(-100, "response illegal");
          }
        }
      });
    } catch (Throwable th) {
      // Exceptions such as malformed JSON from new JSONObject end in error -100.
      TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new Runnable() {
        @Override
        public final void run() {
          if (callback != null) {
            callback.onError(-100, "response illegal");
          }
        }
      });
    }
  }

  /**
   * callback may be null, because every runnable posted for this task checks it before calling.
   */
  QueryProgressTask(String taskKey, ProgressCallback callback) {
    this.taskKey = taskKey;
    this.callback = callback;
  }

}
