/*
 * Creates the three screens' view models, each built with the same repository and scheduler
 * provider given at construction.
 */
package di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elneren.wintv.ui.live.LiveViewModel;
import com.elneren.wintv.ui.movie_info.MovieInfoViewModel;
import com.elneren.wintv.ui.series.SeriesViewModel;

import data.Repository;

import utils.SchedulerProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Repository repository;
    private final SchedulerProvider schedulerProvider;

    public ViewModelFactory(Repository repository, SchedulerProvider schedulerProvider) {
        this.repository = repository;
        this.schedulerProvider = schedulerProvider;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Classes are matched by identity, so a subclass of a listed view model falls through to
        // the exception. The unchecked cast holds because the class matched exactly, and every
        // call builds a new instance.
        if (modelClass == LiveViewModel.class) {
            return (T) new LiveViewModel(repository, schedulerProvider);
        }
        if (modelClass == MovieInfoViewModel.class) {
            return (T) new MovieInfoViewModel(repository, schedulerProvider);
        }
        if (modelClass == SeriesViewModel.class) {
            return (T) new SeriesViewModel(repository, schedulerProvider);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
