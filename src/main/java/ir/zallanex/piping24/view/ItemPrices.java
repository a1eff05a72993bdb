/*
 * Editable price list. The add button appends a new PriceItem both to the on-screen container and
 * to mPriceItems, and each item's close button calls back into remove, which drops it from both.
 * Keeping the two in step makes getItemPrices output follow display order.
 */
package ir.zallanex.piping24.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.finalize.PriceListViewHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemPrices extends FrameLayout implements PriceListViewHandler {

    LinearLayout mItemList;
    /**
     * Holds the same PriceItem objects as mItemList, in the same order.
     */
    private List<PriceItem> mPriceItems;

    public ItemPrices(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_cancel_price_items, this, true);
        AppCompatImageButton btnAddToList = findViewById(R.id.btn_add_price_list);
        mItemList = findViewById(R.id.layout_price_list);
        mPriceItems = new ArrayList<>();

        btnAddToList.setOnClickListener(view -> addBtnClicked());
    }

    private void addBtnClicked() {
        PriceItem item = new PriceItem(getContext(), this);
        mItemList.addView(item);
        mPriceItems.add(item);
        item.requestFocus();
    }

    @Override
    public void remove(View view) {
        mItemList.removeView(view);
        // List.remove(Object) uses equals, which PriceItem does not override, so this exact
        // instance is removed. A view that is not in the list leaves it unchanged.
        mPriceItems.remove(view);
    }

    /**
     * Returns the live list, so changes a caller makes alter this view's state.
     */
    public List<PriceItem> getPriceItems() {
        return mPriceItems;
    }

    public JSONArray getItemPrices() {
        JSONArray jsonArray = new JSONArray();
        for (PriceItem item : mPriceItems) {
            JSONObject priceJson = new JSONObject();
            try {
                // putOpt skips null values, and a JSONException drops only that item, not the
                // whole array.
                priceJson.putOpt("name", item.getProductName());
                priceJson.putOpt("price", item.getProductPrice());
            } catch (JSONException e) {
                continue;
            }
            jsonArray.put(priceJson);
        }
        return jsonArray;
    }
}
