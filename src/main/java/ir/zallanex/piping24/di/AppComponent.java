/*
 * Declares the singleton-scoped object graph built from AppModule and the six types it fills by
 * field injection. Each inject method sets that object's @Inject fields from the graph's shared
 * instances.
 */
package ir.zallanex.piping24.di;

import dagger.Component;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.challenge.viewmodel.ChallengeViewModel;
import ir.zallanex.piping24.challengemonthly.viewmodel.MChallengeViewModel;
import ir.zallanex.piping24.data.LocalDataSourceImp;
import ir.zallanex.piping24.data.RemoteDataSource;
import ir.zallanex.piping24.shop.viewmodel.ShopsListViewModel;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
  void inject(ShopsListViewModel shopsListViewModel);

  void inject(MainActivity mainActivity);

  void inject(RemoteDataSource remoteDataSource);

  void inject(LocalDataSourceImp localDataSourceImp);

  void inject(ChallengeViewModel challengeViewModel);

  void inject(MChallengeViewModel mChallengeViewModel);
}
