/*
 * Sets the SharedPref field of a LocalDataSourceImp from a provider. injectMembers takes a value
 * from the provider on every call and passes it to the static setter.
 */
package ir.zallanex.piping24.data;

import dagger.MembersInjector;

import ir.zallanex.piping24.system.SharedPref;

import javax.inject.Provider;

public final class LocalDataSourceImp_MembersInjector implements MembersInjector<LocalDataSourceImp> {
  private final Provider<SharedPref> mSharedPrefProvider;

  public LocalDataSourceImp_MembersInjector(Provider<SharedPref> mSharedPrefProvider) {
    this.mSharedPrefProvider = mSharedPrefProvider;
  }

  public static MembersInjector<LocalDataSourceImp> create(
      Provider<SharedPref> mSharedPrefProvider) {
    return new LocalDataSourceImp_MembersInjector(mSharedPrefProvider);
  }

  @Override
  public void injectMembers(LocalDataSourceImp instance) {
    injectMSharedPref(instance, mSharedPrefProvider.get());
  }

  public static void injectMSharedPref(LocalDataSourceImp instance, SharedPref mSharedPref) {
    // Writes the field directly, which works because mSharedPref is not private and this class is
    // in the same package.
    instance.mSharedPref = mSharedPref;
  }
}
