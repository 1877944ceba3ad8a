/*
 * Shows a predicted arrival time and a foldable block of bus start times. showArrivalTimes sets
 * the arrival text, reverses the given list in place, joins up to three times into a title row and
 * puts a click listener on the block. Each click switches between that title and a four-column
 * grid of all the times. It also swaps the fold icon, changes the title's bottom margin and logs a
 * fold statistic. The expanded flag links both paths and is set back to true for every new list.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrivalAnalysisPredictView extends LinearLayout {

    private final RecyclerView startTimeList;
    private final TextView arriveTimeView;
    private final ViewGroup busStartLayout, busStartTitleLayout;
    private final TextView busStartTitleTime;
    private final ImageView foldIcon;
    /**
     * True means the next click on the start-time block opens the grid. showArrivalTimes sets it
     * to true while the grid is hidden, and onFoldClick flips it after each toggle.
     */
    private boolean expanded;

    public ArrivalAnalysisPredictView(Context context) {
        this(context, null);
    }

    public ArrivalAnalysisPredictView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrivalAnalysisPredictView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.cll_inflate_arrival_analysis_predict, this, true);

        arriveTimeView = (TextView) findViewById(R.id.predication_arrive_time);

        busStartLayout = (ViewGroup) findViewById(R.id.prediction_bus_start_layout);
        busStartTitleLayout = (ViewGroup) findViewById(R.id.prediction_bus_start_title_layout);
        busStartTitleTime = (TextView) findViewById(R.id.prediction_bus_start_title_time);
        foldIcon = (ImageView) findViewById(R.id.prediction_show_bus_start_time_list_fold_ic);
        startTimeList = (RecyclerView) findViewById(R.id.prediction_show_bus_start_time_list);

    }

    public void showArrivalTimes(String arrivalTime, List<String> busArrivalTimes) {

        // arrivalTime is the single format argument to the string resource; this line runs whether
        // or not any bus times follow.
        arriveTimeView.setText(String.format(getResources().getString(R.string.cll_arrival_analysis_prediction_start_time), arrivalTime));

        // A null or empty list hides the whole start-time block, so the substring step below never
        // runs on an empty string.
        if (busArrivalTimes == null || busArrivalTimes.isEmpty()) {
            busStartLayout.setVisibility(GONE);
        } else {
            // Reverses the caller's list in place, so the caller sees the new order, and the
            // title, the grid and the click listener all use the reversed order.
            Collections.reverse(busArrivalTimes);
            busStartLayout.setVisibility(VISIBLE);
            // Each new list starts folded, with the grid hidden and the joined title showing.
            startTimeList.setVisibility(GONE);
            expanded = true;

            String startTime = "";
            // Each of the first three reversed entries is followed by the separator; e.g. [a, b,
            // c, d] reverses to [d, c, b, a] and gives "d、c、b、" before the next step trims the
            // end.
            for (int i = 0; i < busArrivalTimes.size(); i++) {
                //最多展示3条
                if (i == 3) {
                    break;
                }
                startTime = startTime.concat(busArrivalTimes.get(i)).concat("、");
            }
            // Cuts the single trailing separator; the list is non-empty here, so at least one
            // separator was appended.
            startTime = startTime.substring(0, startTime.length() - 1);

            busStartTitleTime.setText(startTime);
            setFoldView(busArrivalTimes);
        }

    }

    private void setFoldView(final List<String> busArrivalTimes) {
        // Replaces any earlier listener, so the lambda always holds the most recent reversed list.
        busStartLayout.setOnClickListener(v -> onFoldClick(busArrivalTimes, v));

    }

    private void onFoldClick(List busArrivalTimes, View view) {
        // A new params object replaces whatever params the title layout had; the two branches
        // differ only in bottom margin, 4dp when open and 8dp when folded.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (expanded) {

            foldIcon.setImageDrawable(getResources().getDrawable(R.drawable.card_unfold_ic));
            busStartTitleTime.setVisibility(GONE);
            startTimeList.setVisibility(VISIBLE);
            layoutParams.setMargins(0, 0, 0, DimenUtils.dp2px(getContext(), 4));

            // The layout manager and adapter are rebuilt on every expand, from the full list
            // rather than the three-entry title.
            setListViewAdapter(busArrivalTimes);

            AdStatistics.trackPredictFold(getContext(), "展开");
        } else {
            foldIcon.setImageDrawable(getResources().getDrawable(R.drawable.card_fold_ic));
            busStartTitleTime.setVisibility(VISIBLE);
            startTimeList.setVisibility(GONE);
            layoutParams.setMargins(0, 0, 0, DimenUtils.dp2px(getContext(), 8));

            AdStatistics.trackPredictFold(getContext(), "收起");
        }
        busStartTitleLayout.setLayoutParams(layoutParams);
        // Flipped last so the next click takes the other branch.
        expanded = !expanded;
    }

    private void setListViewAdapter(List<String> busArrivalTimes) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        startTimeList.setLayoutManager(gridLayoutManager);
        List<String> busArrivalTimeString = new ArrayList<>();
        for (String busTime : busArrivalTimes) {
            // Appends the same string resource to each time; the caller's list entries are left
            // unchanged because String.concat returns a new string.
            busTime = busTime.concat(getResources().getString(R.string.cll_line_detail_bus_board_start));
            busArrivalTimeString.add(busTime);
        }

        SplashStatusTracker arrivalAdapter = new SplashStatusTracker(getContext(), busArrivalTimeString);
        startTimeList.setAdapter(arrivalAdapter);
    }
}
