/*
 * Fragment listing shops, with two searchable spinners that filter by district and product.
 * onCreateView binds views and creates the RecyclerView adapter and both spinner adapters.
 * onActivityCreated then gets the ViewModel and subscribes to its LiveData, so every observer
 * writes into adapters that already exist. The search button sends the current spinner selections
 * back to the ViewModel, and loading changes toggle the host activity's progress indicator.
 */
package ir.zallanex.piping24.shop.view.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import butterknife.ButterKnife;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Shop;
import ir.zallanex.piping24.entities.SpinnerItem;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.shop.view.adapter.ShopAdapter;
import ir.zallanex.piping24.shop.view.callback.ShopClickCallback;
import ir.zallanex.piping24.shop.viewmodel.ShopsListViewModel;

import java.util.List;

public class ShopsListFragment extends BaseFragment {

    /**
     * Canonical class name, usable as a fragment tag.
     */
    public static final String TAG = ShopsListFragment.class.getCanonicalName();
    RecyclerView rvShops;
    Button btnSearch;
    SearchableSpinner spinnerDistricts;
    ArrayAdapter<SpinnerItem> districtsAdapter;
    SearchableSpinner spinnerProducts;
    ArrayAdapter<SpinnerItem> productsAdapter;

    /**
     * Clicking a shop in the list hands it to FragmentsManager to open its detail screen.
     */
    private ShopClickCallback callback = shop -> FragmentsManager.showShop(shop);

    private ShopAdapter adapter;

    private ShopsListViewModel viewModel;


    public ShopsListFragment(){
        // Sets the inherited title field that setTitle uses.
        fragmentTitle = "فروشگاه ها";
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.frag_shops_list, container, false);
        ButterKnife.bind(this, view);
        setTitle();
        setViewOptions();
        // Creates the spinner adapters that the observers in observeViewModel fill later.
        setSearchView();
        return view;
    }

    private void setViewOptions() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvShops.setLayoutManager(layoutManager);
        rvShops.setItemAnimator(new DefaultItemAnimator());
        adapter = new ShopAdapter(callback);
        rvShops.setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same ViewModel survives configuration changes while the
        // fragment does.
        viewModel = ViewModelProviders.of(this).get(ShopsListViewModel.class);

        observeViewModel();

        // Called only after the observers are registered.
        viewModel.initialized();
    }

    /**
     * All four observers use this fragment as lifecycle owner, so they stop receiving updates once
     * it is destroyed.
     */
    private void observeViewModel() {
        viewModel.getShops().observe(this, new Observer<List<Shop>>() {
            @Override
            public void onChanged(List<Shop> shops) {
                adapter.setShops(shops);
            }
        });

        viewModel.getDistricts().observe(this, new Observer<List<SpinnerItem>>() {
            @Override
            public void onChanged(List<SpinnerItem> districts) {
                // addAll appends after the placeholder item; a second emission would append again
                // without clearing the old entries.
                districtsAdapter.addAll(districts);
            }
        });

        viewModel.getProducts().observe(this, new Observer<List<SpinnerItem>>() {
            @Override
            public void onChanged(List<SpinnerItem> products) {
                productsAdapter.addAll(products);
            }
        });

        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                ((MainActivity) getActivity()).changeSpinnerStatus(isLoading);
            }
        });
    }


    private void setSearchView() {
        productsAdapter = getSpinnerAdapter();
        // Each spinner starts with a placeholder item with id 0, so the default selection is the
        // prompt text rather than a real district or product.
        productsAdapter.add(new SpinnerItem(0, getString(R.string.select_product)));
        setSpinnerProperties(spinnerProducts, productsAdapter, getString(R.string.select_product));

        districtsAdapter = getSpinnerAdapter();
        districtsAdapter.add(new SpinnerItem(0, getString(R.string.select_district)));
        setSpinnerProperties(spinnerDistricts, districtsAdapter, getString(R.string.select_district));
    }

    /**
     * Shared setup for both spinners: adapter, search dialog title, OK button label, and a rounded
     * background applied only on Lollipop and newer.
     */
    private void setSpinnerProperties(final SearchableSpinner spinner, final ArrayAdapter<SpinnerItem> adapter, final String msg) {
        spinner.setAdapter(adapter);
        spinner.setTitle(msg);
        spinner.setPositiveButton(getString(R.string.ok));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spinner.setBackgroundResource(R.drawable.bg_rounded);
        }
    }

    private ArrayAdapter<SpinnerItem> getSpinnerAdapter() {

        // ArrayAdapter renders each SpinnerItem with toString in both the closed view and the
        // dropdown rows.
        final ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(getActivity(), R.layout.view_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        return adapter;
    }

    /**
     * Package-private because the generated binding calls it from the button's click listener; the
     * selection may still be the id-0 placeholder.
     */
    void searchClicked() {
        viewModel.searchEvent((SpinnerItem) spinnerDistricts.getSelectedItem(), (SpinnerItem) spinnerProducts.getSelectedItem());
    }
}
