/*
 * Room entity and Gson target for one series, keyed by its String id, with the cover path and the
 * category it was loaded under.
 */
package com.elneren.wintv.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A series of one category, saved in the episodes table.
 */
@Entity(tableName = "episodes")
public class Series {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String name;
    public String cover;
    public String categoryId;

    public String getId() {
        return id;
    }
}
