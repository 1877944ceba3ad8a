/*
 * Reports a caller-chosen step value for a task key and returns the server's updated progress to a
 * ProgressCallback. run posts task_key and step_value to the progress-report URL, then parses a
 * successful reply's data with TaskProgressManager.parseStep, as QueryProgressTask does. Each
 * outcome is posted to the main-Looper handler. It is a ProgressInfo on success, the server's
 * err_no and err_tips on a nonzero err_no, or -100 "response illegal" for empty, malformed or
 * unparsable replies.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.ProgressCallback;
import com.bytedance.custom.task.api.ProgressInfo;
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager;

import org.json.JSONObject;

@e.j
final class ReportProgressTask implements Runnable {

  final ProgressCallback callback;
  final String taskKey;
  /**
   * Sent unchanged as step_value. Nothing here checks its range or sign.
   */
  final int stepValue;

  @Override
  public final void run() {
    try {
      String url = LuckyCatToBConfigManager.getInstance().addCommonParams("https://api.service.example/luckycat/open/v1/custom/report_progress", true);
      e.e.b.l.a(url, "LuckyCatToBConfigManager…rams(TASK_DONE_URL, true)");
      JSONObject params = new JSONObject();
      params.put("task_key", taskKey);
      params.put("step_value", stepValue);
      String response = LuckyCatToBConfigManager.getInstance().executePost(20480, url, params);
      if (response != null) {
        // An empty body is handled like a missing one and reaches the fallback -100 post below.
        if (response.length() <= 0) {
          response = null;
        }
        if (response != null) {
          JSONObject res = new JSONObject(response);
          // optInt gives 0 for a missing err_no, so such a reply is handled as a success.
          if (res.optInt("err_no") == 0) {
            JSONObject data = res.optJSONObject("data");
            if (data != null) {
              // The reply's data must hold step_value and a non-empty reward_steps array,
              // otherwise parseStep returns null and -100 is posted.
              ProgressInfo info = TaskProgressManager.parseStep(TaskProgressManager.INSTANCE, data);
              if (info != null) {
                TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new ReportProgressSuccessTask(info, this));
                // 调用成功回调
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
            TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new ReportProgressErrorTask(res, this));
            // 调用出错回调
          }
          // Always true here, so each parsed reply posts exactly one callback and skips the
          // fallback post.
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
  ReportProgressTask(String taskKey, int stepValue, ProgressCallback callback) {
    this.taskKey = taskKey;
    this.stepValue = stepValue;
    this.callback = callback;
  }

}
