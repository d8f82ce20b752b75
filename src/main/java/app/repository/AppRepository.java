/*
 * Gives the app one point of data access by passing each Repository call straight to a DAO taken
 * from the injected AppDatabase. It covers channels, favorite channels, programs, episodes and
 * per-item settings. Query methods return RxJava Flowable streams, one-shot Single values or
 * Boolean answers. Write and clear methods return nothing and report no result. The only logic
 * beyond delegation is turning a stream into one value with firstOrError and mapping the loaded
 * program list to an emptiness flag. An instance holds nothing but the database reference.
 */
package app.repository;

import com.elneren.wintv.data.local.db.AppDatabase;
import com.elneren.wintv.data.model.ItemSettings;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.List;

public class AppRepository implements Repository {
    /**
     * Set once in the constructor and used by every method to reach its DAO; a null database makes
     * each call throw NullPointerException.
     */
    private final AppDatabase database;

    public AppRepository(AppDatabase database) {
        this.database = database;
    }

    @Override
    public void clearFavoriteChannels() {
        database.favoriteChannelDao().deleteFavoriteChannels();
    }

    @Override
    public void saveChannels(List list) {
        // Channel, favorite, episode and program lists are passed through as raw List values, so
        // no element type is checked here, and the DAO alone decides what is stored.
        database.channelDao().insertChannels(list);
    }

    @Override
    public Flowable observeProgramList() {
        return database.programDao().observeAllPrograms();
    }

    @Override
    public void saveEpisodes(List list) {
        database.episodeDao().insertEpisodes(list);
    }

    @Override
    public void savePrograms(List list) {
        database.programDao().insertPrograms(list);
    }

    @Override
    public Boolean isEnabled(String id, int type) {
        return database.settingsDao().querySettingEnabled(id, type);
    }

    @Override
    public void updateTitle(int channelId, String newTitle) {
        database.favoriteChannelDao().updateFavoriteTitle(channelId, newTitle);
    }

    @Override
    public void insertSettings(ItemSettings settings) {
        database.settingsDao().insertItemSettings(settings);
    }

    @Override
    public Flowable observeChannel(String channelId) {
        return database.favoriteChannelDao().observeFavoriteChannel(channelId);
    }

    @Override
    public Flowable observeChannels() {
        return database.channelDao().observeAllChannels();
    }

    @Override
    public Flowable findProgram(String scheduleId) {
        return database.programDao().queryProgram(scheduleId);
    }

    @Override
    public void clearSchedule() {
        database.programDao().deletePrograms();
    }

    @Override
    public Flowable observeEpisodes(String channelId) {
        return database.episodeDao().observeChannelEpisodes(channelId);
    }

    @Override
    public void updateEpisode(int episodeId, String newPath) {
        database.episodeDao().updateEpisodePath(episodeId, newPath);
    }

    @Override
    public Single loadChannelOnce(String categoryId, int channelId) {
        // firstOrError keeps only the first emission of the stream and then ends the subscription,
        // so callers get the value current at subscription and no later updates. If the stream
        // completes without emitting, the Single fails with NoSuchElementException.
        return database.favoriteChannelDao().observeFavoriteChannelItem(categoryId, channelId).firstOrError();
    }

    @Override
    public Boolean hasEpisodes(String scheduleId) {
        return database.episodeDao().containsEpisodes(scheduleId);
    }

    @Override
    public Boolean isFavorite(String id, int type) {
        return database.settingsDao().queryFavorite(id, type);
    }

    @Override
    public Single loadEpisodeOnce(String scheduleId, int episodeId) {
        // Same one-shot pattern as loadChannelOnce, keyed by schedule id and episode id.
        return database.episodeDao().observeEpisodeItem(scheduleId, episodeId).firstOrError();
    }

    @Override
    public Boolean hasSettingValue(String id, int type) {
        return database.settingsDao().querySettingValue(id, type);
    }

    @Override
    public Flowable observeProgram(String scheduleId) {
        return database.programDao().observeProgramEntry(scheduleId);
    }

    @Override
    public Boolean isChannelSaved(String channelId) {
        return database.favoriteChannelDao().hasFavoriteChannel(channelId);
    }

    @Override
    public Flowable observeSettings(String id, int type) {
        return database.settingsDao().observeItemSettings(id, type);
    }

    @Override
    public void updateSettings(ItemSettings settings) {
        database.settingsDao().updateItemSettings(settings);
    }

    @Override
    public Single isProgramListEmpty() {
        // Maps the loaded list to a flag: an empty list yields true, and a list of three programs
        // yields false.
        return database.programDao().loadAllPrograms().flatMap(list -> Single.just(list.isEmpty()));
    }

    @Override
    public Flowable observeFavoriteChannels() {
        return database.favoriteChannelDao().observeAllFavoriteChannels();
    }

    @Override
    public void clearChannels() {
        database.channelDao().deleteChannels();
    }

    @Override
    public Flowable observeEpisodeList() {
        return database.episodeDao().observeAllEpisodes();
    }

    @Override
    public void saveFavorites(List favorites) {
        database.favoriteChannelDao().insertFavoriteChannels(favorites);
    }
}
