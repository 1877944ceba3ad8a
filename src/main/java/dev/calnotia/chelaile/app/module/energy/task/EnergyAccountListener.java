package dev.calnotia.chelaile.app.module.energy.task;

/** What the account part of the task pages asks for. */
public interface EnergyAccountListener {

    interface Callback {
        void onPageSign();

        void onPageUnsign();

        void onRewardClaim(int rewardType);

        void onEnergyRedeemed(long energy);

        void showAvatarDialog();

        void showBackgroundDialog();
    }
}
