/*
 * Header of a line's message board, with three tabs: line survey, notices and departure times. The
 * three content views are built in code and stacked in headerPager, and a tab is "selected" by
 * making its content and indicator visible and its label larger, bold and highlighted. Tapping a
 * tab label only logs an analytics event and calls HeaderListener. The visible tab changes only
 * when the caller calls bind() again with lastShownState 0, 1 or 2. bind() also fills the line
 * name and direction, the bracket-highlighted survey text and the new-notice red point, which is
 * computed from read records in the app database.
 */
package dev.calnotia.chelaile.app.module.line.gray.messageboard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.module.line.view.AnimatedExpandableNoticeListView;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.db.NoticeRecord;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.query.api.DepartTimeData;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;

import java.util.List;

/**
 * 头部
 */
public class HeaderView extends ConstraintLayout {

    private TextView lineNameView;
    private TextView directionView;
    private TextView surveyView;
    private TextView noticeView;
    private TextView departTimeView;

    private View surveyIndicator;
    private View noticeIndicator;
    private View departTimeIndicator;

    /**
     * Holds the three content views in this order: survey tip, notice list and departure table.
     */
    private ViewGroup headerPager;

    private TextView lineSurveyTipView;
    private AnimatedExpandableNoticeListView noticeListView;
    private DepartTimeTableView departTimeTable;

    private ViewGroup departTimeLayout;
    private View noticeRedPoint;

