/*
 * Runs the phone-number login screen. Tapping the send button shows a progress bar and sends the
 * typed number through AuthService.sendNumber. On success the number is saved in SharedPref and
 * the verification screen opens. On failure the error listener shows a snackbar and logs an
 * analytics event. Separately, 100 ms after the view is built, a task reads a cached number from
 * SharedPref and, when it is non-empty, skips straight to verification. showVerificationFrag
 * reuses the button's click path.
 */
package ir.zallanex.piping24.fragments.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.system.SharedPref;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Utility;

import javax.inject.Inject;

public class LoginFragment extends BaseFragment
{
    EditText txtPhoneNumber;
    Button btnSendSms;
    ProgressBar pbLoading;
    /**
     * Filled by LoginFragment_MembersInjector, then overwritten by SharedPref.getInstance inside
     * the delayed task in onCreateView.
     */
    @Inject
    SharedPref mSharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.frag_login, container, false);

        txtPhoneNumber = root.findViewById(R.id.txt_phone_number);
        btnSendSms = root.findViewById(R.id.btn_send_sms);
        pbLoading = root.findViewById(R.id.pb_verification);

        btnSendSms.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                pbLoading.setVisibility(View.VISIBLE);

                // Appending "" turns the Editable into a String. The final copy is captured by the
                // success listener, so the number saved and shown later is the one sent, even if
                // the field is edited before the response arrives.
                final String phoneNumber = txtPhoneNumber.getText() + "";
                AuthService.getInstance().sendNumber(phoneNumber, new Response.Listener() {
                       @Override
                       public void onResponse(Object response)
                       {
                           // Success path: the indicator is hidden before saving and navigating,
                           // matching the error path.
                           hideLoadingIcon();

                           mSharedPref.saveMobileVerification(phoneNumber);
                           FragmentsManager.showVerification(phoneNumber, getActivity());
                       }
                   },
                   getErrorListener());
            }
        });

        // If a mobile number is already cached, go straight to the verification screen
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // The task runs on the main looper after onCreateView has returned. getActivity is
                // therefore read at that later point, not while the view is being built.
                mSharedPref = SharedPref.getInstance(getActivity());

                String cachedMobileNumber = mSharedPref.getCachedMobileNumber();
                // An empty cached number leaves the user on this screen to type one. Any other
                // value goes straight to verification without calling sendNumber again.
                if("".equals(cachedMobileNumber))
                    return;

                FragmentsManager.showVerification(cachedMobileNumber, getActivity());
            }
        }, 100);

        return root;
    }

    @Override
    public Response.ErrorListener getErrorListener()
    {
        // Inside the anonymous listener, "this" is the listener. The snackbar helper needs the
        // fragment, so it is captured here.
        final LoginFragment thisFrag = this;
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIcon();

                // statusCode stays 0 when the VolleyError carries no HTTP response, and that 0 is
                // what reaches the analytics label.
                int statusCode = 0;
                if(error.networkResponse != null) statusCode = error.networkResponse.statusCode;

                // The default text is shown for every status except 403, which gets its own text.
                String msg = "ارتباط با سرور با مشکل مواجه شده است";
                if(statusCode == 403)
                {
                    msg = "این شماره در سیستم ثبت نشده است";
                }

                // Any exception from building or showing the snackbar is ignored, so the analytics
                // event below is still sent.
                try
                {
                    Utility.getSnackbarError(thisFrag, msg).show();
                }
                catch(Exception ignored){}

                // Label example for a rejected number: "Response Code= 403/ <cause>/ <message>".
                Analytics.event("Error", "login failed",
                        "Response Code= "+statusCode+"/ "+ Utility.getVolleyErrorCause(error)+"/ "+error.getMessage());
            }
        };
    }

    private void hideLoadingIcon() {
        pbLoading.setVisibility(View.INVISIBLE);
    }

    public void showVerificationFrag()
    {
        if(!isMobileValid()) {
            return;
        }

        // Simulates a tap, so it shows the progress bar and sends the current field text exactly
        // as a real click would.
        btnSendSms.performClick();
    }

    private boolean isMobileValid() {
        return true;
    }
}
