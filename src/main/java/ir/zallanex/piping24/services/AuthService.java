/*
 * Keeps login state for the app: a flag under the cache key user_id marks the user as signed in,
 * while the authenticated User object lives only in memory on the shared instance. sendNumber and
 * checkVerificationCode issue GET requests for the phone-number and verification steps, both
 * queued with LoginActivity as their context.
 */
package ir.zallanex.piping24.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import ir.zallanex.piping24.LoginActivity;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.utilities.Cache;

public class AuthService extends BaseService {

    private static AuthService instance;
    private User authenticatedUser;
    private String cacheName = "user_id";

    public static AuthService getInstance() {
        if (instance == null)
            instance = new AuthService();

        return instance;
    }

    public void setAuthenticatedUser(User authenticatedUser) {
        this.authenticatedUser = authenticatedUser;
    }

    public User getAuthenticatedUser() {
        return authenticatedUser;
    }

    public boolean isAuthenticated(Context context) {
        return Cache.has(context, cacheName);
    }

    public void sendNumber(String number, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        String url = urlSendNumber + number;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
        executeRequest(stringRequest, LoginActivity.getInstance());
    }

    public void checkVerificationCode(String phoneNumber, String code, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        // Both values go straight into the URL; for example, phone 12345 and code 678 give baseUrl
        // + /verification/12345?code=678.
        String url = urlCheckCode + phoneNumber + "?code=" + code;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener);
        executeRequest(stringRequest, LoginActivity.getInstance());
    }

    /**
     * status must not be null, because it is unboxed; true stores 1L under the key and false
     * deletes it, and the key's presence is what isAuthenticated checks.
     */
    public void setAuthenticationStatus(Context context, Boolean status) {
        if (status)
            Cache.put(context, cacheName, 1L);
        else
            Cache.remove(context, cacheName);
    }

    public int getUserId() {
        // Reads the same user_id key as the sign-in flag, giving 0 when the key is absent.
        return Cache.get(cacheName, 0);
    }

    public void signOut(Context context) {
        setAuthenticationStatus(context, false);
    }
}
