/*
 * Shows one text of station facility info and makes the whole card tappable, passing the stored
 * map URL to the click listener.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;

/** Line detail card with the facilities of a subway station; a tap opens the station's map or page. */
public class SubwayDeviceInfoView extends LinearLayout {
    private final TextView textView;
    private ItemClickListener<String> subwayMapClickListener;
    private String subwayMapUrl;

    public SubwayDeviceInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView);
        // The URL is read when tapped, so it is the one from the latest update, or null before any
        // update; with no listener set the tap is ignored.
        setOnClickListener(v -> {
            if (subwayMapClickListener != null) {
                subwayMapClickListener.onClick(subwayMapUrl);
            }
        });
    }

    public void setSubwayMapClickListener(ItemClickListener<String> listener) {
        this.subwayMapClickListener = listener;
    }

    /**
     * Each call replaces both the URL and the text.
     */
    public void update(String deviceInfo, String subwayMapUrl) {
        this.subwayMapUrl = subwayMapUrl;
        textView.setText(deviceInfo);
    }
}
