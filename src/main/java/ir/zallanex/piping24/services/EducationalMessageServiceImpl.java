/*
 * Sends educational messages and marks them read on the server. onRead posts the read status, then
 * lowers the cached unread_messages_count, the same counter the message service and DataService
 * use.
 */
package ir.zallanex.piping24.services;

import com.android.volley.Request;
import com.android.volley.Response;

import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.CustomStringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationalMessageServiceImpl extends BaseService implements MessageService, MessageReadHandler {

    private static EducationalMessageServiceImpl instance;

    public static EducationalMessageServiceImpl getInstance() {
        // Every call builds a new instance and stores it in the static field, so callers never
        // share one object.
        return instance = new EducationalMessageServiceImpl();
    }

    @Override
    public void sendMessage(String subject, String body, int projectId, int replyTo, Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws JSONException {
        JSONObject jobj = new JSONObject();

        jobj.put("subject", subject);
        jobj.put("body", body);
        jobj.put("project", projectId);
        jobj.put("replyTo", replyTo);

        Map<String, String> headers = getHeaders();

        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.POST, urlSendEducationalMsg, headers, jobj, responseListener, errorListener);

        executeRequest(stringRequest);
    }

    @Override
    public void onRead(int id) throws JSONException {
        postReadStatus(id);
        // The count is lowered right after the request is queued, without waiting for the server's
        // answer.
        decreaseUnreadMessagesCount();
    }

    private void decreaseUnreadMessagesCount(){
        // A missing count reads as 1 and is stored as 0, and 3 becomes 2; at 0 nothing is written,
        // so this method never takes the count below zero.
        int count = Cache.get("unread_messages_count", 1);
        if(count > 0) Cache.put("unread_messages_count", --count);
    }

    private void postReadStatus(int id) throws JSONException {
        JSONObject jobj = new JSONObject();
        jobj.put("message_id", id);
        Map<String, String> headers = getHeaders();
        // No listeners are given, so no caller hears of the outcome.
        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.POST, urlReadEducationalMsg, headers, jobj, null, null);

        executeRequest(stringRequest);
    }



}
