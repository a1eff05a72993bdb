/*
 * Fills the two injected fields of ShopsListViewModel from Dagger providers. create wraps the
 * providers, and injectMembers takes one value from each provider and hands it to the matching
 * static setter. The setters write the package-private fields directly, which is why those fields
 * in the view model cannot be private.
 */
package ir.zallanex.piping24.shop.viewmodel;

import dagger.MembersInjector;

import ir.zallanex.piping24.data.LocalDataSource;
import ir.zallanex.piping24.data.NewDataSource;

import javax.inject.Provider;

public final class ShopsListViewModel_MembersInjector implements MembersInjector<ShopsListViewModel> {
    private final Provider<NewDataSource> dataSourceProvider;
    private final Provider<LocalDataSource> mLocalDataSourceProvider;

    public ShopsListViewModel_MembersInjector(Provider<NewDataSource> dataSourceProvider, Provider<LocalDataSource> mLocalDataSourceProvider) {

        this.dataSourceProvider = dataSourceProvider;
        this.mLocalDataSourceProvider = mLocalDataSourceProvider;
    }

    public static MembersInjector<ShopsListViewModel> create(Provider<NewDataSource> dataSourceProvider, Provider<LocalDataSource> mLocalDataSourceProvider) {
        return new ShopsListViewModel_MembersInjector(dataSourceProvider, mLocalDataSourceProvider);
    }

    @Override
    public void injectMembers(ShopsListViewModel instance) {
        // Each call asks the providers again, so the scope of each binding decides whether an
        // instance is shared.
        injectDataSource(instance, dataSourceProvider.get());
        injectMLocalDataSource(instance, mLocalDataSourceProvider.get());
    }

    /**
     * Static so the field can be set without an injector instance; the assignment needs the view
     * model's field to be visible within this package.
     */
    public static void injectDataSource(ShopsListViewModel instance, NewDataSource dataSource) {
        instance.dataSource = dataSource;
    }

    public static void injectMLocalDataSource(ShopsListViewModel instance, LocalDataSource mLocalDataSource) {
        instance.mLocalDataSource = mLocalDataSource;
    }
}
