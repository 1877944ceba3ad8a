package dev.calnotia.chelaile.app.module.home.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.core.R;

/** A one-text row: loading, empty, failed (tap to retry) or location off (tap to allow). */
public class StateViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    public StateViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_home_state_item, parent, false));
        textView = itemView.findViewById(R.id.cll_home_state_text);
    }

    public void bind(CharSequence text, View.OnClickListener listener) {
        textView.setText(text);
        itemView.setOnClickListener(listener);
        itemView.setClickable(listener != null);
    }
}
