/*
 * Supplies district and product choices as LiveData lists of SpinnerItem, read from local storage.
 */
package ir.zallanex.piping24.data;

import android.arch.lifecycle.LiveData;

import ir.zallanex.piping24.entities.SpinnerItem;

import java.util.List;

public interface LocalDataSource {

  LiveData<List<SpinnerItem>> getDistricts();

  LiveData<List<SpinnerItem>> getProducts();

}
