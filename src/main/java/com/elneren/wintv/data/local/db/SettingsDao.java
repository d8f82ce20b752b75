/*
 * Stores the per-item favorite and lock flags in the settings table, whose rows are found by id
 * together with type. Insert replaces a row with the same pair. Update changes an existing row
 * only and does nothing when none matches.
 */
package com.elneren.wintv.data.local.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.elneren.wintv.data.model.ItemSettings;

import io.reactivex.Flowable;

@Dao
public abstract class SettingsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItemSettings(ItemSettings settings);

    @Update
    public abstract void updateItemSettings(ItemSettings settings);

    @Query("SELECT EXISTS(SELECT 1 FROM settings WHERE id = :id AND type = :type)")
    public abstract boolean querySettingValue(String id, int type);

    /**
     * Room stores booleans as integers, so the bare column name is true when it holds 1. A missing
     * row also gives false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM settings WHERE id = :id AND type = :type AND locked)")
    public abstract boolean querySettingEnabled(String id, int type);

    @Query("SELECT EXISTS(SELECT 1 FROM settings WHERE id = :id AND type = :type AND favorite)")
    public abstract boolean queryFavorite(String id, int type);

    @Query("SELECT * FROM settings WHERE id = :id AND type = :type")
    abstract ItemSettings itemSettings(String id, int type);

    public Flowable<ItemSettings> observeItemSettings(String id, int type) {
        return Flowable.fromCallable(() -> itemSettings(id, type));
    }
}
