/*
 * Room entity for one settings row. The composite key of id and type lets the same id carry
 * separate flags as a live stream, a movie and a series.
 */
package com.elneren.wintv.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * The favorite and lock flags of one item, keyed by its id and its kind.
 */
@Entity(tableName = "settings", primaryKeys = {"id", "type"})
public class ItemSettings {
    // The values stored in type; every DAO lookup passes one of them together with the id.
    public static final int LIVE_STREAM = 1;
    public static final int MOVIE = 2;
    public static final int SERIES = 3;

    @NonNull
    public String id;
    public int position;
    public boolean favorite;
    public boolean locked;
    public int type;

    public ItemSettings(@NonNull String id, int position, boolean favorite, boolean locked, int type) {
        this.id = id;
        this.position = position;
        this.favorite = favorite;
        this.locked = locked;
        this.type = type;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
