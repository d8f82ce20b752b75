/*
 * Builds the app's object graph once per component: a Room database, a repository over it, an
 * AppDataManager wrapping that repository, and one ViewModelFactory that every injected screen
 * shares. inject hands that factory to the live, movie info or series activity.
 */
package di;

import android.app.Activity;
import android.content.Context;

import androidx.room.Room;

import app.repository.AppRepositoryFactory;

import com.elneren.wintv.data.local.db.AppDatabase;
import com.elneren.wintv.ui.live.LiveActivity;
import com.elneren.wintv.ui.live.LiveActivityInjector;
import com.elneren.wintv.ui.movie_info.MovieInfoActivity;
import com.elneren.wintv.ui.movie_info.MovieInfoActivityInjector;
import com.elneren.wintv.ui.series.SeriesActivity;
import com.elneren.wintv.ui.series.SeriesActivityFactoryInjector;

import data.AppDataManager;

import utils.SchedulerProvider;

/**
 * Makes the app's one database, repository, data manager and view model factory, and injects
 * the screens.
 */
public class AppComponent {
    private final ViewModelFactory viewModelFactory;

    public AppComponent(Context context) {
        // allowMainThreadQueries lets database queries run on the main thread, where Room
        // otherwise throws IllegalStateException; the plain boolean and String getters return
        // results directly and may be called there.
        AppDatabase database = Room.databaseBuilder(context, AppDatabase.class, "wintv.db")
                .allowMainThreadQueries()
                .build();
        // The supplier always returns the same database. AppDataManager must itself be a
        // Repository, because the factory below takes one.
        AppDataManager dataManager = new AppDataManager(context, AppRepositoryFactory.create(() -> database).get());
        viewModelFactory = new ViewModelFactory(dataManager, new SchedulerProvider());
    }

    public void inject(Activity activity) {
        // Activities of any other type are left untouched.
        if (activity instanceof LiveActivity) {
            LiveActivityInjector.injectViewModelFactory((LiveActivity) activity, viewModelFactory);
        } else if (activity instanceof MovieInfoActivity) {
            MovieInfoActivityInjector.injectViewModelFactory((MovieInfoActivity) activity, viewModelFactory);
        } else if (activity instanceof SeriesActivity) {
            SeriesActivityFactoryInjector.injectFactory((SeriesActivity) activity, viewModelFactory);
        }
    }
}
