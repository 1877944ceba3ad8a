/*
 * Shows a line's terminals and its service time together in one text view.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;

/**
 * The line's terminals and service time under the map's title.
 */
public class LineMetaView extends TextView {

    public LineMetaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMetaLine(LineEntity line) {
        // Terminals, two spaces, then service time, each formatted by LineNameUtils.
        setText(LineNameUtils.formatTerminals(getContext(), line) + "  " + LineNameUtils.formatServiceTime(getContext(), line));
    }
}
