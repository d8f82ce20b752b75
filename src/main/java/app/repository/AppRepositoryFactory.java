/*
 * Dagger factory that builds an AppRepository from a Provider of the database. Each get call asks
 * the provider for the database, casts it to AppDatabase and returns a new AppRepository, so this
 * factory never reuses an instance.
 */
package app.repository;

import javax.inject.Provider;

import com.elneren.wintv.data.local.db.AppDatabase;

import dagger.internal.Factory;

public final class AppRepositoryFactory implements Factory {
    private final Provider provider;

    public AppRepositoryFactory(Provider provider) {
        this.provider = provider;
    }

    public static AppRepositoryFactory create(Provider provider) {
        return new AppRepositoryFactory(provider);
    }

    public static AppRepository provideRepository(Provider database) {
        return new AppRepository((AppDatabase) database.get());
    }

    @Override
    public AppRepository get() {
        return provideRepository(provider);
    }
}
