package app.repository;

import com.elneren.wintv.data.model.ItemSettings;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.List;

/**
 * Boolean results are boxed, so a caller that unboxes them needs the implementation to return a
 * non-null value.
 */
public interface Repository {
    Boolean isEnabled(String str, int i);

    Boolean isChannelSaved(String str);

    Boolean isFavorite(String categoryId, int channelId);

    Boolean hasEpisodes(String scheduleId);

    Boolean hasSettingValue(String parameter, int value);

    Flowable observeSettings(String parameter, int value);

    Flowable observeFavoriteChannels();

    Flowable observeEpisodes(String channelId);

    Flowable observeChannel(String xml);

    Flowable observeChannels();

    Flowable observeProgramList();

    Flowable observeEpisodeList();

    Flowable findProgram(String scheduleId);

    Flowable observeProgram(String scheduleId);

    Single isProgramListEmpty();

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

    /**
     * Each clear method empties one table; check the implementation for which table each one
     * actually targets.
     */
    void clearPrograms();

    void clearEpisodes();

    void clearSchedule();
}
