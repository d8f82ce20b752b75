/*
 * Implements Repository as the single source for the screens' data. URLs are built from a server
 * address kept in SharedPreferences. Panel calls are GETs whose JSON Gson parses inside lazy Rx
 * sources. Saved rows are read and written through app.repository.Repository and filtered in
 * memory after each read. Item flags go through the settings rows, while values such as the player
 * choice, time zone and session times sit in the same preferences file.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.elneren.wintv.data.model.ItemSettings;
import com.elneren.wintv.data.model.LiveCategory;
import com.elneren.wintv.data.model.LiveStream;
import com.elneren.wintv.data.model.MovieInfoResponse;
import com.elneren.wintv.data.model.Series;
import com.elneren.wintv.data.model.SeriesCategory;
import com.elneren.wintv.data.model.epg.LiveShortEpgResponse;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The one data manager behind DataManager and Repository: settings in SharedPreferences, the
 * panel's calls over HTTP, and the database through app.repository.Repository.
 */
public class AppDataManager implements Repository {
    /**
     * Sent as the limit parameter of every short EPG request, through getShortEpgParams.
     */
    private static final String SHORT_EPG_LIMIT = "4";

    private final SharedPreferences preferences;
    private final app.repository.Repository repository;
    /**
     * LOWER_CASE_WITH_UNDERSCORES maps a field such as epgChannelId to the JSON key
     * epg_channel_id, unless the field names its own key with SerializedName.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public AppDataManager(Context context, app.repository.Repository repository) {
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        this.repository = repository;
    }

    @Override
    public String getApiUrl(String action) {
        // Every panel URL starts here, as the stored address followed by /api?action= and the
        // action. For example, "short_epg" gives the address followed by /api?action=short_epg.
        return preferences.getString("server_address", "") + "/api?action=" + action;
    }

    @Override
    public String buildSearchUrl(String action, String parameter, String value) {
        // Only the value is encoded, so the action and the parameter name must already be
        // URL-safe. For example, ("epg", "id", "a b") ends in &id=a%20b.
        return getApiUrl(action) + "&" + parameter + "=" + Uri.encode(value);
    }

    @Override
    public String getApiUrlWithId(String action, String id) {
        return buildSearchUrl(action, "id", id);
    }

    @Override
    public String buildActionUrl(String action, String id) {
        return getApiUrlWithId(action, id);
    }

    @Override
    public String buildCategoriesUrl(String mediaType) {
        // Category lists always use the series_categories action, with the media kind passed as
        // the type parameter.
        return buildSearchUrl("series_categories", "type", mediaType);
    }

    @Override
    public String getShortEpgUrl(String epgChannelId) {
        return getApiUrlWithId("short_epg", epgChannelId);
    }

    @Override
    public String getShortEpgParams() {
        // Returned apart from the URL so that getLiveShortEpg appends it; with the limit fixed as
        // it is, this gives &limit=4.
        return "&limit=" + SHORT_EPG_LIMIT;
    }

    @Override
    public String getEpgUrl(String epgChannelId, String start, String duration, String limit) {
        // start, duration and limit are appended without encoding, unlike the id.
        return getApiUrlWithId("epg", epgChannelId) + "&start=" + start + "&duration=" + duration + "&limit=" + limit;
    }

    /**
     * GETs the URL and reads its JSON; an HTTP error answer fails the call.
     */
    private <T> T fetch(String url, Type type) throws IOException {
        // Opening the connection sends nothing yet; the request goes out when getInputStream is
        // called.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } finally {
            // Runs after the reader has closed, whether parsing succeeded or threw.
            connection.disconnect();
        }
    }

    private <T> Single<List<T>> fetchList(String url, Class<T> type) {
        // TypeToken builds List<T> at run time so Gson parses each element as T. fromCallable
        // defers the request until subscription, and each new subscription fetches again.
        return Single.fromCallable(() -> fetch(url, TypeToken.getParameterized(List.class, type).getType()));
    }

    @Override
    public Single<List<SeriesCategory>> getSeriesCategoriesApiCall(String url) {
        return fetchList(url, SeriesCategory.class);
    }

    @Override
    public Single<List<Series>> getSeriesStreamsApiCall(String url) {
        return fetchList(url, Series.class);
    }

    @Override
    public Flowable<List<LiveCategory>> getLiveCategoriesApiCall(String url) {
        // A Single turned into a Flowable to fit the interface; it still emits one list and
        // completes.
        return fetchList(url, LiveCategory.class).toFlowable();
    }

    @Override
    public Flowable<List<LiveStream>> getLiveStreamsApiCall(String url) {
        return fetchList(url, LiveStream.class).toFlowable();
    }

    @Override
    public Single<LiveShortEpgResponse> getLiveShortEpg(String url, String params) {
        // params is appended as it is, so it must start with &, as the result of getShortEpgParams
        // does.
        return Single.fromCallable(() -> fetch(url + params, LiveShortEpgResponse.class));
    }

    @Override
    public Single<List<MovieInfoResponse>> getMovieInfoApiCall(String url) {
        return fetchList(url, MovieInfoResponse.class);
    }

    private static <T> Flowable<List<T>> filter(Flowable<List<T>> rows, Predicate<T> keep) {
        // Filters each emitted list into a new list, leaving the source list untouched; an empty
        // list stays empty.
        return rows.map(list -> list.stream().filter(keep).collect(Collectors.toList()));
    }

    @Override
    public void saveSeries(List<Series> series) {
        repository.saveEpisodes(series);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Flowable<List<Series>> getSeriesByCategory(String categoryId) {
        return repository.observeEpisodes(categoryId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Flowable<List<Series>> getFavoriteSeries() {
        Flowable<List<Series>> saved = repository.observeEpisodeList();
        // Favorite series are found by checking each saved series against its settings row, one at
        // a time.
        return filter(saved, series -> isItemFavorite(series.id, ItemSettings.SERIES));
    }

    @Override
    public Single<Boolean> needsRefresh(String categoryId, int streamCount) {
        // Compares the saved count with the expected count. For example, 10 saved against a
        // streamCount of 12 gives true, so the category should be fetched again, while equal
        // counts give false. firstOrError fails if the source completes without a list.
        return getSeriesByCategory(categoryId).firstOrError().map(saved -> saved.size() != streamCount);
    }

    @Override
    public void saveLiveCategories(List<LiveCategory> categories) {
        repository.savePrograms(categories);
    }

    @Override
    public void saveLiveStreams(List<LiveStream> streams) {
        repository.saveChannels(streams);
    }

    @Override
    public void clearLiveCategories() {
        repository.clearSchedule();
    }

    @Override
    public void clearLiveStreams() {
        repository.clearChannels();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Single<Boolean> isLiveCacheExpired() {
        return repository.isProgramListEmpty();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Flowable<List<LiveCategory>> getSavedLiveCategories() {
        return repository.observeProgramList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Flowable<List<LiveStream>> getSavedLiveStreams() {
        return repository.observeChannels();
    }

    @Override
    public Flowable<List<LiveStream>> getSavedLiveStreamsByCategory(String categoryId) {
        // "-1" selects the favorites list: it keeps streams flagged favorite across all categories
        // instead of matching a category id.
        if (categoryId.equals("-1")) {
            return filter(getSavedLiveStreams(), stream -> isItemFavorite(stream.streamId, ItemSettings.LIVE_STREAM));
        }
        // categoryId is the receiver of equals, so a stream with a null category is simply
        // skipped.
        return filter(getSavedLiveStreams(), stream -> categoryId.equals(stream.categoryId));
    }

    @Override
    public Flowable<List<LiveStream>> searchSavedLiveStreams(String filter) {
        // Lower-casing both sides makes the match ignore case, so "news" finds "World NEWS".
        String text = filter.toLowerCase();
        return filter(getSavedLiveStreams(), stream -> stream.name.toLowerCase().contains(text));
    }

    @Override
    public boolean hasItemSettings(String id, int type) {
        return repository.hasSettingValue(id, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Flowable<ItemSettings> getItemSettings(String id, int type) {
        return repository.observeSettings(id, type);
    }

    @Override
    public void insertItemSettings(ItemSettings settings) {
        repository.insertSettings(settings);
    }

    @Override
    public void updateItemSettings(ItemSettings settings) {
        repository.updateSettings(settings);
    }

    @Override
    public boolean isItemLocked(String id, int type) {
        return repository.isEnabled(id, type);
    }

    @Override
    public boolean isItemFavorite(String id, int type) {
        return repository.isFavorite(id, type);
    }

    @Override
    public boolean isMovieFavorite(String movieId) {
        return isItemFavorite(movieId, ItemSettings.MOVIE);
    }

    /**
     * 1 marks the movie a favorite, 0 clears it; the movie's other settings stay.
     */
    @Override
    public void setMovieFavorite(int isFavorite, String movieId) {
        // hasItemSettings chooses between reading the stored row, with blockingFirst waiting on
        // the calling thread, and building a new row at position 0 with both flags off.
        ItemSettings settings = hasItemSettings(movieId, ItemSettings.MOVIE)
                ? getItemSettings(movieId, ItemSettings.MOVIE).blockingFirst()
                : new ItemSettings(movieId, 0, false, false, ItemSettings.MOVIE);
        // Any value other than 1, not only 0, clears the flag.
        settings.setFavorite(isFavorite == 1);
        insertItemSettings(settings);
    }

    @Override
    public long getCacheExpiryTime() {
        // 0 when nothing has been stored yet.
        return preferences.getLong("cache_expiry", 0);
    }

    @Override
    public void setCacheExpiryTime(long time) {
        // apply writes to disk in the background, and the new value can be read at once from these
        // preferences.
        preferences.edit().putLong("cache_expiry", time).apply();
    }

    @Override
    public String getTimeZone() {
        // Falls back to the device's own zone id when none is stored.
        return preferences.getString("time_zone", TimeZone.getDefault().getID());
    }

    @Override
    public int getSelectedPlayer() {
        return preferences.getInt("selected_player", 0);
    }

    @Override
    public String getParentPassword() {
        return preferences.getString("parent_password", "");
    }

    @Override
    public void setParentPassword(String password) {
        preferences.edit().putString("parent_password", password).apply();
    }

    @Override
    public void setSessionExpiry(long expiry) {
        preferences.edit().putLong("session_expiry", expiry).apply();
    }

    /**
     * Marks the session refreshed now, under the expiry that setSessionExpiry stored.
     */
    @Override
    public void refreshSession() {
        // Stores the current time in milliseconds since the epoch.
        preferences.edit().putLong("session_refreshed", System.currentTimeMillis()).apply();
    }
}
