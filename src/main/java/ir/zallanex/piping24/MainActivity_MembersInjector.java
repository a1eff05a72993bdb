/*
 * Injector that fills MainActivity's mSharedPref field. injectMembers takes a fresh value from the
 * provider on each call, while the static injectMSharedPref assigns a value the caller already
 * has.
 */
package ir.zallanex.piping24;

import dagger.MembersInjector;

import ir.zallanex.piping24.system.SharedPref;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Queried once per injectMembers call, not at construction.
  private final Provider<SharedPref> mSharedPrefProvider;

  public MainActivity_MembersInjector(Provider<SharedPref> mSharedPrefProvider) {
    this.mSharedPrefProvider = mSharedPrefProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<SharedPref> mSharedPrefProvider) {
    return new MainActivity_MembersInjector(mSharedPrefProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectMSharedPref(instance, mSharedPrefProvider.get());
  }

  public static void injectMSharedPref(MainActivity instance, SharedPref mSharedPref) {
    instance.mSharedPref = mSharedPref;
  }
}
