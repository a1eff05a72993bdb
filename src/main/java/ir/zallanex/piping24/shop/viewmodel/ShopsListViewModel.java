/*
 * Exposes the shop list, district and product choices, and a loading flag to the shop-list screen.
 * The constructor injects both data sources and then builds the loading flag as a mapping over the
 * shop stream. searchEvent checks the two spinner choices, asks the remote source for matching
 * shops and sets loading to true. The flag drops back to false when `shops` next emits, but only
 * while something observes the mapped flag, because a mapped LiveData watches its source only
 * while it has observers.
 */
package ir.zallanex.piping24.shop.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;

import ir.zallanex.piping24.data.LocalDataSource;
import ir.zallanex.piping24.data.NewDataSource;
import ir.zallanex.piping24.di.AppInjector;
import ir.zallanex.piping24.entities.Shop;
import ir.zallanex.piping24.entities.SpinnerItem;
import ir.zallanex.piping24.system.SingleLiveEvent;

import java.util.List;

import javax.inject.Inject;

public class ShopsListViewModel extends ViewModel {

    LiveData<List<Shop>> shops;
    @Inject
    LocalDataSource mLocalDataSource;

    @Inject
    NewDataSource dataSource;

    MutableLiveData<Boolean> loadingLiveData;
    SingleLiveEvent<List<SpinnerItem>> districtItems;

    public ShopsListViewModel() {
        // Injection must run first, because `dataSource` is read on the next lines and would be
        // null without it.
        AppInjector.getComponent().inject(this);

        loadingLiveData = new MutableLiveData<>();
        shops = dataSource.getShops();
        // Loading ends whenever a new shop list arrives
        loadingLiveData = (MutableLiveData<Boolean>) Transformations.map(shops, (shopList) -> {
            return false;
        });

    }

    public LiveData<List<Shop>> getShops() {
        return shops;
    }

    public LiveData<List<SpinnerItem>> getDistricts() {
        return mLocalDataSource.getDistricts();
    }

    public LiveData<List<SpinnerItem>> getProducts() {
        return mLocalDataSource.getProducts();
    }

    public LiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    /**
     * Nothing happens unless both choices are present and at least one has a non-zero id; the
     * fetch's return value is not read here.
     */
    public void searchEvent(SpinnerItem district, SpinnerItem product) {
        if (isSearchInputValid(district, product)) {
            dataSource.getShops(district.getId(), product.getId());
            // setValue must be called on the main thread.
            loadingLiveData.setValue(true);
        }
    }

    /**
     * Both items must be non-null and not both ids zero; for example district 0 with product 5
     * passes, while 0 and 0 fails.
     */
    private boolean isSearchInputValid(SpinnerItem district, SpinnerItem product) {
        if (product != null && district != null) {
            if (product.getId() != 0 || district.getId() != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    public void initialized() {
        loadingLiveData.setValue(true);
    }
}
