/*
 * Feeds a RecyclerView with Series rows. setItems swaps in the whole list and redraws, and
 * onCreateViewHolder inflates item_series for each row. onBindViewHolder writes each series name
 * and hooks the row's click to the listener given at construction. The listener gets the clicked
 * view and the holder's current adapter position, which the caller can pass to getItem to find the
 * series.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elneren.wintv.R;
import com.elneren.wintv.data.model.Series;

import java.util.ArrayList;
import java.util.List;

/**
 * The series grid: each item shows the poster (R.id.svEpisodes) and the name.
 */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder> {
    public interface OnSeriesClickListener {
        void onSeriesClick(View sharedView, int position);
    }

    private final LayoutInflater inflater;
    private final OnSeriesClickListener listener;
    /**
     * Empty until setItems, so the grid draws no rows before data arrives. setItems stores the
     * given list reference itself rather than a copy.
     */
    private List<Series> items = new ArrayList<>();

    public SeriesAdapter(Context context, OnSeriesClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setItems(List<Series> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Series getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_series, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(getItem(position).name);
        // The position is read when the click happens, not when the row is bound, so a row that
        // has moved since reports where it is now.
        holder.itemView.setOnClickListener(view -> listener.onSeriesClick(view, holder.getAdapterPosition()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
        }
    }
}
