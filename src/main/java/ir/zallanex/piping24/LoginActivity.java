/*
 * Entry screen that, once Play services and a connection are confirmed on start, asks the server
 * for the latest version code before letting the user in. If the server's code is higher than this
 * build's, an update dialog gets the continuation; otherwise, or when the request fails, the
 * continuation runs at once. The continuation opens MainActivity for an authenticated user and the
 * login fragment otherwise.
 */
package ir.zallanex.piping24;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.entities.Version;
import ir.zallanex.piping24.fragments.auth.LoginFragment;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.services.DataService;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.Utility;

public class LoginActivity extends BaseActivity {

    /**
     * Separate from BaseActivity's reference; assigned in onCreate before the base class runs.
     */
    private static LoginActivity instance;
    public static LoginActivity getInstance() {
        if (instance == null) instance = new LoginActivity();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without Play services nothing further happens here; with them but offline, only the
        // no-connection dialog appears.
        if (Utility.isGooglePlayServicesAvailable(this)) {
            if (Utility.isInternetConnected()) {
                firstView();
            } else {
                Utility.showNoConnectionDialog(this);
            }
        }
    }

    private Runnable getAction(final LoginActivity activity) {
        return () -> {
            if (AuthService.getInstance().isAuthenticated(getApplicationContext())) {
                Intent intent = new Intent(activity, MainActivity.class);
                // Carries the extras of the intent that launched this screen over to MainActivity.
                intent.putExtras(getIntent());
                activity.startActivity(intent);
            } else {
                activity.showLogin();
            }
        };
    }

    /**
     * Always returns true; an exception thrown while building the request is recorded as an
     * analytics event, and the continuation is then not run.
     */
    private boolean firstView() {
        try {
            checkUpdateStatus(getAction(this));
        } catch (Exception e) {
            Analytics.event("Error", "LoginActivity.firstView");
        }
        return true;
    }

    protected void checkUpdateStatus(Runnable runnable) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Version version = OrmService.getVersionCode(response);
                // Stored under "latest_version" before the comparison, whichever branch follows.
                Cache.put("latest_version", version.getCode());
                // With a server code of 87 against build code 86 the dialog appears; with 86 the
                // continuation runs directly.
                if(version.getCode() > BuildConfig.VERSION_CODE) {
                    Utility.showUpdateDialog(LoginActivity.this, getUpdateLink(), version.getInfo(), runnable);
                } else {
                    runnable.run();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed check must not block entry, so the continuation runs before the failure
                // is logged.
                runnable.run();
                Analytics.exception("checking update failed. " + ((error != null) ? error.getMessage() : "no data"));
            }
        };
        DataService.getInstance().checkUpdateStatus(responseListener, errorListener);
    }

    public void showLogin() {
        try {
            Fragment fragment = new LoginFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            // Adding the transaction to the back stack lets clearBackStack in BaseActivity pop it
            // later.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            Analytics.exception("LoginActivity.showLogin() " + e.getMessage(), false);
        }
    }
}
