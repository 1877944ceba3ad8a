package dev.calnotia.chelaile.app.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.core.R;

/** A bar at the top of the page telling why the permission now asked for is needed. */
public class PermissionTip extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView content;

    public PermissionTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_permission_tip, this, true);
        icon = findViewById(R.id.cll_permission_tip_icon);
        title = findViewById(R.id.cll_permission_tip_title);
        content = findViewById(R.id.cll_permission_tip_content);
    }

    public void setContent(int iconRes, int titleRes, int contentRes) {
        icon.setImageResource(iconRes);
        title.setText(titleRes);
        content.setText(contentRes);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
