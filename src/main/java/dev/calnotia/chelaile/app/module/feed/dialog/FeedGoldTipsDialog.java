/*
 * A centered, wrap-content tips dialog with bold text and one button that closes it. The back
 * button can cancel it, but touches outside it cannot. Every dismissal records in AppPreferences
 * that the feed gold tips were shown, whether it comes from the button, a back press or the
 * missing-window case.
 */
package dev.calnotia.chelaile.app.module.feed.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import dev.calnotia.chelaile.app.dialog.BaseDialog;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;

public class FeedGoldTipsDialog extends BaseDialog {

    public FeedGoldTipsDialog(Context context) {
        super(context, R.style.V4_TRANSPARENT_DIALOG);
        this.setContentView(R.layout.cll_inflate_ofline_handsel_gold_tips);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        // Without a window the dialog cannot be placed, so it is dismissed at once, which still
        // records the flag, and its views are never set up.
        if (null == dialogWindow) {
            dismiss();
            return;
        }
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        TextView titleTv = findViewById(R.id.cll_title_tv);
        titleTv.getPaint().setFakeBoldText(true);

        TextView desc1Tv = findViewById(R.id.cll_desc_1_tv);
        desc1Tv.getPaint().setFakeBoldText(true);

        TextView desc2Tv = findViewById(R.id.cll_desc_2_tv);
        desc2Tv.getPaint().setFakeBoldText(true);
        TextView iKnowTv = findViewById(R.id.cll_i_know_tv);
        iKnowTv.getPaint().setFakeBoldText(true);
        iKnowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is written after the base dismissal on every call, so repeated dismiss calls
        // simply write it again.
        AppPreferences.getInstance(getContext()).setFeedGoldTips(true);
    }
}
