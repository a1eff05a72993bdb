/*
 * Shows projects as summary rows from list_row_project_resume. Each row carries the name, the
 * start and finish times formatted by Utility.getDateTimeString, the address, employer and report,
 * and the formatted income with a currency word. setProjects swaps in a new list without notifying
 * the RecyclerView, so callers must trigger a refresh themselves. Each bind resets the income to
 * visible and starts the bar at white before the status switch, so a recycled row never keeps the
 * colour or hidden income of an earlier project.
 */
package ir.zallanex.piping24.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * My Projects Adapter for showing running projects
 */
public class MyProjectsAdapter extends RecyclerView.Adapter<MyProjectsAdapter.ViewHolder> {


    /**
     * Starts as an empty list, so getItemCount returns 0 until setProjects supplies data.
     */
    List<Project> projects =new ArrayList<>();

    public MyProjectsAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_project_resume, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Project project = projects.get(position);
        holder.project=project;
        //Copying content
        holder.title.setText(project.getName());
        holder.finishedDate.setText(Utility.getDateTimeString(project.getFinishedTime()));
        holder.startDate.setText(Utility.getDateTimeString(project.getStartTime()));
        holder.address.setText(project.getAddress());
        holder.employerName.setText(project.getEmployer());
        holder.txtReport.setText(project.getReport());

        //Setting bar color and hiding some information for each status
        int barColor = Color.WHITE;
        int income = project.getIncome() - project.getCompanyIncome();
        // The text uses the project's full getIncome value, formatted by
        // Utility.getMoneyFormatted, followed by a currency word.
        String incomeFormatted = Utility.getMoneyFormatted(project.getIncome());
        holder.projectIncome.setText(incomeFormatted + "تومان");
        // Reset on every bind because the canceled statuses below set it to GONE, and holders are
        // reused for other projects.
        holder.projectIncome.setVisibility(View.VISIBLE);
        // Statuses 4 and 8 give a green bar. Statuses 5, 6 and 7 give a red bar and hide the
        // income. Any other status keeps white.
        switch (project.getStatus()){
            case Project.STATUS_FINISHED:
                barColor = Color.GREEN;
                break;
            case Project.STATUS_COMPLETED:
                barColor =Color.GREEN;
                break;
            case Project.STATUS_CANCELED_TECHNICIAN:
            case Project.STATUS_CANCELED_EMPLOYER:
            case Project.STATUS_CANCELED_MANAGER:
                barColor = Color.RED;
                holder.projectIncome.setVisibility(View.GONE);
                break;
        }

        // Applied after the switch, so statuses with no matching case draw the white start value.
        holder.barColor.setBackgroundColor(barColor);

    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Keeps the list by reference and does not call notifyDataSetChanged; rows change only when
     * the caller notifies the adapter.
     */
    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }

    //ViewHolder to show items in list
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public TextView address;
        public TextView employerName;
        public TextView finishedDate;
        public TextView startDate;
        public TextView txtReport;
        public TextView companyIncome;
        public TextView projectIncome;
        public View barColor;
        public TextView labelProjectIncome;
        public Project project;

        /**
         * Looks up each view once per holder; binding only writes text, colours and visibility
         * into these references.
         */
        public ViewHolder(View v) {
            super(v);

            //Finding Text Views
            title = v.findViewById(R.id.txt_project_title);
            address = v.findViewById(R.id.txt_project_address);
            employerName = v.findViewById(R.id.txt_employer);
            finishedDate = v.findViewById(R.id.txt_project_finished_date);
            startDate= v.findViewById(R.id.txt_date_start);
            projectIncome = v.findViewById(R.id.txt_project_income);
            txtReport = v.findViewById(R.id.txt_project_report);
            barColor = v.findViewById(R.id.bar_color);

        }

    }


}
