/*
 * Copies a SharedPref into LoginFragment.mSharedPref. injectMembers asks the provider for an
 * instance on every call and hands it to the static injectMSharedPref. That method writes the
 * package-private field directly, which requires this class to share LoginFragment's package.
 */
package ir.zallanex.piping24.fragments.auth;

import dagger.MembersInjector;

import ir.zallanex.piping24.system.SharedPref;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<SharedPref> mSharedPrefProvider;

  public LoginFragment_MembersInjector(Provider<SharedPref> mSharedPrefProvider) {
    this.mSharedPrefProvider = mSharedPrefProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<SharedPref> mSharedPrefProvider) {
    return new LoginFragment_MembersInjector(mSharedPrefProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectMSharedPref(instance, mSharedPrefProvider.get());
  }

  public static void injectMSharedPref(LoginFragment instance, SharedPref mSharedPref) {
    instance.mSharedPref = mSharedPref;
  }
}
