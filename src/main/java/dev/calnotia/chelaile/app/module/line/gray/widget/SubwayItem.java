package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One entry of the subway board (the station's transfer lines); a tap asks for its stop info.
 */
public class SubwayItem extends AppCompatTextView {

    public interface UpdateListener {
        void onUpdate(View clickedView, String stopInfo);
    }

    public SubwayItem(Context context) {
        super(context);
    }
}
