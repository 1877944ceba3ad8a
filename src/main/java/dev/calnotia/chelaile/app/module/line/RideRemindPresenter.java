/*
 * Presents the departure or arrival accuracy analysis for one line and waiting station, and lets
 * the user start or stop a ride reminder there. handleIntent stores the line and station, sets the
 * title and tip, and calls reload, whose timetable query result picks a layout by station order.
 * Ride state arrives in two ways: a RideService listener watches ride titles and ride end, and a
 * receiver registered on attach handles travel-start broadcasts for this line and station.
 * rideTitle and remindRequested, shared by markRemindRequested and the listener, decide whether a
 * new ride shows the reminder text.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.analytics.event.EventStatistics;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.DynamicReceiver;
import dev.calnotia.chelaile.app.core.helper.TravelEventListener;
import dev.calnotia.chelaile.app.module.Ride.RideExtrasHelper;
import dev.calnotia.chelaile.app.module.Ride.entity.RideInfoEntity;
import dev.calnotia.chelaile.app.module.Ride.service.RideListener;
import dev.calnotia.chelaile.app.module.Ride.service.RideService;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.travel.api.PersistTravelInfo;
import dev.calnotia.chelaile.sdk.travel.api.TempTravelInfo;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import java.util.List;

public class RideRemindPresenter extends BasePresenter<LineContract.View>
    implements LineContract.Presenter {


  private Context context;
  private LineEntity line;
  private StationEntity station;

  /**
   * Holds the last ride title seen, which onTravelUpdate uses to tell a new ride title from a
   * repeat.
   */
  private String rideTitle;
  private long lastClickTime;
  /**
   * Set by markRemindRequested; the next new ride title uses it up instead of showing the reminder
   * text.
   */
  private boolean remindRequested;
  private RideListener rideListener;

  public RideRemindPresenter(Context context) {
    this.context = context;
    this.rideTitle = currentRideTitle();
    this.rideListener = new RideListener() {
      @Override
      public int getType() {
        return 0;
      }

      @Override
      public void onRouteUpdate(List<StationEntity> stationEntityList, List<GeoPoint> breakPoints) {

      }

      @Override
      public void onTravelImage(PersistTravelInfo travelInfo, String imgUrl) {

      }

      @Override
      public void onImageUpdate(String imgUrl) {

      }

      @Override
      public void onSelectImageUpdate(String selectImgUrl) {

      }

      @Override
      public void onTitleUpdate(String title) {

      }

      @Override
      public void onRideBegin() {

      }


      @Override
      public void onRideEnd() {
        // Acts only while ArrivalAnalysisGrayActivity is on top and the service reports no ride
        // title; then it tells the view the ride stopped.
        if (!ArrivalAnalysisGrayActivity.class.getSimpleName().equals(
            ChelaileApplication.getInstance().getTopActivityName())) {
          return;
        }
        String rideTitle = RideService.Controller.getRideTitle();
        if (!TextUtils.isEmpty(rideTitle)) {
          return;
        }

        if (isViewAttached()) {
          getView().onRideStopped();
        }
      }

      @Override
      public void onRideFinish() {

      }

      @Override
      public void onTravelUpdate(String title, PersistTravelInfo travelInfo, TempTravelInfo temp) {
        // When another activity is on top, only the title is recorded, so returning to this page
        // does not treat the same ride as new.
        if (!ArrivalAnalysisGrayActivity.class.getSimpleName().equals(
            ChelaileApplication.getInstance().getTopActivityName())) {
          rideTitle = title;
          return;
        }

        // Empty titles and the title already seen are ignored. For example, with rideTitle "A", an
        // update with "A" does nothing, while "B" is handled once and then stored.
        if (TextUtils.isEmpty(title) || title.equals(rideTitle)) {
          return;
        }
        rideTitle = title;
        // If the user asked for the reminder through markRemindRequested, the text is skipped once
        // and the flag is cleared; otherwise the reminder text is shown. In both cases the remind
        // state turns on.
        if (!remindRequested) {
          if (isViewAttached()) {
            getView().showRemindText(remindText());
          }
        } else {
          remindRequested = false;
        }
        if (isViewAttached()) {
          getView().setRemindState(true);
        }
      }
    };
    // Added here once and removed in release, so ride updates stop after the first detach.
    RideService.Controller.addListener(this.rideListener);
  }

  @Override
  public void attachView(LineContract.View view, Bundle savedInstanceState) {
    super.attachView(view, savedInstanceState);
    this.rideReceiver.register(context);
  }

  @Override
  public void release(boolean configurationChange) {
    super.release(configurationChange);
    this.rideReceiver.unregister(context);
    RideService.Controller.removeListener(rideListener);
  }

  @Override
  public void handleIntent(Intent intent) {
    line = LineIntentHelper.getLine(intent);
    station = LineIntentHelper.getWaitingStation(intent);

    if (line == null || station == null) {
      return;
    }

    getView().showTitle(LineNameUtils.formatLineName(context, line.getName()));
    // Station order 1 gets the departure-time accuracy tip and every other order gets the
    // arrival-time tip; onSuccess splits its layout on the same test.
    if (station.getOrder() == 1) {
      getView().showTip(" 发车时间准确率分析");
    } else {
      getView().showTip(" 到站时间准确率分析");
    }
    reload();
  }

  @Override
  public void reload() {
    if (line == null || station == null) {
      return;
    }
    if (isViewAttached()) {
      getView().showPageLoading();
    }
    // The direction string must parse as an int, otherwise parseInt throws NumberFormatException
    // before the query is sent.
    QueryFactory.getInstance().queryLineTimetable(line.getLineCityId(), line.getLineNo(), Integer.parseInt(line.getDirection()),
        line.getLineState(), station.getOrder(), null,
        new QueryApi.Callback<ArrivalAnalysisData>() {
          @Override
          public void onSuccess(ArrivalAnalysisData data) {
            if (!isViewAttached()) {
              return;
            }
            if (data.getSummary() == null) {
              getView().showPageError(RequestError.emptyData());
            } else {
              if (RideRemindPresenter.this.station.getOrder() == 1) {
                getView().showDepartPlaceholder();
                getView().showNote("最近7日发车时间");
              } else {
                getView().showArrivalPlaceholder();
                // Only the arrival layout shows the reminder state, which isRideRemindOn computes
                // from the saved ride info.
                getView().setRemindState(isRideRemindOn());
                getView().showNote("最近7日到站时间");
              }
              EventStatistics.onArrivalAnalysisShow(context, "" + data.getSummary().getAccuracy());
              getView().showPageContent(data);

            }

          }

          @Override
          public void onFailure(RequestError requestError) {
            if (isViewAttached()) {
              getView().showPageError(requestError);
            }
          }
        });
  }

  @Override
  public void startRemind() {
    // Starts the travel service for this line and waiting station, so handleIntent must already
    // have set line and station.
    Intent intent = CllRouter.getToTravelServiceIntent(context, line.getLineId(), "",
        station.getOrder(), station.getLat(),
        station.getLng(), -1, line.getName(), line.getLineNo(), Integer.parseInt(line.getDirection()), "", 9,
        station.getStationName(), line.getLineState());

    context.startService(intent);
  }

  private String currentRideTitle() {
    return RideService.Controller.isRiding()
        && !TextUtils.isEmpty(RideService.Controller.getRideTitle()) ? RideService.Controller.getRideTitle() : "";
  }

  @Override
  public void markRemindRequested() {
    remindRequested = true;

  }

  /**
   * Returns the second-time reminder string once the service reports that a reminder has been
   * shown, and the first-time content otherwise. Any exception falls back to the content string,
   * and a null context gives an empty string.
   */
  private String remindText() {
    try {
      if (RideService.Controller.hasRemindShown() && context != null) {
        return context.getString(R.string.cll_line_detail_gray_start_remind_second);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return context != null ? context.getString(R.string.cll_line_detail_gray_start_remind_content) : "";
  }

  @Override
  public void toggleRemind() {
    long now = System.currentTimeMillis();
    // A tap within 500 ms of the previous tap is dropped, and a dropped tap still updates
    // lastClickTime. For example, taps at 0, 300 and 700 ms run only the first, because 700 - 300
    // = 400.
    if (now - lastClickTime < 500) {
      lastClickTime = now;
      return;
    }
    lastClickTime = now;
    // With no ride, a new one starts. While riding but not for this line and station, the view
    // asks whether to switch. While riding for this page, the ride service stops.
    if (!RideService.Controller.isRiding()) {
      startRemind();
      EventStatistics.onRemindButtonClick(context, "开启发车提醒");
    } else if (!isRideRemindOn()) {
      if (isViewAttached()) {
        getView().showSwitchRemindPrompt();
      }
      EventStatistics.onRemindButtonClick(context, "开启发车提醒");
    } else {
      stopRideService();
      EventStatistics.onRemindButtonClick(context, "关闭提醒");
    }
  }

  private final DynamicReceiver rideReceiver = new DynamicReceiver() {
    @Override
    protected IntentFilter createIntentFilter() {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(TravelEventListener.ACTION_TRAVEL_START);
      return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      StationEntity targetStation = LineIntentHelper.getTargetStation(intent);
      LineEntity rideLine = LineIntentHelper.getLine(intent);
      if (rideLine == null) {
        return;
      }
      try {
        // If line or station is not set yet, or the broadcast line has no id, the
        // NullPointerException is caught and the broadcast is ignored.
        if (rideLine.getLineId().equals(line.getLineId()) && targetStation != null
            && targetStation.getOrder() == station.getOrder()) {
          if (isViewAttached()) {
            getView().onRideStarted();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  private boolean isRideRemindOn() {
    boolean rideEnable = RideService.Controller.isRiding();
    RideInfoEntity currentRideInfo = AppPreferences.getInstance(context)
            .getResumeRideInfo();
    // True only while riding with saved resume info for the same line id and target order, and
    // only while the current order is still below the target. For example, current 3 with target 5
    // is on, and current 5 with target 5 is off.
    return rideEnable
        && currentRideInfo != null
        && line.getLineId().equals(currentRideInfo.getLineId())
        && station.getOrder() == currentRideInfo.getTargetOrder()
        && currentRideInfo.getCurrentOrder() < currentRideInfo.getTargetOrder();
  }

  public void stopRideService() {
    Intent intent = new Intent(context, RideService.class);
    RideExtrasHelper.putCommand(intent, RideService.COMMAND_STOP);
    context.startService(intent);
  }
}
