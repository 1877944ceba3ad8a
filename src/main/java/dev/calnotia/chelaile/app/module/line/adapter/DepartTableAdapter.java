/*
 * Shows one text row per departure period, all rebuilt by setData, with the row at selectedGroup
 * coloured differently from the rest.
 */
package dev.calnotia.chelaile.app.module.line.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.DepartTimeGroup;

import java.util.List;

/**
 * The departure table in one piece: a row per period with its times; the selected period stands out.
 */
public class DepartTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<DepartTimeGroup> groups;
    /**
     * -1 matches no position, so no row is highlighted until setData picks one.
     */
    private int selectedGroup = -1;

    public DepartTableAdapter(Context context) {
        this.context = context;
    }

    public void setData(int selectedGroup, List<DepartTimeGroup> groups) {
        this.selectedGroup = selectedGroup;
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // 12dp converted to pixels: at density 2.0 this gives 24px at the sides and 12px above and
        // below.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DepartTimeGroup group = groups.get(position);
        TextView row = (TextView) holder.itemView;
        // A period reads "start～end", or just the start time when the end time is empty; a null
        // time list adds nothing after it.
        String period = TextUtils.isEmpty(group.getEndTime()) ? group.getStartTime() : group.getStartTime() + "～" + group.getEndTime();
        row.setText(period + "  " + (group.getTimes() == null ? "" : TextUtils.join(" ", group.getTimes())));
        row.setTextColor(ContextCompat.getColor(context, position == selectedGroup ? R.color.ygkj_c_006efa : R.color.ygkj_c7_5));
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setData supplies a list.
        return groups == null ? 0 : groups.size();
    }
}
