/*
 * Gson target for one movie's details: id, title, trailer link, and a nested StreamUrl with one
 * link per quality. Gson fills the private fields directly, and a field keeps its initial value
 * when the JSON lacks that key.
 */
package com.elneren.wintv.data.model;

import com.google.gson.annotations.SerializedName;

public class MovieInfoResponse {
    private String id;
    private String title;
    private String trailer = "";
    private StreamUrl streamUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTrailer() {
        return trailer;
    }

    public StreamUrl getStreamUrl() {
        return streamUrl;
    }

    /**
     * The movie's link in each quality; "" where the panel has none.
     */
    public static class StreamUrl {
        /**
         * SerializedName maps the JSON keys, which begin with digits and cannot be Java names,
         * onto these fields. It also overrides the naming policy that AppDataManager sets on its
         * Gson.
         */
        @SerializedName("4k")
        private String url4k = "";
        @SerializedName("1080p")
        private String url1080p = "";
        @SerializedName("720p")
        private String url720p = "";
        @SerializedName("480p")
        private String url480p = "";

        public String get_4k() {
            return url4k;
        }

        public String get_1080p() {
            return url1080p;
        }

        public String get_720p() {
            return url720p;
        }

        public String get_480p() {
            return url480p;
        }
    }
}
