/*
 * Holds the live screen's views, found once by id from the root, and links the retry view to the
 * view model. Until setVariable runs, the retry view has no click listener.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elneren.wintv.R;
import com.elneren.wintv.ui.live.LiveViewModel;

/**
 * The binding of layout activity_live, as data binding generates it: the retry view calls
 * the view model's forceRefresh.
 */
public class ActivityLiveBinding extends ViewDataBinding {
    public final View loadingView;
    public final View retryView;
    public final EditText etFilter;
    public final ListView lvCategories;
    public final ListView lvStreams;
    public final TextView tvEpg;

    public ActivityLiveBinding(View root) {
        loadingView = root.findViewById(R.id.loadingView);
        retryView = root.findViewById(R.id.retryView);
        etFilter = root.findViewById(R.id.etFilter);
        lvCategories = root.findViewById(R.id.lvCategories);
        lvStreams = root.findViewById(R.id.lvStreams);
        tvEpg = root.findViewById(R.id.tvEpg);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // variableId is ignored, and value must be a LiveViewModel or the cast throws
        // ClassCastException. A repeat call replaces the retry listener, and the result is always
        // true.
        LiveViewModel viewModel = (LiveViewModel) value;
        retryView.setOnClickListener(view -> viewModel.forceRefresh());
        return true;
    }
}
