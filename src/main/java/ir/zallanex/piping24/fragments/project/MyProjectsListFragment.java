/*
 * Lists the user's completed projects. onCreateView turns the spinner on and asks ProjectService
 * for completed projects. When the response arrives, the listener turns the spinner off, parses
 * the JSON into Project objects and hands them to createView, which fills a RecyclerView or, for
 * an empty list, shows an alert card. Failures while building the list are sent to Analytics and
 * return the user to the dashboard.
 */
package ir.zallanex.piping24.fragments.project;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import org.json.JSONException;

public class MyProjectsListFragment extends BaseFragment {

    public MyProjectsListFragment()
    {
        super();
        this.fragmentTitle = "پروژه های من";
    }

    List<Project> projects;
    RecyclerView recyclerView;
    CardView layoutAlert;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.screen("My Projects List");
        View view = inflater.inflate(R.layout.frag_my_projects,container,false);

        MainActivity.getInstance().changeSpinnerStatus(true);
        // Runs after onCreateView has returned; it keeps the inflated view so createView can fill
        // it later.
        Response.Listener listener = response -> {
            MainActivity.getInstance().changeSpinnerStatus(false);
            List<Project> projects = ProjectService.getInstance().getProjectsFromJson(response);
            createView(view,projects);
        };
        try {
            // If the request cannot be built, the listener never runs, so the spinner is switched
            // off here and the error is logged to Analytics.
            ProjectService.getInstance().getCompletedProjects(listener, getErrorListener());
        } catch (JSONException e) {
            e.printStackTrace();
            MainActivity.getInstance().changeSpinnerStatus(false);
            Analytics.event("Error","MyProjectsListFragment",e.getMessage());
        }

        return view;
    }
    private void createView(View view, List<Project> projects)
    {
        try {

            // A null list throws here and is handled by the catch below, like any other failure
            // while building the view.
            if (projects.size() > 0) {
                recyclerView = view.findViewById(R.id.rv_my_projects);
                MyProjectsAdapter mAdapter = new MyProjectsAdapter();
                mAdapter.setProjects(projects);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
            } else {
                // The alert card is only made visible for an empty list; the RecyclerView is left
                // without an adapter.
                layoutAlert = view.findViewById(R.id.layout_alert);
                layoutAlert.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            Analytics.event("Error","MyProjectsListFragment::createView: ",ex.getMessage());
            // Any failure leaves this screen for the dashboard rather than showing a half-built
            // list.
            FragmentsManager.showDashboard();
        }
    }
}
