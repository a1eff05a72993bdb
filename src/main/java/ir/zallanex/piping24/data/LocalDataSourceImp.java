/*
 * Turns the districts and products stored in SharedPref into id-and-name SpinnerItem lists. Each
 * list is wrapped in a new LiveData whose value is already set when it is returned.
 */
package ir.zallanex.piping24.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import ir.zallanex.piping24.di.AppInjector;
import ir.zallanex.piping24.entities.District;
import ir.zallanex.piping24.entities.Product;
import ir.zallanex.piping24.entities.SpinnerItem;
import ir.zallanex.piping24.system.SharedPref;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class LocalDataSourceImp implements LocalDataSource {

  @Inject SharedPref mSharedPref;

  public LocalDataSourceImp() {
    // Fills mSharedPref from the app component, so AppInjector.init must have run before this
    // constructor.
    AppInjector.getComponent().inject(this);
  }

  @Override
  public LiveData<List<SpinnerItem>> getDistricts() {
    MutableLiveData<List<SpinnerItem>> districts = new MutableLiveData<>();
    List<SpinnerItem> items = new ArrayList<>();
    // On JSONException the trace is printed and the list keeps only the items added before the
    // failure, so callers get an empty or partial list rather than an error.
    try {
      List<District> districtList = mSharedPref.getDistricts();
      for (District district : districtList) {
        items.add(new SpinnerItem(district.getId(), district.getName()));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // setValue is synchronous and must be called on the main thread; observers get the list as
    // soon as they subscribe.
    districts.setValue(items);
    return districts;
  }

  /**
   * Same mapping and failure handling as getDistricts, applied to products.
   */
  @Override
  public LiveData<List<SpinnerItem>> getProducts() {
    MutableLiveData<List<SpinnerItem>> products = new MutableLiveData<>();
    List<SpinnerItem> items = new ArrayList<>();
    try {
      List<Product> productList = mSharedPref.getProducts();
      for (Product product : productList) {
        items.add(new SpinnerItem(product.getId(), product.getName()));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    products.setValue(items);
    return products;
  }

}
