/*
 * Implements AppComponent. The builder takes an AppModule, and construction wraps each of the four
 * module factories in DoubleCheck, so every dependency is created once on first use and then
 * shared. Each inject method pulls instances from those providers and writes them into the
 * target's fields through the matching MembersInjector statics. As a result ShopsListViewModel,
 * ChallengeViewModel and MChallengeViewModel all receive the same RemoteDataSource and so share
 * its LiveData. Creating that RemoteDataSource re-enters this component to inject its
 * CredentialsManager, which works because that comes from a separate provider.
 */
package ir.zallanex.piping24.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.MainActivity_MembersInjector;
import ir.zallanex.piping24.challenge.viewmodel.ChallengeViewModel;
import ir.zallanex.piping24.challenge.viewmodel.ChallengeViewModel_MembersInjector;
import ir.zallanex.piping24.challengemonthly.viewmodel.MChallengeViewModel;
import ir.zallanex.piping24.challengemonthly.viewmodel.MChallengeViewModel_MembersInjector;
import ir.zallanex.piping24.data.LocalDataSource;
import ir.zallanex.piping24.data.LocalDataSourceImp;
import ir.zallanex.piping24.data.LocalDataSourceImp_MembersInjector;
import ir.zallanex.piping24.data.NewDataSource;
import ir.zallanex.piping24.data.RemoteDataSource;
import ir.zallanex.piping24.data.RemoteDataSource_MembersInjector;
import ir.zallanex.piping24.shop.viewmodel.ShopsListViewModel;
import ir.zallanex.piping24.shop.viewmodel.ShopsListViewModel_MembersInjector;
import ir.zallanex.piping24.system.CredentialsManager;
import ir.zallanex.piping24.system.SharedPref;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Scoped providers, assigned once in initialize; each caches the first object it returns.
     */
    private Provider<NewDataSource> provideNewDataSourceProvider;

    private Provider<LocalDataSource> provideLocalDataSourceProvider;

    private Provider<CredentialsManager> provideCredentialsManagerProvider;

    private Provider<SharedPref> provideSharedPrefProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // DoubleCheck.provider makes the factory lazy and thread-safe: nothing is constructed
        // here, and the first get() stores its result for all later calls.
        this.provideNewDataSourceProvider = DoubleCheck.provider(AppModule_ProvideNewDataSourceFactory.create(builder
                .appModule));
        this.provideLocalDataSourceProvider = DoubleCheck.provider(AppModule_ProvideLocalDataSourceFactory.create(builder
                .appModule));
        this.provideCredentialsManagerProvider = DoubleCheck.provider(AppModule_ProvideCredentialsManagerFactory.create(
                builder.appModule));
        this.provideSharedPrefProvider = DoubleCheck.provider(AppModule_ProvideSharedPrefFactory.create(builder.appModule));
    }

    @Override
    public void inject(ShopsListViewModel shopsListViewModel) {
        injectShopsListViewModel(shopsListViewModel);
    }

    @Override
    public void inject(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    @Override
    public void inject(RemoteDataSource remoteDataSource) {
        injectRemoteDataSource(remoteDataSource);
    }

    @Override
    public void inject(LocalDataSourceImp localDataSourceImp) {
        injectLocalDataSourceImp(localDataSourceImp);
    }

    @Override
    public void inject(ChallengeViewModel challengeViewModel) {
        injectChallengeViewModel(challengeViewModel);
    }

    @Override
    public void inject(MChallengeViewModel mChallengeViewModel) {
        injectMChallengeViewModel(mChallengeViewModel);
    }

    private ShopsListViewModel injectShopsListViewModel(ShopsListViewModel instance) {
        // If this is the first request, get() constructs RemoteDataSource, whose constructor calls
        // inject(RemoteDataSource) and so fetches the CredentialsManager before returning.
        ShopsListViewModel_MembersInjector.injectDataSource(instance, provideNewDataSourceProvider.get());
        ShopsListViewModel_MembersInjector.injectMLocalDataSource(instance, provideLocalDataSourceProvider.get());
        return instance;
    }

    private RemoteDataSource injectRemoteDataSource(RemoteDataSource instance) {
        // Runs inside RemoteDataSource's constructor, before that constructor builds its API, so
        // the manager must be set here.
        RemoteDataSource_MembersInjector.injectCredentialsManager(instance, provideCredentialsManagerProvider.get());
        return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
        MainActivity_MembersInjector.injectMSharedPref(instance, provideSharedPrefProvider.get());
        return instance;
    }

    private LocalDataSourceImp injectLocalDataSourceImp(LocalDataSourceImp instance) {
        // The same SharedPref instance that MainActivity receives, since both read
        // provideSharedPrefProvider.
        LocalDataSourceImp_MembersInjector.injectMSharedPref(instance, provideSharedPrefProvider.get());
        return instance;
    }

    private ChallengeViewModel injectChallengeViewModel(ChallengeViewModel instance) {
        // The daily and monthly challenge view models get the same NewDataSource, and so the same
        // challenge LiveData fields.
        ChallengeViewModel_MembersInjector.injectDataSource(instance, provideNewDataSourceProvider.get());
        return instance;
    }

    private MChallengeViewModel injectMChallengeViewModel(MChallengeViewModel instance) {
        MChallengeViewModel_MembersInjector.injectDataSource(instance, provideNewDataSourceProvider.get());
        return instance;
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Throws IllegalStateException if appModule was never set, since every provider needs
            // the module.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // Rejects a null module at once with NullPointerException.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
