/*
 * Pairs a list of live streams with a list of live categories so both can travel as one value. It
 * keeps the lists it is given and has no setters.
 */
package com.elneren.wintv.data.model;

import java.util.List;

/**
 * The live streams and categories of one panel load, zipped together.
 */
public class LiveTvData {
    private final List<LiveStream> liveStreams;
    private final List<LiveCategory> liveCategories;

    public LiveTvData(List<LiveStream> liveStreams, List<LiveCategory> liveCategories) {
        this.liveStreams = liveStreams;
        this.liveCategories = liveCategories;
    }

    public List<LiveStream> getLiveStreams() {
        return liveStreams;
    }

    public List<LiveCategory> getLiveCategories() {
        return liveCategories;
    }
}
