/*
 * Gson target for a short EPG answer: a list of listings, each with a title and with its start and
 * end as text.
 */
package com.elneren.wintv.data.model.epg;

import java.util.List;

/**
 * The next programmes of one channel.
 */
public class LiveShortEpgResponse {
    public List<Listing> epgListings;

    public static class Listing {
        public String title;
        public String start;
        public String end;
    }
}
