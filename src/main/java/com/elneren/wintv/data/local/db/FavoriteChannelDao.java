/*
 * Keeps the favorite_channels table. Bulk insert replaces rows with the same channelId, delete
 * clears them all, and updateFavoriteTitle renames one. Each observe method runs its query once
 * per subscription through Flowable.fromCallable and emits one result.
 */
package com.elneren.wintv.data.local.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class FavoriteChannelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFavoriteChannels(List<FavoriteChannel> channels);

    @Query("DELETE FROM favorite_channels")
    public abstract void deleteFavoriteChannels();

    @Query("UPDATE favorite_channels SET title = :title WHERE channelId = :channelId")
    public abstract void updateFavoriteTitle(int channelId, String title);

    /**
     * EXISTS gives true as soon as one row matches and false otherwise, never null.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorite_channels WHERE channelId = :channelId)")
    public abstract boolean hasFavoriteChannel(String channelId);

    @Query("SELECT * FROM favorite_channels")
    abstract List<FavoriteChannel> allFavoriteChannels();

    @Query("SELECT * FROM favorite_channels WHERE channelId = :channelId")
    abstract FavoriteChannel favoriteChannel(String channelId);

    /**
     * Matches only when the channel is saved under that exact category; the same channel saved
     * under another category gives no row.
     */
    @Query("SELECT * FROM favorite_channels WHERE categoryId = :categoryId AND channelId = :channelId")
    abstract FavoriteChannel favoriteChannelItem(String categoryId, int channelId);

    public Flowable<List<FavoriteChannel>> observeAllFavoriteChannels() {
        return Flowable.fromCallable(this::allFavoriteChannels);
    }

    public Flowable<FavoriteChannel> observeFavoriteChannel(String channelId) {
        return Flowable.fromCallable(() -> favoriteChannel(channelId));
    }

    public Flowable<FavoriteChannel> observeFavoriteChannelItem(String categoryId, int channelId) {
        return Flowable.fromCallable(() -> favoriteChannelItem(categoryId, channelId));
    }
}
