/*
 * Shared service for start-up data, update checks and incoming push payloads. fetchInitData posts
 * device identifiers to the initialize endpoint. handleNotification sends a payload down one of
 * two paths: offer or message delivery reporting with cached copies and counters, or rescheduling
 * of a project's arrive alarm. Its requests use a 30-second timeout with no retries instead of the
 * base policy.
 */
package ir.zallanex.piping24.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import ir.zallanex.piping24.LoginActivity;
import ir.zallanex.piping24.entities.Message;
import ir.zallanex.piping24.entities.Offer;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.system.DataProvider;
import ir.zallanex.piping24.system.NotificationManager;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.CustomStringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataService extends BaseService {

    private static DataService instance;

    public static DataService getInstance() {

        if (instance == null)
            instance = new DataService();

        return instance;
    }

    @Override
    protected void setDefaultPolicy(Request stringRequest) {
        // Sets a 30000 ms timeout, zero retries and a multiplier of 1.0;
        // BaseService.executeRequest calls this override for every request this service sends.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
    }

    public CustomStringRequest fetchInitData(Map<String, String> deviceIds, Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws JSONException {
        JSONObject object = new JSONObject();
        // Keys missing from deviceIds give null, and JSONObject.put with null leaves that field out
        // of the body.
        object.put("device_id", deviceIds.get("device_id"));
        object.put("pushe_id", deviceIds.get("pushe_id"));
        // Keys are renamed on the way: version_code goes out as app_version_code and version as
        // app_version.
        object.put("app_version_code", deviceIds.get("version_code"));
        object.put("device_model", deviceIds.get("device_model"));
        object.put("app_version", deviceIds.get("version"));
        CustomStringRequest customStringRequest = new CustomStringRequest(Request.Method.POST, urlInitData, getHeaders(), object, responseListener, errorListener);

        executeRequest(customStringRequest);

        return customStringRequest;
    }

    public void checkUpdateStatus(Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        String url = urlGetVersion;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
        // Queued with LoginActivity as context, which matters only if this is the app's first
        // request.
        executeRequest(stringRequest, LoginActivity.getInstance());
    }

    public void handleNotification(Context context, String tag, JSONObject payload) {
        if(payload == null) return;

        try {
            // A payload with custom_content is a delivery: one holding a project is an offer, and
            // any other is a message. After either branch, storeNotificationsCount rechecks
            // project the same way, so the offer or message counter matches the branch taken. If
            // custom_content is not a JSON object, optJSONObject gives null and the call on it
            // throws into the catch below.
            if (payload.has("custom_content")) {
                JSONObject customContent = payload.optJSONObject("custom_content");
                if (customContent.has("project")) {

                    Offer offer = OrmService.getInstance().getOffer(customContent);
                    Cache.put("my_offer", customContent.toString());
                    ProjectService.getInstance().sendDeliveryStatus(offer);
                    Log.d("mim", tag + "/ Delivery");
                } else {
                    Message message = OrmService.getInstance().getMessage(customContent);
                    Cache.put("my_message", customContent.toString());
                    ProjectService.getInstance().sendDeliveryStatus(message);
                    Log.d("mim", tag + "/ Message Delivery");
                } storeNotificationsCount(customContent);
            } else {
                Log.d("mim","Data Changed");
                // Without custom_content the payload describes a project change. The old arrive
                // alarm is cancelled first, and only type edit sets up a fresh arrive
                // notification; for example, {type: edit, project: {...}} reschedules, while any
                // other type just cancels.
                JSONObject projectJson = payload.optJSONObject("project");
                Project project = OrmService.getInstance().getProject(projectJson);
                NotificationManager.cancelArriveAlarm(context, project);
                if(payload.has("type") && payload.getString("type").equals("edit")){
                    DataProvider.getNotificationService().setupArriveNotification(context, project);
                }

            }
        } catch (Exception e) {
            Analytics.exception(tag + "/ " + e.getMessage(), false);
            e.printStackTrace();
        }
    }

    private void storeNotificationsCount(JSONObject customContent) {
        if(isProjectOffer(customContent)){
            // A missing count reads as 0, so the first offer stores 1.
            Cache.put("available_offers_count", Cache.get("available_offers_count", 0) + 1);
        }else{
            Cache.put("unread_messages_count", Cache.get("unread_messages_count", 0) + 1);
        }
    }

    public boolean isProjectOffer(JSONObject data){
        try{
            // A null payload, or one without project, counts as a message.
            return data != null && data.has("project");
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
