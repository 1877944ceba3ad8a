/*
 * Shows a popup at the end edge of the screen, centred vertically, holding the screenshot decoded
 * from imagePath and a feedback button. show reads imagePath and the click listener when it runs,
 * so setImagePath and setOnFeedbackClick must be called first. Tapping the button hides the popup
 * first and then passes the click on.
 */
package dev.calnotia.chelaile.app.window.permission;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import dev.calnotia.chelaile.core.R;

/** A float at the page's edge showing the screenshot just taken, with a "feedback" action. */
public class ScreenshotFeedbackWindow {
    private PopupWindow popupWindow;
    private View.OnClickListener onFeedbackClick;
    private String imagePath;

    public void setOnFeedbackClick(View.OnClickListener listener) {
        onFeedbackClick = listener;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show(Activity activity) {
        // Inflating with a null parent leaves the size to the PopupWindow, which wraps its
        // content.
        View view = LayoutInflater.from(activity).inflate(R.layout.cll_window_screenshot_feedback, null);
        ((ImageView) view.findViewById(R.id.cll_screenshot_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        view.findViewById(R.id.cll_screenshot_feedback).setOnClickListener(v -> {
            // The popup is dismissed before the listener runs, so the listener already sees
            // isShowing() as false.
            hide();
            if (onFeedbackClick != null) {
                onFeedbackClick.onClick(v);
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public void hide() {
        // The isShowing check also covers hide being called before any show, while popupWindow is
        // still null.
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
