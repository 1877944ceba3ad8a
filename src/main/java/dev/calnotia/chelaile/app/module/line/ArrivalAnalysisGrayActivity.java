/*
 * Shows the arrival time analysis of one line at one station and drives its ride reminder switch.
 * onCreate finds the views, wires the two taps and then hands the intent to the presenter returned
 * by setupToolbar. The presenter answers through the View methods: the page methods switch between
 * the state text and the content text, and the remind methods keep the switch in step. Tapping the
 * state text reloads the page; tapping the switch toggles the reminder.
 */
package dev.calnotia.chelaile.app.module.line;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;

/**
 * Arrival (or departure) time analysis of one line at one station, with the ride reminder switch.
 */
public class ArrivalAnalysisGrayActivity extends BasePresenterActivity<LineContract.Presenter> implements LineContract.View {

    private TextView titleView;
    private TextView tipView;
    private TextView noteView;
    private TextView stateView;
    private TextView contentView;
    private TextView remindView;

    /**
     * The presenter of this screen is a RideRemindPresenter bound to this activity as its view.
     */
    @Override
    protected LineContract.Presenter setupToolbar() {
        return new RideRemindPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_arrival_analysis_gray);
        titleView = ViewUtils.findView(this, R.id.cll_title);
        tipView = ViewUtils.findView(this, R.id.cll_tip);
        noteView = ViewUtils.findView(this, R.id.cll_note);
        stateView = ViewUtils.findView(this, R.id.cll_state);
        contentView = ViewUtils.findView(this, R.id.cll_content);
        remindView = ViewUtils.findView(this, R.id.cll_remind);
        remindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleRemind();
            }
        });
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reload();
            }
        });
        // Every view and listener is set before this call, so show methods the presenter calls
        // from here find their views ready.
        presenter.handleIntent(getIntent());
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showTip(String tip) {
        tipView.setText(tip);
    }

    @Override
    public void showNote(String note) {
        noteView.setText(note);
    }

    @Override
    public void showRemindText(String remindText) {
        Toast.makeText(this, remindText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSwitchRemindPrompt() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.cll_arrival_switch_remind)
                .setNegativeButton(R.string.cll_arrival_cancel, null)
                .setPositiveButton(R.string.cll_arrival_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm the request is marked first and the reminder started after;
                        // cancel does neither.
                        presenter.markRemindRequested();
                        presenter.startRemind();
                    }
                }).show();
    }

    @Override
    public void setRemindState(boolean on) {
        remindView.setSelected(on);
        // Selection and label both follow the state: on shows the cll_arrival_remind_off text, off
        // shows the cll_arrival_remind_on text.
        remindView.setText(on ? R.string.cll_arrival_remind_off : R.string.cll_arrival_remind_on);
    }

    @Override
    public void onRideStopped() {
        // Ride start and stop from the presenter only mirror into the switch.
        setRemindState(false);
    }

    @Override
    public void onRideStarted() {
        setRemindState(true);
    }

    @Override
    public void showArrivalPlaceholder() {
        remindView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDepartPlaceholder() {
        // The first station has no bus to wait for, so there is nothing to remind of.
        remindView.setVisibility(View.GONE);
    }

    @Override
    public void showPageLoading() {
        // While loading, the state text replaces the content, which is hidden until
        // showPageContent.
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.cll_df_new_loading);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void showPageContent(ArrivalAnalysisData data) {
        stateView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // One text is built: the accuracy line, then one line per day record as day, planned time,
        // arrow, real time. For example, a record with day Mon, plan 08:10 and real 08:14 adds
        // "Mon  08:10 → 08:14" on a new line. With null records only the accuracy line shows.
        StringBuilder sb = new StringBuilder(getString(R.string.cll_arrival_accuracy, data.getSummary().getAccuracy()));
        if (data.getRecords() != null) {
            for (ArrivalAnalysisData.DayRecord r : data.getRecords()) {
                sb.append('\n').append(r.getDay()).append("  ").append(r.getPlanTime()).append(" → ").append(r.getRealTime());
            }
        }
        contentView.setText(sb);
    }

    @Override
    public void showPageEmpty() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.cll_interact_empty);
    }

    @Override
    public void showPageError(RequestError error) {
        // The request error's message is shown as given, in the state view that reloads when
        // tapped.
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(error.message);
        contentView.setVisibility(View.GONE);
    }
}
