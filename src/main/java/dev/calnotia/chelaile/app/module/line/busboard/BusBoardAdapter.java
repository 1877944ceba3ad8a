/*
 * Adapts a list of BusBoardInfo items to a RecyclerView, one BusInfoViewA per item. The station
 * list, the chosen station and the line number are shared by every row. The three listeners given
 * to the setters are read at bind time and handed to each view, so rows bound before a setter call
 * keep the listener they had then.
 */
package dev.calnotia.chelaile.app.module.line.busboard;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.chelaile.app.module.BusItemClickListener;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.List;

/**
 * The buses of the bus board, one BusInfoViewA each.
 */
public class BusBoardAdapter extends RecyclerView.Adapter<BusBoardAdapter.Holder> {
    private final List<StationEntity> stations;
    private final StationEntity station;
    /**
     * Decides both the item count and what each position shows. The reference is kept as given, so
     * changes to this list need the adapter notified before the RecyclerView sees them.
     */
    private final List<BusBoardInfo> infos;
    private final String lineNo;
    private BusInfoViewA.LineTipsListener lineTipsListener;
    private BusInfoViewA.LeifengClickListener leifengClickListener;
    private BusItemClickListener itemClickListener;

    static class Holder extends RecyclerView.ViewHolder {
        Holder(BusInfoViewA view) {
            super(view);
        }
    }

    public BusBoardAdapter(List<StationEntity> stations, StationEntity station, List<BusBoardInfo> infos, String lineNo) {
        this.stations = stations;
        this.station = station;
        this.infos = infos;
        this.lineNo = lineNo;
    }

    public void setLineTipsListener(BusInfoViewA.LineTipsListener lineTipsListener) {
        this.lineTipsListener = lineTipsListener;
    }

    public void setLeifengClickListener(BusInfoViewA.LeifengClickListener leifengClickListener) {
        this.leifengClickListener = leifengClickListener;
    }

    public void setItemClickListener(BusItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder owns a new BusInfoViewA that fills the row's width and wraps its content in
        // height.
        BusInfoViewA view = new BusInfoViewA(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Position and listeners are set again on every bind because a recycled view may still
        // carry the values of the row it showed before. bind is called last, after all of them.
        BusInfoViewA view = (BusInfoViewA) holder.itemView;
        view.setPosition(position);
        view.setLineTipsListener(lineTipsListener);
        view.setOnLeifengClickListener(leifengClickListener);
        view.setItemClickListener(itemClickListener);
        view.bind(stations, station, infos.get(position), lineNo);
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
