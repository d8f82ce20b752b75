/*
 * Loads live TV categories and streams into a local store and publishes them to a screen,
 * refetching both from the API when the cached copy is older than 24 hours. Construction runs
 * checkCacheExpiry, which clears the stored lists and moves the expiry 24 hours ahead once the
 * stored time has passed, and then runs observeCacheExpiry. That asks the repository whether the
 * live cache is expired, and either loads both lists together through loadLiveTvData or tells the
 * view to show content. Stored data reaches observers through LiveData fields, and screen changes
 * go through the navigator, which the casts require to be a LiveView. Every subscription joins the
 * shared composite disposable, runs on the io scheduler and delivers on the ui scheduler.
 */
package com.elneren.wintv.ui.live;

import base.BaseViewModel;

import data.Repository;

import utils.ItemSettingType;
import utils.SchedulerProvider;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elneren.wintv.data.model.ItemSettings;
import com.elneren.wintv.data.model.LiveCategory;
import com.elneren.wintv.data.model.LiveTvData;
import com.elneren.wintv.data.model.epg.LiveShortEpgResponse;

import io.reactivex.Flowable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LiveViewModel extends BaseViewModel {

    private final MutableLiveData<List<LiveCategory>> categories;
    /**
     * Shared by loadAllStreams, loadStreamsByCategory and loadStreamsByFilter, so the latest
     * non-null emission from any of them replaces the list.
     */
    private final MutableLiveData<List> streams;
    private final MutableLiveData<LiveShortEpgResponse> shortEpg;

    public LiveViewModel(Repository repository, SchedulerProvider schedulerProvider) {

        super(repository, schedulerProvider);

        categories = new MutableLiveData<>();
        streams = new MutableLiveData<>();
        shortEpg = new MutableLiveData<>();

        // Starts the expiry check, and possibly a network load, as soon as the model is created.
        checkCacheExpiry();
    }

    public void checkCacheExpiry() {
        long currentTime = new Date().getTime();

        // Example: an expiry of 1,000 ms and a current time of 2,000 ms takes this branch, sets
        // the new expiry to 86,402,000 ms and empties both stored lists.
        if (currentTime > getRepository().getCacheExpiryTime()) {
            long newExpiry = currentTime + (TimeUnit.HOURS.toMillis(24));
            getRepository().setCacheExpiryTime(newExpiry);
            getRepository().clearLiveCategories();
            getRepository().clearLiveStreams();
        }
        // Runs whether or not the cache was just cleared, so the screen is always either reloaded
        // or told to show content.
        observeCacheExpiry();
    }

    /**
     * Builds an EPG URL for a window that starts 20 hours before now and lasts 20 hours, passed on
     * as the string "1200" minutes.
     */
    public String buildEpgUrl(String epg_channel_id, String limit) {
        // TimeZone.getTimeZone falls back to GMT for an unrecognised ID, so an unknown stored zone
        // formats times in GMT.
        String time_zone = TimeZone.getTimeZone(getRepository().getTimeZone()).getID();
        String duration = String.valueOf(TimeUnit.HOURS.toMinutes(20));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(time_zone), Locale.ENGLISH);
        // This is the current instant in milliseconds; the calendar's zone only affects formatting
        // further down.
        long epoch = calendar.getTime().getTime();
        Date date = new Date(epoch - TimeUnit.HOURS.toMillis(20));
        // "kk" gives hours 1 to 24, so a time in the midnight hour formats its hour part as 24,
        // for example 00:30 becomes "24-30".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:kk-mm", Locale.ENGLISH);
        format.setTimeZone(calendar.getTimeZone());
        String timeFormat = format.format(date);
        return getRepository().getEpgUrl(epg_channel_id, timeFormat, duration, limit);
    }

    /**
     * A null response leaves the previous EPG value in place; an error only clears the loading
     * flag.
     */
    public void loadShortEpg(String epg_channel_id) {
        getCompositeDisposable().add(getRepository().getLiveShortEpg(getRepository().getShortEpgUrl(epg_channel_id), getRepository().getShortEpgParams())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(live_short_epg_response -> {
                    if (live_short_epg_response != null)
                        shortEpg.setValue(live_short_epg_response);
                }, throwable -> setIsLoading(false)));
    }

    public LiveData<List<LiveCategory>> getCategories() {
        return categories;
    }

    public LiveData<LiveShortEpgResponse> getShortEpg() {
        return shortEpg;
    }

    public LiveData<List> getStreams() {
        return streams;
    }

    /**
     * Errors are ignored here and in the other two stream loaders, so streams keeps its last
     * value.
     */
    public void loadAllStreams() {

        getCompositeDisposable().add(getRepository().getSavedLiveStreams()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(liveStreams -> {
                    if (liveStreams != null)
                        streams.setValue(liveStreams);
                }, throwable -> {

                }));
    }

    /**
     * The view is told to show categories only when a non-null list arrives; the loading flag is
     * cleared on both success and error.
     */
    public void loadCategories() {
        setIsLoading(true);

        getCompositeDisposable().add(getRepository().getSavedLiveCategories()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(categoryList -> {
                    if (categoryList != null) {
                        categories.setValue(categoryList);
                        ((LiveView) getNavigator()).showCategories();
                    }
                    setIsLoading(false);
                }, throwable -> {
                    setIsLoading(false);
                }));
    }

    public void loadStreamsByCategory(String categoryId) {
        getCompositeDisposable().add(getRepository().getSavedLiveStreamsByCategory(categoryId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(liveStreams -> {
                    if (liveStreams != null)
                        streams.setValue(liveStreams);
                }, throwable -> {

                }));
    }

    public void loadStreamsByFilter(String filter) {
        getCompositeDisposable().add(getRepository().searchSavedLiveStreams(filter)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(liveStreams -> {
                    if (liveStreams != null)
                        streams.setValue(liveStreams);
                }, throwable -> {

                }));
    }

    /**
     * Fetches categories from the "packages" endpoint and streams from the "channels" endpoint,
     * pairs their results, and stores both.
     */
    public void loadLiveTvData() {
        setIsLoading(true);

        Flowable getCategories = getRepository().getLiveCategoriesApiCall(getRepository().getApiUrl("packages"));
        Flowable getStreams = getRepository().getLiveStreamsApiCall(getRepository().getApiUrl("channels"));

        // zip waits for one emission from each source before pairing them, and an error in either
        // ends the whole load in the error handler.
        getCompositeDisposable().add(Flowable.zip(getStreams,
                        getCategories,
                        (streams, categories) -> new LiveTvData((List) streams, (List) categories))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(result -> {
                    LiveTvData response = (LiveTvData) result;
                    // Favorites are shown as an extra category in front of the loaded ones
                    response.getLiveCategories().add(
                            0,
                            new LiveCategory("-1",
                                    "FAVORITE",
                                    0,
                                    "",
                                    "0",
                                    1,
                                    false,
                                    0));
                    // The stored category list includes the favorites entry with id "-1" at
                    // position 0.
                    getRepository().saveLiveCategories(response.getLiveCategories());
                    getRepository().saveLiveStreams(response.getLiveStreams());
                    // Content is shown only after both lists have been handed to the repository
                    // for saving.
                    setIsLoading(false);
                    ((LiveView) getNavigator()).showContent();
                }, throwable -> {
                    setIsLoading(false);
                }));
    }

    public void showLoadingView() {
        ((LiveView) getNavigator()).showLoadingView();
    }

    /**
     * Does the same as the expired branch of checkCacheExpiry, but unconditionally, so the observe
     * step that follows sees the lists cleared.
     */
    public void forceRefresh() {
        long currentTime = new Date().getTime();
        long newExpiry = currentTime + (TimeUnit.HOURS.toMillis(24));
        getRepository().setCacheExpiryTime(newExpiry);
        getRepository().clearLiveCategories();
        getRepository().clearLiveStreams();
        observeCacheExpiry();
    }

    public void showRetryView() {
        ((LiveView) getNavigator()).showRetryView();
    }

    public void hideLoadingView() {
        ((LiveView) getNavigator()).hideLoadingView();
    }

    /**
     * Each call adds a new subscription to the composite disposable and acts on every value the
     * repository emits.
     */
    public void observeCacheExpiry() {
        getCompositeDisposable().add(getRepository().isLiveCacheExpired()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(cacheExpired -> {
                    if (cacheExpired) {
                        loadLiveTvData();
                    } else {
                        ((LiveView) getNavigator()).showContent();
                    }
                }, throwable -> {

                }));
    }

    /**
     * Sets one flag, favorite or lock, for the item with this id and type, updating an existing
     * settings record or inserting a new one.
     */
    public void updateItemFlag(ItemSettingType itemSettingType, boolean flag_value, String id, int type) {

        // The existence check runs synchronously on the calling thread, while an existing record
        // is fetched and updated asynchronously.
        if (getRepository().hasItemSettings(id, type)) {
            getCompositeDisposable().add(getRepository().getItemSettings(id, type)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(itemSettings -> {
                                // An ItemSettingType other than FAVORITE or LOCK leaves the record
                                // unchanged and writes nothing.
                                switch (itemSettingType) {
                                    case FAVORITE:
                                        itemSettings.setFavorite(flag_value);
                                        getRepository().updateItemSettings(itemSettings);
                                        break;
                                    case LOCK:
                                        itemSettings.setLocked(flag_value);
                                        getRepository().updateItemSettings(itemSettings);
                                        break;
                                }
                            },
                            throwable -> {

                            }));
        } else {
            // The new record starts from id and type with zero and false defaults, and only the
            // requested flag is changed before insert; other setting types insert nothing.
            ItemSettings itemSettings = new ItemSettings(id, 0, false, false, type);
            switch (itemSettingType) {
                case FAVORITE:
                    itemSettings.setFavorite(flag_value);
                    getRepository().insertItemSettings(itemSettings);
                    break;
                case LOCK:
                    itemSettings.setLocked(flag_value);
                    getRepository().insertItemSettings(itemSettings);
                    break;
            }
        }
    }
}
