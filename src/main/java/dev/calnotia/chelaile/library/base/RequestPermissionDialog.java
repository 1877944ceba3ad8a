/*
 * Shows a permission prompt with an icon, a title, a subtitle, a close icon and two buttons. The
 * constructor inflates the layout, binds every view and makes both the close icon and the negative
 * button dismiss the dialog. The positive button has no action until configure is called.
 * configure fills in the icon and texts and forwards positive clicks to the caller's listener.
 */
package dev.calnotia.chelaile.library.base;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import dev.calnotia.chelaile.app.dialog.BaseDialog;
import dev.calnotia.chelaile.core.R;

public class RequestPermissionDialog extends BaseDialog {

    private ImageView closeButton;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView positiveButton;
    private TextView negativeButton;

    public RequestPermissionDialog(Context context) {
        this(context, 0);
    }

    public RequestPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.cll_dialog_request_permission);
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        closeButton = findViewById(R.id.cll_request_permission_close);
        iconView = findViewById(R.id.cll_request_permission_icon);
        titleView = findViewById(R.id.cll_request_permission_title);
        subTitleView = findViewById(R.id.cll_request_permission_sub_title);
        positiveButton = findViewById(R.id.cll_request_permission_positive);
        negativeButton = findViewById(R.id.cll_request_permission_negative);

        titleView.getPaint().setFakeBoldText(true);

        closeButton.setOnClickListener(this::onCloseClicked);
        negativeButton.setOnClickListener(this::onNegativeClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }


    private void onNegativeClicked(View view) {
        dismiss();
    }


    public void configure(int icon, int title, int subTitle, View.OnClickListener listener) {
        iconView.setImageResource(icon);
        titleView.setText(title);
        subTitleView.setText(subTitle);
        // The listener is not combined with dismiss, so the dialog stays open after a positive
        // click unless the listener closes it. Calling configure again replaces the earlier
        // listener.
        positiveButton.setOnClickListener(view -> dispatchClick(listener, view));
    }

    private static void dispatchClick(View.OnClickListener listener, View view) {
        // If configure was given a null listener, nothing fails until the positive button is
        // clicked; the click then throws a NullPointerException here.
        listener.onClick(view);
    }
}
