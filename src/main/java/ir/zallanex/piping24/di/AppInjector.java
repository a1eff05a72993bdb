/*
 * Holds the single app-wide component. init builds it from the application context and must run
 * first, because getComponent returns null until then.
 */
package ir.zallanex.piping24.di;

import ir.zallanex.piping24.MyApp;

public class AppInjector {

  private static AppComponent component;

  public static void init(MyApp app, boolean debug) {
    component = DaggerAppComponent.builder().appModule(new AppModule(app.getApplicationContext()))
        .build();
  }

  public static AppComponent getComponent() {
    return component;
  }
}
