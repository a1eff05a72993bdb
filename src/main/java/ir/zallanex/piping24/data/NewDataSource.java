package ir.zallanex.piping24.data;

import android.arch.lifecycle.LiveData;

import ir.zallanex.piping24.entities.DailyChallenge;
import ir.zallanex.piping24.entities.MonthlyChallenge;
import ir.zallanex.piping24.entities.Shop;

import java.util.List;

/**
 * Source of shop lists, optionally filtered by district and product ids, and of daily and monthly
 * challenge data, all exposed as LiveData.
 */
public interface NewDataSource {
  LiveData<List<Shop>> getShops();

  LiveData<List<Shop>> getShops(int districtId, int productId);

  LiveData<DailyChallenge> getDailyChallengeData();

  LiveData<MonthlyChallenge> getMonthlyChallengeData();
}
