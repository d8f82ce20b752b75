/*
 * Backs a ListView of SeriesCategory rows, reusing a recycled row view when one is given and
 * otherwise inflating item_series_category. Each row shows the category name, and the lock icon is
 * shown or removed from the category's locked flag. setLocked changes that flag on the category
 * object itself and then redraws, so the list must hold that same object for the change to show.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elneren.wintv.R;
import com.elneren.wintv.data.model.SeriesCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The series categories: each row shows the name and, for a locked category, the lock mark.
 */
public class SeriesCategoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<SeriesCategory> items = new ArrayList<>();

    public SeriesCategoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<SeriesCategory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLocked(SeriesCategory category, boolean locked) {
        category.setLocked(locked);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SeriesCategory getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are just positions, so they do not stay stable when setItems replaces the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_series_category, parent, false);
        SeriesCategory category = getItem(position);
        ((TextView) row.findViewById(R.id.tvName)).setText(category.getCatName());
        // GONE rather than INVISIBLE, so unlocked rows give up the icon's space. Both branches are
        // set because a recycled row may carry the other state.
        row.findViewById(R.id.ivLock).setVisibility(category.isLocked() ? View.VISIBLE : View.GONE);
        return row;
    }
}
