/*
 * Callbacks for a screen following a ride. RideService sends onRideBegin and onTravelUpdate at
 * start, onTravelUpdate on each arrival poll, onRideFinish when the bus reaches the rider's
 * station, and onRideEnd when the ride stops.
 */
package dev.calnotia.chelaile.app.module.Ride.service;

import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.travel.api.PersistTravelInfo;
import dev.calnotia.chelaile.sdk.travel.api.TempTravelInfo;

import java.util.List;

/**
 * What a screen hears of the ride RideService runs.
 */
public interface RideListener {

    int getType();

    void onRouteUpdate(List<StationEntity> stationEntityList, List<GeoPoint> breakPoints);

    void onTravelImage(PersistTravelInfo travelInfo, String imgUrl);

    void onImageUpdate(String imgUrl);

    void onSelectImageUpdate(String selectImgUrl);

    void onTitleUpdate(String title);

    void onRideBegin();

    void onRideEnd();

    void onRideFinish();

    /**
     * temp carries the order the coming bus has reached, or 0 when there is none.
     */
    void onTravelUpdate(String title, PersistTravelInfo travelInfo, TempTravelInfo temp);
}
