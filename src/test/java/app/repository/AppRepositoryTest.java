/*
 * Checks the app.repository repository against a fresh in-memory Room database: saving, reading,
 * updating and clearing channels, programs, episodes, favorite channels and item settings. A
 * shared fill step seeds one stream, two categories, one favorite channel and three series. Each
 * test reads results by blocking on the first emission of a stream or on a Single.
 */
package app.repository;

import androidx.room.Room;

import com.elneren.wintv.data.local.db.AppDatabase;
import com.elneren.wintv.data.local.db.FavoriteChannel;
import com.elneren.wintv.data.model.ItemSettings;
import com.elneren.wintv.data.model.LiveCategory;
import com.elneren.wintv.data.model.LiveStream;
import com.elneren.wintv.data.model.Series;

import io.reactivex.Flowable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own empty in-memory
     * database. Main-thread queries are allowed because Robolectric runs the test on the main
     * thread.
     */
    private final AppDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
            AppDatabase.class).allowMainThreadQueries().build();
    private final Repository repository = AppRepositoryFactory.create(() -> database).get();

    /**
     * Takes only the first emission, so later updates to the stream are not seen.
     */
    private static Object first(Flowable rows) {
        return rows.blockingFirst();
    }

    private static int size(Flowable rows) {
        return ((List) rows.blockingFirst()).size();
    }

    /**
     * Stream "1" is stored on each call. Series 7 and 8 go to category "1" and series 9 to "2",
     * with one save call each.
     */
    private void fill() {
        LiveStream stream = new LiveStream();
        stream.streamId = "1";
        repository.saveChannels(List.of(stream));
        repository.savePrograms(List.of(new LiveCategory("-1", "FAVORITE", 0, "", "0", 1, false, 0),
                new LiveCategory("10", "News", 0, "", "0", 2, false, 3)));
        FavoriteChannel channel = new FavoriteChannel();
        channel.channelId = 5;
        channel.categoryId = "10";
        repository.saveFavorites(List.of(channel));
        for (String id : new String[]{"7", "8", "9"}) {
            Series series = new Series();
            series.id = id;
            series.categoryId = id.equals("9") ? "2" : "1";
            repository.saveEpisodes(List.of(series));
        }
    }

    @Test
    public void channelsAndPrograms() {
        assertTrue((Boolean) repository.isProgramListEmpty().blockingGet());
        fill();
        // The second fill saves the same stream id again, and the count staying 1 shows that a
        // repeat save does not add a row.
        fill();
        assertEquals(1, size(repository.observeChannels()));
        assertFalse((Boolean) repository.isProgramListEmpty().blockingGet());
        // The FAVORITE category, id "-1", comes first in the program list.
        assertEquals("-1", ((LiveCategory) ((List) first(repository.observeProgramList())).get(0)).categoryId);
        assertEquals("News", ((LiveCategory) first(repository.findProgram("10"))).categoryName);
        assertEquals(3, ((LiveCategory) first(repository.observeProgram("10"))).streamCount);
    }

    @Test
    public void episodes() {
        fill();
        assertEquals(2, size(repository.observeEpisodes("1")));
        assertEquals(3, size(repository.observeEpisodeList()));
        // hasEpisodes answers for a category id: "2" holds series 9, and "3" holds nothing.
        assertTrue(repository.hasEpisodes("2"));
        assertFalse(repository.hasEpisodes("3"));
        repository.updateEpisode(7, "poster.png");
        assertEquals("poster.png", ((Series) repository.loadEpisodeOnce("1", 7).blockingGet()).cover);
        // Series 7 sits in category "1", so asking under "2" finds no row, and the Single is
        // expected to fail with NullPointerException rather than emit.
        repository.loadEpisodeOnce("2", 7).test().assertError(NullPointerException.class);
    }

    @Test
    public void favoriteChannels() {
        fill();
        assertEquals(1, size(repository.observeFavoriteChannels()));
        assertTrue(repository.isChannelSaved("5"));
        assertFalse(repository.isChannelSaved("6"));
        repository.updateTitle(5, "World");
        assertEquals("World", ((FavoriteChannel) first(repository.observeChannel("5"))).title);
        // Channel 5 was saved under category "10", and loadChannelOnce finds it by that pair.
        assertEquals("World", ((FavoriteChannel) repository.loadChannelOnce("10", 5).blockingGet()).title);
    }

    @Test
    public void itemSettings() {
        assertFalse(repository.hasSettingValue("1", 4) || repository.isEnabled("1", 4) || repository.isFavorite("1", 4));
        repository.insertSettings(new ItemSettings("1", 0, false, true, 4));
        assertTrue(repository.hasSettingValue("1", 4) && repository.isEnabled("1", 4));
        // Settings are found by id and type together: type 2 has no row for id "1".
        assertFalse(repository.hasSettingValue("1", 2) || repository.isFavorite("1", 4));
        ItemSettings settings = (ItemSettings) first(repository.observeSettings("1", 4));
        settings.setFavorite(true);
        settings.setLocked(false);
        // After the update, isEnabled follows the cleared lock flag and isFavorite follows the set
        // favorite flag.
        repository.updateSettings(settings);
        assertTrue(repository.isFavorite("1", 4));
        assertFalse(repository.isEnabled("1", 4));
    }

    @Test
    public void eachClearEmptiesItsOwnTableOnly() {
        fill();
        // Each clear is followed by a check that the next table is still full, so a clear reaching
        // past its own table fails here.
        repository.clearFavoriteChannels();
        assertEquals(0, size(repository.observeFavoriteChannels()));
        assertEquals(2, size(repository.observeProgramList()));
        repository.clearSchedule();
        assertEquals(0, size(repository.observeProgramList()));
        assertEquals(1, size(repository.observeChannels()));
        repository.clearChannels();
        assertEquals(0, size(repository.observeChannels()));
        assertEquals(3, size(repository.observeEpisodeList()));
    }
}
