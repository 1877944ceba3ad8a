package dev.calnotia.chelaile.app.module.line.busboard;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J11: the bus board shows, for the chosen station, the arrival the server computed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusInfoViewATest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void boardShowsServerArrival() throws Exception {
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{cityId:'027',cityName:'武汉'}", City.class), null);
        URL url = new URL(server.server().baseUrl() + "/bus/line!busesDetail.action?lineId=027-1&lineDirection=0&targetOrder=4");
        BusListResult result;
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            result = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("data"), BusListResult.class);
        }
        StationEntity station = result.getStations().get(3);
        List<BusBoardInfo> board = ArrivalUtils.getBoardBuses(result.getLine(), result.getBuses(), station);
        assertFalse(board.isEmpty());
        BusBoardInfo first = board.get(0);
        BusInfoViewA view = new BusInfoViewA(Robolectric.setupActivity(Activity.class));
        view.bind(result.getStations(), station, first, "027-1");

        int seconds = first.getTravelTime();
        assertTrue(seconds >= 0);
        TextView text = (TextView) ((ViewGroup) view.findViewById(R.id.cll_bus_gallery_item_row_1)).getChildAt(0);
        String expected = seconds < 60 ? "即将到站" : String.valueOf((seconds + 59) / 60);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith(expected));
    }
}
