/*
 * Shows LineStatus options as a multi-select list in which each row's look follows
 * status.isEnabled(). A tap flips that flag on the LineStatus object itself, so the selection
 * lives in the caller's list. selectedCount tracks taps and drives OnSelectionChangeListener,
 * which hears only when selection moves between none and some. selectionCallback gets the option's
 * name each time an option is turned on.
 */
package dev.calnotia.chelaile.app.module.line.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.line.LineStatus;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.core.R;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<LineStatus> options;
    /**
     * Changes only in toggleOption, by one for each tap, starting from 0.
     */
    private int selectedCount = 0;
    private ItemClickListener<String> selectionCallback;
    private OnSelectionChangeListener listener;

    public FeedbackAdapter(Context context, List<LineStatus> options) {
        inflater = LayoutInflater.from(context);
        this.options = options;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cll_feedback_list_item, parent, false);
        return new FeedbackHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedbackHolder feedbackHolder = (FeedbackHolder) holder;
        TextView textView = feedbackHolder.textView;
        final LineStatus status = options.get(position);
        textView.setText(status.getName());
        // Both branches set the background, typeface and color, because a recycled row may carry
        // the other state.
        if (status.isEnabled()) {
            textView.setBackgroundResource(R.drawable.cll_bg_feedback_bottom_sheet_blue);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(textView.getResources().getColor(R.color.ygkj_c_FF006EFA));
        } else {
            textView.setBackgroundResource(R.drawable.cll_bg_feedback_bottom_sheet_white);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setTextColor(textView.getResources().getColor(R.color.ygkj_c10_11));
        }
        // The lambda captures the status and the text view of this bind, so a tap acts on the
        // option shown at that moment.
        textView.setOnClickListener(v -> toggleOption(status, textView, v));
    }

    /**
     * Updates the tapped row's look directly instead of rebinding, then adjusts the count and
     * notifies the listeners.
     */
    private void toggleOption(LineStatus status, TextView textView, View v) {
        // The count before the tap is kept so the check below can spot the move from none to one.
        final int preSelectedCount = selectedCount;
        if (status.isEnabled()) {
            selectedCount--;
            textView.setBackgroundResource(R.drawable.cll_bg_feedback_bottom_sheet_white);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setTextColor(v.getResources().getColor(R.color.ygkj_c10_11));
        } else {
            selectedCount++;
            textView.setBackgroundResource(R.drawable.cll_bg_feedback_bottom_sheet_blue);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(v.getResources().getColor(R.color.ygkj_c_FF006EFA));
            if (selectionCallback != null) {
                // Reported only when an option is turned on, as the fixed prefix "无帮助-" followed
                // by the option name.
                selectionCallback.onClick("无帮助-" + status.getName());
            }
        }
        // The flag is flipped only after the branch above has chosen by its old value.
        status.setEnabled(!status.isEnabled());
        // A count of 0 reports false. True is reported only when pre plus new equals 1, which
        // happens only for 0 to 1; for example, 1 to 2 gives 3 and 2 to 1 gives 3, so neither
        // calls the listener. The listener is called without a null check, so
        // setSelectionChangeListener has to be called before the first tap.
        if (selectedCount == 0) {
            listener.onItemClick(false);
        } else {
            if (preSelectedCount + selectedCount == 1) {
                listener.onItemClick(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setSelectionCallback(ItemClickListener<String> selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    static class FeedbackHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        public FeedbackHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.cll_list_item);
        }
    }

    public void setSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangeListener {
        /**
         * enableCommit is true when at least one option is chosen and false when none is.
         */
        void onItemClick(boolean enableCommit);
    }
}
