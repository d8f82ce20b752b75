package app.repository;

import F3.a_2;

import com.elneren.wintv.data.local.db.AppDatabase;

import f3.b_2;

public final class AppRepositoryFactory implements b_2 {
    private final a_2 provider;

    public AppRepositoryFactory(a_2 provider) {
        this.provider = provider;
    }

    public static AppRepositoryFactory create(a_2 provider) {
        return new AppRepositoryFactory(provider);
    }

    public static AppRepository provideRepository(a_2 database) {
        // Each call builds a fresh AppRepository around whatever database the provider returns at
        // that moment.
        return new AppRepository((AppDatabase) database.get());
    }

    @Override
    public AppRepository get() {
        return provideRepository(provider);
    }
}
