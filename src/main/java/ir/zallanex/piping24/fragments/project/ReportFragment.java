/*
 * Collects an income figure, a written report and an optional label photo for the project given to
 * setProject, then finalizes that project through ProjectService.sendInformation after a confirm
 * dialog. The label photo is chosen through the system chooser, copied to a file by LoadImageTask
 * and previewed with Picasso. The request includes call and arrival times read from Cache. A
 * successful response refreshes the authenticated user's active projects and debt status, then
 * shows a finance status dialog and an info dialog whose action opens the dashboard. A failed
 * request is reported by the overridden error listener, which logs the project id.
 */
package ir.zallanex.piping24.fragments.project;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.KeyGeneratorUtil;
import ir.zallanex.piping24.utilities.LoadImageTask;
import ir.zallanex.piping24.utilities.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFragment extends BaseFragment {

    Button btnSend;
    TextView txtPrice, txtReport;
    ImageView imgForm, imgLabel;
    Project project;
    /**
     * These files are passed on as they are when sendInformation runs, so a label load that
     * finishes after the confirm dialog opens is not included in that send.
     */
    File imageFile, labelFile;
    ProgressBar pbLabel;

    /**
     * Names given to LoadImageTask for the file that the picked image is saved into.
     */
    public static final String FILE_NAME_FORM = "pi24_form";
    public static final String FILE_NAME_LABEL = "pi24_label";

    /**
     * Request codes that pair each chooser launch with its result in onActivityResult.
     */
    final int PICK_FORM_IMAGE = 1;
    final int PICK_LABEL_IMAGE = 2;

    /**
     * The checks use <=, so the income needs at least 5 characters and the report at least 16. For
     * example, "1000" (length 4) is rejected.
     */
    public static final int INCOME_MIN_LEGNTH = 4;
    public static final int REPORT_MIN_LEGNTH = 15;

    public ReportFragment() {
        // The title comes from MainActivity's resources, so a MainActivity instance must already
        // exist when this fragment is constructed.
        fragmentTitle = MainActivity.getInstance().getString(R.string.project_report);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_report2, container, false);
        setTitle();

        txtPrice = view.findViewById(R.id.txt_price);
        txtReport = view.findViewById(R.id.txt_report);
        btnSend = view.findViewById(R.id.btn_report_send);
        pbLabel = view.findViewById(R.id.pb_label);


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A JSONException from building the request is only printed; the user sees no
                    // message.
                    sendInformation();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        imgLabel = view.findViewById(R.id.img_label);
        imgLabel.setOnClickListener(clickedView -> {

        });

        FloatingActionButton fabLabel = view.findViewById(R.id.btn_label);
        fabLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without read permission this tap only asks for it, with request code
                // PICK_FORM_IMAGE, and does not open the chooser. The user has to tap again after
                // granting.
                if (ContextCompat.checkSelfPermission(MainActivity.getInstance(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.getInstance(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            PICK_FORM_IMAGE);
                }
                else {
                    chooseImage(PICK_LABEL_IMAGE);
                }
                // The click is logged on every tap, whether or not the chooser opened.
                Analytics.event("Click", "select label image");
            }
        });

        return view;
    }


    private void chooseImage(int requestCode){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, "تصویر فرم نظرسنجی"),
                requestCode
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only label picks are handled. The saved file becomes labelFile once loading ends; a
        // failed load clears it.
        if (requestCode == PICK_LABEL_IMAGE && resultCode == Activity.RESULT_OK) {
            try {
                setImage(data, imgLabel, pbLabel, FILE_NAME_LABEL, file -> labelFile = file);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The same URI feeds two independent consumers: the file copy, which ends with the listener,
     * and the Picasso preview resized to 800 by 200 pixels. The preview can therefore appear
     * before the file is ready.
     */
    private void setImage(Intent data, ImageView imageView, ProgressBar progressBar, String fileName, Response.Listener<File> listener) {
        Uri uri = data.getData();
        progressBar.setVisibility(View.VISIBLE);

        // load the picked image into a file named after fileName
        final LoadImageTask loadImageTask = new LoadImageTask(progressBar, fileName, listener);
        // The task runs off the main thread and hands the file to the listener when it ends.
        loadImageTask.execute(uri);

        // put image from path to selected ImageView
        Picasso.get().load(uri).resize(800, 200).into(imageView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the PICK_FORM_IMAGE code is matched, and both of its branches are empty, so a grant
        // does not open the chooser by itself.
        switch (requestCode) {
            case PICK_FORM_IMAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                }
                break;
            }
        }
    }

    private void sendInformation() throws JSONException {
        // The keyboard is hidden before validation, so it closes even when the input is rejected.
        Utility.hideSoftKeyboard(MainActivity.getInstance());
        CharSequence price = txtPrice.getText();
        CharSequence report = txtReport.getText();

        if (price.length() <= INCOME_MIN_LEGNTH || report.length() <= REPORT_MIN_LEGNTH) {
            // Any exception from building the snackbar is ignored; the send is still cancelled by
            // the return.
            try {
                Utility.getSnackbarError(this, "قیمت و گزارش به صورت صحیح وارد نشده است").show();
            }catch (Exception e){}
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("project_id", String.valueOf(project.getId()));
        data.put("income", price.toString());
        data.put("report", String.valueOf(report));

        // If no click time is cached, the value sent is 0. The call and arrival times fall back to
        // the current time in milliseconds, so a missing arrival entry is reported as the moment
        // of sending.
        data.put("click_call_time", String.valueOf(Cache.get(ProjectService.getInstance().getClickCallKey(project), 0L)));

        data.put("call_time", String.valueOf(Cache.get(KeyGeneratorUtil.callKey(project.getId()), System.currentTimeMillis())));
        data.put("arrived_time", String.valueOf(Cache.get(ProjectService.getInstance().getArrivedKey(project), System.currentTimeMillis())));

        // Nothing is sent until the user accepts this dialog, which then runs the finalize
        // callback.
        Utility.getConfirmDialog(getActivity(), getString(R.string.project_finalize_confirm), getString(R.string.project_finalize_confirm_question),
                getFinalizeProjectCallback(data, imageFile, labelFile)).show();
    }

    public void setProject(Project project) {
        this.project = project;
    }

    private Runnable getFinalizeProjectCallback(Map<String, String> data, File imageFile, File labelFile) {
        return new Runnable() {
            @Override
            public void run() {

                // The spinner is turned off either in the JSON handling below or by this
                // fragment's error listener.
                MainActivity.getInstance().changeSpinnerStatus(true);
                ProjectService.getInstance().sendInformation(data, imageFile, labelFile, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {

                        try {
                            // The response is parsed from its string form. On a JSONException the
                            // spinner stops and the user is told, and neither dialog appears.
                            final JSONObject jsonObject = new JSONObject(String.valueOf(response));

                            final User user = AuthService.getInstance().getAuthenticatedUser();

                            List<Project> active = OrmService.getInstance().getProjects(jsonObject.optJSONArray("active_projects"));
                            user.setActiveProjects(active);

                            // optBoolean and optInt give false and 0 when the keys are missing, so
                            // a response without them reads as unrestricted with zero debt.
                            Boolean isRestricted = jsonObject.optBoolean("is_restricted");
                            int debtAmount = jsonObject.optInt("debt_amount");
                            // The debt status is stored on the user before the finance dialog
                            // reads it back through getDebtStatus.
                            user.setDebtStatus(isRestricted);

                            MainActivity.getInstance().changeSpinnerStatus(false);
                            Runnable dashboard = () -> {
                                FragmentsManager.showDashboard();
                            };
                            // The finance status dialog is shown first; the move to the dashboard
                            // waits for the info dialog's runnable.
                            MainActivity.getInstance().showFinanceStatusDialog(debtAmount, user.getDebtStatus(), false);
                            Utility.getInfoDialog(getActivity(), getString(R.string.finish_project), getString(R.string.finish_info), dashboard).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MainActivity.getInstance().changeSpinnerStatus(false);
                            Toast.makeText(getActivity(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
                        }
                    }
                }, getErrorListener());
            }
        };
    }


    /**
     * Overrides BaseFragment's listener so that finalize failures log the project id. When Volley
     * has an HTTP response, the status code is added as well, e.g. "project id: 12| status code:
     * 500". Otherwise only the id is logged.
     */
    @Override
    public Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;

                // Reads project, so setProject must have been called before any request that uses
                // this listener.
                String projectId = "project id: " +  String.valueOf(project.getId());
                Analytics.event("Error", "Send Report Data", response != null ? projectId + "| status code: " + response.statusCode : projectId);

                Toast.makeText(getActivity(), "تبادل اطلاعات با خطا مواجه شده است، دوباره تلاش کنید!", Toast.LENGTH_LONG).show();
                // The spinner started in the finalize callback is stopped here on failure.
                MainActivity.getInstance().changeSpinnerStatus(false);

            }
        };
    }
}
