/*
 * Room entity for one live category, keyed by categoryId, with its name, icon, parent and display
 * fields. AppDataManager parses these rows from the panel's category list and saves them into the
 * programs table.
 */
package com.elneren.wintv.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A live TV category, saved in the programs table.
 */
@Entity(tableName = "programs")
public class LiveCategory {
    @PrimaryKey
    @NonNull
    public String categoryId;
    public String categoryName;
    public int parentId;
    public String categoryIcon;
    public String type;
    public int position;
    public boolean locked;
    public int streamCount;

    public LiveCategory(@NonNull String categoryId, String categoryName, int parentId, String categoryIcon, String type,
                        int position, boolean locked, int streamCount) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentId = parentId;
        this.categoryIcon = categoryIcon;
        this.type = type;
        this.position = position;
        this.locked = locked;
        this.streamCount = streamCount;
    }
}
