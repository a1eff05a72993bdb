/*
 * Adapts AppModule.provideNewDataSource to Factory. Each get() constructs a new RemoteDataSource
 * and with it a new request pipeline; DoubleCheck in the component keeps that to one.
 */
package ir.zallanex.piping24.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.zallanex.piping24.data.NewDataSource;

public final class AppModule_ProvideNewDataSourceFactory implements Factory<NewDataSource> {

    private final AppModule module;

    public AppModule_ProvideNewDataSourceFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public NewDataSource get() {
        return provideNewDataSource(module);
    }

    public static AppModule_ProvideNewDataSourceFactory create(AppModule module) {
        return new AppModule_ProvideNewDataSourceFactory(module);
    }

    public static NewDataSource provideNewDataSource(AppModule instance) {
        // A null from the module is rejected here with NullPointerException instead of being
        // injected.
        return Preconditions.checkNotNull(instance.provideNewDataSource(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
