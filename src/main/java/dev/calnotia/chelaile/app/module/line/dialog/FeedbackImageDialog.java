/*
 * Builds a padded vertical dialog with an image and two texts below it. bind loads the image from
 * its URL with Glide and connects the two texts to the callback. Until bind is called, taps on the
 * texts do nothing.
 */
package dev.calnotia.chelaile.app.module.line.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows an image to save (loaded from its URL) with save and cancel.
 */
public class FeedbackImageDialog extends Dialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final ImageView imageView;
    private final TextView confirmView;
    private final TextView cancelView;

    public FeedbackImageDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        imageView = new ImageView(context);
        confirmView = new TextView(context);
        confirmView.setText("保存图片");
        cancelView = new TextView(context);
        cancelView.setText("取消");
        layout.addView(imageView);
        layout.addView(confirmView);
        layout.addView(cancelView);
        setContentView(layout);
    }

    /**
     * Glide is given the application context, so the load is not tied to the hosting screen's
     * lifecycle. The callback is used at tap time and must not be null. Neither handler dismisses
     * the dialog, so the callback has to close it when needed.
     */
    public void bind(String imageUrl, Callback callback) {
        Glide.with(getContext().getApplicationContext()).load(imageUrl).into(imageView);
        confirmView.setOnClickListener(v -> callback.onConfirm());
        cancelView.setOnClickListener(v -> callback.onCancel());
    }
}
