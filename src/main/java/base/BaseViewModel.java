/*
 * Holds what every screen's view model shares. The data manager and schedulers are given at
 * construction, and one CompositeDisposable collects subscriptions and is disposed in onCleared. A
 * loading flag is exposed read-only as LiveData, and the screen sets itself as the navigator.
 * getRepository returns the same data manager object, cast to Repository.
 */
package base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import data.DataManager;
import data.Repository;

import io.reactivex.disposables.CompositeDisposable;

import utils.SchedulerProvider;

/**
 * The data manager (DataManager to the series screen, Repository to the others), the schedulers,
 * the subscriptions cleared with the view model, the loading flag and the screen as navigator.
 */
public abstract class BaseViewModel<N> extends ViewModel {
    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Starts false so a new observer gets a value at once. LiveData requires setValue to be called
     * on the main thread.
     */
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    private N navigator;

    public BaseViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    protected void onCleared() {
        // Disposing cancels every subscription added during the view model's life, so no result
        // reaches a screen that has gone.
        compositeDisposable.dispose();
        super.onCleared();
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public Repository getRepository() {
        return (Repository) dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean loading) {
        isLoading.setValue(loading);
    }

    public N getNavigator() {
        return navigator;
    }

    public void setNavigator(N navigator) {
        this.navigator = navigator;
    }
}
