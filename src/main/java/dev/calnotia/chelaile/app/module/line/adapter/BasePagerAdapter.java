/*
 * Builds each pager page by asking the subclass for a holder, binding it and adding its view to
 * the container. That view is also the key object the pager keeps, so isViewFromObject matches by
 * identity. The data is a raw list, replaced through setData.
 */
package dev.calnotia.chelaile.app.module.line.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** A pager adapter over a list whose pages are made and bound through holders. */
public abstract class BasePagerAdapter extends PagerAdapter {
    protected final LayoutInflater inflater;
    protected List items = new ArrayList();

    public BasePagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract BaseHolder onCreateHolder(ViewGroup container, int position);

    public abstract void onBindHolder(BaseHolder holder, int position);

    public void setData(List newData) {
        // Null becomes an empty list; otherwise the caller's list itself is kept.
        items = newData == null ? new ArrayList() : newData;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        // Out-of-range positions, such as -1 or items.size(), give null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseHolder holder = onCreateHolder(container, position);
        onBindHolder(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** A page's view and its type. */
    public static class BaseHolder {
        public final View itemView;
        public final int viewType;

        public BaseHolder(View itemView, int viewType) {
            this.itemView = itemView;
            this.viewType = viewType;
        }
    }
}
