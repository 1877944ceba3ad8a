/*
 * Queries the same progress data as QueryProgressTask but reports only a single step status to a
 * StepInfoCallback. run posts task_key to the progress-query URL, parses the reply with
 * TaskProgressManager.parseStep, and on success hands the full ProgressInfo to
 * QueryStepInfoSuccessTask, which extracts the status. Results reach the callback through the
 * main-Looper handler from TaskProgressManager.getHandler. Server errors keep their err_no and
 * err_tips, while empty, malformed or incomplete replies become -100 "response illegal".
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.ProgressInfo;
import com.bytedance.custom.task.api.StepInfoCallback;
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager;

import org.json.JSONObject;

@e.j
final class QueryStepInfoTask implements Runnable {

  final StepInfoCallback callback;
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
        // An empty body is handled like a missing one and reaches the fallback -100 post.
        if (response.length() <= 0) {
          response = null;
        }
        if (response != null) {
          JSONObject res = new JSONObject(response);
          // A missing err_no reads as 0 through optInt and is handled as a success.
          if (res.optInt("err_no") == 0) {
            JSONObject data = res.optJSONObject("data");
            if (data != null) {
              // A null result means data had no step_value or an empty or absent reward_steps
              // array.
              ProgressInfo info = TaskProgressManager.parseStep(TaskProgressManager.INSTANCE, data);
              if (info != null) {
                TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new QueryStepInfoSuccessTask(info, this));
                // 调用成功回调
              } else {
                TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new Runnable() {
                  @Override
                  public final void run() {
                    callback.onError(-100, "response illegal");
                  }
                });

                // 调用失败回调
              }

            } else {
              TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new Runnable() {
                @Override
                public final void run() {
                  callback.onError(-100, "response illegal");
                }
              });
            }
          } else {
              TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new QueryStepInfoErrorTask(res, this));
            // 调用出错回调
          }
          // Always true here, so each parsed reply posts exactly one callback and returns before
          // the fallback post.
          if (response != null) {
            return;
          }
        }
      }
      // empty or missing response
      TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new Runnable(){
        @Override
        public final void run() {
          callback.onError(-100, "response illegal");
        }
      });
    } catch (Throwable th) {
      // Exceptions such as malformed JSON from new JSONObject end in error -100.
      TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new Runnable() {
        @Override
        public final void run() {
          callback.onError(-100, "response illegal");
        }
      });
    }
  }

  QueryStepInfoTask(String taskKey, StepInfoCallback callback) {
    this.taskKey = taskKey;
    this.callback = callback;
  }
}
