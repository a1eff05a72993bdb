/*
 * Holds the shared plumbing for every HTTP service: endpoint URLs built from baseUrl, the headers
 * each call sends, the retry policy, and one Volley queue that all subclasses feed. Each
 * executeRequest overload picks a context and funnels into the main one, which creates the queue
 * on first use, applies setDefaultPolicy and enqueues the request. Subclasses change the retry
 * rules by overriding setDefaultPolicy.
 */
package ir.zallanex.piping24.services;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.MyApp;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.MultipartRequest;
import ir.zallanex.piping24.utilities.Utility;

import java.util.HashMap;
import java.util.Map;

public class BaseService {

    static {
        // Runs once when the class is loaded, before any service instance is built.
        Utility.isDebugEnable();
    }

    public static String baseUrl = "https://api-host.example/api";

    /**
     * These are instance fields computed from baseUrl at construction, so a later change to
     * baseUrl affects only service objects created after it.
     */
    protected String urlSendNumber = baseUrl + "/phone-number/";
    protected String urlCheckCode = baseUrl + "/verification/";
    protected String urlInitData = baseUrl + "/initialize";
    protected String urlActivateProject = baseUrl + "/project/";
    protected String urlSendReport = baseUrl + "/project/finalize";
    protected String urlCancelProject = baseUrl + "/project/cancel-new";
    protected String urlMessages = baseUrl + "/messages";
    protected String urlSendMessage = baseUrl + "/messages/send";
    protected String urlReadMessage = baseUrl + "/messages/read";
    protected String urlSendEducationalMsg = baseUrl + "/educational-messages/send";
    protected String urlReadEducationalMsg = baseUrl + "/educational-messages/read";
    protected String urlTextMessages = baseUrl + "/text-messages";
    protected String urlEducationalMessages = baseUrl + "/educational-messages";
    protected String urlOfferStatus = baseUrl + "/assign";
    protected String urlTechnicianStatus = baseUrl + "/technician";
    protected String urlCallTime = baseUrl + "/project/call";
    protected String urlClickCallTime = baseUrl + "/project/click-call";
    protected String urlArrivedTime = baseUrl + "/project/arrived";
    protected String urlProjects = baseUrl + "/projects";
    protected String urlPoints = baseUrl + "/point";
    protected String urlCredit = baseUrl + "/credit";
    protected String urlProfile = baseUrl + "/profile";
    protected String urlRanking = baseUrl + "/ranking";
    protected String urlFinanceInfo = baseUrl + "/finance-info";
    protected String urlDashboard = baseUrl + "/dashboard";
    protected String urlGetVersion = baseUrl + "/app-version";

    protected String urlFinance = baseUrl + "/finance";
    protected String urlPayment = baseUrl + "/payment";

    protected void setDefaultPolicy(Request stringRequest) {
        // Sets a 2500 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 2500 ms; DataService overrides this.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
    }

    /**
     * One queue serves every request. It is made on the first request and holds only the
     * application context.
     */
    private static RequestQueue queue;

    /**
     * The context matters only on the very first call, which must supply a non-null one to build
     * the queue; later calls ignore it. setDefaultPolicy is dispatched on the subclass, so a
     * subclass's override applies here.
     */
    protected void executeRequest(Request stringRequest, Context activity) {
        if (queue == null) {
            queue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        setDefaultPolicy(stringRequest);
        queue.add(stringRequest);
    }

    protected void executeRequest(StringRequest stringRequest) {
        executeRequest(stringRequest, getActivity());
    }

    private Context getActivity(){
        // Falls back to the application context when no MainActivity instance is set.
        if(MainActivity.getInstance() == null)
            return MyApp.getInstance().getApplicationContext();
        return MainActivity.getInstance();
    }

    protected void executeRequest(MultipartRequest stringRequest) {
        executeRequest(stringRequest, MainActivity.getInstance());
    }


    protected Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        // The token is read from the cache on every call, so a newly stored api_token applies from
        // the next request.
        String token = "Bearer " + Cache.get("api_token", "");
        params.put("Authorization", token);
        params.put("Authorization-backup", token);
        params.put("Content-type", "application/json");
        params.put("Content-type-backup", "application/json");
        params.put("Accept", "application/json");
        params.put("Accept-backup", "application/json");
        return params;
    }

    protected Map<String, String> getHeadersMultipart() {

        // getHeaders returns a fresh map each time, so removing the content-type pair here leaves
        // other requests' headers intact; the authorization and accept entries remain.
        Map<String, String> params = getHeaders();

        params.remove("Content-type");
        params.remove("Content-type-backup");

        return params;

    }

}
