/*
 * Room entity for one live channel, keyed by streamId. It also records the category it belongs to
 * and the channel id used for EPG lookups.
 */
package com.elneren.wintv.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A live TV channel, saved in the channels table.
 */
@Entity(tableName = "channels")
public class LiveStream {
    @PrimaryKey
    @NonNull
    public String streamId = "";
    public String name;
    public String categoryId;
    public String epgChannelId;
}
