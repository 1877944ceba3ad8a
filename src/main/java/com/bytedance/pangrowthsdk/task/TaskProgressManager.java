/*
 * Public entry point for custom-task progress: four methods each wrap their arguments in a task
 * runnable and hand it to ThreadPoolHelper.submitRunnable. The static helpers give those tasks the
 * shared main-Looper Handler and the JSON parsing they need. Replies are parsed into StepItem
 * lists, passed with StepValueComparator to e.a.k.a, and into a ProgressInfo summary of current
 * value, target, counts per step status and the reward total. The manager holds no per-request
 * state, and all callbacks go through one main handler, so they run one at a time on the main
 * thread.
 */
package com.bytedance.pangrowthsdk.task;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.concurrent.ThreadPoolHelper;
import com.bytedance.custom.task.api.ProgressCallback;
import com.bytedance.custom.task.api.ProgressInfo;
import com.bytedance.custom.task.api.StepInfoCallback;
import com.bytedance.custom.task.api.StepItem;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@e.j
public final class TaskProgressManager {

  public static final TaskProgressManager INSTANCE = new TaskProgressManager();

  /**
   * Created once at class load on the main Looper. Every task posts its callback runnables here,
   * so ProgressCallback and StepInfoCallback methods run on the main thread.
   */
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  private TaskProgressManager() {
  }

  /**
   * The manager argument is not used, so every caller gets the same static handler.
   */
  public static final Handler getHandler(TaskProgressManager manager) {
    return mainHandler;
  }

  /**
   * Static bridge that lets the task classes reach the private parser. A JSONException or
   * NoSuchElementException raised while parsing propagates to the calling task's catch block,
   * which reports -100.
   */
  public static final ProgressInfo parseStep(TaskProgressManager manager, JSONObject data) throws JSONException {
    return manager.parseStepInfo(data);
  }

  /**
   * Returns the parsed step list for ReportFirstStepTask, which reads reward_steps without the
   * surrounding step_value.
   */
  public static final List parseSteps(TaskProgressManager manager, JSONArray rewardSteps) throws JSONException {
    return manager.parseStepList(rewardSteps);
  }

  /**
   * The result arrives later through the callback on the main handler, not as a return value.
   */
  public final void queryStepInfo(final String taskKey, StepInfoCallback callback) {
    e.e.b.l.c(taskKey, "taskKey");
    e.e.b.l.c(callback, "callback");
    ThreadPoolHelper.submitRunnable(new QueryStepInfoTask(taskKey, callback));
  }

  public final void reportFirstStep(final String taskKey, final StepInfoCallback callback) {
    e.e.b.l.c(taskKey, "taskKey");
    e.e.b.l.c(callback, "callback");
    ThreadPoolHelper.submitRunnable(new ReportFirstStepTask(taskKey, callback));
  }

  /**
   * Unlike the step-info methods, this does not pass taskKey or callback through e.e.b.l.c. A null
   * callback is allowed because every runnable QueryProgressTask posts checks it.
   */
  public final void queryProgress(final String taskKey, final ProgressCallback callback) {
    ThreadPoolHelper.submitRunnable(new QueryProgressTask(taskKey, callback));
  }


  /**
   * stepValue is sent as step_value, and the reply's data is parsed the same way as a query reply.
   */
  public final void reportProgress(final String taskKey, final int stepValue, final ProgressCallback callback) {
    ThreadPoolHelper.submitRunnable(new ReportProgressTask(taskKey,stepValue,callback));
  }

