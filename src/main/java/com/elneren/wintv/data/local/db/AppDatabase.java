/*
 * Declares the Room database of channels, live categories, series, favorite channels and item
 * settings, and hands out one DAO per table. Room generates the implementation from these
 * annotations.
 */
package com.elneren.wintv.data.local.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.elneren.wintv.data.model.ItemSettings;
import com.elneren.wintv.data.model.LiveCategory;
import com.elneren.wintv.data.model.LiveStream;
import com.elneren.wintv.data.model.Series;

@Database(entities = {LiveStream.class, LiveCategory.class, Series.class, FavoriteChannel.class, ItemSettings.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ChannelDao channelDao();

    public abstract ProgramDao programDao();

    public abstract EpisodeDao episodeDao();

    public abstract FavoriteChannelDao favoriteChannelDao();

    public abstract SettingsDao settingsDao();
}
