/*
 * Sets the CredentialsManager field of a RemoteDataSource from a provider. injectMembers takes a
 * value from the provider on each call and hands it to the static setter.
 */
package ir.zallanex.piping24.data;

import dagger.MembersInjector;

import ir.zallanex.piping24.system.CredentialsManager;

import javax.inject.Provider;

public final class RemoteDataSource_MembersInjector implements MembersInjector<RemoteDataSource> {
  private final Provider<CredentialsManager> credentialsManagerProvider;

  public RemoteDataSource_MembersInjector(Provider<CredentialsManager> credentialsManagerProvider) {
    this.credentialsManagerProvider = credentialsManagerProvider;
  }

  public static MembersInjector<RemoteDataSource> create(
      Provider<CredentialsManager> credentialsManagerProvider) {
    return new RemoteDataSource_MembersInjector(credentialsManagerProvider);
  }

  @Override
  public void injectMembers(RemoteDataSource instance) {
    injectCredentialsManager(instance, credentialsManagerProvider.get());
  }

  public static void injectCredentialsManager(RemoteDataSource instance,
      CredentialsManager credentialsManager) {
    // Direct field write, possible because credentialsManager is package-visible; it must happen
    // before RemoteDataSource builds its API from it.
    instance.credentialsManager = credentialsManager;
  }
}
