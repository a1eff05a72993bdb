/*
 * Shows one project's details and takes the user through its steps: call the customer, record the
 * call time, record arrival, then finish or cancel. The project must be set with setProject before
 * the view is created. setData fills in the text and wires every button, and
 * checkButtonsVisibility chooses which step button to show from the project status and cached
 * keys. Each step caches its time, sends it through ProjectService or a DataSender, and then swaps
 * the visible buttons.
 */
package ir.zallanex.piping24.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.data.DataSender;
import ir.zallanex.piping24.data.DataSenderImp;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.system.NotificationManager;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.KeyGeneratorUtil;
import ir.zallanex.piping24.utilities.Utility;
import ir.zallanex.piping24.utilities.view.PersianTextView;

import java.util.Calendar;

import org.json.JSONException;

public class ProjectFragment extends BaseFragment {

    /**
     * Must be assigned before onCreateView; with a null project, setData gives up after logging.
     */
    Project project;
    /**
     * Kept as fields because checkButtonsVisibility and the send callbacks change their visibility
     * after setup.
     */
    Button btnCallTime, btnArrivedTime, btnFinish;

    public ProjectFragment() {
        // Placeholder title, replaced by one that includes the project name once setData runs.
        fragmentTitle = " پروژه";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_project, container, false);

