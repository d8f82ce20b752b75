/*
 * Contract for the app's stored settings, channels, favorite channels, programs and episodes.
 * Boolean methods answer at once, Flowable methods give streams of query results, Single methods
 * give one value, and void methods write or delete without returning anything.
 */
package app.repository;

import com.elneren.wintv.data.model.ItemSettings;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.List;

public interface Repository {
    Boolean isEnabled(String id, int type);

    Boolean isChannelSaved(String channelId);

    Boolean isFavorite(String id, int type);

    Boolean hasEpisodes(String scheduleId);

    Boolean hasSettingValue(String id, int type);

    Flowable observeSettings(String id, int type);

    Flowable observeFavoriteChannels();

    Flowable observeEpisodes(String channelId);

    Flowable observeChannel(String channelId);

    Flowable observeChannels();

    Flowable observeProgramList();

    Flowable observeEpisodeList();

    Flowable findProgram(String scheduleId);

    Flowable observeProgram(String scheduleId);

    Single isProgramListEmpty();

    /**
     * In AppRepository these take only the first value emitted by the matching stream and fail
     * when the stream completes without one.
     */
    Single loadChannelOnce(String categoryId, int channelId);

    Single loadEpisodeOnce(String scheduleId, int episodeId);

    void updateSettings(ItemSettings settings);

    void saveChannels(List channelList);

    void saveFavorites(List favorites);

    void updateEpisode(int episodeId, String newPath);

    void updateTitle(int channelId, String newTitle);

    void saveEpisodes(List list);

    void savePrograms(List list);

    void insertSettings(ItemSettings settings);

    void clearFavoriteChannels();

    void clearChannels();

    void clearSchedule();
}
