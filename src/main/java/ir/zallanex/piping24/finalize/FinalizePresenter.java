/*
 * Validates and sends the finalize form, then turns the server's reply into user state updates and
 * view calls. finalFormSubmitted checks the report, the income and each price row; if they pass,
 * it shows loading and builds a flat string map of project id, income, report, three cached
 * timestamps and a JSON array of price rows, which the data source sends with the label file. The
 * request listener routes the reply to formSubmittedSuccessfully or formError, and both hide
 * loading. The constructor registers this presenter with the view, so the view has it as soon as
 * this object exists.
 */
package ir.zallanex.piping24.finalize;

import android.support.annotation.NonNull;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.system.OnRequestCompletedListener;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.KeyGeneratorUtil;
import ir.zallanex.piping24.utilities.Utility;
import ir.zallanex.piping24.view.PriceItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinalizePresenter implements FinalizeContract.Presenter {

    DataSource mDataSource;

    FinalizeContract.View mView;

    public FinalizePresenter(@NonNull FinalizeContract.View view, @NonNull DataSource repository) {
        view.setPresenter(this);
        mView = view;
        this.mDataSource = repository;
    }

    @Override
    public void start() {

    }

    @Override
    public void finalFormSubmitted(int projectId, String income, String report, File labelFile, List priceItemList) {
        try {

            if (validateInputData(income, report, labelFile, priceItemList)){
                mView.showLoading();
                OnRequestCompletedListener listener = getOnRequestCompletedListener();
                Map<String, String> data = getDataMap(projectId, income, report, priceItemList);
                mDataSource.sendFinalizeData(data, labelFile, listener);
            }else{
                mView.showBrokenDataAlert();
            }

        } catch (JSONException e) {
            mView.showBrokenDataAlert();
        }
    }

    private boolean validateInputData(String income, String report, File labelFile, List<PriceItem> priceItemList){
        boolean result = true;

        // The report needs more than 10 characters, so a 10 character report fails.
        result = result && (report.length() > 10);
        // Income must be an integer of at least 5 characters, so "9999" fails and "10000" passes.
        result = result && (Utility.isInteger(income) && (income.length() > 4));
        result = result && validatePriceList(priceItemList);

        return result;
    }

    private boolean validatePriceList(List<PriceItem> priceItemList){
        boolean result = true;
        // An empty list passes; otherwise each row needs a name of at least 3 characters and an
        // integer price of at least 4 characters, so "999" fails and "1000" passes, and the loop
        // stops at the first failing row.
        for (PriceItem priceItem : priceItemList) {
            result = result && (result && priceItem.getProductName().length() >= 3);
            result = result && (Utility.isInteger(priceItem.getProductPrice()) 
                    && (priceItem.getProductPrice().length() > 3));

            if (!result) break;
        }

        return result;
    }

    private Map<String, String> getDataMap(int projectId, String income, String report,
                                           List<PriceItem> priceItemList) throws JSONException {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("project_id", String.valueOf(projectId));
        dataMap.put("income", income);
        dataMap.put("report", report);
        // The cached timestamp keys differ from the base keys, so nothing already in the map is
        // overwritten.
        dataMap.putAll(getCachedData(projectId));
        // Rows are sent as JSON text, for example one row gives [{"name":"Pipe","price":"1500"}];
        // putOpt leaves out any null value.
        dataMap.put("stuff_items", getStuffsData(priceItemList).toString());

        return dataMap;
    }

    private JSONArray getStuffsData(@NonNull List<PriceItem> priceItemList) throws JSONException {
        JSONArray list = new JSONArray();

        for (PriceItem item : priceItemList) {
            JSONObject object = new JSONObject();
            object.putOpt("name", item.getProductName());
            object.putOpt("price", item.getProductPrice());
            list.put(object);
        }

        return list;
    }

    private Map<String, String> getCachedData(int projectId){
        Map<String, String> dataMap = new HashMap<>();
        // Each timestamp is looked up under a key built from the project id, so different projects
        // keep separate times.
        String clickCallKey = KeyGeneratorUtil.clickCallKey(projectId);
        // click_call_time defaults to 0 when nothing is cached. call_time and arrived_time default
        // to the current time in milliseconds.
        long clickCallTime = Cache.get(clickCallKey, 0L);
        dataMap.put("click_call_time", String.valueOf(clickCallTime));
        String callKey = KeyGeneratorUtil.callKey(projectId);
        long callTime = Cache.get(callKey, System.currentTimeMillis());
        dataMap.put("call_time", String.valueOf(callTime));
        String arrivedKey = KeyGeneratorUtil.arrivedKey(projectId);
        long arrivedTime = Cache.get(arrivedKey, System.currentTimeMillis());
        dataMap.put("arrived_time", String.valueOf(arrivedTime));

        return dataMap;
    }

    private OnRequestCompletedListener getOnRequestCompletedListener() {
        return new OnRequestCompletedListener() {
            @Override
            public void onRequestCompleted(boolean isOk, JSONObject result, String error) {
                if (isOk){
                    formSubmittedSuccessfully(result);
                }else {
                    formError(error);
                }
            }
        };
    }

    private void formError(String error){
        Analytics.event("Error", "Send Report Data", error);
        mView.hideLoading();
        mView.showErrorMessage();
    }

    private void formSubmittedSuccessfully(JSONObject result){
        User user = AuthService.getInstance().getAuthenticatedUser();
        // The user's active projects are replaced by the reply's active_projects array; a missing
        // is_restricted reads as false and missing amounts read as 0.
        user.setActiveProjects(OrmService.getInstance().getProjects(result.optJSONArray("active_projects")));
        user.setDebtStatus(result.optBoolean("is_restricted"));
        user.setDebtAmount(result.optInt("debt_amount"));
        int paidAmount = result.optInt("paid_amount");
        // The main activity's spinner is hidden as well as the view's own loading indicator.
        MainActivity.getInstance().changeSpinnerStatus(false);
        mView.hideLoading();
        // The debt values are read back from the user after being set; this path always passes
        // false for alertView.
        mView.closeFormSuccessfully(user.getDebtAmount(), user.getDebtStatus(), false, paidAmount);
    }

    @Override
    public void labelButtonClicked() {
        // The analytics event is logged before the selector opens.
        Analytics.event("Click", "select label image");
        mView.showImageSelector();
    }

    @Override
    public void addPriceListClicked() {
        mView.addPriceListRow();
    }

}
