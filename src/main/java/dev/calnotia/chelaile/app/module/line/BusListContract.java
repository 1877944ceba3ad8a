/*
 * Defines the presenter and view contract for a page that lists the buses of one line relative to
 * a chosen station. The presenter takes the intent, loads or refreshes the data, and reacts to bus
 * taps and the timetable entry. The view draws line, station and bus data through separate
 * first-show and refresh methods, and its page states come from PageStateView.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Intent;
import android.view.ViewGroup;

import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.TimetableEntranceConfig;
import dev.calnotia.chelaile.support.mvp.BaseView;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.widget.PageStateView;

import java.util.List;

class BusListContract {

  public interface Presenter extends BasePresenter2<View> {

    void load();

    void handleIntent(Intent intent);

    void onBusClick(BusEntity busEntity);

    void refresh();

    void openTimetable();
  }

  public interface View extends BaseView,
      PageStateView<List<BusEntity>, RequestError> {
    void showLineInfo(LineEntity lineEntity);

    void showLineAndStation(LineEntity lineEntity, StationEntity stationEntity);

    void showStations(List<StationEntity> stationList, StationEntity stationEntity);

    /**
     * The boolean and the entrance config come from the same response as the buses, and
     * refreshBuses takes the same three arguments for a refresh.
     */
    void showBuses(List<BusEntity> buses, boolean publicTimeLine,
        TimetableEntranceConfig publicTimeLineEntranceConfig);

    void showPageError(RequestError requestError);

    void refreshLineInfo(LineEntity lineEntity);

    void refreshBuses(List<BusEntity> buses, boolean publicTimeLine,
        TimetableEntranceConfig publicTimeLineEntranceConfig);

    void showLoading();

    /**
     * The presenter passes this container to the ad loader on every resume while a view is
     * attached.
     */
    ViewGroup getBusContainer();
  }
}
