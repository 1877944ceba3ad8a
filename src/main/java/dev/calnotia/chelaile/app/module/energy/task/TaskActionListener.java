package dev.calnotia.chelaile.app.module.energy.task;

import dev.calnotia.chelaile.sdk.energy.model.EnergyInfo;

/** What a task row asks for; the task acted on is the one marked selected. */
public interface TaskActionListener {

    interface Callback {
        void onTaskLinkClick(EnergyInfo info);

        void onDailyTaskRefresh();

        void onTaskClaim();

        void onTaskFinish();

        void onTaskReward();

        void onTaskStart();
    }
}
