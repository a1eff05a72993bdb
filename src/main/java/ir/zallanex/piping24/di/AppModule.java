/*
 * Supplies the data sources, the credentials manager and SharedPref, each marked @Singleton so the
 * component creates it once and reuses it. RemoteDataSource and LocalDataSourceImp call back into
 * AppInjector.getComponent() from their constructors. This works because providers run only on
 * first request, after init has stored the component.
 */
package ir.zallanex.piping24.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import ir.zallanex.piping24.data.LocalDataSource;
import ir.zallanex.piping24.data.LocalDataSourceImp;
import ir.zallanex.piping24.data.NewDataSource;
import ir.zallanex.piping24.data.RemoteDataSource;
import ir.zallanex.piping24.system.CredentialsManager;
import ir.zallanex.piping24.system.SharedPref;

import javax.inject.Singleton;

@Module
class AppModule {

  private Context mContext;

  public AppModule(Context context) {
    mContext = context;
  }

  @Singleton @Provides NewDataSource provideNewDataSource() {
    return new RemoteDataSource();
  }

  @Singleton @Provides LocalDataSource provideLocalDataSource() {
    return new LocalDataSourceImp();
  }

  @Singleton @Provides CredentialsManager provideCredentialsManager() {
    return new CredentialsManager();
  }

  @Singleton @Provides SharedPref provideSharedPref() {
    return SharedPref.getInstance(mContext);
  }
}
