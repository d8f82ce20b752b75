/*
 * Declares the series screen's data access: URL builders for panel calls, one-shot panel reads as
 * Single, saved series and item settings as Flowable streams, and plain getters and setters for
 * checks and preferences. Item settings are keyed by an id together with a type, such as
 * ItemSettings.LIVE_STREAM.
 */
package data;

import com.elneren.wintv.data.model.ItemSettings;
import com.elneren.wintv.data.model.Series;
import com.elneren.wintv.data.model.SeriesCategory;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * What the series screen reads and stores: panel calls, saved series, item settings and the
 * parent password.
 */
public interface DataManager {
    String buildActionUrl(String action, String id);

    String buildCategoriesUrl(String mediaType);

    String buildSearchUrl(String action, String parameter, String value);

    Single<List<SeriesCategory>> getSeriesCategoriesApiCall(String url);

    Single<List<Series>> getSeriesStreamsApiCall(String url);

    void saveSeries(List<Series> series);

    Flowable<List<Series>> getSeriesByCategory(String categoryId);

    Flowable<List<Series>> getFavoriteSeries();

    /**
     * True when the saved series of the category differ in number from the panel's count.
     */
    Single<Boolean> needsRefresh(String categoryId, int streamCount);

    /**
     * hasItemSettings, isItemLocked and isItemFavorite return their answer directly rather than
     * through Rx, so they run on the caller's thread.
     */
    boolean hasItemSettings(String id, int type);

    Flowable<ItemSettings> getItemSettings(String id, int type);

    void insertItemSettings(ItemSettings settings);

    void updateItemSettings(ItemSettings settings);

    boolean isItemLocked(String id, int type);

    boolean isItemFavorite(String id, int type);

    String getParentPassword();

    void setParentPassword(String password);

    void setSessionExpiry(long expiry);

    void refreshSession();
}
