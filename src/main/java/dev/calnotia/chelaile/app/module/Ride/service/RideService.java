package dev.calnotia.chelaile.app.module.Ride.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import dev.calnotia.chelaile.app.module.Ride.RideExtrasHelper;
import dev.calnotia.chelaile.app.module.Ride.entity.RideInfoEntity;
import dev.calnotia.chelaile.app.module.Ride.view.RideFloatView;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.travel.api.PersistTravelInfo;
import dev.calnotia.chelaile.sdk.travel.api.TempTravelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one ride reminder: started with a line and the rider's station (CllRouter
 * .getToTravelServiceIntent), stopped with command {@link #COMMAND_STOP}. The ride is kept for
 * resuming and told to the listeners and the floating strips.
 */
public class RideService extends Service {

    public static final int COMMAND_STOP = 10;

    /** The ride state the screens read, and the listeners they add. */
    public static class Controller {

        private static final List<RideListener> listeners = new CopyOnWriteArrayList<>();
        private static boolean riding;
        private static String rideTitle;
        private static boolean remindShown;

        public static void addListener(RideListener listener) {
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
        LineEntity line = LineIntentHelper.getLine(intent);
        StationEntity station = LineIntentHelper.getTravelStation(intent);
        String stationName = RideExtrasHelper.getStationName(intent);
        Controller.riding = true;
        Controller.remindShown = false;
        Controller.rideTitle = getString(R.string.cll_ride_remind_title, line.getName(), stationName);
        AppPreferences.getInstance(this).setResumeRideInfo(new RideInfoEntity(line.getLineId(), station.getOrder(), 0));
        PersistTravelInfo travel = new PersistTravelInfo(line.getLineId(), station.getOrder());
        for (RideListener listener : Controller.listeners) {
            listener.onRideBegin();
            listener.onTravelUpdate(Controller.rideTitle, travel, new TempTravelInfo(0));
        }
        FloatBinder.refresh();
        LineIntentHelper.broadcastRemindBusStart(this, line, station);
        return START_NOT_STICKY;
    }

    private void stopRide() {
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
    public IBinder onBind(Intent intent) {
        return null;
    }
}
