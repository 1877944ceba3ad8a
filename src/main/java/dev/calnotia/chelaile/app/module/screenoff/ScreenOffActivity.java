package dev.calnotia.chelaile.app.module.screenoff;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

/**
 * The line on the lock screen: shown over the keyguard, it names the line, the station waited at
 * and the departure text it was handed (the extras LineIntentHelper.startScreenOffActivity puts).
 */
public class ScreenOffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        LineEntity line = getIntent().getParcelableExtra("chelaile.line");
        StationEntity station = getIntent().getParcelableExtra("chelaile.target_station");
        TextView view = new TextView(this);
        StringBuilder text = new StringBuilder();
        if (line != null) {
            text.append(LineNameUtils.formatLineName(this, line.getName()));
        }
        if (station != null) {
            text.append('\n').append(station.getStationName());
        }
        String departDesc = getIntent().getStringExtra("chelaile.dep_desc");
        if (departDesc != null) {
            text.append('\n').append(departDesc);
        }
        view.setText(text);
        setContentView(view);
    }
}
