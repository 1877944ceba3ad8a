/*
 * Shows departure times as an optional real-time section above either an expandable list of time
 * groups or a flat table, chosen by the mode of the DepartTimeData passed to update(). Each
 * update() call builds a new adapter, so list state from earlier calls is not kept. Group taps
 * never expand or collapse the list directly. They are reported to the listener as the tapped
 * index, or -1 when that group is already open. The list only changes expansion when the caller
 * calls update() again with the wanted group as defaultGroupSelection.
 */
package dev.calnotia.chelaile.app.module.line.gray.messageboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.line.adapter.DepartTableAdapter;
import dev.calnotia.chelaile.app.module.line.adapter.DepartTimeAdapter;
import dev.calnotia.chelaile.app.module.line.view.AnimatedExpandableListView;
import dev.calnotia.chelaile.app.module.line.view.DepartTableRealView;
import dev.calnotia.chelaile.app.module.line.view.DepartTableTitle;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.DepartTimeData;

import java.util.List;

/**
 * 时刻表
 */
class DepartTimeTableView extends LinearLayout {

    private AnimatedExpandableListView expandableList;
    private ItemClickListener<Integer> listener;
    private DepartTimeAdapter adapter;
    private RecyclerView onlyTable;

    private DepartTableTitle realTitle;
    private DepartTableRealView realView;
    private DepartTableTitle predictTitle;

    public DepartTimeTableView(Context context) {
        this(context, null);
    }

    public DepartTimeTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartTimeTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Descendants, including both lists, cannot take focus, so focus stays with this view and
        // its parents.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_depart_time_table_view, this, true);
        expandableList = ViewUtils.findView(this, R.id.cll_depart_time_table_list);
        expandableList.setExpandSpec(true);
        onlyTable = ViewUtils.findView(this, R.id.cll_depart_time_only_table);
        // The table never scrolls vertically itself, so vertical scrolling is left to whatever
        // contains this view.
        onlyTable.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return DepartTimeTableView.this.onGroupClick(parent, v, groupPosition, id);
            }
        });

        realTitle = ViewUtils.findView(this, R.id.cll_depart_table_real_title);
        realView = ViewUtils.findView(this, R.id.cll_depart_real);
        predictTitle = ViewUtils.findView(this, R.id.cll_depart_table_predict_title);
        realTitle.setBgColor(R.color.ygkj_c_fafafa);
        predictTitle.setBgColor(R.color.ygkj_c_fafafa);

    }

    /**
     * Returns true so ExpandableListView does not toggle the group on its own. For example,
     * tapping closed group 2 sends 2 and leaves it closed until update() expands it, and tapping
     * open group 2 sends -1.
     */
    private boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (expandableList.isGroupExpanded(groupPosition)) {
            if (listener != null) {
                listener.onClick(-1);
            }
        } else {
            if (listener != null) {
                listener.onClick(groupPosition);
            }
        }
        return true;

    }

    /**
     * data must be non-null because its predict title is read first. A negative
     * defaultGroupSelection leaves every group collapsed.
     */
    public void update(DepartTimeData data, int defaultGroupSelection) {
        predictTitle.setTitle(data.getPredictTitle());
        // The real-time title and view are hidden together when there are no real times, either
        // null or empty, and are filled only when both are shown.
        if (data.getRealTimes() == null || data.getRealTimes().isEmpty()) {
            realTitle.setVisibility(GONE);
            realView.setVisibility(GONE);
        } else {
            realTitle.setVisibility(VISIBLE);
            realView.setVisibility(VISIBLE);
            realTitle.setTitle(data.getRealTitle());
            realView.update(data.getRealTimes());
        }


        if (data.isGroupMode()) {
            onlyTable.setVisibility(GONE);
            expandableList.setVisibility(VISIBLE);

            // A fresh adapter on every update drops any earlier selection and expansion before the
            // new data is applied.
            adapter = new DepartTimeAdapter(getContext());
            expandableList.setAdapter(adapter);
            // The default selected time is set only when the lists are longer than the stored
            // indexes. For example, with 3 groups a selected group index of 3 skips it, and with 5
            // times a time index of 5 skips it.
            if (data.getGroups() != null && data.getGroups().size() > data.getSelectedGroupIndex()) {
                List<String> times = data.getGroups().get(data.getSelectedGroupIndex()).getTimes();
                if (times != null && times.size() > data.getSelectedTimeIndex()) {
                    String defSelectTime = times.get(data.getSelectedTimeIndex());
                    adapter.setSelectedTime(defSelectTime);
                }
            }

            adapter.setData(data.getSelectedGroupIndex(), data.getGroups());

            // Any group still open is collapsed so that, at most, the one given by
            // defaultGroupSelection ends up expanded.
            final int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                if (expandableList.isGroupExpanded(i)) {
                    expandableList.collapseGroup(i);
                }
            }
            if (defaultGroupSelection >= 0) {
                expandableList.expandGroup(defaultGroupSelection);
            }

        } else if (data.isTableMode()) {
            onlyTable.setVisibility(VISIBLE);
            expandableList.setVisibility(GONE);
            // The table uses the same selected group index and groups as the grouped mode. It is
            // built anew each time, just like the expandable adapter.
            DepartTableAdapter DepartTableAdapter = new DepartTableAdapter(getContext());
            DepartTableAdapter.setData(data.getSelectedGroupIndex(), data.getGroups());
            onlyTable.setAdapter(DepartTableAdapter);
        }
    }

    public void setListener(ItemClickListener<Integer> listener) {
        this.listener = listener;
    }
}
