/*
 * Retrofit endpoint definitions for shops and challenge data. The paths are relative and resolve
 * against the base URL of the Retrofit instance that implements this interface.
 */
package ir.zallanex.piping24.data;

import ir.zallanex.piping24.entities.DailyChallenge;
import ir.zallanex.piping24.entities.MonthlyChallenge;
import ir.zallanex.piping24.entities.Shop;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitDataApi {

  @GET("shops")
  Call<List<Shop>> getShops();

  @GET("shops")
  Call<List<Shop>> getShopsByParams(
      @Query("district_id") Integer districtId,
      @Query("product_id") Integer productId
  );

  /**
   * Sent as POST with no request body.
   */
  @POST("daily-challenge")
  Call<DailyChallenge> getDailyChallengeData();

  @POST("monthly-challenge")
  Call<MonthlyChallenge> getMonthlyChallengeData();
}
