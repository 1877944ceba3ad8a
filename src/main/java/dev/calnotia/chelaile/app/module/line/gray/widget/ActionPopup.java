/*
 * Shows two line actions in a centered popup and reports the user's choice. Tapping either text
 * calls onConfirm with both texts, while any other dismissal, such as a touch outside, calls
 * onCancel. The pending LineActionEntity decides which happens: confirm clears it before
 * dismissing, so the dismiss listener sees null and does not also cancel.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import dev.calnotia.chelaile.sdk.query.api.LineActionEntity;

/** Popup with two line actions; a tap on either confirms with both texts, outside cancels. */
public class ActionPopup extends PopupWindow {
    private final TextView firstView;
    private final TextView secondView;
    private final ActionListener listener;
    private LineActionEntity data;
    private String first;
    private String second;

    public ActionPopup(Context context, ActionListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        firstView = new TextView(context);
        secondView = new TextView(context);
        layout.addView(firstView);
        layout.addView(secondView);
        setContentView(layout);
        setOutsideTouchable(true);
        firstView.setOnClickListener(v -> confirm());
        secondView.setOnClickListener(v -> confirm());
        setOnDismissListener(() -> {
            if (data != null) {
                listener.onCancel();
            }
        });
    }

    /**
     * If setData was not called first, a tap only dismisses the popup and reports neither confirm
     * nor cancel.
     */
    private void confirm() {
        LineActionEntity confirmed = data;
        data = null;
        dismiss();
        if (confirmed != null) {
            listener.onConfirm(first, second);
        }
    }

    /**
     * The first argument goes to the lower view and the second argument to the upper view.
     */
    public void setTexts(String second, String first) {
        this.first = first;
        this.second = second;
        firstView.setText(first);
        secondView.setText(second);
    }

    public void setData(LineActionEntity data) {
        this.data = data;
    }

    public void show() {
        // Centers on the activity's decor view when the context is an Activity, otherwise on the
        // root view of the content.
        android.view.View anchor = firstView.getRootView();
        if (firstView.getContext() instanceof android.app.Activity) {
            anchor = ((android.app.Activity) firstView.getContext()).getWindow().getDecorView();
        }
        showAtLocation(anchor, android.view.Gravity.CENTER, 0, 0);
    }

    public interface ActionListener {
        void onConfirm(String first, String second);

        void onCancel();
    }
}
