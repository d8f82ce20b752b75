/*
 * Keeps the channels table of LiveStream rows: insert replaces rows whose key already exists, and
 * delete empties the table. observeAllChannels wraps the query in a Flowable that runs it once per
 * subscription and emits a single list, not later changes.
 */
package com.elneren.wintv.data.local.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.elneren.wintv.data.model.LiveStream;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class ChannelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertChannels(List<LiveStream> channels);

    @Query("DELETE FROM channels")
    public abstract void deleteChannels();

    @Query("SELECT * FROM channels")
    abstract List<LiveStream> allChannels();

    public Flowable<List<LiveStream>> observeAllChannels() {
        return Flowable.fromCallable(this::allChannels);
    }
}
