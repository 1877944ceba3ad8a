package dev.calnotia.chelaile.app.module.line.busboard;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The line page's bus board shows, for the chosen station, the arrival the server computed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusInfoViewATest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void boardShowsServerArrival() throws Exception {
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{cityId:'027',cityName:'武汉'}", City.class), null);
        // 5路 towards 光谷广场, where the line has a notice.
        URL url = new URL(server.server().baseUrl() + "/bus/line!busesDetail.action?lineId=027-5&lineDirection=1&targetOrder=6");
        BusListResult result;
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            result = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("data"), BusListResult.class);
        }
        StationEntity station = result.getStations().get(5);
        List<BusBoardInfo> board = ArrivalUtils.getBoardBuses(result.getLine(), result.getBuses(), station);
        assertFalse(board.isEmpty());
        BusBoardInfo first = board.get(0);
        Activity activity = Robolectric.setupActivity(Activity.class);
        BusInfoViewA view = new BusInfoViewA(activity);
        view.bind(result.getStations(), station, first, "027-5");

        int seconds = first.getTravelTime();
        assertTrue(seconds >= 0);
        TextView text = (TextView) ((ViewGroup) view.findViewById(R.id.cll_bus_gallery_item_row_1)).getChildAt(0);
        // A bus still at its first station gives the clock it arrives; one on its way the minutes.
        String expected = first.hasRealtimeClock() ? StationNameFormatter.formatClock(first.getRealtimeClock())
                : seconds < 60 ? "即将到站" : String.valueOf((seconds + 59) / 60);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith(expected));
        assertEquals("光谷广场站临时改道", first.getTipsText());

        // A tap sets the remind on the bus: its row tells of the jam ahead, else the line's notice.
        view.performClick();
        TextView delay = view.findViewById(R.id.cll_bus_gallery_item_row_delay);
        // (A bus guided from its departure keeps its clock row instead.)
        String remindRow = first.hasDelay() ? first.getDelayText(activity) : "光谷广场站临时改道";
        assertEquals(first.hasArrivalClock() ? "" : remindRow, delay.getText().toString());
    }
}
