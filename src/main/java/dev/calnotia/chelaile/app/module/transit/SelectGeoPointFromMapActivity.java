/*
 * Reads the station name and coordinates from the router's OptionalParam extra and shows them. On
 * confirm it returns a GeoPoint as the "chelaile.geo.point" result extra. Without a longitude or
 * latitude, "未选择位置" is shown and the button stays disabled.
 */
package dev.calnotia.chelaile.app.module.transit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.core.base.controller.RouterHelper;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

/**
 * Picks a point for a station: shows the station and the point it was handed (stationName,
 * stationLng, stationLat, stationGpsType); "确定" returns that point.
 */
public class SelectGeoPointFromMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OptionalParam params = getIntent().getParcelableExtra(RouterHelper.EXTRA_PARAMS);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        Button confirm = new Button(this);
        confirm.setText("确定");
        layout.addView(info);
        layout.addView(confirm);
        setContentView(layout);
        // Only the two coordinates are required; a missing name is shown as "null" and a missing
        // gps type becomes the string "null".
        if (params == null || params.get("stationLng") == null || params.get("stationLat") == null) {
            info.setText("未选择位置");
            confirm.setEnabled(false);
            return;
        }
        // Values go through String.valueOf, so they may arrive as strings or numbers; text that is
        // not a number makes parseDouble throw NumberFormatException.
        GeoPoint point = new GeoPoint(String.valueOf(params.get("stationGpsType")),
                Double.parseDouble(String.valueOf(params.get("stationLng"))),
                Double.parseDouble(String.valueOf(params.get("stationLat"))));
        info.setText(params.get("stationName") + "\n" + point.getLng() + ", " + point.getLat());
        confirm.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("chelaile.geo.point", point);
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
