/*
 * Loads one movie's details from the API and exposes them both as an ObservableField and as
 * LiveData. loadMovieInfo builds the URL from the movie id, uses only the first element of the
 * response list, and clears the loading flag on success, empty response or error. The trigger
 * methods forward clicks to the navigator, which the casts require to be a MovieInfoView, and
 * setFavorite writes the flag straight to the repository.
 */
package com.elneren.wintv.ui.movie_info;

import base.BaseViewModel;

import data.Repository;

import utils.SchedulerProvider;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elneren.wintv.data.model.MovieInfoResponse;

public class MovieInfoViewModel extends BaseViewModel {

    private final ObservableField<MovieInfoResponse> movieInfoField;
    private final MutableLiveData<MovieInfoResponse> movieInfoLiveData;

    public MovieInfoViewModel(Repository repository, SchedulerProvider schedulerProvider) {
        super(repository, schedulerProvider);
        movieInfoField = new ObservableField<>();
        movieInfoLiveData = new MutableLiveData<>();
    }

    public LiveData<MovieInfoResponse> getMovieInfoLiveData() {
        return movieInfoLiveData;
    }

    public ObservableField<MovieInfoResponse> getMovieInfoField() {
        return movieInfoField;
    }

    public void loadMovieInfo(String movieId) {
        setIsLoading(true);
        String url = getRepository().getApiUrlWithId("movies_info", movieId);
        getCompositeDisposable().add(getRepository().getMovieInfoApiCall(url)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(movieResponses -> {
                    // A null or empty list leaves both holders unchanged, so LiveData observers
                    // receive nothing.
                    if (movieResponses != null && !movieResponses.isEmpty()) {
                        movieInfoField.set(movieResponses.get(0));
                        setMovieInfo(movieResponses.get(0));
                    }
                    setIsLoading(false);
                }, throwable -> {
                    setIsLoading(false);
                }));
    }

    public void triggerFavoriteClick() {
        ((MovieInfoView) getNavigator()).onFavoriteClick();
    }

    public void triggerPlayClick() {
        ((MovieInfoView) getNavigator()).onPlayClick();
    }

    public void triggerTrailerClick() {
        ((MovieInfoView) getNavigator()).onTrailerClick();
    }

    /**
     * Callers pass 1 to mark the movie as favorite and 0 to unmark it.
     */
    public void setFavorite(int isFavorite, String movieId) {
        getRepository().setMovieFavorite(isFavorite, movieId);
    }


    public void setMovieInfo(MovieInfoResponse movieInfo) {
        movieInfoLiveData.setValue(movieInfo);
    }
}
