package dev.calnotia.chelaile.app.module.line;

import android.content.Intent;

import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;
import dev.calnotia.chelaile.support.mvp.BaseView;
import dev.calnotia.chelaile.support.mvp.MvpPresenter;
import dev.calnotia.chelaile.support.widget.PageStateView;

/**
 * Contract for the arrival-time analysis page and its ride reminder. Page content is
 * ArrivalAnalysisData, and page errors are RequestError.
 */
public class LineContract {

  public interface Presenter extends MvpPresenter<View> {

    void handleIntent(Intent intent);

    void reload();

    void startRemind();

    /**
     * Makes the next new ride title skip the reminder text once, as handled in
     * RideRemindPresenter.
     */
    void markRemindRequested();

    void toggleRemind();
  }

  public interface View extends BaseView, PageStateView<ArrivalAnalysisData, RequestError> {

    void showTitle(String title);

    void showTip(String tip);

    void showNote(String note);

    void showRemindText(String remindText);

    void showSwitchRemindPrompt();

    void setRemindState(boolean on);

    void onRideStopped();

    void onRideStarted();

    void showArrivalPlaceholder();

    void showDepartPlaceholder();
  }
}
