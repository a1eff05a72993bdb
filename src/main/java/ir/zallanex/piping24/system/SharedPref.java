/*
 * Lazily created singleton over the private SharedPreferences file "default". Districts and
 * products are stored as raw JSON strings and parsed by OrmService each time they are read. A
 * verified mobile number is kept together with an expiry time 15 minutes ahead, and
 * getCachedMobileNumber returns it only before that time.
 */
package ir.zallanex.piping24.system;

import android.content.Context;
import android.content.SharedPreferences;

import ir.zallanex.piping24.entities.District;
import ir.zallanex.piping24.entities.Product;
import ir.zallanex.piping24.services.OrmService;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class SharedPref {

    private static SharedPref instance;
    private final String KEY_DISTRICTS = "districts";
    private final String KEY_PRODUCTS = "products";
    private final String KEY_MOBILE_VERIFICATION_EXPIRY = "mobile_verification_expiry";
    private final String KEY_MOBILE_VERIFICATION = "mobile_verification";
    private SharedPreferences mSharedPreferences;

    private SharedPref(Context context) {
        mSharedPreferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
    }

    /**
     * Only the context passed on the first call is used to open the preferences; contexts passed
     * later are ignored.
     */
    public static SharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPref(context);
        }
        return instance;
    }

    public void setDistricts(String districts) {
        mSharedPreferences.edit().putString(KEY_DISTRICTS, districts).apply();
    }

    public List<District> getDistricts() throws JSONException {
        // If nothing has been stored yet, the parser receives the empty JSON array "[]".
        String districts = mSharedPreferences.getString(KEY_DISTRICTS, "[]");
        return OrmService.getInstance().getDistricts(districts);


    }

    public void setProducts(String products) {
        mSharedPreferences.edit().putString(KEY_PRODUCTS, products).apply();
    }

    public List<Product> getProducts() throws JSONException {
        String products = mSharedPreferences.getString(KEY_PRODUCTS, "[]");
        return OrmService.getInstance().getProducts(products);


    }

    public void saveMobileVerification(String mobileNumber) {
        // The cached number stays valid for 15 minutes
        Date expiryInstance = new Date(System.currentTimeMillis() + (60000 * 15));
        // The expiry and the number are written in two separate apply calls, with the expiry
        // first.
        mSharedPreferences.edit().putLong(KEY_MOBILE_VERIFICATION_EXPIRY, expiryInstance.getTime()).apply();
        mSharedPreferences.edit().putString(KEY_MOBILE_VERIFICATION, mobileNumber).apply();

    }

    public String getCachedMobileNumber() {
        long expiry = mSharedPreferences.getLong(KEY_MOBILE_VERIFICATION_EXPIRY, 0);
        // The comparison is strict: a number saved at 1,000,000 ms expires at 1,900,000 ms, so it
        // is returned at 1,899,999 and "" is returned from 1,900,000 on. With nothing saved the
        // expiry defaults to 0, so "" is returned.
        if (System.currentTimeMillis() < expiry) {
            return mSharedPreferences.getString(KEY_MOBILE_VERIFICATION, "");
        }
        return "";
    }
}
