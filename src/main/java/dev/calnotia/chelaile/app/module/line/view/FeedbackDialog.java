/*
 * A dialog listing tickable options in a RecyclerView, with a submit text button under the list.
 * Each option name becomes a LineStatus whose enabled flag is its ticked state; the adapter edits
 * those flags and reports selection changes, which switch the button on or off. Submitting
 * collects the ticked names, passes them to the listener as one string and closes the dialog.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.line.LineStatus;
import dev.calnotia.chelaile.app.module.line.adapter.FeedbackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * "Why was this not helpful?": the options to tick and a submit button, enabled once one is ticked,
 * that hands the ticked options (joined by "、") to the submit listener.
 */
public class FeedbackDialog extends Dialog {

    public interface SubmitListener {
        void onSubmit(String selected);
    }

    /**
     * One LineStatus per option name, in the order given; FeedbackAdapter shares this list and
     * toggles the enabled flags.
     */
    private final List<LineStatus> options = new ArrayList<>();
    private SubmitListener submitListener;

    public FeedbackDialog(Context context, List<String> optionNames) {
        super(context);
        for (String name : optionNames) {
            LineStatus status = new LineStatus();
            status.setName(name);
            options.add(status);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Raw pixel padding, not scaled by screen density.
        layout.setPadding(32, 32, 32, 32);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        FeedbackAdapter adapter = new FeedbackAdapter(context, options);
        layout.addView(list);
        TextView submit = new TextView(context);
        submit.setText("提交");
        // Starts disabled so nothing can be submitted before the adapter reports a selection.
        submit.setEnabled(false);
        submit.setPadding(0, 24, 0, 0);
        // The adapter's selection callback drives the button's enabled state directly.
        adapter.setSelectionChangeListener(submit::setEnabled);
        list.setAdapter(adapter);
        submit.setOnClickListener(v -> {
            // Names are gathered in option order, e.g. options A, B, C with A and C ticked give
            // "A、C".
            List<String> selected = new ArrayList<>();
            for (LineStatus status : options) {
                if (status.isEnabled()) {
                    selected.add(status.getName());
                }
            }
            if (submitListener != null) {
                submitListener.onSubmit(TextUtils.join("、", selected));
            }
            // Dismisses even when no submit listener is set, dropping the selection.
            dismiss();
        });
        layout.addView(submit);
        setContentView(layout);
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }
}
