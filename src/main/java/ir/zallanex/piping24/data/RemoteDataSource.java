/*
 * Fetches shops and challenge data over Retrofit and publishes each result into a LiveData held
 * per data type. Every getter enqueues a new request and at once returns that same shared
 * LiveData, whose value changes later when the callback runs. Both shop getters write to
 * shopsData, so whichever response arrives last is what every shop observer sees.
 */
package ir.zallanex.piping24.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.widget.Toast;

import ir.zallanex.piping24.MyApp;
import ir.zallanex.piping24.R;

import ir.zallanex.piping24.di.AppInjector;
import ir.zallanex.piping24.entities.DailyChallenge;
import ir.zallanex.piping24.entities.MonthlyChallenge;
import ir.zallanex.piping24.entities.Shop;
import ir.zallanex.piping24.system.CredentialsManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteDataSource extends RetrofitDataSource implements NewDataSource {

  @Inject CredentialsManager credentialsManager;

  RetrofitDataApi mDataApi;

  public RemoteDataSource() {
    // Injection must come first: the API is built from credentialsManager, which stays null until
    // inject runs.
    AppInjector.getComponent().inject(this);
    mDataApi = getDataApiInstance(credentialsManager);
    shopsData = new MutableLiveData<>();
    dailyChallengeData = new MutableLiveData<>();
    monthlyChallengeData = new MutableLiveData<>();
  }

  /**
   * Shared by both getShops overloads and returned by every call, so observers keep one
   * subscription across repeated fetches.
   */
  final MutableLiveData<List<Shop>> shopsData;

  @Override
  public LiveData<List<Shop>> getShops() {
    mDataApi.getShops().enqueue(new Callback<List<Shop>>() {
      @Override
      public void onResponse(@NonNull Call<List<Shop>> call, @NonNull Response<List<Shop>> response) {
        // Retrofit's Android callbacks run on the main thread, so setValue is allowed here. An
        // HTTP error status also arrives here, with a null body, and that null is published.
        shopsData.setValue(response.body());
      }

      @Override
      public void onFailure(@NonNull Call<List<Shop>> call, @NonNull Throwable t) {
        // On failure the user is told, and an empty list ends the loading.
        t.printStackTrace();
        Toast.makeText(MyApp.getInstance(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
        shopsData.setValue(new ArrayList<>());
      }
    });
    return shopsData;
  }

  @Override
  public LiveData<List<Shop>> getShops(int districtId, int productId) {
    // The int ids are boxed into the district_id and product_id query parameters.
    mDataApi.getShopsByParams(districtId, productId).enqueue(new Callback<List<Shop>>() {
      @Override
      public void onResponse(@NonNull Call<List<Shop>> call, @NonNull Response<List<Shop>> response) {
        shopsData.setValue(response.body());
      }

      @Override
      public void onFailure(@NonNull Call<List<Shop>> call, @NonNull Throwable t) {
        t.printStackTrace();
        Toast.makeText(MyApp.getInstance(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
        shopsData.setValue(new ArrayList<>());
      }
    });
    return shopsData;
  }

  final MutableLiveData<DailyChallenge> dailyChallengeData;

  @Override
  public LiveData<DailyChallenge> getDailyChallengeData() {

    mDataApi.getDailyChallengeData().enqueue(new Callback<DailyChallenge>() {
      @Override
      public void onResponse(Call<DailyChallenge> call, Response<DailyChallenge> response) {
        dailyChallengeData.setValue(response.body());
      }

      @Override
      public void onFailure(Call<DailyChallenge> call, Throwable t) {
        // Failures are only logged, so dailyChallengeData keeps its previous value, or stays unset
        // if nothing has arrived yet.
        t.printStackTrace();
      }
    });

    return dailyChallengeData;
  }

  final MutableLiveData<MonthlyChallenge> monthlyChallengeData;

  @Override
  public LiveData<MonthlyChallenge> getMonthlyChallengeData() {

    mDataApi.getMonthlyChallengeData().enqueue(new Callback<MonthlyChallenge>() {
      @Override
      public void onResponse(@NonNull Call<MonthlyChallenge> call,
          @NonNull Response<MonthlyChallenge> response) {
        monthlyChallengeData.setValue(response.body());
      }

      @Override
      public void onFailure(Call<MonthlyChallenge> call, Throwable t) {
        t.printStackTrace();
      }
    });

    return monthlyChallengeData;
  }
}
