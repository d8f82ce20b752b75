/*
 * Drives the live TV screen through LiveViewModel, with this activity as its navigator. The view
 * model's streams and short EPG LiveData are rendered into plain lists and a text view, while
 * categories arrive through the navigator call showCategories. The local categories and streams
 * lists mirror what each ListView shows, so click positions index them directly. Clicks and the
 * filter box go to the view model: a category loads its streams, a stream loads its EPG, and a
 * long press flips the stream's favorite flag.
 */
package com.elneren.wintv.ui.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProviders;

import base.BaseActivity;

import com.elneren.wintv.R;
import com.elneren.wintv.data.model.ItemSettings;
import com.elneren.wintv.data.model.LiveCategory;
import com.elneren.wintv.data.model.LiveStream;
import com.elneren.wintv.data.model.epg.LiveShortEpgResponse;

import databinding.ActivityLiveBinding;

import di.ViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import utils.ItemSettingType;

/**
 * Live TV: the saved categories, the streams of the chosen one or of a filter, and the short EPG
 * of the chosen stream. A long press on a stream toggles its favorite.
 */
public class LiveActivity extends BaseActivity<ActivityLiveBinding, LiveViewModel> implements LiveView {

    /**
     * Set by the injection that BaseActivity runs before createViewModel reads it.
     */
    ViewModelFactory viewModelFactory;
    LiveViewModel viewModel;
    ActivityLiveBinding binding;
    /**
     * Starts empty so the loading observer sees no categories until showCategories has run.
     */
    private List<LiveCategory> categories = new ArrayList<>();
    private List<LiveStream> streams = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public LiveViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LiveViewModel.class);
        return viewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        // Set before the observers and listeners are added, so calls from the view model back to
        // this screen find it.
        viewModel.setNavigator(this);

        // A load that ends with no category shown has failed: the retry view replaces it.
        viewModel.getIsLoading().observe(this, loading -> {
            if ((Boolean) loading) {
                viewModel.showLoadingView();
            } else if (categories.isEmpty()) {
                viewModel.showRetryView();
            } else {
                viewModel.hideLoadingView();
            }
        });
        viewModel.getStreams().observe(this, result -> {
            // Replaced as a whole so the click and long-press positions match the adapter built
            // below.
            streams = result;
            List<String> names = new ArrayList<>();
            for (LiveStream stream : streams) {
                names.add(stream.name);
            }
            // Builds a fresh adapter for each emission. Only names are shown, so the row position
            // is the only link back to the stream.
            binding.lvStreams.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        });
        viewModel.getShortEpg().observe(this, this::showShortEpg);

        binding.lvCategories.setOnItemClickListener((parent, view, position, id) ->
                viewModel.loadStreamsByCategory(categories.get(position).categoryId));
        binding.lvStreams.setOnItemClickListener((parent, view, position, id) ->
                viewModel.loadShortEpg(streams.get(position).epgChannelId));
        binding.lvStreams.setOnItemLongClickListener((parent, view, position, id) -> {
            String streamId = streams.get(position).streamId;
            // Reads the current flag at once and writes its opposite, so each long press toggles
            // it.
            boolean favorite = viewModel.getRepository().isItemFavorite(streamId, ItemSettings.LIVE_STREAM);
            viewModel.updateItemFlag(ItemSettingType.FAVORITE, !favorite, streamId, ItemSettings.LIVE_STREAM);
            // Returning true consumes the press so no click follows it.
            return true;
        });
        binding.etFilter.setOnEditorActionListener((view, actionId, event) -> {
            viewModel.loadStreamsByFilter(view.getText().toString());
            return false;
        });
    }

    private void showShortEpg(LiveShortEpgResponse epg) {
        StringBuilder text = new StringBuilder();
        // Each listing becomes one line of start time and title; the final trim drops the last
        // newline.
        for (LiveShortEpgResponse.Listing listing : epg.epgListings) {
            text.append(listing.start).append("  ").append(listing.title).append('\n');
        }
        binding.tvEpg.setText(text.toString().trim());
    }

    @Override
    public void showCategories() {
        // Takes the view model's current value instead of observing it, so this must be called
        // after the view model has set the categories.
        categories = viewModel.getCategories().getValue();
        List<String> names = new ArrayList<>();
        for (LiveCategory category : categories) {
            names.add(category.categoryName);
        }
        binding.lvCategories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void hideLoadingView() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        // Hides the retry view first so the two views never show together.
        binding.retryView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        binding.retryView.setVisibility(View.GONE);
        // Asks the view model to load the categories again once the retry view is cleared.
        viewModel.loadCategories();
    }

    @Override
    public void showRetryView() {
        binding.loadingView.setVisibility(View.GONE);
        binding.retryView.setVisibility(View.VISIBLE);
    }
}
