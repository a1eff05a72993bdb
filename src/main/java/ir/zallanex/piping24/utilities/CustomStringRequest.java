package ir.zallanex.piping24.utilities;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

/**
 * A string request with the given headers and an optional JSON body sent as UTF-8. The answer is
 * read as UTF-8 whatever charset the server names. Null listeners are allowed; the result is then
 * dropped.
 */
public class CustomStringRequest extends StringRequest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Map<String, String> headers;
    private final JSONObject body;

    public CustomStringRequest(int method, String url, Map<String, String> headers, JSONObject body,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headers = headers;
        this.body = body;
    }

    /**
     * A POST carrying body.
     */
    public CustomStringRequest(String url, Map<String, String> headers, JSONObject body,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Request.Method.POST, url, headers, body, listener, errorListener);
    }

    /**
     * A GET without a body.
     */
    public CustomStringRequest(String url, Map<String, String> headers,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, headers, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body != null ? body.toString().getBytes(UTF_8) : null;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data, UTF_8);
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
