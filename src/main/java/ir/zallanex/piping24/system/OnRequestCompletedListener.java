/*
 * Callback reporting whether a request completed, with either the success JSON or error text.
 */
package ir.zallanex.piping24.system;

import org.json.JSONObject;

public interface OnRequestCompletedListener {
    void onRequestCompleted(boolean completed, JSONObject successData, String errorInfo);
}
