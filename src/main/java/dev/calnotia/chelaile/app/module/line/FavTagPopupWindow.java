/*
 * Shows a popup for choosing a favorite tag, with a close button and an add-tag row. show copies
 * the given tags, stores the limit and listener, and binds a fresh adapter on every call. Picking
 * a tag dismisses the popup, reports a statistic and notifies the listener. The add row forwards
 * to the listener only while the tag count is below the limit, shows a toast otherwise, and
 * reports a statistic in both cases.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.module.line.adapter.FavTagAdapter;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.sdk.query.api.FavTagEntity;

import java.util.ArrayList;
import java.util.List;

public class FavTagPopupWindow extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private final List<FavTagEntity> tags = new ArrayList<>();
    private final RecyclerView tagRecycler;
    private FavTagListener listener;
    private int maxTagCount;

    /**
     * Fixed 172 dp width. The transparent background together with outside-touchable lets a tap
     * outside the popup dismiss it.
     */
    public FavTagPopupWindow(Context context) {
        super();
        this.context = context;
        final View tagLayout = LayoutInflater.from(context).inflate(R.layout.cll_line_fav_gray_1, null);
        setContentView(tagLayout);
        setWidth(DimenUtils.dp2px(context, 172));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        tagRecycler = ViewUtils.findView(tagLayout, R.id.cll_fav_tag);
        tagRecycler.setLayoutManager(new LinearLayoutManager(context));
        ViewUtils.setOnClickListeners(this, tagLayout, R.id.cll_close, R.id.cll_fav_add_tag_item_layout);
    }

    /**
     * Only binds data; the popup is not placed on screen here.
     */
    public void show(List<FavTagEntity> tags, int maxTagCount, FavTagListener listener) {
        // Copies the tags, so later changes to the caller's list do not reach the adapter.
        this.tags.clear();
        this.tags.addAll(tags);
        this.maxTagCount = maxTagCount;
        this.listener = listener;
        FavTagAdapter adapter = new FavTagAdapter(context);
        tagRecycler.setAdapter(adapter);
        adapter.setData(this.tags, this::onTagSelected);
    }

    private void onTagSelected(FavTagEntity tagEntity) {
        dismiss();
        AdStatistics.reportFavTagClick(context, tagEntity.getTagName());
        if (listener != null) {
            listener.onTagClick(tagEntity);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cll_close) {
            dismiss();
        } else if (id == R.id.cll_fav_add_tag_item_layout) {
            // With a limit of 5 and 5 tags, the toast shows instead. Without a listener, the popup
            // stays open.
            if (tags.size() < maxTagCount) {
                if (listener != null) {
                    listener.onAddTagClick();
                    dismiss();
                }
            } else {
                Toaster.show(context, context.getString(R.string.cll_setting_favor_add_limit, maxTagCount));
            }
            AdStatistics.reportFavTagClick(context, "新建标签");
        }
    }

    /**
     * Receives a chosen tag or a request to create a new one.
     */
    public interface FavTagListener {
        void onTagClick(FavTagEntity tag);

        void onAddTagClick();
    }

}
