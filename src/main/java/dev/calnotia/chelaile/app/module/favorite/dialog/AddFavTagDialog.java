/*
 * Shows a text field and a confirm label in a dialog built in code, and hands a trimmed new tag
 * name to a listener when confirm is tapped. Nothing happens on confirm until setup has attached
 * the click handler.
 */
package dev.calnotia.chelaile.app.module.favorite.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dev.calnotia.chelaile.sdk.query.api.FavTagEntity;

/** Asks for the name of a new favourite tag; an empty name or one already in use is not taken. */
public class AddFavTagDialog extends Dialog {
    private final EditText input;
    private final TextView confirm;

    public AddFavTagDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setHint("\u8f93\u5165\u6807\u7b7e\u540d\u79f0");
        confirm = new TextView(context);
        confirm.setText("\u786e\u5b9a");
        layout.addView(input);
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setup(final List<FavTagEntity> tags, final NameListener listener) {
        confirm.setOnClickListener(v -> {
            // Trimming first means a name made only of spaces counts as empty and is ignored.
            String name = input.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // A null tag list skips the duplicate check. Matching is exact and case-sensitive on
            // the trimmed name.
            if (tags != null) {
                for (FavTagEntity tag : tags) {
                    if (name.equals(tag.getTagName())) {
                        return;
                    }
                }
            }
            // The dialog is not dismissed here; it stays open after the name is handed over.
            listener.onName(name);
        });
    }

    public interface NameListener {
        void onName(String name);
    }
}
