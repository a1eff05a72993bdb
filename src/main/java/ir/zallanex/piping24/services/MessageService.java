/*
 * Contract for sending a message with a subject, body, project id and reply target, reporting
 * through Volley listeners.
 */
package ir.zallanex.piping24.services;

import com.android.volley.Response;

import org.json.JSONException;

public interface MessageService {

    public void sendMessage(String subject, String body, int projectId, int replyTo, Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws JSONException;

}
