/*
 * Adapts AppModule.provideLocalDataSource to Dagger's Factory interface. Every get() builds a new
 * LocalDataSourceImp, and sharing a single instance is left to the caching provider that wraps
 * this factory.
 */
package ir.zallanex.piping24.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.zallanex.piping24.data.LocalDataSource;

public final class AppModule_ProvideLocalDataSourceFactory implements Factory<LocalDataSource> {

    private final AppModule module;

    public AppModule_ProvideLocalDataSourceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public LocalDataSource get() {
        return provideLocalDataSource(module);
    }

    public static AppModule_ProvideLocalDataSourceFactory create(AppModule module) {
        return new AppModule_ProvideLocalDataSourceFactory(module);
    }

    public static LocalDataSource provideLocalDataSource(AppModule instance) {
        // Turns a null return into an immediate NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideLocalDataSource(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
