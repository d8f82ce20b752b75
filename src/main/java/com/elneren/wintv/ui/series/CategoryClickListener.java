/*
 * Handles a tap in the series screen's category list. The favorites entry loads favorites, a
 * locked category first asks for the parent password, and any other category loads its series. The
 * series list is then bound to the grid.
 */
package com.elneren.wintv.ui.series;

import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {

    final SeriesActivity outer;
    CategoryClickListener(SeriesActivity outer)
    {
        this.outer = outer;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        outer.selectedCategory = outer.categoryAdapter.getItem(position);
        if(outer.selectedCategory.getCatName().equals("FAVORITE"))
        {
            outer.viewModel.loadFavorites();
        }
        else
        {
            if(!outer.isCategoryLocked(outer.selectedCategory.getCatId()))
            {
                outer.viewModel.loadCategory(outer.selectedCategory.getCatId(), outer.selectedCategory.getStreamCount());
            }
            else
            {
                outer.showCategoryPasswordDialog(outer.selectedCategory);
            }
        }

        // The observer is registered again on every tap, with the activity as lifecycle owner.
        // Results replace the grid's items, and a non-empty result scrolls the grid back to the
        // first row.
        outer.viewModel.getSeries().observe(outer, result -> {
            outer.seriesAdapter.setItems(result);
            if(result != null && result.size() > 0)
            {
                outer.binding.rvSeries.scrollToPosition(0);
            }

        });
    }
}
