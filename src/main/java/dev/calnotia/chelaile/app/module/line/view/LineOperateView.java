package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.sdk.query.api.OperateInfo;

/**
 * The operation entry under the real-time strip: its title (nothing without an entry); a tap opens
 * its page, counted under the refer.
 */
public class LineOperateView extends AppCompatTextView {
    private Refer refer;

    public LineOperateView(Context context) {
        this(context, null);
    }

    public LineOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefer(Refer refer) {
        this.refer = refer;
    }

    public void setData(OperateInfo operateInfo) {
        setText(operateInfo == null ? "" : operateInfo.getTitle());
        setOnClickListener(operateInfo == null ? null
                : v -> new WebLauncher().url(operateInfo.getLink()).refer(refer).start(getContext()));
    }
}
