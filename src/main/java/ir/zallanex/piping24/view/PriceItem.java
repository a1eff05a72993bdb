/*
 * A single editable price row with name and price fields and a remove button. Removal is delegated
 * to the PriceListViewHandler given at construction, so the containing view decides how the row is
 * dropped.
 */
package ir.zallanex.piping24.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.finalize.PriceListViewHandler;
import ir.zallanex.piping24.utilities.NumberTextWatcher;
import ir.zallanex.piping24.utilities.Utility;

public class PriceItem extends LinearLayout {

    EditText txtProductName;
    EditText txtPrice;
    AppCompatImageButton btnClose;
    PriceListViewHandler mPriceListViewHandler;
    PriceItem mInstance;

    public PriceItem(Context context, PriceListViewHandler priceListViewHandler) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_price_item, this, true);
        mPriceListViewHandler = priceListViewHandler;
        mInstance = this;
        init();
    }

    private void init() {
        txtProductName = findViewById(R.id.txt_name);
        txtPrice = findViewById(R.id.txt_price);
        NumberTextWatcher watcher = new NumberTextWatcher(txtPrice);
        txtPrice.addTextChangedListener(watcher);

        btnClose = findViewById(R.id.btn_remove);
        // mInstance is this row, so the handler receives the whole item to remove.
        btnClose.setOnClickListener(view -> mPriceListViewHandler.remove(mInstance));
    }

    public String getProductName() {
        return String.valueOf(txtProductName.getText());
    }

    public String getProductPrice() {
        // Keeps only characters matched by \d and '.', then passes the result to
        // Utility.arabicToDecimal; for example "12,500 x" becomes "12500" before conversion.
        return Utility.arabicToDecimal(String.valueOf(txtPrice.getText()).replaceAll("[^\\d.]", ""));
    }
}
