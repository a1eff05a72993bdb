/*
 * Shows projects in list_row_project rows with name, address and employer, paints the same fixed
 * strip colour on every row, and opens a project through FragmentsManager.showProject when its row
 * is tapped. The list given to the constructor is kept, and updateProjectsList refills it in
 * place.
 */
package ir.zallanex.piping24.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.fragments.FragmentsManager;

import java.util.List;

/**
 * Project Adapter is responsible for showing projects in a simple list.
 */

public class ProjectsAdapter extends RecyclerView.Adapter<ProjectsAdapter.ViewHolder> {


    private List<Project> projectsList;

    public ProjectsAdapter(List<Project> projectList) {
        this.projectsList = projectList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_project, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Project project = projectsList.get(position);
        holder.project = project;
        holder.title.setText(project.getName());
        holder.address.setText(project.getAddress());
        holder.employer.setText(project.getEmployer());
        // Parsed on every bind and the same for all rows; the project's status plays no part in
        // it.
        holder.color.setBackgroundColor(Color.parseColor("#e86441"));
    }

    @Override
    public int getItemCount() {
        return projectsList.size();
    }


    /**
     * Clears then refills the list the constructor received, so the caller's list changes too;
     * passing that same list as newList empties it first and leaves no rows.
     */
    public void updateProjectsList (List<Project> newList){
        projectsList.clear();
        projectsList.addAll(newList);
        notifyDataSetChanged();
    }


    //ViewHolder to show items in list and defining a onClick event
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView address;
        public TextView employer;
        public Project project;
        public FrameLayout color;

        public ViewHolder(View v) {
            super(v);

            //Finding Text Views
            title = v.findViewById(R.id.txt_project_title);
            address = v.findViewById(R.id.txt_project_address);
            employer = v.findViewById(R.id.txt_project_employer);
            color= v.findViewById(R.id.layout_color_status);

            //Listening for views clicked
            v.setOnClickListener(view ->{
                FragmentsManager.showProject(project);
            });

        }

    }

}
