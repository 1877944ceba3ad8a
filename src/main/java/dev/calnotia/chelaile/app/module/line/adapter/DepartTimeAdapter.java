/*
 * Backs an animated expandable list of departure-time groups. Each group header shows the time
 * span, an optional peak label, a count and an open/close arrow. Each group has a single child row
 * that hosts a RecyclerView grid of that group's times, built through DepartBodyAdapter. setData
 * supplies the groups and the selected group index and refreshes the list. That index drives the
 * highlight in both the header and the child grid, while the time set by setSelectedTime only
 * reaches grids built after it is set.
 */
package dev.calnotia.chelaile.app.module.line.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.line.view.AnimatedExpandableListView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.DepartTimeGroup;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;

/**
 * 发车时间表适配器
 */
public class DepartTimeAdapter extends AnimatedExpandableListView.AnimatedBaseAdapter {

    private List<DepartTimeGroup> groups;
    /**
     * -1 means no group is highlighted, since group positions start at 0.
     */
    private int selectedGroup = -1;
    private Context context;
    private String selectedTime;

    public DepartTimeAdapter(Context context) {
        this.context = context;
    }

    public void setData(int selectedGroup, List<DepartTimeGroup> groups) {
        this.groups = groups;
        this.selectedGroup = selectedGroup;
        notifyDataSetChanged();
    }

    public void setSelectedTime(String time) {
        // Nothing is refreshed here; the value is read only when getRealChildView next builds a
        // grid, so set it before setData or before another refresh.
        this.selectedTime = time;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, e.g. group 2, child 0 gives 2000. This stays unique
        // while child positions are below 1000, and here only child 0 exists.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int i, final boolean b, View view, ViewGroup viewGroup) {
        GroupHolder groupViewHolder;
        // The holder is kept in the view's tag, so a recycled row skips the lookups and only
        // rebinds.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cll_apt_depart_time_group, viewGroup, false);
            groupViewHolder = new GroupHolder();
            groupViewHolder.durationView = ViewUtils.findView(view, R.id.cll_depart_time_duration);
            groupViewHolder.tipView = ViewUtils.findView(view, R.id.cll_depart_tip);
            groupViewHolder.openIcon = ViewUtils.findView(view, R.id.cll_depart_open);
            groupViewHolder.dividerView = ViewUtils.findView(view, R.id.cll_top_divider);
            groupViewHolder.countView = ViewUtils.findView(view, R.id.cll_count);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupHolder) view.getTag();
        }

        groupViewHolder.durationView.getPaint().setFakeBoldText(true);
        DepartTimeGroup item = groups.get(i);
        // Without an end time only the start is shown, e.g. "06:00"; otherwise both are joined by
        // a full-width tilde, e.g. "06:00～07:30".
        if (TextUtils.isEmpty(item.getEndTime())) {
            groupViewHolder.durationView.setText(item.getStartTime());
        } else {
            groupViewHolder.durationView.setText(item.getStartTime() + "～" + item.getEndTime());
        }
        // Both branches set the color and the clock drawable, because a recycled header may still
        // carry the other state.
        if (i == selectedGroup) {
            groupViewHolder.durationView.setTextColor(ContextCompat.getColor(context, R.color.ygkj_c_006efa));
            groupViewHolder.durationView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_blue, 0, 0, 0);
        } else {
            groupViewHolder.durationView.setTextColor(ContextCompat.getColor(context, R.color.ygkj_c10_17));
            groupViewHolder.durationView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_gray, 0, 0, 0);
        }
        // Types 1 and 2 produce a label; any other type gives an empty string, and the tip is
        // hidden with GONE so it takes no space.
        if (TextUtils.isEmpty(getTypeLabel(item.getType()))) {
            groupViewHolder.tipView.setVisibility(View.GONE);
        } else {
            groupViewHolder.tipView.setVisibility(View.VISIBLE);
            groupViewHolder.tipView.setText(getTypeLabel(item.getType()));
        }
        // The first group hides its top divider but keeps its height by using INVISIBLE.
        groupViewHolder.dividerView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);

        Logger.info(this, "groupPosition == " + i + "groupViewHolder.vOpen.getRotation()" + groupViewHolder.openIcon.getRotation());

        // b is the expanded flag: the arrow turns to -180 degrees when expanded and back to 0 when
        // collapsed. It is set on every bind because a reused header keeps its old rotation.
        if (b) {
            groupViewHolder.openIcon.setRotation(-180f);
        } else {
            groupViewHolder.openIcon.setRotation(0f);
        }

        groupViewHolder.countView.setText(item.getCountText());

        return view;
    }

    /**
     * Maps a group type to its label: 1 gives the morning-peak string, 2 gives the night-peak
     * string, and anything else gives an empty string that hides the tip.
     */
    public String getTypeLabel(int type) {
        switch (type) {
            case 1:
                return context.getString(R.string.cll_depart_time_time_table_morning_peak);
            case 2:
                return context.getString(R.string.cll_depart_time_time_table_night_peak);
            default:
                return "";
        }
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Every group has exactly one child row, and that row holds the whole grid of times.
        return 1;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Returns null while no data is set; an out-of-range position still throws from the list.
     */
    public DepartTimeGroup getGroupItem(int groupPosition) {
        DepartTimeGroup group = null;
        if (null != groups) {
            group = groups.get(groupPosition);
        }
        return group;
    }

    /**
     * childPosition is ignored, because the single child stands for the group's whole list of
     * times.
     */
    public List<String> getChildItems(int groupPosition, int childPosition) {
        List<String> strs = null;
        if (null != groups) {
            strs = groups.get(groupPosition).getTimes();
        }
        return strs;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows are never selectable by the list itself.
        return false;
    }

    @Override
    public View getRealChildView(final int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cll_apt_depart_time_child, viewGroup, false);
            holder = new ChildHolder();
            holder.recyclerView = ViewUtils.findView(view, R.id.cll_depart_time);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        // A new layout manager and a new adapter are made on every bind, so the column count and
        // the marked time always follow the current group and fields.
        GridLayoutManager layoutManager = new GridLayoutManager(context, groups.get(groupPosition).getColumnCount());
        // The selected flag is true only for the selected group, so the selected time takes the
        // highlight color only in that group's grid.
        DepartBodyAdapter adapter = new DepartBodyAdapter(context, groups.get(groupPosition).getTimes(), selectedTime,
                selectedGroup == groupPosition);
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItems(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are declared not stable, so the list does not rely on getGroupId or getChildId to
        // keep rows across changes.
        return false;
    }

    private class GroupHolder {
        private TextView durationView; // 时段
        private TextView tipView; // 提示文案
        private ImageView openIcon; // open close
        private View dividerView;
        private TextView countView; // 数量
    }

    private class ChildHolder {
        RecyclerView recyclerView;
    }
}
