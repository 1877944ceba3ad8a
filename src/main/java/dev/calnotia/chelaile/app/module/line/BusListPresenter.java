/*
 * Drives the bus list page. handleIntent reads the line, station list, target station, refer and a
 * timetable flag from the intent, shows the line and stations, then calls load. load and refresh
 * send the same station-lines query and differ only in the refer action and in which view methods
 * receive the result. Ad loading follows the page lifecycle: the ad loads into the bus container
 * on resume, pauses and stops on pause, and resets whenever the ad change receiver fires while a
 * view is attached.
 */
package dev.calnotia.chelaile.app.module.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import dev.calnotia.chelaile.app.ad.data.AdLoader;
import dev.calnotia.chelaile.app.analytics.event.EventStatistics;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.Ride.RideUriBuilder;
import dev.calnotia.chelaile.app.module.ad.AdChangeReceiver;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StationLineData;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BusListPresenter extends BasePresenter<BusListContract.View>
    implements BusListContract.Presenter {

  private static final String CLASS_NAME =
      "dev.calnotia.chelaile.app.module.line.bb";

  /**
   * Only handleIntent sets these fields, and load, refresh, openTimetable and onBusClick all read
   * them, so handleIntent has to run first.
   */
  private LineEntity line;
  private ArrayList<StationEntity> stations;
  private StationEntity station;
  private Refer refer;
  /**
   * Comes from the intent's depart-table flag and is passed to the view as the publicTimeLine
   * argument of showBuses and refreshBuses.
   */
  private boolean reversed;

  private Context context;
  private AdLoader adLoader;
  /**
   * Ignores ad changes once the view is detached, so a late change does not reset the loader.
   */
  private AdChangeReceiver adListener = new AdChangeReceiver() {
    @Override
    protected void onAdChanged() {
      if (!isViewAttached()) {
        return;
      }
      if (adLoader != null) {
        adLoader.reset();
      }
    }

  };

  public BusListPresenter(Context context) {
    this.context = context;

    // The context is cast to Activity here, so the presenter must be built with an Activity or the
    // cast throws ClassCastException.
    adLoader = new AdLoader((Activity) this.context, "26");
  }

  @Override
  public void attachView(BusListContract.View view, Bundle savedInstanceState) {
    super.attachView(view, savedInstanceState);

    // Registration is paired with the unregister in release.
    adListener.register(context);
  }

  @Override
  public void resume() {
    super.resume();
    if (isViewAttached()) {
      adLoader.onResume();
      // The ad loads only while a view is attached, because the container comes from getView.
      adLoader.load(getView().getBusContainer(), "");
    }
  }

  @Override
  public void pause() {
    super.pause();
    adLoader.pause();
    adLoader.stop();
  }

  @Override
  public void release(boolean configurationChange) {
    super.release(configurationChange);
    adListener.unregister(context);
  }

  @Override
  public void openTimetable() {
    CllRouter.routeToDepartTimeTable(context, line, station, null);

    EventStatistics.onDepartTimetableClick(context);
  }

  @Override
  public void handleIntent(Intent intent) {
    line = LineIntentHelper.getLine(intent);
    stations = LineIntentHelper.getStationList(intent);
    station = LineIntentHelper.getTargetStation(intent);
    refer = ReferFactory.getRefererFromIntent(intent);
    reversed = LineIntentHelper.hasDepartTable(intent);

    // Falls back to a timetable-page refer, because load and refresh call setAct on it with no
    // null check.
    if (refer == null) {
      refer = ReferFactory.ofTimeTablePage();
    }

    getView().showLineAndStation(line, station);
    getView().showStations(stations, station);
    load();
  }

  /**
   * Adds the keys one at a time. An exception stops at the failing put and keeps the earlier
   * entries: a null station leaves only lineNo and lineCityId, and a null line leaves the params
   * empty.
   */
  private OptionalParam buildParams() {
    OptionalParam optionalParam = new OptionalParam();
    try {
      optionalParam.put("lineNo", line.getLineNo());
      optionalParam.put("lineCityId", line.getLineCityId());
      optionalParam.put("waitOrder", station.getOrder());
      optionalParam.put("direction", line.getDirection());
      optionalParam.put("lineState", line.getLineState());
      optionalParam.put("hpGnv", 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return optionalParam;
  }

  @Override
  public void load() {
    getView().showPageLoading();
    refer.setAct("enter");
    // Parameters are built in this order: the refer parameters for the enter action, then
    // needPassedBus, then the line and station keys from buildParams.
    OptionalParam optionalParam = new OptionalParam().putAll(refer.getRequestParams());
    optionalParam.put("needPassedBus", false);
    optionalParam.putAll(buildParams());
    QueryFactory.getInstance().queryStationLines(line, station, optionalParam, new QueryApi.Callback<StationLineData>() {
      @Override public void onSuccess(StationLineData data) {
        if(!isViewAttached()) return;

        final LineEntity lineEntity = data.getLine();
        if(lineEntity == null) {
          getView().showPageEmpty();
          return;
        }

        // Buses are shown only when lineState is 0 and the list is non-empty, and they are
        // reversed from the response order first. Any other state, or no buses, falls back to the
        // line info view.
        if(lineEntity.getLineState() == 0) {
          List<BusEntity> buses = data.getBuses();
          if (buses != null && !buses.isEmpty()) {
            Collections.reverse(buses);
            getView().showBuses(buses, reversed, data.getTimetableEntrance());
          } else {
            getView().showLineInfo(lineEntity);
          }
        } else {
          getView().showLineInfo(lineEntity);
        }
      }

      @Override public void onFailure(RequestError requestError) {
        if(!isViewAttached()) return;

        getView().showPageError(requestError);
      }
    });
  }

  @Override
  public void refresh() {
    // Sends the same query as load but with the refresh action and the lighter showLoading
    // indicator. Results go to refreshBuses and refreshLineInfo, while errors still go to
    // showPageError.
    getView().showLoading();
    refer.setAct("refresh");
    OptionalParam optionalParam = new OptionalParam().putAll(refer.getRequestParams());
    optionalParam.put("needPassedBus", false);
    optionalParam.putAll(buildParams());
    QueryFactory.getInstance().queryStationLines(line, station, optionalParam, new QueryApi.Callback<StationLineData>() {
      @Override
      public void onSuccess(StationLineData data) {
        if(!isViewAttached()) return;

        final LineEntity lineEntity = data.getLine();
        if(lineEntity == null) {
          getView().showPageEmpty();
          return;
        }
        if(lineEntity.getLineState() == 0) {
          List<BusEntity> buses = data.getBuses();
          if(buses != null && !buses.isEmpty()) {
            Collections.reverse(buses);
            getView().refreshBuses(buses, reversed, data.getTimetableEntrance());
          } else {
            getView().refreshLineInfo(lineEntity);
          }
        } else {
          getView().refreshLineInfo(lineEntity);
        }
      }

      @Override
      public void onFailure(RequestError requestError) {
        if(!isViewAttached()) return;

        getView().showPageError(requestError);
      }
    });
  }



  @Override
  public void onBusClick(BusEntity bus) {

    // Builds a ride URI from the line, the tapped bus and the target station's map coordinates,
    // then opens it through AdNavigator.
    String rawUri = RideUriBuilder.build(line.getLineId(),
        bus.getBusId(),
        station.getOrder(),
        station.getLocation().toMapPoint().getLng(),
        station.getLocation().toMapPoint().getLat(),
        -1,
        line.getName(),
        line.getLineNo(),
        line.getDirection(),
        bus.getLicence(),
        2,
        line.getLineState(),
        "");
    AdNavigator.open(context, rawUri);
  }
}
