/*
 * Declares MVP contracts for two line pages. The first pairs a presenter that handles the intent,
 * reloads and controls a ride reminder with a view that shows arrival-analysis data through
 * PageStateView, plus a title, tip, note and reminder state. The second, for the line info page,
 * pairs intent parsing, route loading and hint and timetable taps with a view that shows notices,
 * line info, the route and camera bounds.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Intent;

import com.amap.api.maps.model.LatLngBounds;

import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.support.mvp.BaseView;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.widget.PageStateView;

import java.util.List;

public class LineContract {

  public interface Presenter extends BasePresenter2<View> {

    void handleIntent(Intent intent);

    void reload();

    void startRemind();

    void markRemindRequested();

    void toggleRemind();
  }

  /**
   * RideRemindPresenter implements this presenter. It picks the departure or arrival placeholder
   * by station order and drives the reminder through setRemindState and showSwitchRemindPrompt.
   */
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

  /** The line info page (LineInfoActivity). */
  public interface LineInfoPresenter extends BasePresenter2<LineInfoView> {

    void parseIntent(Intent intent);

    void loadRoute();

    void onHintClick();

    void onTimeTableClick();
  }

  public interface LineInfoView extends BaseView {

    void showNotices(List<LineNoticeEntity> notices);

    void showLineInfo(LineEntity line, List<StationEntity> stations, boolean hasTimeTable);

    void showRoute(List<StationEntity> allStations, StationEntity nearest, List<GeoPoint> trueLatLngs);

    void moveCameraToBounds(LatLngBounds bounds);
  }
}
