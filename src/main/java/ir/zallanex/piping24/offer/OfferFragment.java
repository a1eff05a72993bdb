/*
 * Shows one offered project and lets the signed-in user accept or reject it. The offer must be
 * supplied through setOffer before the view is created, because onCreateView fills the screen from
 * it and, on a first view, holds both buttons disabled for ten seconds. Either button sends the
 * answer through ProjectService.activateProject with a listener chosen by the answer. That
 * listener hides the main spinner and shows a result dialog whose callback opens the dashboard.
 * When an accept reply carries full project data, the listener also adds the project to the user's
 * active projects and asks the presenter for the arrival notification, which the presenter routes
 * back to setupNotification.
 */
package ir.zallanex.piping24.offer;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Offer;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.services.UserService;
import ir.zallanex.piping24.system.DataProvider;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Utility;
import ir.zallanex.piping24.utilities.view.PersianTextView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferFragment extends BaseFragment implements OfferContract.View {
    TextView txtAddress;
    TextView txtShortDesc;
    PersianTextView txtTimeStart;
    Button btnOk;
    Button btnCancle;
    /**
     * Set by setOffer and read by setValues, the first-view check and the server request, so it
     * must be non-null before onCreateView runs.
     */
    Offer offer;
    Project project;
    /**
     * Set through setPresenter; offerResponseFlow calls it after a successful accept, so a
     * presenter must be attached by then.
     */
    OfferContract.Presenter mPresenter;

    public OfferFragment() {
        fragmentTitle = "پروژه پیشنهاد شده";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_offer, container, false);
        setTitle();
        txtAddress = view.findViewById(R.id.txt_offer_address);
        txtShortDesc = view.findViewById(R.id.txt_offer_desc);
        txtTimeStart = view.findViewById(R.id.offer_time_start);
        btnOk = view.findViewById(R.id.btn_offer_ok);
        btnCancle = view.findViewById(R.id.btn_offer_cancel);

        // Any failure while filling the screen, such as an offer without a project, sends the user
        // back to the offer list and is logged as a non-fatal exception.
        try {
            setValues();
        } catch (Exception e) {
            FragmentsManager.showOfferList();
            Analytics.exception("OfferFragment::onCreateView->setValues", false);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    offerResponseFlow(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only a rejection is recorded as an analytics event before the request goes
                    // out.
                    Analytics.event("Click", getString(R.string.event_reject));
                    offerResponseFlow(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The lock-out timer applies only the first time an offer is viewed; on later views the
        // buttons stay as setValues left them.
        if (offer.isFirstView())
            setActivationTimer();
        return view;
    }

    private void setActivationTimer() {

        // Both buttons are disabled and dimmed to 0.2 alpha while the timer runs.
        btnOk.setEnabled(false);
        btnCancle.setEnabled(false);
        btnOk.setAlpha(0.2f);
        btnCancle.setAlpha(0.2f);
        // The timer runs 10000 ms with 10 ms ticks, but onTick does nothing, so only onFinish
        // matters: ten seconds after the view opens, the buttons return to full opacity.
        CountDownTimer countDownTimer = new CountDownTimer(10000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A user who can't be assigned another project keeps the buttons setValues disabled.
                boolean assignable = UserService.getInstance().isUserAssignable(AuthService.getInstance().getAuthenticatedUser());
                btnOk.setEnabled(assignable);
                btnCancle.setEnabled(assignable);
                btnOk.setAlpha(1f);
                btnCancle.setAlpha(1f);
            }
        };
        countDownTimer.start();
    }

    private void setValues() {

        // Name and description share one text view, separated by a CRLF line break.
        txtShortDesc.setText(offer.getProject().getName() + "\r\n" + offer.getProject().getDescription());
        txtAddress.setText(offer.getProject().getAddress());
        txtTimeStart.setText(Utility.prettyTime(offer.getProject().getAppointmentTime(), true));
        // A user who can't take another project is told so in a dialog, and both buttons are
        // disabled so that neither answer can be sent.
        if (!UserService.getInstance().isUserAssignable(AuthService.getInstance().getAuthenticatedUser())) {
            Utility.getInfoDialog(getMyActivity(), "", "شما نمیتوانید پروژه دیگری انتخاب کنید").show();
            btnOk.setEnabled(false);
            btnCancle.setEnabled(false);
        }
        // Only pending or delivered offers report the seen status; a JSON error here is printed
        // and the screen still shows.
        if (offer.getStatus() == Offer.STATUS_PENDING || offer.getStatus() == Offer.STATUS_DELIVERED) {
            try {
                ProjectService.getInstance().sendSeenStatus(offer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void offerResponseFlow(boolean accepted) throws JSONException {
        // The spinner stays on until one of the listeners runs; request errors go to the inherited
        // getErrorListener.
        MainActivity.getInstance().changeSpinnerStatus(true);

        // Captured once, so that the accept listener adds the new project to this same user
        // object.
        final User user = AuthService.getInstance().getAuthenticatedUser();

        Response.Listener listener = null;
        if (accepted) {
            listener = response -> {
                try {
                    MainActivity.getInstance().changeSpinnerStatus(false);
                    JSONObject responseJson = new JSONObject(String.valueOf(response));

                    // The accept reply is read by its key count. An empty object means the offer
                    // is no longer available, and a single key such as "result" means the outcome
                    // must be checked on the dashboard. Anything larger is parsed as the assigned
                    // project.
                    if (responseJson.length() == 0) {
                        Runnable callback = getResultCallback(user);
                        Utility.getInfoDialog(getMyActivity(), getString(R.string.offer_response), getString(R.string.offer_not_available), callback).show();
                    } else if (responseJson.length() == 1) {
                        responseJson.optString("result", "responded");
                        Runnable callback = getResultCallback(user);
                        Utility.getInfoDialog(getMyActivity(), getString(R.string.offer_response), getString(R.string.offer_check_dashboard), callback).show();
                    } else {
                        // Only in this branch does the project join the user's active projects and
                        // get an arrival alarm through the presenter.
                        Project project = OrmService.getInstance().getProject(responseJson);
                        user.getActiveProjects().add(project);
                        Runnable callback = getResultCallback(user);
                        Utility.getInfoDialog(getMyActivity(), getString(R.string.offer_response), getString(R.string.offer_accept), callback).show();
                        mPresenter.setArriveNotificationAlarm(project);
                    }
                } catch (JSONException e) {
                    // A reply that isn't a JSON object falls back to the same check-dashboard
                    // message and is logged.
                    Runnable callback = getResultCallback(user);
                    Utility.getInfoDialog(getMyActivity(), getString(R.string.offer_response), getString(R.string.offer_check_dashboard), callback).show();
                    Analytics.exception("OfferFragment::offerResponseFlow: " + e.getMessage(), false);
                    e.printStackTrace();
                }
            };
        } else {
            // A rejection shows the reject message whatever the response body holds.
            listener = response -> {
                MainActivity.getInstance().changeSpinnerStatus(false);
                Runnable callback = getResultCallback(user);
                Utility.getInfoDialog(getMyActivity(), getString(R.string.offer_response), getString(R.string.offer_reject), callback).show();
            };
        }
        // activateProject sends the answer, and the listener chosen above handles the successful
        // reply.
        ProjectService.getInstance().activateProject(offer, accepted, listener, getErrorListener());
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    /**
     * Builds the callback passed to every result dialog, which opens the dashboard.
     */
    private Runnable getResultCallback(final User user) {
        return () -> FragmentsManager.showDashboard();
    }

    public void setProject(Map<String, String> extra) {

    }

    @Override
    public void setPresenter(OfferContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setupNotification(Project project) {
        // Hands the project and this fragment's context to the notification service, which sets up
        // the arrival notification.
        DataProvider.getNotificationService().setupArriveNotification(getContext(),project);
    }

    @Override
    public void showErrorMessage() {

    }

    @Override
    public void showErrorMessage(String message) {

    }
}
