/*
 * Header for the depart time table, with a real-time section and a predicted section. update shows
 * the real-time title and times only when the result has a non-empty real-times list, and hides
 * both otherwise. The predicted title is set on every call, and result must not be null.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.DepartTimeData;

/**
 * 发车时刻列表头部
 */

public class DepartTableHeaderView extends LinearLayout {
    private DepartTableTitle realTitle;
    private DepartTableTitle predictTitle;
    private DepartTableRealView realView;

    public DepartTableHeaderView(Context context) {
        this(context,null);
    }

    public DepartTableHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartTableHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_depart_table_header_view, this, true);
        realTitle = (DepartTableTitle) ViewUtils.findView(this, R.id.cll_depart_table_real_title);
        predictTitle = (DepartTableTitle) ViewUtils.findView(this, R.id.cll_depart_table_predict_title);
        realView = (DepartTableRealView) ViewUtils.findView(this, R.id.cll_depart_real);
    }

    public void update(DepartTimeData result){
        // A null or empty real-times list hides the real title and the real view together.
        if (result.getRealTimes() != null && !result.getRealTimes().isEmpty()){
            realView.setVisibility(VISIBLE);
            realTitle.setVisibility(VISIBLE);

            realTitle.setTitle(result.getRealTitle());
            realView.update(result.getRealTimes());
        }else {
            realView.setVisibility(GONE);
            realTitle.setVisibility(GONE);
        }
        // Set on every update, whichever way the real-time branch went.
        predictTitle.setTitle(result.getPredictTitle());
    }
}
