/*
 * Draws a small draggable float with the real-time state of the line held by the
 * RealTimeDataManager singleton. It reads that shared state on attach and whenever a local
 * broadcast with its refresh action arrives. sendRefreshBroadcast is the static trigger any code
 * can call to update every attached float. The receiver is registered only between attach and
 * detach, and the line's state code picks between a text label and the bus-info view.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.DynamicReceiver;
import dev.calnotia.chelaile.app.core.LocalBroadcastHelper;
import dev.calnotia.chelaile.app.module.line.busboard.BusBoardInfo;
import dev.calnotia.chelaile.app.module.line.busboard.BusInfoViewA;
import dev.calnotia.chelaile.app.module.line.gray.RealTimeDataManager;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;

public class RealTimeFloatView extends RemovableView {


    private TextView floatText;
    private BusInfoViewA busInfoView;


    public RealTimeFloatView(Context context) {
        this(context, null);
    }

    public RealTimeFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cll_inflate_real_time_float, this, true);
        busInfoView = ViewUtils.findView(this, R.id.cll_float_bus_info_view);
        floatText = ViewUtils.findView(this, R.id.cll_float_text);

        // Forwards touches so the whole float view can still be dragged
        busInfoView.setOnTouchListener((v, event) -> onBusInfoTouch(v, event));

        // The receiver is registered only in onAttachedToWindow, so this instance cannot receive
        // the broadcast it sends from its constructor; other attached floats can, and this one
        // refreshes itself on attach.
        sendRefreshBroadcast();
    }

    /**
     * Returning false lets the bus-info view still handle the event after it has been passed to
     * this view's onTouchEvent.
     */
    private boolean onBusInfoTouch(View v, MotionEvent event) {
        onTouchEvent(event);
        return false;
    }

    private void refreshFloatText() {

        // With no line entity the float keeps whatever it showed last.
        LineEntity lineEntity = RealTimeDataManager.getInstance().getLineEntity();
        if (lineEntity != null) {
            int nearestBusState = lineEntity.getState();
            // The default colour is reset on every refresh, so the other colour set for state -1
            // does not carry over to later states.
            floatText.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c3_11));
            switch (nearestBusState) {
                // States -5 and -2 show fixed two-line texts; -1 and any unlisted state show the
                // entity's own description.
                case -5:
                    // INVISIBLE rather than GONE keeps the hidden view's space in layout.
                    busInfoView.setVisibility(INVISIBLE);
                    floatText.setVisibility(VISIBLE);
                    floatText.setText("未开通\n实时信息");
                    break;
                case -2:
                    busInfoView.setVisibility(INVISIBLE);
                    floatText.setVisibility(VISIBLE);
                    floatText.setText("数据\n暂时中断");
                    break;
                case -1:
                    busInfoView.setVisibility(INVISIBLE);
                    floatText.setVisibility(VISIBLE);
                    floatText.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_ff006ee8));
                    floatText.setText(lineEntity.getStateDesc());
                    break;
                case 0:
                    // State 0 shows the bus-info view only when board info exists, binding it with
                    // the manager's stations and target station; otherwise it falls back to the
                    // description text.
                    BusBoardInfo busBoardInfo = RealTimeDataManager.getInstance().getBusBoardInfo();
                    if (busBoardInfo != null) {
                        floatText.setVisibility(INVISIBLE);
                        busInfoView.setVisibility(VISIBLE);
                        busInfoView.bind(RealTimeDataManager.getInstance().getStations(), RealTimeDataManager.getInstance().getTargetStation(), busBoardInfo, lineEntity.getLineNo());
                    } else {
                        floatText.setVisibility(VISIBLE);
                        busInfoView.setVisibility(INVISIBLE);
                        floatText.setText(lineEntity.getStateDesc());
                    }
                    break;
                default:
                    busInfoView.setVisibility(INVISIBLE);
                    floatText.setVisibility(VISIBLE);
                    floatText.setText(lineEntity.getStateDesc());


            }
        }
    }

    /**
     * Created with the view; its filter holds only the refresh action, and each broadcast received
     * re-reads the shared state.
     */
    private DynamicReceiver refreshReceiver = new DynamicReceiver() {
        @Override
        protected IntentFilter createIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_REFRESH_FLOAT);
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFloatText();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshReceiver.register(getContext());
        // Refreshes right away because broadcasts sent while detached were not received.
        refreshFloatText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a detached float from receiving refreshes.
        refreshReceiver.unregister(getContext());
    }


    /**
     * Sent through the application context, so callers need no reference to a float view.
     */
    public static void sendRefreshBroadcast() {
        Intent refreshIntent = new Intent(ACTION_REFRESH_FLOAT);
        LocalBroadcastHelper.getInstance(ChelaileApplication.getInstance().getAppContext()).sendBroadcast(refreshIntent);
    }

    /**
     * Shared by the sender and the receiver's filter; the two must match for refreshes to arrive.
     */
    private final static String ACTION_REFRESH_FLOAT = "chelaile..realTimeFloatView.refresh";
}
