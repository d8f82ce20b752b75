/*
 * Room entity for one favorite channel, keyed by channelId, with its category and title alongside.
 */
package com.elneren.wintv.data.local.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favorite live channel, saved in the favorite_channels table.
 */
@Entity(tableName = "favorite_channels")
public class FavoriteChannel {
    @PrimaryKey
    public int channelId;
    public String categoryId;
    public String title;
}
