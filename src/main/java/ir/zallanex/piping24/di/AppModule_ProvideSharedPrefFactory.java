/*
 * Adapts AppModule.provideSharedPref to Factory. get() asks the module every time, and the
 * component's DoubleCheck wrapper keeps the result it returns first.
 */
package ir.zallanex.piping24.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.zallanex.piping24.system.SharedPref;

public final class AppModule_ProvideSharedPrefFactory implements Factory<SharedPref> {

    private final AppModule module;

    public AppModule_ProvideSharedPrefFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SharedPref get() {
        return provideSharedPref(module);
    }

    public static AppModule_ProvideSharedPrefFactory create(AppModule module) {
        return new AppModule_ProvideSharedPrefFactory(module);
    }

    public static SharedPref provideSharedPref(AppModule instance) {
        // Fails fast with NullPointerException if SharedPref.getInstance returns null.
        return Preconditions.checkNotNull(instance.provideSharedPref(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
