/*
 * A FrameLayout card that shows a bus on-time compensation offer and forwards the user's taps to a
 * host listener. update(BusStatus) stores the status, fills the texts and, per status code,
 * chooses which of the button, close view, count-back ring and time-out prefix are visible. The
 * click handlers later read that stored status to pick a callback, so update must run before the
 * card can be tapped. In status 1 the ring counts down to the end time and signals
 * onCountdownFinished. Each change of status code is sent once to analytics, and a style number
 * read from app preferences at construction recolours the card.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.module.line.gray.widget.CircleTextProgressbar;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * 准点付View
 */
public class BusOnTimeView extends FrameLayout {

    private ViewGroup btnContainer;
    private ImageView icon;
    private TextView title;
    private TextView subTitle;
    private TextView content;
    private View closeView;
    private View timeOutPrefix;
    private ImageView closeIcon;
    private TextView btnText;
    private ImageView btnImage;
    private CircleTextProgressbar progressBar;
    private OnTimeActionListener listener;
    /**
     * Alarm ids whose countdown has already been started. Nothing in this class removes entries,
     * so a later update with the same id and an idle ring does not start the ring again.
     */
    private final Map<Long, Boolean> startedCountdowns = new HashMap<>();
    private View contentIcon;

    /**
     * Callbacks by trigger: the close view gives onCloseNoMore for status -3 or -2 and onClose
     * otherwise; the button gives onOpen in status 0, onReceive in status 2 and onJump in status
     * 1; the content icon gives onDetailClick; the ring reaching zero gives onCountdownFinished.
     */
    public interface OnTimeActionListener {

        void onCloseNoMore();

        void onClose();

        void onOpen();

        void onReceive();

        void onDetailClick(String detailUrl);

        void onCountdownFinished();

        void onJump(String url);
    }

    /**
     * Status from the last update call; null until the first one.
     */
    private BusStatus onTimeInfo;

    public BusOnTimeView(Context context) {
        this(context, null);
    }

    public BusOnTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusOnTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the inflated layout to this view makes its children this view's children,
        // which the findView lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_bus_time_on_layout, this, true);

        title = ViewUtils.findView(this, R.id.cll_title);
        title.getPaint().setFakeBoldText(true);
        subTitle = ViewUtils.findView(this, R.id.cll_sub_title);
        content = ViewUtils.findView(this, R.id.cll_content);
        btnContainer = ViewUtils.findView(this, R.id.cll_btn);
        btnText = ViewUtils.findView(this, R.id.cll_btn_text);
        btnImage = ViewUtils.findView(this, R.id.cll_btn_image);
        closeView = ViewUtils.findView(this, R.id.cll_close);
        closeIcon = ViewUtils.findView(this, R.id.cll_close_icon);
        progressBar = ViewUtils.findView(this, R.id.cll_btn_progress);
        timeOutPrefix = ViewUtils.findView(this, R.id.cll_time_out_prefix);
        contentIcon = ViewUtils.findView(this, R.id.cll_content_icon);
        icon = ViewUtils.findView(this, R.id.cll_icon);

        // Only a 1dp red progress arc is drawn; the inner circle and outline are transparent, and
        // the ring counts backwards.
        progressBar.setProgressLineWidth(DimenUtils.dp2px(getContext(), 1));
        progressBar.setOutLineWidth(0);
        progressBar.setInCircleColor(Color.TRANSPARENT);
        progressBar.setOutLineColor(Color.TRANSPARENT);
        progressBar.setProgressColor(Color.RED);
        progressBar.setProgressType(CircleTextProgressbar.CountMode.COUNT_BACK);

        // Once the totalCount argument reaches zero or below, the ring is stopped and reset, and
        // the listener, if any, hears onCountdownFinished.
        progressBar.setCountdownProgressListener(0, (currentCount, totalCount) -> {
            if (totalCount <= 0) {
                progressBar.stop();
                progressBar.reset();
                if (listener != null) {
                    listener.onCountdownFinished();
                }
            }
        });

        closeView.setOnClickListener(this::onCloseClick);
        btnContainer.setOnClickListener(this::onButtonClick);
        contentIcon.setOnClickListener(this::onContentClick);

