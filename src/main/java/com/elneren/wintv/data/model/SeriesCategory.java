/*
 * Holds one series category as parsed from the panel by Gson. Every field is fixed at construction
 * except locked, which SeriesCategoryAdapter.setLocked flips so the list redraws the lock icon.
 */
package com.elneren.wintv.data.model;

public class SeriesCategory {
    private final String catId;
    private final String catName;
    private final String parentId;
    private boolean locked;
    private final int streamCount;
    private final String type;
    private final String position;

    public SeriesCategory(String catId, String catName, String parentId, boolean locked, int streamCount, String type,
                          String position) {
        this.catId = catId;
        this.catName = catName;
        this.parentId = parentId;
        this.locked = locked;
        this.streamCount = streamCount;
        this.type = type;
        this.position = position;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public int getStreamCount() {
        return streamCount;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
