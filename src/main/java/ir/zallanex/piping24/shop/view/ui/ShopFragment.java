/*
 * Fragment that shows the details of one shop: images, text fields, a map button, tappable phone
 * numbers and a product list. setShop must be called before the view is created, because
 * onCreateView runs setTitle and setViewOptions, and both read mShop directly. All widgets are
 * filled once, during onCreateView, and dynamic rows are appended to the two LinearLayouts.
 */
package ir.zallanex.piping24.shop.view.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Shop;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.shop.view.adapter.ImageSliderAdapter;

import java.util.List;

public class ShopFragment extends BaseFragment {

    /**
     * Package-private so the generated ShopFragment_ViewBinding can assign these views directly.
     */
    ViewPager imageSlider;
    TabLayout tabDots;
    AppCompatImageView imgPlaceholder;
    TextView txtName;
    TextView txtOwner;
    TextView txtAddress;
    TextView txtDescription;
    ImageButton btnLocation;
    LinearLayout layoutProducts;
    LinearLayout layoutPhoneNumbers;

    /**
     * The shop being shown; it stays null until setShop is called.
     */
    private Shop mShop;

    public void setShop(final Shop shop) {
        this.mShop = shop;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.frag_shop, container, false);
        // Binding must happen before setViewOptions, which uses the bound fields.
        ButterKnife.bind(this, view);
        setTitle();
        setViewOptions();
        return view;
    }

    /**
     * Copies the shop's data into the views; the phone and product lists are iterated, so neither
     * may be null.
     */
    private void setViewOptions() {
        setImages();
        txtName.setText(mShop.getName());
        txtOwner.setText(mShop.getOwnerName());
        txtAddress.setText(mShop.getAddress());
        txtDescription.setText(mShop.getDescription());

        setLocationButton(mShop.getLatitude(), mShop.getLongitude());

        setPhoneNumbers(mShop.getPhoneNumbers());
        setProducts(mShop.getProducts());

    }

    /**
     * The click builds a geo: URI centred at 0,0 that searches for "lat,long" at zoom 18, so a map
     * app drops a pin on the shop, for example geo:0,0?z=18&q=35.7,51.4.
     */
    private void setLocationButton(final Double latitude, final Double longitude) {
        btnLocation.setOnClickListener(view -> {
            Uri gmmIntentUri = Uri.parse("geo:0,0?z=18&q=" + latitude + "," + longitude);
            final Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            startActivity(mapIntent);
        });
    }

    /**
     * Each number becomes its own right-aligned TextView whose touch opens the dialer prefilled
     * through a tel: URI; returning false leaves the touch event unconsumed.
     */
    private void setPhoneNumbers(final List<String> phoneNumbers) {
        for (final String phone : phoneNumbers) {
            final TextView txtPhone = getTextView(phone);
            txtPhone.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            txtPhone.setOnTouchListener((view, motionEvent) -> {
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
                return false;
            });

            layoutPhoneNumbers.addView(txtPhone);
        }
    }

    /**
     * Each product is shown on its own line with a bullet prepended, e.g. "Pipes" becomes
     * "•Pipes".
     */
    private void setProducts(final List<String> products) {
        for (final String product : products) {
            final TextView txtProduct = getTextView("•" + product);
            layoutProducts.addView(txtProduct);
        }
    }

    /**
     * Creates a plain TextView at size 18, which setTextSize(float) interprets as sp, for the
     * phone and product rows.
     */
    private TextView getTextView(String text) {
        final TextView textView = new TextView(getActivity());
        textView.setTextSize(18);
        textView.setText(text);
        return textView;
    }

    /**
     * With at least one image, the URLs go to the slider and the dots TabLayout is linked to the
     * pager; otherwise only the placeholder image is made visible.
     */
    private void setImages() {
        if (mShop.getImages().size() > 0) {
            final ImageSliderAdapter adapter = new ImageSliderAdapter(getActivity(), mShop.getImages().toArray(new String[0]));
            imageSlider.setAdapter(adapter);
            tabDots.setupWithViewPager(imageSlider);
        } else {
            imgPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle() {
        // The title is a fixed prefix followed by the shop name.
        super.setTitle("فروشگاه " + mShop.getName());
    }
}
