/*
 * Looks up the series screen's category list, series grid and search box once from the root view
 * and keeps them as fields. setVariable accepts any variable id and stores nothing, so the view
 * model that BaseActivity passes in is not kept.
 */
package binding;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elneren.wintv.R;

/**
 * The binding of layout series_activity, as data binding generates it; no view there reads the
 * view model.
 */
public class SeriesBinding extends ViewDataBinding {
    public final ListView lvCategories;
    public final RecyclerView rvSeries;
    public final SearchView searchView;

    public SeriesBinding(View root) {
        lvCategories = root.findViewById(R.id.lvCategories);
        rvSeries = root.findViewById(R.id.rvSeries);
        searchView = root.findViewById(R.id.searchView);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }
}
