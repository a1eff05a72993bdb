/*
 * Shows the active projects held by the User passed to setUser, or an alert card when that user
 * has none. When setUpdateRequired(true) was called before the view is created, setList first
 * fetches active projects from ProjectService and stores them on the user, then builds the list.
 * Otherwise it builds straight from the user's current list. createView reads the user, so setUser
 * has to come before onCreateView; otherwise the exception it raises is only logged.
 */
package ir.zallanex.piping24.fragments.project;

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
import ir.zallanex.piping24.adapters.ProjectsAdapter;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.projects.FragmentLifecycle;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.utilities.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProjectListFragment extends BaseFragment implements FragmentLifecycle {

    /**
     * This list is the adapter's starting list; updateProjectsList then gives the adapter the
     * user's projects.
     */
    private List<Project> projectsList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProjectsAdapter mAdapter;
    private User user;
    /**
     * False by default, so without setUpdateRequired(true) no network request is made and the
     * cached list on the user is shown.
     */
    private boolean updateRequired;
    private CardView alert;

    public ProjectListFragment() {
        fragmentTitle = "لیست پروژه های فعال";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.frag_projects_list, container, false);
        // The alert card is looked up before setList because createView toggles its visibility in
        // both branches.
        alert = view.findViewById(R.id.layout_alert);

        setList(view);

        return view;
    }

    private void setList(View view) {
        Log.d("mim","setList ProjectListFragment");
        if(updateRequired) {
            MainActivity.getInstance().changeSpinnerStatus(true);

            final Response.Listener<Object> listener = new Response.Listener<Object>() {
                @Override
                public void onResponse(Object response) {
                    MainActivity.getInstance().changeSpinnerStatus(false);

                    // The fetched projects are stored on the user, so createView reads from the
                    // same place whether or not a fetch took place.
                    user.setActiveProjects(ProjectService.getInstance().getProjectsFromJson(response));
                    createView(view);
                }
            };

            try {
                ProjectService.getInstance().getActiveProjects(listener, getErrorListener());
            }
            catch (JSONException e) {
                e.printStackTrace();
                // On this path createView is never called, so neither the list nor the alert
                // visibility is changed from the layout's state.
                MainActivity.getInstance().changeSpinnerStatus(false);

                Analytics.event("Error", "ProjectListFragment::getActiveProjects", e.getMessage());
            }
        }
        else {
            createView(view);
        }
    }

    private void createView(View view) {
        try {
            // A size of zero shows the alert. A null user or list throws here and is handled by
            // the catch below.
            if (user.getActiveProjects().size() != 0) {
                recyclerView = view.findViewById(R.id.rv_projects);
                // A new adapter is created on each call, so a rebuilt view never shares an adapter
                // with an earlier one.
                mAdapter = new ProjectsAdapter(projectsList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                mAdapter.updateProjectsList(user.getActiveProjects());

                alert.setVisibility(View.GONE);
            }
            else {
                alert.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // The failure is only logged; the spinner needs no change because both callers have
            // already stopped it.
            Analytics.event("Error", "ProjectListFragment : user.getActiveProjects()", e.getMessage());
        }
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The flag is read only in setList during onCreateView, so changing it later matters only the
     * next time the view is created.
     */
    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both FragmentLifecycle callbacks are empty, so pager switches neither refresh nor pause this
     * list.
     */
    @Override
    public void onPauseFragment() {}

    @Override
    public void onResumeFragment() {}
}
