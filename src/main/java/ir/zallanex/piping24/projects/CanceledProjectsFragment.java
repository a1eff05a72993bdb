/*
 * Loads the user's canceled projects from the project service and shows them in a list, or shows
 * an alert card when none come back. onCreateView inflates the layout and starts the request
 * through setList, whose response callback parses the JSON and hands the result to createView. The
 * main activity's spinner is turned on before the request and off when a response arrives or the
 * request cannot be built.
 */
package ir.zallanex.piping24.projects;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.adapters.MyProjectsAdapter;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.utilities.Analytics;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CanceledProjectsFragment extends BaseFragment implements FragmentLifecycle{

    List<Project> projects;

    /**
     * Looked up only in createView after a non-empty response, so it stays null until then.
     */
    RecyclerView recyclerView;

    /**
     * Looked up only when the response holds no projects.
     */
    CardView layoutAlert;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.screen("Canceled Projects Fragment");
        View view = inflater.inflate(R.layout.frag_canceled_projects, container, false);
        setList(view);

        return view;
    }

    private void setList(final View view) {
        Log.d("mim", "setList CanceledProjectsFragment");
        // Switched off again by the response callback below, or by the catch branch when the
        // request cannot be built.
        MainActivity.getInstance().changeSpinnerStatus(true);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonRootArray) {
                MainActivity.getInstance().changeSpinnerStatus(false);
                // The callback runs later, so it reuses the view captured by setList; the response
                // text is parsed into a list before createView decides which part of the layout to
                // show.
                List<Project> projects = ProjectService.getInstance().getProjectsFromJson(jsonRootArray);
                createView(view, projects);
            }
        };

        try {
            ProjectService.getInstance().getCanceledProjects(listener, getErrorListener());
        } catch (JSONException e) {
            e.printStackTrace();
            MainActivity.getInstance().changeSpinnerStatus(false);
            Analytics.event("Error", "CanceledProjectsFragment" , e.getMessage());
        }
    }

    private void createView(View view, List<Project> projects) {
        try {
            // One or more projects fill the RecyclerView; an empty list reveals the alert card
            // instead, so zero canceled projects shows only the alert.
            if(projects.size() > 0) {
                recyclerView = view.findViewById(R.id.rv_my_projects);
                MyProjectsAdapter adapter = new MyProjectsAdapter();
                adapter.setProjects(projects);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            }
            else {
                layoutAlert = view.findViewById(R.id.layout_alert);
                layoutAlert.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
            // Any failure here, including a null list making size() throw, is logged to analytics
            // and sends the user back to the dashboard.
            e.printStackTrace();
            Analytics.event("Error", "CanceledProjectsFragment::createView: " , e.getMessage());
            FragmentsManager.showDashboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }
}