  /**
   * Returns null when step_value is absent or reward_steps is missing, not an array or empty;
   * otherwise it builds the summary. Example: step_value 4 and steps valued 3, 5 and 10, with
   * statuses 2, 1 and 0 and reward amounts 10, 20 and 30, give obtained, claimable and locked
   * counts of 1 each. They also give a reward sum of 10, a totalCount of 3 and, when isFinish is
   * false, a targetValue of 5.
   */
  private final ProgressInfo parseStepInfo(JSONObject response) throws JSONException {
    if (!response.has("step_value")) {
      return null;
    }
    // has() is checked first because optInt returns 0 for a missing key, which could not be told
    // apart from a real value of 0.
    final int currentValue = response.optInt("step_value");
    JSONArray rewardSteps = response.optJSONArray("reward_steps");
    if (rewardSteps != null) {
      if (rewardSteps.length() <= 0) {
        rewardSteps = null;
      }
      if (rewardSteps != null) {
        final List<StepItem> steps = INSTANCE.parseStepList(rewardSteps);
        // isFinish, the finished targetValue and maxValue all use the step value of the element
        // e.a.k.f returns, so once finished targetValue equals maxValue.
        final boolean isFinish = currentValue >= e.a.k.f(steps).getStepValue();
        int targetValue;
        if (isFinish) {
          targetValue = e.a.k.f(steps).getStepValue();
        } else {
          // first step whose value is above the current value
          StepItem nextStep = null;
          // Scans in list order and stops at the first match. If none is found, the
          // NoSuchElementException below reaches the calling task's catch block, which reports
          // -100.
          for (StepItem it : steps) {
            if (it.getStepValue() > currentValue) {
              nextStep = it;
              break;
            }
          }
          if (nextStep == null) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
          }
          targetValue = nextStep.getStepValue();
        }
          final int maxValue = e.a.k.f(steps).getStepValue();
          int totalCount = steps.size();

          // Statuses 2, 1 and 0 are counted in three separate passes. A step with any other status
          // is in none of these counts but still in totalCount.
          int obtainedCount = 0;
          for (StepItem it : steps) {
            // The ++count < 0 test is true only after int overflow, and only then is e.a.k.c
            // called.
            if (it.getStatus() == 2 && ++obtainedCount < 0) {
              e.a.k.c();
            }
          }
          int claimableCount = 0;
          for (StepItem it : steps) {
            if (it.getStatus() == 1 && ++claimableCount < 0) {
              e.a.k.c();
            }
          }
          int lockedCount = 0;
          for (StepItem it : steps) {
            if (it.getStatus() == 0 && ++lockedCount < 0) {
              e.a.k.c();
            }
          }

          // Only steps with status 2 add their reward_amount, and all others add 0. In the example
          // above the sum is 10.
          int sumRewardAmount = 0;
          for (final StepItem it : steps) {
              sumRewardAmount += it.getStatus() == 2 ? 0 + it.getRewardAmount() : 0 + 0;
          }


          // Uses the desc of the step e.a.k.d returns from the list produced by parseStepList.
          String maxDesc = e.a.k.d(steps).getDesc();

          return new ProgressInfo(
            isFinish,
            currentValue,
            targetValue,
            maxValue,
            totalCount,
            obtainedCount,
            claimableCount,
            lockedCount,
            sumRewardAmount,
            maxDesc,
            steps
          );
      }
    }
    return null;
  }

  /**
   * Builds one StepItem per array entry with opt getters, so missing desc or reward_type become
   * empty strings and missing numbers become 0.
   */
  private final List<StepItem> parseStepList(JSONArray rewardSteps) throws JSONException {
    final List<StepItem> steps = new ArrayList<>();
    for (int idx : e.f.l.b(0, rewardSteps.length())) {
      // getJSONObject throws JSONException for an entry that is not an object, which aborts the
      // whole list instead of skipping that entry.
      JSONObject step = rewardSteps.getJSONObject(idx);
      String desc = step.optString("desc");
      e.e.b.l.a(desc, "step.optString(\"desc\")");
      int stepValue = step.optInt("step_value");
      String rewardType = step.optString("reward_type");
      e.e.b.l.a(rewardType, "step.optString(\"reward_type\")");
      int rewardAmount = step.optInt("reward_amount");
      int stepStatus = step.optInt("step_status");
      StepItem stepItem
              = new StepItem(desc, stepValue, rewardType, rewardAmount, stepStatus);
      steps.add(stepItem);
    }
    // sorted by ascending step value
    return e.a.k.a(steps, new StepValueComparator());
  }

}
