/*
 * Shows Shop entries in a RecyclerView using the list_row_shop layout, filling name, address and
 * first image for each row, and hands the tapped row's shop to a ShopClickCallback. setShops
 * replaces the list and redraws every row. Each holder stores its currently bound shop, which its
 * click listener reads.
 */
package ir.zallanex.piping24.shop.view.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Shop;
import ir.zallanex.piping24.shop.view.callback.ShopClickCallback;
import ir.zallanex.piping24.utilities.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    /**
     * Receives the shop of the tapped row; it is read when a row is clicked.
     */
    ShopClickCallback mClickCallback;

    List<Shop> shops;

    public ShopAdapter(ShopClickCallback clickCallback) {

        mClickCallback = clickCallback;

        // Empty until setShops is called, so the list first shows no rows.
        shops = new ArrayList<>();
    }

    @Override
    public ShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_shop, parent, false);
        return new ShopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopAdapter.ViewHolder holder, int position) {

        Shop shop = shops.get(position);

        // Stored so the click listener, attached once per holder, reports the shop bound now and
        // not the one from an earlier position.
        holder.shop = shop;

        holder.txtName.setText(shop.getName());
        holder.txtAddress.setText(shop.getAddress());

        // Only the first image is shown; with no images the view is cleared.
        if (shop.getImages().size() > 0) {

            ImageUtils.load(shop.getImages().get(0), holder.imageView);

        } else {

            ImageUtils.load(null, holder.imageView);

        }

    }

    public void setShops(List<Shop> shops) {

        // Kept by reference; it must be non-null because getItemCount reads its size.
        this.shops = shops;

        notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        return shops.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name) TextView txtName;

        @BindView(R.id.txt_address) TextView txtAddress;

        @BindView(R.id.img_shop)
        AppCompatImageView imageView;

        Shop shop;

        public ViewHolder(View itemView) {

            super(itemView);

            // Fills the @BindView fields from itemView through ShopAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);

            // set onClick
            itemView.setOnClickListener( view -> mClickCallback.onClick(shop));

        }


    }
}
