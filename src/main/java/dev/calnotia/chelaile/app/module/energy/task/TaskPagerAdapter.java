/*
 * Builds each of the pager's two task pages as plain views made in code, from the account and
 * energy result handed in through bindAccount and bindEnergy. Each bind call replaces its field
 * and calls notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, the pager then
 * destroys and rebuilds every page, so each page shows the latest data. Buttons forward taps to
 * the two listeners. The click handlers call those listeners without a null check, so both must be
 * set before a page can be tapped.
 */
package dev.calnotia.chelaile.app.module.energy.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.energy.model.EnergyInfo;
import dev.calnotia.chelaile.sdk.energy.model.EnergyResult;
import dev.calnotia.chelaile.sdk.user.api.Account;

/**
 * Two pages of tasks: daily tasks (extra 0) and new-user tasks (extra 1), each under the account's
 * actions (sign in, redeem, share for a reward of the page's kind, avatar, background, sign out). A
 * task's title opens its page; a task to do is done by sharing, a claimed one can be shared for a
 * reward. A task to claim is marked selected before the listener hears of it.
 */
public class TaskPagerAdapter extends PagerAdapter {
    /** Coins one redeem spends. */
    public static final long REDEEM_ENERGY = 100;

    private final Context context;
    /**
     * Null until bindAccount runs; while it is null, the row of account buttons is left out of
     * every page.
     */
    private Account account;
    /**
     * Null until bindEnergy runs; while it is null, or its energies are null, pages show no task
     * rows.
     */
    private EnergyResult result;
    private EnergyAccountListener.Callback accountListener;
    private TaskActionListener.Callback taskActionListener;

    public TaskPagerAdapter(Context context) {
        this.context = context;
    }

    public void setAccountListener(EnergyAccountListener.Callback accountListener) {
        this.accountListener = accountListener;
    }

    public void setTaskActionListener(TaskActionListener.Callback taskActionListener) {
        this.taskActionListener = taskActionListener;
    }

    public void bindAccount(Account account) {
        this.account = account;
        notifyDataSetChanged();
    }

    public void bindEnergy(EnergyResult result) {
        this.result = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Fixed at two. A page's position is both the task extra that page filters on and the
        // reward type its reward button sends.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as gone, so notifyDataSetChanged makes the pager call destroyItem and
        // instantiateItem again for each page instead of keeping stale views.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // The action row is built only when an account is bound; each lambda reads accountListener
        // at tap time, not at build time.
        if (account != null) {
            LinearLayout actions = new LinearLayout(context);
            actions.addView(button(R.string.cll_energy_sign, v -> accountListener.onPageSign()));
            actions.addView(button(R.string.cll_energy_redeem, v -> accountListener.onEnergyRedeemed(REDEEM_ENERGY)));
            // position is 0 on the daily page and 1 on the new-user page, so onRewardClaim
            // receives the page's task kind.
            actions.addView(button(R.string.cll_energy_reward, v -> accountListener.onRewardClaim(position)));
            actions.addView(button(R.string.cll_energy_avatar, v -> accountListener.showAvatarDialog()));
            actions.addView(button(R.string.cll_energy_background, v -> accountListener.showBackgroundDialog()));
            actions.addView(button(R.string.cll_energy_sign_out, v -> accountListener.onPageUnsign()));
            page.addView(actions);
        }
        if (result != null && result.getEnergies() != null) {
            for (final EnergyInfo info : result.getEnergies()) {
                // Keeps only tasks whose extra equals the page position: a task with extra 1
                // appears on page 1 only, and one with extra 2 appears on neither page.
                if (info.getExtra() != position) {
                    continue;
                }
                LinearLayout row = new LinearLayout(context);
                TextView title = new TextView(context);
                title.setText(context.getString(R.string.cll_energy_task_item, info.getTitle(), info.getCoins()));
                title.setOnClickListener(v -> taskActionListener.onTaskLinkClick(info));
                // Width 0 with weight 1 lets the title take the row's leftover width, which pushes
                // the button or buttons to the row's end.
                row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                Button action;
                // Availability is checked before state. An available task gets the claim button
                // whatever its state; otherwise state 0 means to do, and any other state means
                // claimed.
                if (info.isAvailable()) {
                    action = button(R.string.cll_energy_task_claim, v -> {
                        // Marking the task before the callback lets the listener find it by its
                        // selected flag, since onTaskClaim carries no argument.
                        info.setSelected(true);
                        taskActionListener.onTaskClaim();
                    });
                } else if (info.getState() == 0) {
                    action = button(R.string.cll_energy_task_todo, v -> taskActionListener.onTaskFinish());
                } else {
                    // Disabled, with no listener, this button only shows the claimed state. The
                    // share button is added to the row first, so it sits between the title and
                    // this label.
                    action = button(R.string.cll_energy_task_claimed, null);
                    action.setEnabled(false);
                    row.addView(button(R.string.cll_energy_task_share, v -> taskActionListener.onTaskReward()));
                }
                row.addView(action);
                page.addView(row);
            }
        }
        // The page must be in the container before it is returned; destroyItem later removes this
        // same view.
        container.addView(page);
        return page;
    }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
