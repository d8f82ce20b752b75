/*
 * Widens DataManager with the live and movie info screens' data: URL builders for live, EPG and
 * movie calls, panel reads, a saved copy of live categories and streams with save and clear steps,
 * movie favorites, and cache-expiry, time-zone and player preferences. Because it is also a
 * DataManager, one implementation serves every screen.
 */
package data;

import com.elneren.wintv.data.model.LiveCategory;
import com.elneren.wintv.data.model.LiveStream;
import com.elneren.wintv.data.model.MovieInfoResponse;
import com.elneren.wintv.data.model.epg.LiveShortEpgResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * What the live and movie info screens read and store, beside all that DataManager serves.
 */
public interface Repository extends DataManager {
    String getApiUrl(String action);

    String getApiUrlWithId(String action, String id);

    String getShortEpgUrl(String epgChannelId);

    String getShortEpgParams();

    String getEpgUrl(String epgChannelId, String start, String duration, String limit);

    Flowable<List<LiveCategory>> getLiveCategoriesApiCall(String url);

    Flowable<List<LiveStream>> getLiveStreamsApiCall(String url);

    Single<LiveShortEpgResponse> getLiveShortEpg(String url, String params);

    Single<List<MovieInfoResponse>> getMovieInfoApiCall(String url);

    void saveLiveCategories(List<LiveCategory> categories);

    void saveLiveStreams(List<LiveStream> streams);

    void clearLiveCategories();

    void clearLiveStreams();

    /**
     * True when no live category is saved.
     */
    Single<Boolean> isLiveCacheExpired();

    Flowable<List<LiveCategory>> getSavedLiveCategories();

    Flowable<List<LiveStream>> getSavedLiveStreams();

    /**
     * The streams of the category; for FAVORITE, id "-1", the favorite streams.
     */
    Flowable<List<LiveStream>> getSavedLiveStreamsByCategory(String categoryId);

    Flowable<List<LiveStream>> searchSavedLiveStreams(String filter);

    boolean isMovieFavorite(String movieId);

    /**
     * The favorite flag comes first and is an int, not a boolean.
     */
    void setMovieFavorite(int isFavorite, String movieId);

    /**
     * The live tests show a panel load setting this about a day ahead, while a later load from the
     * saved copy leaves it unchanged.
     */
    long getCacheExpiryTime();

    void setCacheExpiryTime(long time);

    String getTimeZone();

    int getSelectedPlayer();
}
