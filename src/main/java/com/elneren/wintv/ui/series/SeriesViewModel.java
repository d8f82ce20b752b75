/*
 * Loads series categories and series lists through the data manager with RxJava. Calls run on the
 * io scheduler and deliver on the ui scheduler. Results go to two LiveData: categories, with a
 * favorites entry prepended, and series, which category loads, favorites and search all overwrite,
 * so the last response to arrive wins. loadCategory asks the data manager whether a category needs
 * a refresh, then either downloads and saves it or reads it through getSeriesByCategory.
 * setItemFlag keeps per-category favorite and lock settings, and every subscription is added to
 * the base view model's composite disposable.
 */
package com.elneren.wintv.ui.series;

import base.BaseViewModel;

import data.DataManager;

import utils.ItemSettingType;
import utils.SchedulerProvider;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elneren.wintv.data.model.ItemSettings;
import com.elneren.wintv.data.model.Series;
import com.elneren.wintv.data.model.SeriesCategory;

import java.util.Date;
import java.util.List;

public class SeriesViewModel extends BaseViewModel<SeriesView> {

    /**
     * Both LiveData are exposed only as read-only LiveData, through getCategories and getSeries.
     */
    private final MutableLiveData<List<SeriesCategory>> categoryData;
    private final MutableLiveData<List<Series>> seriesData;

    public SeriesViewModel(DataManager accessDataManager, SchedulerProvider rxSchedulerProvider)
    {
        super(accessDataManager, rxSchedulerProvider);

        categoryData = new MutableLiveData<>();
        seriesData = new MutableLiveData<>();

    }


    /**
     * Downloads a category's series from the series_list action URL, saves them through the data
     * manager and then publishes them. A null list or an error leaves the previous list in place
     * and only clears the loading flag.
     */
    private void loadSeries(String categoryId)
    {
        setIsLoading(true);
                getCompositeDisposable().add(getDataManager().getSeriesStreamsApiCall(getDataManager().buildActionUrl("series_list",categoryId))
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(seriesList -> {
                            if(seriesList != null)
                            {
                                getDataManager().saveSeries(seriesList);
                                seriesData.setValue(seriesList);
                            }
                            setIsLoading(false);

                        }, throwable -> {

                            setIsLoading(false);
                        }));

    }
    public LiveData<List<SeriesCategory>> getCategories()
    {
        return categoryData;
    }
    public LiveData<List<Series>> getSeries()
    {
        return seriesData;
    }
    /**
     * Publishes the data manager's favorite series in place of the current list. A null result or
     * an error keeps the old list.
     */
    public void loadFavorites() {

        getCompositeDisposable().add(getDataManager().getFavoriteSeries()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(favoriteSeries -> {
                    if(favoriteSeries != null)
                    {
                        seriesData.setValue(favoriteSeries);
                    }
                    setIsLoading(false);

                }, throwable -> {

                    setIsLoading(false);
                }));
    }

    /**
     * Requests categories for the given media type. On a non-null list, it adds the favorites
     * entry, publishes the list and then tells the navigator, in that order, so onCategoriesLoaded
     * sees a filled adapter.
     */
    public void loadCategories( String mediaType )
    {
        setIsLoading(true);

        getCompositeDisposable().add(getDataManager().getSeriesCategoriesApiCall(getDataManager().buildCategoriesUrl(mediaType ))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(seriesCategoryList -> {
                    if(seriesCategoryList != null)
                    {
                        // A virtual category listing the favorites goes first
                        // Id "-1" and the name "FAVORITE" mark this entry; the activity finds
                        // favorites by that name.
                        SeriesCategory favorite = new SeriesCategory("-1", "FAVORITE", "0", false, 0, "0", "0");
                        // Inserting at index 0 shifts every server category down by one, which is
                        // why onCategoriesLoaded selects position 1.
                        seriesCategoryList.add(0, favorite);
                        categoryData.setValue(seriesCategoryList);
                        getNavigator().onCategoriesLoaded();
                    }
                    setIsLoading(false);

                }, throwable -> {

                    setIsLoading(false);
                }));
    }


    /**
     * Uses the same stream call as loadSeries but with a search URL. Results are published without
     * being saved.
     */
    public void searchSeries(String search_query)
    {
        setIsLoading(true);
        getCompositeDisposable().add(getDataManager().getSeriesStreamsApiCall(getDataManager().buildSearchUrl("search_series", "search", search_query))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(seriesList -> {
                    if(seriesList != null)
                    {
                        seriesData.setValue(seriesList);
                    }
                    setIsLoading(false);

                }, throwable -> {

                    setIsLoading(false);
                }));
    }
    /**
     * Publishes whatever getSeriesByCategory returns for the category, without building a URL or
     * saving. loadCategory uses it when no refresh is needed.
     */
    public void refreshCategory(String catId) {
        getCompositeDisposable().add(getDataManager().getSeriesByCategory(catId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(seriesList -> {


                    if(seriesList != null)
                    {
                        seriesData.setValue(seriesList);
                    }
                    setIsLoading(false);

                }, throwable -> {

                    setIsLoading(false);
                }));
    }
    /**
     * Sets the session expiry 15 minutes ahead, adding 60 × 15 × 1000 = 900000 ms to the current
     * time, then asks the data manager to refresh the session.
     */
    public void extendSession()
    {
        Date date = new Date();
        long expires = date.getTime() + (60 * 15 * 1000);
        getDataManager().setSessionExpiry(expires);
        getDataManager().refreshSession();
    }



    /**
     * The category's stream count goes into the needsRefresh check. True downloads and saves
     * through loadSeries; false reads through refreshCategory. An error in the check is ignored,
     * and the grid keeps its current list.
     */
    public void loadCategory(String  categoryId, int streamCount)
    {

        getCompositeDisposable().add(getDataManager().needsRefresh(categoryId, streamCount)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe(needsRefresh -> {
                    if (needsRefresh)
                    {
                        this.loadSeries( categoryId);
                    }
                    else
                    {
                        this.refreshCategory(categoryId);
                    }
                }, throwable -> {
                }));
    }
    /**
     * Sets one flag on a category's type-4 settings row. hasItemSettings is checked on the calling
     * thread. An existing row is fetched and updated asynchronously, while a missing row is built
     * with both flags false, given the one flag, and inserted at once. For example, locking a
     * category with no row inserts a row with only locked set to true.
     */
    public void setItemFlag(ItemSettingType flag, boolean value, String catId)
    {

        if(getDataManager().hasItemSettings(catId, 4))
        {
            getCompositeDisposable().add(getDataManager().getItemSettings(catId, 4)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(itemSettings -> {
                        // Flag values other than FAVORITE and LOCK match no case and change
                        // nothing.
                        switch (flag) {
                            case FAVORITE:
                                itemSettings.setFavorite(value);
                                getDataManager().updateItemSettings(itemSettings);

                                break;
                            case LOCK:
                                itemSettings.setLocked(value);
                                getDataManager().updateItemSettings(itemSettings);
                                break;
                        }
                    }, throwable -> {
                    }));

        }
        else
        {
            ItemSettings itemSettings = new ItemSettings(catId, 0, false, false, 4);
            switch (flag) {
                case FAVORITE:
                    itemSettings.setFavorite(value);
                    getDataManager().insertItemSettings(itemSettings);
                    break;
                case LOCK:
                    itemSettings.setLocked(value);
                    getDataManager().insertItemSettings(itemSettings);
                    break;
            }
        }


    }

}
