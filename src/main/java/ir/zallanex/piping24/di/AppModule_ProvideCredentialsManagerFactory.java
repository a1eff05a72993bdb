/*
 * Wraps AppModule.provideCredentialsManager as a Factory. Each get() calls the module method
 * again, so the single shared instance comes from the DoubleCheck wrapper in DaggerAppComponent,
 * not from this class.
 */
package ir.zallanex.piping24.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.zallanex.piping24.system.CredentialsManager;

public final class AppModule_ProvideCredentialsManagerFactory
    implements Factory<CredentialsManager> {

    private final AppModule module;

    public AppModule_ProvideCredentialsManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public CredentialsManager get() {
        return provideCredentialsManager(module);
    }

    public static AppModule_ProvideCredentialsManagerFactory create(AppModule module) {
        return new AppModule_ProvideCredentialsManagerFactory(module);
    }

    public static CredentialsManager provideCredentialsManager(AppModule instance) {
        // A null return from the module method fails here with a NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(instance.provideCredentialsManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
