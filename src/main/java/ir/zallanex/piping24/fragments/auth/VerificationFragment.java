/*
 * Runs the SMS code screen. The caller supplies the phone number through setPhoneNumber. Tapping
 * send shows a progress bar and passes the number and typed code to
 * AuthService.checkVerificationCode. A successful response is parsed as JSON: its api_token goes
 * into Cache, the auth status is set to true, and MainActivity starts with the raw response
 * attached. Failures go through BaseFragment's error listener with a fixed message and a callback
 * that hides the progress bar.
 */
package ir.zallanex.piping24.fragments.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.utilities.Cache;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationFragment extends BaseFragment
{
    String phoneNumber;
    EditText txtCode;
    TextView txtHint;
    ProgressBar loading;
    Button btnSendCode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.frag_verification, container, false);

        txtCode = root.findViewById(R.id.txt_code);
        txtHint = root.findViewById(R.id.txt_code_hint);
        // The hint comes from getHintText, a fixed string.
        txtHint.setText(getHintText());

        loading = root.findViewById(R.id.pb_code);

        btnSendCode = root.findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                loading.setVisibility(View.VISIBLE);

                // Appending "" converts the Editable to a String before it is sent.
                final String code = txtCode.getText() + "";
                AuthService.getInstance().checkVerificationCode(phoneNumber, code,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                try {
                                    // The response is cast to String and must be JSON containing
                                    // "api_token". If parsing fails or the key is missing, the
                                    // exception is only printed: the token is not cached, the
                                    // status is not set, MainActivity is not started, and the
                                    // progress bar stays visible.
                                    JSONObject info = new JSONObject((String) response);
                                    Cache.put("api_token", info.getString("api_token"));

                                    // Authentication is flagged only after the token has been
                                    // stored in Cache.
                                    AuthService.getInstance().setAuthenticationStatus(getContext().getApplicationContext(), true);

                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    // MainActivity receives the full response text under the
                                    // "info" extra, not only the token.
                                    intent.putExtra("info", (String) response);
                                    startActivity(intent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        getErrorListener());
            }
        });
        return root;
    }

    /**
     * Holds the number sent with the code; it must be set before the user taps send.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        // On error the progress bar becomes GONE, which removes it from layout. hideLoadingIcon
        // uses INVISIBLE, which keeps its space.
        return super.getErrorListener("کد وارد شده صحیح نمیباشد!", () -> loading.setVisibility(View.GONE));
    }

    private void hideLoadingIcon() {
        loading.setVisibility(View.INVISIBLE);
    }

    public String getHintText() {
        return "لطفاً کد فعالسازی پیامک شده  را وارد کنید";
    }
}
