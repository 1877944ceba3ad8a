/*
 * Drives a subway station page that draws stops on a map. handleIntent starts two independent
 * loads: loadStop fetches the chosen station's detail and may start a transit query from the last
 * known location, and loadAllStops fetches all stops once. What is drawn depends on the last zoom
 * level: onZoomChanged maps it to zoomState and redraws only when that state changes, and stop
 * labels appear only at zoom 17 or above. When loadStop succeeds after the stop list exists, it
 * forces a redraw for the current zoom, and loadAllStops draws for whatever state was reached
 * before its list arrived.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Context;
import android.content.Intent;

import dev.calnotia.chelaile.app.analytics.event.EventStatistics;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.SubwayStationData;
import dev.calnotia.chelaile.sdk.query.api.SubwayStopInfo;
import dev.calnotia.chelaile.sdk.query.api.SubwayStopList;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.transit.api.TransitPlanResult;
import dev.calnotia.chelaile.sdk.transit.remote.impl.TransitCallback;
import dev.calnotia.chelaile.sdk.transit.data.source.TransitFactory;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SubwayLinePresenter extends BasePresenter<SubwayLineContract.View>
    implements SubwayLineContract.Presenter {

  /**
   * Cached after the first successful answer. Any non-null list, even an empty one, stops
   * loadAllStops from querying again.
   */
  private List<SubwayStopInfo> stopList;
  private SubwayStopInfo currentStop;
  private String stationId;
  private Context context;
  /**
   * Holds the last level passed to onZoomChanged, which stays 0 until the first zoom event.
   */
  private float zoomLevel;
  /**
   * Tracks whether stop labels are shown, so showStops sends them once until hideStops clears the
   * flag.
   */
  private boolean stopsShown;
  /**
   * 0 before any zoom, 1 for all stops, 2 for transfer stops only and 3 for the current stop only;
   * loadStop sets -1 to force a redraw.
   */
  private int zoomState;

  public SubwayLinePresenter(Context context) {
    this.context = context;
  }


  @Override
  public void handleIntent(Intent intent) {
    this.stationId = LineIntentHelper.getSubwayStationId(intent);
    String stationName = LineIntentHelper.getSubwayStationName(intent);
    Refer refer = ReferFactory.getRefererFromIntent(intent);
    if (refer != null) {
      EventStatistics.onSubwayStationEnter(context, refer.getReferer());
    }

    if (isViewAttached()) {
      getView().showStationName(stationName);
    }
    loadStop(this.stationId);
    loadAllStops();
  }

  @Override
  public void loadStop(String stationId) {
    // Skips the query when the requested station is already the loaded one.
    if (currentStop != null && currentStop.getStationId().equals(stationId)) {
      return;
    }
    QueryFactory.getInstance().querySubwayStop(stationId, null, new QueryApi.Callback<SubwayStationData>() {
      @Override
      public void onSuccess(SubwayStationData data) {
        if (isViewAttached()) {
          // A response without stop info still clears currentStop, which makes openLineDetail do
          // nothing.
          currentStop = data.getStopInfo();
          if (data.getStopInfo() == null) {
            return;
          }
          // The id from the response replaces the requested one, and reload and openSubwayMap use
          // it from then on.
          SubwayLinePresenter.this.stationId = data.getStopInfo().getStationId();
          getView().showStopDetail(data);

          boolean enabled = AppCoreHolder.getInstance(context).isTransitEnabled();
          if (enabled) {
            // The transit query runs only when transit is enabled and a last location is known,
            // routing from there to the stop's WGS coordinates.
            GeoPoint end =
                new GeoPoint("wgs", currentStop.getLng(), currentStop.getLat());
            if (LocationManager.getLastLocation() != null) {
              loadTransit(LocationManager.getLastLocation().getGeoPoint(), end);
            }
          }
          if (stopList != null) {
            // No state equals -1, so onZoomChanged redraws for the stored zoom. Before any zoom
            // event the stored 0 is below 13.5 and leads to the current-stop-only view.
            zoomState = -1;
            onZoomChanged(zoomLevel);
          }
        }
      }

      @Override
      public void onFailure(RequestError requestError) {
        if (isViewAttached()) {
          getView().showStopError(requestError);
        }
      }
    });
  }

  @Override
  public void reload() {
    loadStop(stationId);
  }

  public void loadTransit(GeoPoint start, GeoPoint end) {
    TransitFactory.getInstance().queryTransitPlans(start, end, new TransitCallback<TransitPlanResult>() {
      @Override
      public void onSuccess(TransitPlanResult result) {
        if (isViewAttached()) {
          getView().showTransitPlans(result.getPlans());
        }
      }

      @Override
      public void onFailure(RequestError requestError) {
        if (isViewAttached()) {
          getView().showErrorMessage(requestError.message);
        }
      }
    });
  }

  @Override
  public void loadAllStops() {
    if (stopList != null) {
      return;
    }
    OptionalParam optionalParam =
        new OptionalParam().put("stationId", stationId).put("loadAll", 1);
    QueryFactory.getInstance().queryNearbyByPoint(null, optionalParam, new QueryApi.Callback<SubwayStopList>() {
      @Override
      public void onSuccess(SubwayStopList stops) {
        if (isViewAttached()) {
          stopList = stops.getStops();
          if (stopList == null || stopList.isEmpty()) {
            return;
          }
          // Draws for the state reached before the list arrived: transfer stops for state 2,
          // nothing for state 3, and the whole list otherwise, including state 0 before any zoom.
          if (zoomState == 2) {
            showFilteredStops();
          } else if (zoomState != 3) {
            getView().drawStops(stopList, stationId);
          }
          showStops();
        }
      }

      @Override
      public void onFailure(RequestError requestError) {
        if (isViewAttached()) {
          getView().showErrorMessage(requestError.message);
        }
      }
    });
  }

  @Override
  public void openSubwayMap() {
    CllRouter.routeToSubwayMap(context, stationId);
  }

  @Override
  public void openLineDetail(LineEntity lineEntity) {
    if (currentStop == null) {
      return;
    }
    // Builds a station entity holding only the current stop's name and id for the line detail
    // route.
    StationEntity stationEntity = new StationEntity();
    stationEntity.setStationName(currentStop.getStationName());
    stationEntity.setStationId(currentStop.getStationId());
    CllRouter.routeToLineDetail(context, lineEntity, stationEntity, null,
        ReferFactory.ofSubwayStation());
  }

  @Override
  public void onZoomChanged(float newZoomLevel) {
    // Every event stores the level, and hideStops runs on every event below 17, but stops are
    // redrawn only when the zoom state changes. For example, 14 then 15 both give state 1 and only
    // the first redraws, while 13.6 switches to state 2.
    zoomLevel = newZoomLevel;

    // Show/hide stop labels based on zoom level
    if (newZoomLevel >= 17) {
      showStops();
    } else if (newZoomLevel < 17) {
      hideStops();
    }

    // Determine zoom state based on zoom level
    if (newZoomLevel < 13.5f) {
      // State 3: below 13.5 - show current stop only
      if (zoomState != 3) {
        zoomState = 3;
        resetToCurrentStop();
      }
    } else if (newZoomLevel < 13.8f) {
      // State 2: from 13.5 to below 13.8 - show filtered stops only
      if (zoomState != 2) {
        zoomState = 2;
        showFilteredStops();
      }
    } else if (newZoomLevel >= 13.8f) {
      // State 1: 13.8 and above - show all stops
      if (zoomState != 1) {
        zoomState = 1;
        showStopsAtZoom();
      }
    }
  }

  private void showStops() {
    if (!isViewAttached()) {
      return;
    }
    if (stopList == null || stopList.isEmpty()) {
      return;
    }
    if (stopsShown) {
      return;
    }

    // Labels also need zoom 17 or above, so a list that arrives while zoomed out stays unlabelled
    // until a later zoom event.
    if (zoomLevel >= 17) {
      stopsShown = true;
      getView().showStopLabels(stopList);
    }
  }

  private void hideStops() {
    if (!isViewAttached()) {
      return;
    }
    stopsShown = false;
    getView().hideStopLabels();
  }

  private void showStopsAtZoom() {
    if (!isViewAttached()) {
      return;
    }
    if (stopList != null && !stopList.isEmpty()) {
      getView().drawStops(stopList, stationId);
    }
    if (currentStop != null) {
      getView().highlightCurrentStop(currentStop);
    }
  }

  private void showFilteredStops() {
    if (!isViewAttached()) {
      return;
    }
    if (stopList != null && !stopList.isEmpty()) {
      List<SubwayStopInfo> filteredList = new ArrayList<>();
      for (SubwayStopInfo stop : stopList) {
        if (stop.isTransfer()) {
          filteredList.add(stop);
        }
      }
      // Draws the filtered list even when no stop is a transfer stop, then highlights the current
      // stop.
      getView().drawStops(filteredList, stationId);
    }
    if (currentStop != null) {
      getView().highlightCurrentStop(currentStop);
    }
  }

  private void resetToCurrentStop() {
    if (!isViewAttached()) {
      return;
    }
    // Clears every drawn stop first, so only the current stop is left at this zoom.
    getView().clearStops();

    if (currentStop != null) {
      getView().showCurrentStopOnly(currentStop);
    }
  }
}
