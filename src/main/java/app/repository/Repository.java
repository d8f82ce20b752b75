package app.repository;

import com.elneren.wintv.data.model.ItemSettings;

import g3.l_2;
import g3.t_2;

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

    t_2 observeSettings(String parameter, int value);

    t_2 observeFavoriteChannels();

    t_2 observeEpisodes(String channelId);

    t_2 observeChannel(String xml);

    t_2 observeChannels();

    t_2 observeProgramList();

    t_2 observeEpisodeList();

    t_2 findProgram(String scheduleId);

    t_2 observeProgram(String scheduleId);

    l_2 isProgramListEmpty();

    l_2 loadChannelOnce(String categoryId, int channelId);

    l_2 loadEpisodeOnce(String scheduleId, int episodeId);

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
