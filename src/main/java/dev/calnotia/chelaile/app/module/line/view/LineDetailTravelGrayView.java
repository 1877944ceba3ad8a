package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.view.View;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;

/**
 * The travel card of the gray line detail page: the travel card with fewer listener callbacks (its
 * onRemindToggle is the map cover's click), and a completed state that can be switched off (once the
 * bus is reported abnormal).
 */
public class LineDetailTravelGrayView extends LineDetailTravelView {
    private boolean completeCanShow = true;

    public LineDetailTravelGrayView(Context context) {
        super(context);
    }

    public void setTravelListener(final TravelListener listener) {
        super.setTravelListener(new LineDetailTravelView.TravelListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }

            @Override
            public void onMessageClosed(int currentStationIndex) {
            }

            @Override
            public void onRemindToggle(BusEntity busEntity, boolean remindToggle) {
            }

            @Override
            public void onDestToggle(BusEntity busEntity, boolean remindToggle, boolean expect) {
                listener.onDestToggle(busEntity, remindToggle, expect);
            }

            @Override
            public void onMessageAction(String direction, int currentStationOrder, BusEntity busEntity,
                    boolean rideRemindOn) {
            }

            @Override
            public void onRateClick() {
                listener.onRateClick();
            }

            @Override
            public void onCoverClick(BusEntity busEntity, boolean rideRemindOn) {
                listener.onRemindToggle(busEntity, rideRemindOn);
            }
        });
    }

    public void setCompleteCanShow(boolean completeCanShow) {
        this.completeCanShow = completeCanShow;
    }

    /** Hides the completed state when it may no longer show. */
    public void updateCompleteState() {
        if (!completeCanShow) {
            View complete = findViewById(R.id.cll_travel_complete);
            if (complete != null) {
                complete.setVisibility(GONE);
            }
        }
    }

    /** The bus pay code entry shows while a bus is followed. */
    public boolean isBusPayCodeVisible() {
        return getBusEntity() != null;
    }

    public interface TravelListener {
        void onRemindToggle(BusEntity busEntity, boolean remindToggle);

        void onDestToggle(BusEntity busEntity, boolean remindToggle, boolean expect);

        void onDismiss();

        void onRateClick();
    }
}
