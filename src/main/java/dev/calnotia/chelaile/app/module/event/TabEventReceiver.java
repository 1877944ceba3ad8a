/*
 * Broadcast receiver that turns six in-app open actions into calls to protected hooks, each given
 * the Refer read from the intent; the home hook also gets a sub-tab from IntentTabReader. The
 * hooks do nothing here, so subclasses override the ones they need and may change createFilter or
 * getPriority. register and unregister go through the registered flag, so repeated calls are
 * ignored and unregister runs only after a matching register.
 */
package dev.calnotia.chelaile.app.module.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.support.log.Logger;

public class TabEventReceiver extends BroadcastReceiver
{
    private boolean registered = false;

    protected IntentFilter createFilter()
    {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("chelaile.event.open.article");
        filter.addAction("chelaile.event.open.feed");
        filter.addAction("chelaile.event.open.energy");
        filter.addAction("chelaile.event.open.mine");
        filter.addAction("chelaile.event.open.home");
        filter.addAction("chelaile.event.open.transfer");
        filter.setPriority(getPriority());
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Also guards the switch, which would throw on a null action string; actions not listed
        // pass through without any call.
        if (!TextUtils.isEmpty(intent.getAction()))
        {
            Logger.debug(this, "FinalPushReceiver onReceive" + intent.getAction());
            switch (intent.getAction())
            {
                case "chelaile.event.open.article":
                    onArticleOpened(ReferFactory.getRefererFromIntent(intent));
                    break;

                case "chelaile.event.open.feed":
                    onFeedOpened(ReferFactory.getRefererFromIntent(intent));
                    break;
                case "chelaile.event.open.energy":
                    onEnergyOpened(ReferFactory.getRefererFromIntent(intent));
                    break;
                case "chelaile.event.open.mine":
                    onMineOpened(ReferFactory.getRefererFromIntent(intent));
                    break;
                case "chelaile.event.open.home":
                    onHomeOpened(ReferFactory.getRefererFromIntent(intent), IntentTabReader.readSubTab(intent));
                    break;
                case "chelaile.event.open.transfer":
                    onTransferOpened(ReferFactory.getRefererFromIntent(intent));
                    break;
            }
        }
    }

    public void register(Context context)
    {
        if (!registered)
        {
            final IntentFilter filter = createFilter();
            // Sets the priority again, so a subclass createFilter that leaves it out still gets
            // the value of getPriority.
            filter.setPriority(getPriority());
            // From Android 14 a receiver of the app's own broadcasts must say it is not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else
            {
                context.registerReceiver(this, filter);
            }
            registered = true;
        }
    }

    protected int getPriority()
    {
        // Default filter priority; for ordered broadcasts, receivers with a higher value are
        // called first.
        return 1;
    }

    public void unregister(Context context)
    {
        if (registered)
        {
            // Reached only after a register, since unregisterReceiver throws for a receiver that
            // is not registered.
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    protected void onArticleOpened(Refer referer)
    {
    }

    protected void onFeedOpened(Refer referer)
    {

    }

    protected void onEnergyOpened(Refer referer)
    {
    }

    protected void onMineOpened(Refer referer)
    {
    }

    protected void onHomeOpened(Refer referer, int subTab)
    {

    }

    protected void onTransferOpened(Refer referer)
    {
    }
}
