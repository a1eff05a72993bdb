/*
 * Dagger members injector that sets the view model's data source field from a provider.
 * injectMembers asks the provider for an instance on each call and passes it to the static
 * injectDataSource.
 */
package ir.zallanex.piping24.challengemonthly.viewmodel;

import dagger.MembersInjector;

import ir.zallanex.piping24.data.NewDataSource;

import javax.inject.Provider;

public final class MChallengeViewModel_MembersInjector implements MembersInjector<MChallengeViewModel> {
  private final Provider<NewDataSource> dataSourceProvider;

  public MChallengeViewModel_MembersInjector(Provider<NewDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<MChallengeViewModel> create(
      Provider<NewDataSource> dataSourceProvider) {
    return new MChallengeViewModel_MembersInjector(dataSourceProvider);
  }

  @Override
  public void injectMembers(MChallengeViewModel instance) {
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(MChallengeViewModel instance, NewDataSource dataSource) {
    // The field is written directly from this class, so it must stay non-private and in this
    // package.
    instance.dataSource = dataSource;
  }
}
