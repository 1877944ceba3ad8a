package dev.calnotia.chelaile.app.module.subwaymap.view.moduleSubway;

import android.content.Context;
import android.util.AttributeSet;

import dev.calnotia.chelaile.app.module.subwaymap.view.SubwayView;

/**
 * The subway map of the transit module: it loads only when its screen calls loadMap (after the city
 * resolves), not on creation.
 */
public class ModuleSubwayView extends SubwayView {

    public ModuleSubwayView(Context context) {
        super(context);
    }

    public ModuleSubwayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean loadsOnCreate() {
        return false;
    }
}
