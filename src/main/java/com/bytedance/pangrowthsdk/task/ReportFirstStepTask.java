/*
 * Reports progress with a step_value of 1 for a task key and tells a StepInfoCallback the status
 * of the one reward step the server returns. run posts to the progress-report URL, checks err_no,
 * and reads data.reward_steps directly through TaskProgressManager.parseSteps instead of building
 * a full ProgressInfo. Each outcome is posted to the main-Looper handler from
 * TaskProgressManager.getHandler. That is a success task, an error task carrying the server's
 * err_no and err_tips, or error -100 with "response illegal" for empty, malformed or unexpected
 * replies.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.StepInfoCallback;
import com.bytedance.custom.task.api.StepItem;
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

@e.j
final class ReportFirstStepTask implements Runnable {

  final StepInfoCallback callback;
  final String taskKey;

  @Override
  public final void run() {
    try {
      String url = LuckyCatToBConfigManager.getInstance().addCommonParams("https://api.service.example/luckycat/open/v1/custom/report_progress", true);
      e.e.b.l.a(url, "LuckyCatToBConfigManager…rams(TASK_DONE_URL, true)");
      JSONObject params = new JSONObject();
      params.put("task_key", taskKey);
      // Fixed at 1, whereas ReportProgressTask sends a value chosen by its caller.
      params.put("step_value", 1);
      String response = LuckyCatToBConfigManager.getInstance().executePost(20480, url, params);
      if (response != null) {
        if (response.length() <= 0) {
          response = null;
        }
        if (response != null) {
          JSONObject res = new JSONObject(response);
          if (res.optInt("err_no") == 0) {
            JSONObject data = res.optJSONObject("data");
            if (data != null) {

              // Unlike the query tasks, data needs no step_value key here. optJSONArray returns
              // null when reward_steps is missing or not an array, which leads to the -100 post
              // below.
              JSONArray step = data.optJSONArray("reward_steps");
              if (step != null) {
                // exactly one step is expected
                if (step.length() != 1) {
                  step = null;
                }
                if (step != null) {
                    // parseSteps throws JSONException if the single entry is not a JSON object,
                    // ending in the catch block. A null result from e.a.k.e falls through to the
                    // -100 post.
                    StepItem item = (StepItem) e.a.k.e(TaskProgressManager.parseSteps(TaskProgressManager.INSTANCE, step));
                  if (item != null) {
                      // Returning here skips the shared -100 post that follows the nested checks.
                      // That post runs whenever data, the array, its length or the item fails a
                      // check.
                      TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new ReportFirstStepSuccessTask(item, this));
                    // 调用成功回调
                    return;
                  }
                }
              }
            }
            // 调用失败回调
            TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new Runnable() {
              @Override
              public final void run() {
                if (callback != null) {
                  callback.onError(-100, "response illegal");
                }
              }
            });
          } else {
            TaskProgressManager.getHandler(TaskProgressManager.INSTANCE).post(new ReportFirstStepErrorTask(res, this));
            // 调用出错回调
          }
          // Always true here, so a parsed reply never reaches the fallback post for empty or
          // missing bodies.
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
    }   catch (Throwable th) {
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

  ReportFirstStepTask(String taskKey, StepInfoCallback callback) {
    this.taskKey = taskKey;
    this.callback = callback;
  }
}
