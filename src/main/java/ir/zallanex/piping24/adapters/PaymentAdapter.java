/*
 * Lists projects in list_row_project_payment rows with the name, the finish time via
 * Utility.prettyTime, the address and the formatted income with a currency word. Each row's
 * payment button opens the payment screen through FragmentsManager.showPayment for the project
 * currently bound to that row. setProjects replaces the list without notifying, so callers refresh
 * the RecyclerView themselves.
 */
package ir.zallanex.piping24.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment Adapter for showing projects with a payment button
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {


    List<Project> projects =new ArrayList<>();

    public PaymentAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_project_payment, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Project project = projects.get(position);
        // Stored so the button listener, created once per holder, finds the current project when
        // tapped.
        holder.project=project;

        holder.title.setText(project.getName());
        holder.finishedDate.setText(Utility.prettyTime(project.getFinishedTime(),true));
        holder.address.setText(project.getAddress());

        String incomeFormatted = Utility.getMoneyFormatted(project.getIncome());
        holder.projectIncome.setText(incomeFormatted + "تومان");

    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Keeps the given list by reference and does not notify the RecyclerView; the caller must do
     * that for new rows to appear.
     */
    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }

    //ViewHolder to show items in list and defining a onClick event
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public TextView address;
        public TextView employerName;
        public TextView finishedDate;
        public TextView companyIncome;
        public TextView projectIncome;
        public Button btnPayment;

        public Project project;

        public ViewHolder(View v) {
            super(v);

            //Finding Text Views
            title = v.findViewById(R.id.txt_project_title);
            address = v.findViewById(R.id.txt_project_address);
            employerName = v.findViewById(R.id.txt_project_employer);
            finishedDate = v.findViewById(R.id.txt_project_finished_date);
            projectIncome = v.findViewById(R.id.txt_project_income);
            btnPayment = v.findViewById(R.id.btn_payment);

            // Set once in the constructor rather than in each bind; it reads the project field at
            // tap time, so after recycling it follows the new binding.
            btnPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentsManager.showPayment(project);
                }
            });

        }

    }


}
