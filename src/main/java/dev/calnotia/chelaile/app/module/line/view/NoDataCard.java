package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Line detail card shown when the line has no real-time data: a picture and a title. */
public class NoDataCard extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;

    public NoDataCard(Context context) {
        super(context);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        addView(imageView);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setImg(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
