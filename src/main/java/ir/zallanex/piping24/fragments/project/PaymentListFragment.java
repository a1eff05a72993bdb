/*
 * Fetches the user's finished projects, removes each one whose getPaymentProgress() is true, and
 * lists the rest with a payment button. The button sends the whole filtered list to
 * FragmentsManager.showPayment. The loading spinner is turned on before the request and turned off
 * in the response handler or when the request call throws a JSONException. An empty filtered list,
 * or any failure while building the list, sends the user back to the dashboard.
 */
package ir.zallanex.piping24.fragments.project;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.adapters.PaymentAdapter;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Utility;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class PaymentListFragment extends BaseFragment {

    List<Project> projects;
    RecyclerView recyclerView;
    Button btnPayment;

    public PaymentListFragment() {
        fragmentTitle = "پرداخت";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.screen("Payment List");
        final View view = inflater.inflate(R.layout.frag_payment_list, container, false);
        setTitle();

        // The spinner stays on until the response listener or the JSONException branch below turns
        // it off.
        MainActivity.getInstance().changeSpinnerStatus(true);

        final Response.Listener<Object> listener = new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                MainActivity.getInstance().changeSpinnerStatus(false);
                final List<Project> projects = ProjectService.getInstance().getProjectsFromJson(response);
                // Removal goes through the iterator, so entries can be dropped while walking the
                // list without a ConcurrentModificationException. For example, three projects with
                // one flagged leave two rows.
                final Iterator<Project> iterator = projects.iterator();
                while (iterator.hasNext()) {
                    final Project project = iterator.next();
                    if (project.getPaymentProgress())
                        iterator.remove();
                }
                // The inflated view is captured as final so the listener can fill it when the
                // response arrives after onCreateView has returned.
                createView(view, projects);
            }
        };

        try {
            ProjectService.getInstance().getFinishedProjects(listener, getErrorListener());
        } catch (JSONException e) {
            // If the request call throws, no response ever arrives, so the spinner is stopped here
            // and the message is logged to Analytics.
            e.printStackTrace();
            MainActivity.getInstance().changeSpinnerStatus(false);
            Analytics.event("Error", "PaymentListFragment", e.getMessage());
        }

        return view;
    }


    private void createView(View view, List<Project> projects) {
        try {

            // With zero payable projects no list is built; the user gets an info dialog and is
            // sent to the dashboard.
            if(projects.size() > 0){
                recyclerView = view.findViewById(R.id.rv_finished_projects);
                final PaymentAdapter mAdapter = new PaymentAdapter();
                mAdapter.setProjects(projects);
                final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

                btnPayment = view.findViewById(R.id.btn_payment);
                btnPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click hands over the filtered list captured from createView's
                        // parameter, not the unassigned field of the same name.
                        FragmentsManager.showPayment(projects);
                    }
                });
                // With exactly one project the payment button is hidden; with two or more it stays
                // visible.
                if(projects.size() == 1)
                    btnPayment.setVisibility(View.GONE);
            }
            else {
                Utility.getInfoDialog(getMyActivity(), "وضعیت مالی", "همکار گرامی شما پروژه ی قابل پرداختی ندارید").show();
                FragmentsManager.showDashboard();
            }

        }  catch (Exception e) {
            // Any exception while wiring the list or the button is logged, and the user is then
            // returned to the dashboard, as in the empty case.
            e.printStackTrace();
            Analytics.event("Error", "PaymentListFragment::createView: ", e.getMessage());
            FragmentsManager.showDashboard();
        }
    }
}
