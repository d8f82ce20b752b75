/*
 * Reads and writes the episodes table of Series rows. Inserts replace a row with a matching id,
 * and updateEpisodePath rewrites only the cover column of one row. Each observe method wraps a
 * plain query in Flowable.fromCallable, so each subscription runs the query once and emits one
 * result, with no later updates.
 */
package com.elneren.wintv.data.local.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.elneren.wintv.data.model.Series;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class EpisodeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertEpisodes(List<Series> episodes);

    @Query("UPDATE episodes SET cover = :path WHERE id = :id")
    public abstract void updateEpisodePath(int id, String path);

    /**
     * True when at least one row of the category is saved; EXISTS stops at the first match.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM episodes WHERE categoryId = :categoryId)")
    public abstract boolean containsEpisodes(String categoryId);

    @Query("SELECT * FROM episodes")
    abstract List<Series> allEpisodes();

    @Query("SELECT * FROM episodes WHERE categoryId = :categoryId")
    abstract List<Series> categoryEpisodes(String categoryId);

    @Query("SELECT * FROM episodes WHERE categoryId = :categoryId AND id = :id")
    abstract Series episode(String categoryId, int id);

    public Flowable<List<Series>> observeAllEpisodes() {
        return Flowable.fromCallable(this::allEpisodes);
    }

    public Flowable<List<Series>> observeChannelEpisodes(String categoryId) {
        return Flowable.fromCallable(() -> categoryEpisodes(categoryId));
    }

    /**
     * Room returns null for a missing row, and RxJava's fromCallable turns a null result into an
     * error, so a missing episode fails the Flowable rather than completing empty.
     */
    public Flowable<Series> observeEpisodeItem(String categoryId, int id) {
        return Flowable.fromCallable(() -> episode(categoryId, id));
    }
}
