package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame an ad-mobile card draws its ad in. */
public class AdMobileContainer extends FrameLayout {

    public AdMobileContainer(Context context) {
        super(context);
    }
}
