/*
 * Keeps the programs table, which holds LiveCategory rows keyed by categoryId. Inserts replace on
 * that key, and deletePrograms empties the table.
 */
package com.elneren.wintv.data.local.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.elneren.wintv.data.model.LiveCategory;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

@Dao
public abstract class ProgramDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPrograms(List<LiveCategory> programs);

    @Query("DELETE FROM programs")
    public abstract void deletePrograms();

    @Query("SELECT * FROM programs")
    abstract List<LiveCategory> allPrograms();

    @Query("SELECT * FROM programs WHERE categoryId = :id")
    abstract LiveCategory program(String id);

    public Flowable<List<LiveCategory>> observeAllPrograms() {
        return Flowable.fromCallable(this::allPrograms);
    }

    /**
     * Single form of the same query, for one-shot loads. An empty table gives an empty list, not
     * an error.
     */
    public Single<List<LiveCategory>> loadAllPrograms() {
        return Single.fromCallable(this::allPrograms);
    }

    /**
     * queryProgram and observeProgramEntry run the same lookup, and both emit once per
     * subscription.
     */
    public Flowable<LiveCategory> queryProgram(String id) {
        return Flowable.fromCallable(() -> program(id));
    }

    public Flowable<LiveCategory> observeProgramEntry(String id) {
        return Flowable.fromCallable(() -> program(id));
    }
}
