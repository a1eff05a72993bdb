package ir.zallanex.piping24.data;

import android.os.Handler;
import android.os.Looper;

import com.github.leonardoxh.livedatacalladapter.LiveDataCallAdapterFactory;

import ir.zallanex.piping24.services.BaseService;
import ir.zallanex.piping24.system.CredentialsManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the Retrofit-backed data sources: builds the API on BaseService.baseUrl.
 */
public class RetrofitDataSource {

  /**
   * Every request carries the bearer token as the credentials manager holds it when the request is
   * sent, so a token saved after this call is still used.
   */
  protected RetrofitDataApi getDataApiInstance(final CredentialsManager credentialsManager) {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(chain -> {
          Request request = chain.request().newBuilder()
              .header("Authorization", "Bearer " + credentialsManager.getAuthToken())
              .header("Accept", "application/json")
              .build();
          return chain.proceed(request);
        })
        .build();

    Retrofit retrofit = new Retrofit.Builder()
        // Relative paths such as "shops" resolve only against a base ending in "/".
        .baseUrl(BaseService.baseUrl + "/")
        .client(client)
        // Callbacks on the main thread, as Retrofit does on a device (it picks that platform only
        // on Dalvik); the data sources set LiveData values in them.
        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
        .build();

    return retrofit.create(RetrofitDataApi.class);
  }
}
