/*
 * Sets ChallengeViewModel's injected dataSource field from a Dagger provider. injectMembers asks
 * the provider for a NewDataSource on each call and writes it straight into the field. That write
 * works only because the field is not private and both classes share a package.
 */
package ir.zallanex.piping24.challenge.viewmodel;

import dagger.MembersInjector;

import ir.zallanex.piping24.data.NewDataSource;

import javax.inject.Provider;

public final class ChallengeViewModel_MembersInjector implements MembersInjector<ChallengeViewModel> {
  private final Provider<NewDataSource> dataSourceProvider;

  public ChallengeViewModel_MembersInjector(Provider<NewDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<ChallengeViewModel> create(
      Provider<NewDataSource> dataSourceProvider) {
    return new ChallengeViewModel_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(ChallengeViewModel instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(ChallengeViewModel instance, NewDataSource dataSource) {
    instance.dataSource = dataSource;
  }
}