        // Field initializers such as styleType = 0 run right after super(), so this value is not
        // overwritten later; with no saved status data the style stays 0.
        StatusData appStatusData = AppPreferences.getInstance(context).getAppStatusData();
        if (appStatusData != null) {
            styleType = appStatusData.getBusOnTimeStyle();
        }
        // Style 1 swaps the icon and hides the title; style 2 recolours texts, the close icon and
        // the root background; other values keep the layout's look. update also checks styleType
        // == 2 for button backgrounds and text colour.
        switch (styleType) {
            case 1:
                icon.setImageResource(R.drawable.ic_bus_on_time_style1_icon);
                title.setVisibility(GONE);
                break;
            case 2:
                icon.setImageResource(R.drawable.ic_bus_on_time_style2_icon);
                title.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_006ee8));
                subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_006ee8));
                content.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c10_16));
                closeIcon.setImageResource(R.drawable.ic_bus_on_time_style2_close);
                findViewById(R.id.cll_bus_on_time_root).setBackgroundResource(R.drawable.cll_bus_time_on_bg_style2);
                break;
        }
    }

    /**
     * The card hides itself before the listener is told.
     */
    private void onCloseClick(View v) {
        setVisibility(GONE);
        if (listener != null) {
            int i = onTimeInfo.getStatus();
            // -3: compensation limit reached, -2: participation limit reached
            if (i == -3 || i == -2) {
                listener.onCloseNoMore();
            } else {
                listener.onClose();
            }
        }
    }

    /**
     * Any status other than 0, 1 or 2 fires nothing, and status 1 fires only when a jump URL is
     * present.
     */
    private void onButtonClick(View v) {

        if (onTimeInfo.getStatus() == 0) {
            if (listener != null) {
                listener.onOpen();
            }
        } else if (onTimeInfo.getStatus() == 2) {
            if (listener != null) {
                listener.onReceive();
            }
        } else if (onTimeInfo.getStatus() == 1 && listener != null) {
            if (!TextUtils.isEmpty(onTimeInfo.getJumpUrl())) {
                listener.onJump(onTimeInfo.getJumpUrl());
            }
        }

    }

    /**
     * The detail URL is passed on without checks.
     */
    private void onContentClick(View v) {
        if (listener != null) {
            listener.onDetailClick(onTimeInfo.getDetailUrl());
        }
    }

    public void setListener(OnTimeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before any click reaches the view, since the handlers read the status stored
     * here.
     */
    public void update(BusStatus info) {
        onTimeInfo = info;
        title.setText(info.getTitle());
        subTitle.setText(info.getSubTitle());
        content.setText(info.getContent());
        // The content text is unselected now and selected again 3000 ms after the most recent
        // update; removing the pending task first restarts the delay instead of queueing several
        // tasks.
        content.setSelected(false);
        removeCallbacks(resetSelectedTask);
        postDelayed(resetSelectedTask, 3000);

        // A status code not listed here leaves all views as the previous update set them.
        switch (info.getStatus()) {
            // limits reached or finished in time: only the close button is shown
            case -3:
            case -2:
            case 3:
                btnContainer.setVisibility(GONE);
                closeView.setVisibility(VISIBLE);
                timeOutPrefix.setVisibility(GONE);
                progressBar.reset();
                progressBar.stop();
                break;
            // no bus
            case -1:
                btnContainer.setVisibility(VISIBLE);
                closeView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                timeOutPrefix.setVisibility(GONE);
                // No bus uses the translucent button background, as status 1 does, while status 0
                // uses the solid one.
                btnContainer.setBackgroundResource(styleType == 2 ? R.drawable.cll_bus_time_on_btn_bg_alpha_30_style2 : R.drawable.cll_bus_time_on_btn_bg_alpha_30);
                btnImage.setImageResource(R.drawable.bus_on_time_btn_normal);
                btnText.setText(TextUtils.isEmpty(info.getButtonText()) ? "开启赔付" : info.getButtonText());
                btnText.setTextColor(getResources().getColor(R.color.white));
                progressBar.reset();
                progressBar.stop();
                break;
            // can be opened
            case 0:
                btnContainer.setVisibility(VISIBLE);
                closeView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                timeOutPrefix.setVisibility(GONE);
                btnContainer.setBackgroundResource(styleType == 2 ? R.drawable.cll_bus_time_on_btn_bg_style2 : R.drawable.cll_bus_time_on_btn_bg);
                btnImage.setImageResource(R.drawable.bus_on_time_btn_normal);
                btnText.setTextColor(getResources().getColor(R.color.white));
                btnText.setText(TextUtils.isEmpty(info.getButtonText()) ? "开启赔付" : info.getButtonText());
                progressBar.reset();
                progressBar.stop();
                break;
            // in progress
            case 1:
                // Example: start 1000, now 1500, end 61500 gives startedWaitCount true and
                // remainTime 60000, so an idle ring is set to 60000 and started.
                long now = info.getNowTime();
                long startTime = info.getStartTime();
                long endTime = info.getEndTime();
                boolean startedWaitCount = now > startTime;
                long remainTime = endTime - now;

                btnContainer.setVisibility(VISIBLE);
                closeView.setVisibility(GONE);
                timeOutPrefix.setVisibility(GONE);
                btnContainer.setBackgroundResource(styleType == 2 ? R.drawable.cll_bus_time_on_btn_bg_alpha_30_style2 : R.drawable.cll_bus_time_on_btn_bg_alpha_30);
                btnImage.setImageResource(R.drawable.bus_on_time_btn_normal);
                btnText.setTextColor(getResources().getColor(styleType == 2 ? R.color.ygkj_c_006efa : R.color.ygkj_c_FD591C));

                if (startedWaitCount) {
                    long alarmId = info.getAlarmId();
                    // An idle ring is started only while time remains and the alarm id is new; a
                    // running ring is instead resynced to the remaining time.
                    if (!progressBar.isCounting()) {
                        // each countdown is started only once per id
                        if (remainTime >= 0 && !startedCountdowns.containsKey(alarmId)) {
                            progressBar.setVisibility(VISIBLE);
                            progressBar.setTimeMillis(remainTime);
                            progressBar.reset();
                            progressBar.start();
                            startedCountdowns.put(alarmId, true);
                        }
                    } else {
                        if (remainTime >= 0) {
                            // The ring's progress is on a 0 to 1000 scale of remaining time: with
                            // total 60000 and remainTime 30000 this sets 500. The product is
                            // computed in long before the int cast.
                            progressBar.setProgress((int) (1000 * remainTime / progressBar.getTimeMillis()));
                        }
                    }
                    // This text is set even when the ring was not started because the id was
                    // already seen or no time remains.
                    btnText.setText("倒计时中");
                } else {
                    // Before the start time the ring is hidden and halted.
                    btnText.setText("等待计时");
                    progressBar.setVisibility(GONE);
                    progressBar.reset();
                    progressBar.stop();
                }
                break;
            // finished over time
            case 2:
                btnContainer.setVisibility(VISIBLE);
                closeView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                // The time-out prefix is visible only in this status.
                timeOutPrefix.setVisibility(VISIBLE);
                btnImage.setImageResource(R.drawable.bus_on_time_btn_open);
                btnContainer.setBackgroundResource(styleType == 2 ? R.drawable.cll_bus_time_on_btn_bg_style2 : R.drawable.cll_bus_time_on_btn_bg);
                btnText.setTextColor(getResources().getColor(R.color.white));
                btnText.setText("立即领取");
                progressBar.reset();
                progressBar.stop();
                break;
        }
        // Runs after the switch so that, for status 1, progressBar.isCounting() already reflects a
        // ring started by this update.
        reportStatusChange();
    }

    /**
     * Holds the last reported status; -999 matches no status code, so the first update always
     * reports.
     */
    private int lastStatus = -999;
    private int styleType = 0;
    /**
     * Selects the content text if it is not already selected; posted by update.
     */
    private Runnable resetSelectedTask = new Runnable() {
        @Override
        public void run() {
            if (content != null && !content.isSelected()) {
                content.setSelected(true);
            }
        }
    };

    /**
     * Reports only when the status code differs from the last one reported, so moving from waiting
     * to counting while the code stays 1 sends nothing new.
     */
    private void reportStatusChange() {
        BusStatus info = onTimeInfo;
        if (info == null) {
            return;
        }
        int status = info.getStatus();
        if (status == lastStatus) {
            return;
        }
        lastStatus = status;
        switch (status) {
            case -1:
                AdStatistics.reportBusOnTimeStatus(getContext().getApplicationContext(), "无车");
                break;
            case 0:
                AdStatistics.reportBusOnTimeStatus(getContext().getApplicationContext(), "可开启");
                break;
            case 1:
                // The label comes from the ring's counting state rather than the times, so a
                // status-1 update whose ring was not started reports "等待计时".
                boolean bStartedWaitCount = progressBar.isCounting();
                AdStatistics.reportBusOnTimeStatus(getContext().getApplicationContext(), bStartedWaitCount ? "倒计时中" : "等待计时");

                break;
            case 3:
                AdStatistics.reportBusOnTimeStatus(getContext().getApplicationContext(), "结束未超时");
                break;
            case 2:
                AdStatistics.reportBusOnTimeStatus(getContext().getApplicationContext(), "结束已超时");
                break;
            case -2:
                AdStatistics.reportBusOnTimeStatus(getContext().getApplicationContext(), "参与次数上限");
                break;
            case -3:
                AdStatistics.reportBusOnTimeStatus(getContext().getApplicationContext(), "赔付上限");
                break;
        }
    }
}
