/*
 * Shows a one-button tip about a refused permission. The constructor inflates the layout, clears
 * the window background, bolds the title and makes the positive button dismiss the dialog. Callers
 * can then replace the title text with setTitleText.
 */
package dev.calnotia.chelaile.library.base;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dev.calnotia.chelaile.app.dialog.BaseDialog;
import dev.calnotia.chelaile.core.R;

public class RefusePermissionDialog extends BaseDialog {

    private TextView titleView;
    private TextView positiveButton;

    public RefusePermissionDialog(Context context) {
        this(context, 0);
    }

    public RefusePermissionDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.cll_dialog_refused_permission_tip);

        final Window window = getWindow();
        if (window != null) {
            // Making the window background transparent lets the layout's own background show
            // instead of the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        titleView = findViewById(R.id.cll_cll_refuse_permission_title);
        titleView.getPaint().setFakeBoldText(true);

        positiveButton = findViewById(R.id.cll_refuse_permission_positive);

        positiveButton.setOnClickListener(this::onPositiveClicked);
    }


    private void onPositiveClicked(View view) {
        dismiss();
    }

    /**
     * Takes a string resource id. It works at any time after construction because titleView is
     * bound in the constructor.
     */
    public void setTitleText(int titleRes) {
        titleView.setText(titleRes);
    }
}
