/*
 * Shows the short videos as a vertical stack of title TextViews. Each onShow requests the list
 * without parameters and, on success, rebuilds the stack. A failure keeps the previous titles.
 * Unlike the detail tab, results are not put into PastimeDataStore.
 */
package dev.calnotia.chelaile.app.module.pastime.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.calnotia.chelaile.app.module.pastime.entity.VideoListEntity;
import dev.calnotia.chelaile.app.module.pastime.listener.PastimeListener;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.interact.impl.InteractCallback;
import dev.calnotia.chelaile.sdk.interact.impl.InteractServiceFacade;

/** The fun list tab: the short videos' titles, loaded each time the tab is shown. */
public class PastimeListFragment extends Fragment {

    private LinearLayout list;
    private PastimeListener pastimeListener;

    public static PastimeListFragment create() {
        return new PastimeListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    public void onShow() {
        // No OptionalParam is passed, so the request carries no line or station.
        InteractServiceFacade.getInstance().getVideoList(null, new InteractCallback<VideoListEntity>() {
            @Override
            public void onSuccess(VideoListEntity data) {
                // list is null until onCreateView runs, so a response that arrives earlier is
                // dropped; a null video list keeps the old rows.
                if (list == null || data.getVideos() == null) {
                    return;
                }
                // Cleared first so repeated onShow calls replace the rows instead of appending
                // duplicates.
                list.removeAllViews();
                for (VideoListEntity.Video video : data.getVideos()) {
                    TextView tv = new TextView(list.getContext());
                    tv.setText(video.getTitle());
                    list.addView(tv);
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    public void onHide() {
    }

    public void onPageHidden() {
    }

    public void setPastimeListener(PastimeListener listener) {
        pastimeListener = listener;
    }
}
