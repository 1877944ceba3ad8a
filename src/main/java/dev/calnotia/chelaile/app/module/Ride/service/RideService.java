/*
 * Keeps one ride reminder going. A start intent stores the line and station, marks the shared
 * Controller state as riding, saves resume info, and tells the listeners and floating strips. From
 * then on, queryArrival asks the server for the coming bus and reschedules itself on a main-looper
 * handler every ten seconds; each reply updates the resume info, the listeners and an ongoing
 * notification. When the bus's order reaches the station's order, the ride finishes and a finish
 * broadcast goes out; a stop command ends the ride without that broadcast. stopRide cancels the
 * poll, the request and the notification and clears the riding state.
 */
package dev.calnotia.chelaile.app.module.Ride.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.core.LocalBroadcastHelper;
import dev.calnotia.chelaile.app.module.Ride.RideExtrasHelper;
import dev.calnotia.chelaile.app.module.Ride.entity.RideInfoEntity;
import dev.calnotia.chelaile.app.module.Ride.view.RideFloatView;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestCanceller;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.helper.EntityQueries;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.travel.api.PersistTravelInfo;
import dev.calnotia.chelaile.sdk.travel.api.TempTravelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one ride reminder: started with a line and the rider's station (CllRouter
 * .getToTravelServiceIntent), stopped with command {@link #COMMAND_STOP}. The ride is kept for
 * resuming and told to the listeners and the floating strips. While it runs, the bus coming to the
 * station is read from the server every {@link #POLL_MILLIS} and shown in a notification; once it
 * stands at the station the remind counts as shown and the ride finishes.
 */
public class RideService extends Service {

    /**
     * getCommand returns -1 when no command is set, so any intent without 10 starts a ride.
     */
    public static final int COMMAND_STOP = 10;
    /**
     * Ten seconds between arrival queries, counted from when each query is sent.
     */
    private static final long POLL_MILLIS = 10000;
    /**
     * A single notification id, so each poll replaces the last notice and stopRide can cancel it.
     */
    private static final int NOTICE_ID = 19;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::queryArrival;
    private LineEntity line;
    private StationEntity station;
    private Cancelable arrivalCall;

    /** The ride state the screens read, and the listeners they add. */
    public static class Controller {

        /**
         * Static, so screens see one ride across service instances. Copy-on-write lets a listener
         * remove itself while a dispatch loop runs.
         */
        private static final List<RideListener> listeners = new CopyOnWriteArrayList<>();
        private static boolean riding;
        private static String rideTitle;
        /**
         * Set when the bus reaches the station; stopRide does not clear it.
         */
        private static boolean remindShown;

        public static void addListener(RideListener listener) {
            // Adding the same listener twice leaves one entry, so it is told each event once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public static void removeListener(RideListener listener) {
            listeners.remove(listener);
        }

        public static boolean isRiding() {
            return riding;
        }

        public static String getRideTitle() {
            return rideTitle;
        }

        public static boolean hasRemindShown() {
            return remindShown;
        }
    }

    /** Shows the ride on the floating strips attached to it. */
    public static class FloatBinder {

        private static final List<RideFloatView> views = new ArrayList<>();

        /**
         * Binds at once, so a strip attached mid-ride shows the title straight away.
         */
        public static void attach(RideFloatView view) {
            if (!views.contains(view)) {
                views.add(view);
            }
            bind(view);
        }

        public static void detach(RideFloatView view) {
            views.remove(view);
        }

        static void refresh() {
            for (RideFloatView view : views) {
                bind(view);
            }
        }

        private static void bind(RideFloatView view) {
            view.setText(Controller.rideTitle);
            // After stopRide, the title is null and the strip is gone.
            view.setVisibility(Controller.riding ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (RideExtrasHelper.getCommand(intent) == COMMAND_STOP) {
            stopRide();
            stopSelf();
            return START_NOT_STICKY;
        }
        line = LineIntentHelper.getLine(intent);
        station = LineIntentHelper.getTravelStation(intent);
        String stationName = RideExtrasHelper.getStationName(intent);
        // State is set before the listeners run, so a listener reading Controller in onRideBegin
        // sees the new ride.
        Controller.riding = true;
        Controller.rideTitle = getString(R.string.cll_ride_remind_title, line.getName(), stationName);
        // Resume info starts at order 0, before any bus is known.
        AppPreferences.getInstance(this).setResumeRideInfo(new RideInfoEntity(line.getLineId(), station.getOrder(), 0));
        PersistTravelInfo travel = new PersistTravelInfo(line.getLineId(), station.getOrder());
        for (RideListener listener : Controller.listeners) {
            listener.onRideBegin();
            listener.onTravelUpdate(Controller.rideTitle, travel, new TempTravelInfo(0));
        }
        FloatBinder.refresh();
        LineIntentHelper.broadcastRemindBusStart(this, line, station);
        // Drops a pending poll, so a second start intent does not leave two poll chains running.
        handler.removeCallbacks(poll);
        // The first query goes out now, and it schedules the next one.
        queryArrival();
        return START_NOT_STICKY;
    }

    /** The line's direction travels as its type (CllRouter.getToTravelServiceIntent). */
    private void queryArrival() {
        // Cancels the previous request, so an earlier query still pending is not answered after
        // this one.
        RequestCanceller.cancel(arrivalCall);
        arrivalCall = QueryFactory.getInstance().queryStationArrival(line, station, 2, null,
                new OptionalParam().put("lineDirection", line.getType()), new QueryApi.Callback<BusListResult>() {
                    @Override
                    public void onSuccess(BusListResult result) {
                        // EntityQueries.findFocusBus picks the bus for the station's order; the
                        // result may be null.
                        onArrival(EntityQueries.findFocusBus(result.getBuses(), station.getOrder()));
                    }

                    @Override
                    public void onFailure(RequestError error) {
                    }
                });
        // Scheduled whether or not a reply comes, so a failed query is simply retried next round,
        // with the notice unchanged.
        handler.postDelayed(poll, POLL_MILLIS);
    }

    /** The coming bus (null: none) as the ride's current order, told to the listeners and in the notice. */
    private void onArrival(BusEntity bus) {
        // A reply that lands after the ride stopped is dropped.
        if (!Controller.riding) {
            return;
        }
        int currentOrder = bus == null ? 0 : bus.getOrder();
        // Example: the rider's station has order 8. A bus at order 5 updates the notice, and a bus
        // at 8 finishes the ride; no bus counts as 0.
        if (currentOrder >= station.getOrder()) {
            finishRide();
            return;
        }
        AppPreferences.getInstance(this).setResumeRideInfo(new RideInfoEntity(line.getLineId(), station.getOrder(), currentOrder));
        PersistTravelInfo travel = new PersistTravelInfo(line.getLineId(), station.getOrder());
        for (RideListener listener : Controller.listeners) {
            listener.onTravelUpdate(Controller.rideTitle, travel, new TempTravelInfo(currentOrder));
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8 and later need a channel; re-creating the existing "ride" channel on each poll
        // only refreshes its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("ride", getString(R.string.cll_line_detail_gray_remind),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "ride");
        } else {
            builder = new Notification.Builder(this);
        }
        // An ongoing notice titled with the ride. Its text is the first station state's travel
        // time, or the no-bus text when there is no bus or no state.
        builder.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(Controller.rideTitle).setOngoing(true)
                .setContentText(bus == null || bus.getStnStates().isEmpty() ? getString(R.string.cll_bus_board_no)
                        : StationNameFormatter.format(this, bus.getStnStates().get(0).getTravelTime()));
        manager.notify(NOTICE_ID, builder.build());
    }

    /** The bus stands at the rider's station: the arrival is told (BaseActivity's arrive dialog) and the ride ends. */
    private void finishRide() {
        // Set before the listeners and the broadcast run, so any of them reading hasRemindShown
        // sees true.
        Controller.remindShown = true;
        for (RideListener listener : Controller.listeners) {
            listener.onRideFinish();
        }
        Intent finish = new Intent(BaseActivity.ACTION_PERSISIT_TRAVEL_FINISH);
        LineIntentHelper.putLineId(finish, line.getLineId());
        LocalBroadcastHelper.getInstance(this).sendBroadcast(finish);
        // stopRide then ends the riding state, so the listeners' onRideEnd follows their
        // onRideFinish.
        stopRide();
        stopSelf();
    }

    private void stopRide() {
        handler.removeCallbacks(poll);
        RequestCanceller.cancel(arrivalCall);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTICE_ID);
        // The cleanup above always runs; the rest runs once per ride, so a second stop command
        // only cancels again, without a second onRideEnd.
        if (!Controller.riding) {
            return;
        }
        Controller.riding = false;
        Controller.rideTitle = null;
        AppPreferences.getInstance(this).clearResumeRideInfo();
        for (RideListener listener : Controller.listeners) {
            listener.onRideEnd();
        }
        FloatBinder.refresh();
    }

    @Override
    public void onDestroy() {
        // The handler lives on the main looper beyond the service, so the poll must be removed
        // here.
        handler.removeCallbacks(poll);
        RequestCanceller.cancel(arrivalCall);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