        ButterKnife.bind(this, view);
        setData(view);
        setTitle();
        return view;
    }

    private void setData(View view) {
        final TextView txtProjectDescription = view.findViewById(R.id.txt_project_description);
        final TextView txtProjectEmployer = view.findViewById(R.id.txt_project_employer);
        final TextView txtProjectAddress = view.findViewById(R.id.txt_project_address);
        final PersianTextView txtProjectTimeStart = view.findViewById(R.id.txt_project_time_start);

        Button btnCall = view.findViewById(R.id.btn_call);
        // One try covers the whole setup. Any exception, such as a null project on the next line,
        // stops the remaining buttons from being wired and is only reported to Analytics.
        try {
            fragmentTitle = "پروژه: " + project.getName();
            setTitle();
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The click is reported before the dialer opens. ACTION_DIAL only fills in
                        // the number, so the user still places the call.
                        sendClickCallTime();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + project.getPhoneNumber()));
                        startActivity(intent);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            });

            // The name appears again as the first line of the description text.
            txtProjectDescription.setText(project.getName() + "\r\n" + project.getDescription());
            txtProjectAddress.setText(project.getAddress());
            txtProjectEmployer.setText(project.getEmployer());

            Utility.getHashedNumber(project.getPhoneNumber());

            // A null second number throws inside this call and ends setData through the outer
            // catch, so the start time and step buttons are never set up.
            showSecondPhoneNumber(view);

            txtProjectTimeStart.setText(Utility.prettyTime(project.getAppointmentTime(), true));

            btnCallTime = view.findViewById(R.id.btn_call_time);
            btnCallTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        sendCallTime();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            });

            btnArrivedTime = view.findViewById(R.id.btn_arrived_time);
            btnArrivedTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        sendArrivedTime();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            });

            btnFinish = view.findViewById(R.id.btn_project_finish);
            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finish and cancel both pass the same project object on to other screens.
                    FragmentsManager.showFinalize(project);
                }
            });

            Button btnCancel = view.findViewById(R.id.btn_project_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentsManager.showCancelFragment(project);
                }
            });
            // Runs last because it needs btnCallTime, btnArrivedTime and btnFinish to be found
            // first.
            checkButtonsVisibility();

        } catch (Exception ex) {
            Analytics.exception("Project Fragment Set Data. Project is null. " + ex.getMessage());
        }


    }

    private void showSecondPhoneNumber(View view) {
        // Declared final so the click listener can capture it.
        final String number = project.getPhoneNumber2();
        // The card stays hidden when the number is empty; otherwise it is shown and its button
        // dials this number.
        if (!number.equals("")) {
            CardView cardView = view.findViewById(R.id.layout_phone_number2);
            cardView.setVisibility(View.VISIBLE);

            Button btnCall2 = view.findViewById(R.id.btn_call2);
            Utility.getHashedNumber(number);
            btnCall2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        sendClickCallTime();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + number));
                        startActivity(intent);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    private void checkButtonsVisibility() {
        // The call step counts as done when the status is STARTED or ACTIVE_CALL, or when
        // sendCallTime has already cached a time under this project's call key. For example,
        // status ACTIVE_CALL with no arrived key hides the call button and shows the arrived
        // button, while status STARTED hides it and shows finish.
        boolean callIsSeen = (project.getStatus() == Project.STATUS_ACTIVE_STARTED || project.getStatus() == Project.STATUS_ACTIVE_CALL)
                || (Cache.has(getContext().getApplicationContext(), KeyGeneratorUtil.callKey(project.getId())));
        // When the call step is not done, no visibility changes and the layout's defaults stay.
        if (callIsSeen) {
            btnCallTime.setVisibility(View.GONE);

            // This check uses the one-argument Cache.has, unlike the call key check above, which
            // passes the application context.
            if (project.getStatus() == Project.STATUS_ACTIVE_STARTED || Cache.has(ProjectService.getInstance().getArrivedKey(project))) {
                btnFinish.setVisibility(View.VISIBLE);
            } else {
                btnArrivedTime.setVisibility(View.VISIBLE);
            }
        }
    }

    private void sendArrivedTime() throws JSONException {
        DataSender dataSender = new DataSenderImp();

        // Both runnables stop the spinner, hide the arrived button and show finish. They differ
        // only in the dialog message, and setArriveTime decides which one runs.
        Runnable afterSuccessfullSend = new Runnable() {
            @Override
            public void run() {
                MainActivity.getInstance().changeSpinnerStatus(false);
                btnArrivedTime.setVisibility(View.GONE);
                btnFinish.setVisibility(View.VISIBLE);
                Utility.getInfoDialog(getMyActivity(),
                        getString(R.string.arrived_time),
                        getString(R.string.arrived_time_message)).show();
            }
        };

        Runnable afterSaveData = new Runnable() {
            @Override
            public void run() {
                MainActivity.getInstance().changeSpinnerStatus(false);
                btnArrivedTime.setVisibility(View.GONE);
                btnFinish.setVisibility(View.VISIBLE);
                Utility.getInfoDialog(getMyActivity(),
                        getString(R.string.arrived_time),
                        getString(R.string.arrived_time_saved)).show();
            }
        };
        MainActivity.getInstance().changeSpinnerStatus(true);
        dataSender.setArriveTime(project, afterSuccessfullSend, afterSaveData);
        // The alarm is cancelled as soon as setArriveTime returns, without waiting for either
        // runnable.
        NotificationManager.cancelArriveAlarm(getContext(), project);
    }

    private void sendCallTime() throws JSONException {
        MainActivity.getInstance().changeSpinnerStatus(true);
        // Uses milliseconds, unlike the seconds used by sendClickCallTime.
        Long time = Calendar.getInstance().getTimeInMillis();
        String key = KeyGeneratorUtil.callKey(project.getId());
        // Cached before the request, so checkButtonsVisibility treats the call step as done on
        // later visits even if the request fails.
        Cache.put(getContext().getApplicationContext(), key, time.longValue());

        Response.Listener<String> onResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MainActivity.getInstance().changeSpinnerStatus(false);
                btnCallTime.setVisibility(View.GONE);
                btnArrivedTime.setVisibility(View.VISIBLE);
                Utility.getInfoDialog(getMyActivity(),
                        getString(R.string.call_time),
                        getString(R.string.call_time_message)).show();
            }
        };
        Response.ErrorListener onErrorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    int statusCode = response.statusCode;
                }
                // An error moves the buttons forward just as success does; only the dialog text
                // differs.
                MainActivity.getInstance().changeSpinnerStatus(false);
                btnCallTime.setVisibility(View.GONE);
                btnArrivedTime.setVisibility(View.VISIBLE);
                Utility.getInfoDialog(getMyActivity(),
                        getString(R.string.call_time),
                        getString(R.string.call_time_saved)).show();
            }
        };
        ProjectService.getInstance().sendCallTime(project.getId(), time, onResponse, onErrorResponse);
    }

    private void sendClickCallTime() throws JSONException {
        Long time = Utility.getTimestampInSeconds();
        String savedKey = ProjectService.getInstance().getClickCallKey(project);
        // The call click is reported only once per project
        if (!Cache.has(savedKey)) {
            // The key is stored before sending, so a failed report is not retried on later clicks.
            Cache.put(savedKey, time.longValue());
            // Both listeners are empty, so the result of the report has no effect on the screen.
            Response.Listener<String> onResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                }
            };
            Response.ErrorListener onErrorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            };
            ProjectService.getInstance().sendClickCallTime(project.getId(), time, onResponse, onErrorResponse);
        }
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView reads this
     * project right away.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    @OnClick(R.id.btn_send_message)
    public void sendMessageClicked() {
        // The form's title joins the project name and id with " - ", for example "Kitchen - 42".
        FragmentsManager.showNewMessageForm(project.getName() + " - " + project.getId(), project.getId());
    }
}
