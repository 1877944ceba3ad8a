/*
 * Overlay guide for the alarm feature that inflates its own layout. Each time it is attached to a
 * window, it queues a check that makes it visible only when a ShowCondition supplied by the caller
 * returns true. Tapping anywhere on the overlay hides it. Every switch to VISIBLE, whether from
 * that check or from an outside caller, records a mark in AppPreferences. Call setShowListener
 * before attachment so the check has a condition to consult.
 */
package dev.calnotia.chelaile.app.module.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.GuideLayout;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;

/**
 * 线路详情页的闹钟引导浮层
 */
public class AlarmGuide extends GuideLayout {

    /**
     * Supplied by the host and consulted once per attach to decide whether the guide appears.
     */
    public interface ShowCondition {
        boolean shouldShow();
    }

    private ShowCondition showListener;
    private View          arrowView;
    private WeakHandler handler;

    private Runnable      hideTask;

    public AlarmGuide(Context context) {
        this(context, null);
    }

    public AlarmGuide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlarmGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_alarm_guide_layout, this, true);
        arrowView = ViewUtils.findView(this, R.id.cll_arrow);
        handler = new WeakHandler();
        // The task runs showIfAllowed; it is queued on attach and removed on detach, so one
        // Runnable instance is reused for every attach.
        hideTask = this::showIfAllowed;
        TextView guideInfo = (TextView) findViewById(R.id.cll_alarm_guide_info);
        guideInfo.getPaint().setFakeBoldText(true);
        setOnClickListener(this::hideOnClick);
    }

    private void showIfAllowed() {
        // With no condition set, or when the condition throws, visibility is left as it was; the
        // exception is only printed.
        try {
            if (showListener != null) {
                boolean shouldShow = showListener.shouldShow();
                if (shouldShow) {
                    setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideOnClick(View view) {
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(hideTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(hideTask);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE writes the mark, and it is written again on every such call; GONE and
        // INVISIBLE write nothing.
        if (visibility == VISIBLE) {
            AppPreferences.getInstance(getContext()).markLineDetailGrayAlarmLayoutGuide();
        }
    }

    public void setShowListener(ShowCondition listener) {
        this.showListener = listener;
    }
}