    /**
     * The line from the latest bind(), whose ids are used to save the notice read record.
     */
    private LineEntity line;
    /**
     * Stores and reads the last time each account read notices on a line, backed by the
     * application database.
     */
    private NoticeRecord noticeRecord;
    private ViewGroup noticeLayout;
    private ViewGroup surveyLayout;
    private ViewGroup departTimeTipLayout;
    private TextView departTimeTipView;


    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_message_board_header, this, true);
        setBackgroundResource(R.color.white);
        noticeRecord = new NoticeRecord(ChelaileApplication.getInstance().getDatabase());
        lineNameView = ViewUtils.findView(this, R.id.cll_line_name);
        lineNameView.getPaint().setFakeBoldText(true);
        directionView = ViewUtils.findView(this, R.id.cll_direction);
        directionView.getPaint().setFakeBoldText(true);

        surveyView = ViewUtils.findView(this, R.id.cll_survey);
        noticeView = ViewUtils.findView(this, R.id.cll_notice);
        departTimeView = ViewUtils.findView(this, R.id.cll_depart_time);

        surveyIndicator = ViewUtils.findView(this, R.id.cll_survey_indicator);
        noticeIndicator = ViewUtils.findView(this, R.id.cll_notice_indicator);
        departTimeIndicator = ViewUtils.findView(this, R.id.cll_depart_time_indicator);

        departTimeLayout = ViewUtils.findView(this, R.id.cll_depart_time_layout);
        headerPager = ViewUtils.findView(this, R.id.cll_line_msg_header_vp);
        noticeRedPoint = ViewUtils.findView(this, R.id.cll_notice_red_point);

        noticeLayout = ViewUtils.findView(this, R.id.cll_notice_layout);
        surveyLayout = ViewUtils.findView(this, R.id.cll_survey_layout);

        // Existing children are removed so that only the three views added below sit in the pager.
        // Each starts GONE until bind() selects a tab.
        headerPager.removeAllViews();
        lineSurveyTipView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_line_msg_head_info, this, false);
        // Uses 20dp padding on the left and right and 18dp on the top and bottom.
        lineSurveyTipView.setPadding(DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 18), DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 18));
        lineSurveyTipView.setVisibility(GONE);
        headerPager.addView(lineSurveyTipView);

        noticeListView = new AnimatedExpandableNoticeListView(getContext());
        noticeListView.setVisibility(GONE);
        headerPager.addView(noticeListView);

        departTimeTable = new DepartTimeTableView(getContext());
        departTimeTable.setVisibility(GONE);
        headerPager.addView(departTimeTable);

        surveyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSurveyClick(v);
            }
        });
        noticeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeClick(v);
            }
        });
        // The notice tab is always shown, while the departure tab is made visible only in bind()
        // when departure data is present.
        noticeLayout.setVisibility(VISIBLE);
        departTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDepartTimeClick(v);
            }
        });


        ImageView bg = ViewUtils.findView(this, R.id.cll_right_bg);
        // Small screens get no background, since resource 0 clears it, and other screens get the
        // header drawable.
        bg.setBackgroundResource(DimenUtils.isSmallScreen(context) ? 0 : R.drawable.cll_line_msg_heade_bg);
        // The departure tab label depends on the gray flag for departure prediction.
        departTimeView.setText(GrayChecker.isDepartPredictEnabled(context) ? "今日发车预测" : "时刻表");

        departTimeTipLayout = (ViewGroup) ViewUtils.findView(this, R.id.cll_depart_time_tip_layout);
        departTimeTipView = (TextView) ViewUtils.findView(this, R.id.cll_depart_time_tip);
    }

    private void onSurveyClick(View view) {
        AdStatistics.onLineMsgTabClick(getContext().getApplicationContext(), "概况");
        if (listener != null) {
            listener.onSurveyClick();
        }
    }

    private void onNoticeClick(View view) {
        AdStatistics.onLineMsgTabClick(getContext().getApplicationContext(), "线路公告");
        if (listener != null) {
            listener.onNoticeClick();
        }
    }

    private void onDepartTimeClick(View view) {
        AdStatistics.onLineMsgTabClick(getContext().getApplicationContext(), "时刻表");
        if (listener != null) {
            listener.onDepartTimeClick();
        }
    }

    /**
     * The selected look is 16sp, bold and in the emphasis color, and the unselected look is 15sp,
     * normal and in the muted color. The other two tab-state methods use the same pair of styles.
     */
    private void setLineSurveyState(boolean isSelected) {
        lineSurveyTipView.setVisibility(isSelected ? VISIBLE : GONE);
        surveyIndicator.setVisibility(isSelected ? VISIBLE : GONE);
        surveyView.setTextSize(isSelected ? 16 : 15);
        surveyView.setTextColor(ContextCompat.getColor(getContext(), isSelected ? R.color.ygkj_c3_11 : R.color.ygkj_c7_5));
        surveyView.getPaint().setFakeBoldText(isSelected);
    }

    private void setNoticeState(boolean isSelected) {
        noticeListView.setVisibility(isSelected ? VISIBLE : GONE);
        noticeIndicator.setVisibility(isSelected ? VISIBLE : GONE);
        noticeView.setTextSize(isSelected ? 16 : 15);
        noticeView.setTextColor(ContextCompat.getColor(getContext(), isSelected ? R.color.ygkj_c3_11 : R.color.ygkj_c7_5));
        noticeView.getPaint().setFakeBoldText(isSelected);
    }

    /**
     * The tip bar is shown only when this tab is selected, data is non-null and its tip is
     * non-empty. Otherwise it is hidden even if a tip exists.
     */
    private void updateDepartTimeState(boolean isSelected, DepartTimeData departTimeData) {
        departTimeTable.setVisibility(isSelected ? VISIBLE : GONE);
        departTimeIndicator.setVisibility(isSelected ? VISIBLE : GONE);
        departTimeView.setTextSize(isSelected ? 16 : 15);
        departTimeView.setTextColor(ContextCompat.getColor(getContext(), isSelected ? R.color.ygkj_c3_11 : R.color.ygkj_c7_5));
        departTimeView.getPaint().setFakeBoldText(isSelected);
        if (isSelected && departTimeData != null) {
            departTimeTipLayout.setVisibility(TextUtils.isEmpty(departTimeData.getTip()) ? GONE : VISIBLE);
            departTimeTipView.setText(departTimeData.getTip());
        } else {

            departTimeTipLayout.setVisibility(GONE);
        }
    }

    /**
     * line must be non-null because its name is read at once. lastShownState picks the tab: 0 is
     * survey, 1 is notices and 2 is departure times. Any other value leaves all three tab states
     * as they were.
     */
    public void bind(LineEntity line,
                     String lineSurveyStr,
                     List<LineNoticeEntity> notices,
                     DepartTimeData departTimeData,
                     int lastShownState,
                     int currentNoticeGroup,
                     int currentDepartTimeGroup,
                     ItemClickListener<Integer> itemClickListener,
                     ItemClickListener<Integer> groupSelectListener) {
        this.line = line;
        lineNameView.setText(LineNameUtils.formatLineName(getContext(), line.getName()));
        directionView.setText(LineNameUtils.formatDirection(getContext(), line));
        lineSurveyTipView.setText(buildHighlightedText(lineSurveyStr));
        // This is computed before the tab is chosen. If the notice tab opens below, the point is
        // hidden again after the read record is saved.
        noticeRedPoint.setVisibility(hasNewNotice(notices, line) ? VISIBLE : GONE);

        noticeListView.setExpandListener(itemClickListener);
        departTimeTable.setListener(groupSelectListener);
        noticeListView.setData(notices, currentNoticeGroup);
        // With null data the departure tab is not hidden here, so it keeps whatever visibility it
        // had before.
        if (departTimeData != null) {
            departTimeTable.update(departTimeData, currentDepartTimeGroup);
            departTimeLayout.setVisibility(VISIBLE);
        }
        if (lastShownState == 0) {
            setNoticeState(false);
            updateDepartTimeState(false, departTimeData);
            setLineSurveyState(true);
        } else if (lastShownState == 1) {
            setLineSurveyState(false);
            updateDepartTimeState(false, departTimeData);
            setNoticeState(true);
            // Opening the notice tab marks the first notice as read for the current account. This
            // happens only when the line has a non-empty id and there is at least one notice, and
            // the red point is cleared right away.
            if (this.line != null && !TextUtils.isEmpty(this.line.getLineId())
                    && notices != null && !notices.isEmpty()) {
                noticeRecord.saveReadRecord(AppCoreHolder.getInstance(getContext()).getAccount().getAccountId(), this.line.getLineNo(),
                        this.line.getLineId(), notices.get(0).getNoticeId(), false);
                noticeRedPoint.setVisibility(GONE);
            }
        } else if (lastShownState == 2) {

            setLineSurveyState(false);
            setNoticeState(false);
            updateDepartTimeState(true, departTimeData);
        }

    }

    /**
     * Only the first notice is checked. It counts as new when its publish time is strictly later
     * than the stored last-read time. For example, a publish time of 1000 against 900 gives true,
     * and 1000 against 1000 gives false. A null or empty list gives false.
     */
    private boolean hasNewNotice(List<LineNoticeEntity> noticeEntities, LineEntity lineEntity) {
        if (noticeEntities != null && !noticeEntities.isEmpty()) {
            long lastDB = noticeRecord.getLastReadTime(AppCoreHolder.getInstance(getContext()).getAccount().getAccountId(),
                    lineEntity.getLineId(), noticeEntities.get(0).getNoticeId());
            return noticeEntities.get(0).getPublishTime() > lastDB;
        }
        return false;
    }

    /**
     * '[' turns emphasis on and ']' turns it off, and neither bracket is copied. For example,
     * "共[12]站" becomes "共12站", with "12" bold in the emphasis color and the rest in the muted
     * color. An unclosed '[' highlights to the end, and a second '[' has no extra effect.
     */
    private SpannableStringBuilder buildHighlightedText(String msg) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(msg)) {
            return spannableStringBuilder;
        }
        char[] chars = msg.toCharArray();
        boolean isEmphasis = false;
        int emphasisColor = ContextCompat.getColor(getContext(), R.color.ygkj_c3_11);
        int normalColor = ContextCompat.getColor(getContext(), R.color.ygkj_c7_5);
        for (char aChar : chars) {
            if (aChar == '[') {
                isEmphasis = true;
                continue;
            } else if (aChar == ']') {
                isEmphasis = false;
                continue;
            }
            spannableStringBuilder.append(aChar);
            if (isEmphasis) {
                // Each character gets its own exclusive spans, so spans never stretch onto
                // characters appended later.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(emphasisColor), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(normalColor), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Receives tab taps. If it is null, a tap only logs the analytics event.
     */
    private HeaderListener listener;

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    public interface HeaderListener {
        void onSurveyClick();

        void onNoticeClick();

        void onDepartTimeClick();
    }
}
