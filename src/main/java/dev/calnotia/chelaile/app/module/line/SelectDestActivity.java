package dev.calnotia.chelaile.app.module.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the station to get off at: the stations after the one waited at; the tapped one comes back
 * as the destination station (the extras LineIntentHelper.startSelectDest puts, and both keys the
 * line page's getDestinationStation and the bus detail's getDestinationStationAlt read).
 */
public class SelectDestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<StationEntity> stations = getIntent().getParcelableArrayListExtra("chelaile.stations.entity");
        StationEntity waiting = getIntent().getParcelableExtra("chelaile.waiting.station");
        final List<StationEntity> after = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (stations != null) {
            for (StationEntity station : stations) {
                if (waiting == null || station.getOrder() > waiting.getOrder()) {
                    after.add(station);
                    names.add(station.getStationName());
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("chelaile.destination_station", after.get(position));
            LineIntentHelper.putDestinationStation(result, after.get(position));
            setResult(RESULT_OK, result);
            finish();
        });
        setContentView(list);
    }
}
