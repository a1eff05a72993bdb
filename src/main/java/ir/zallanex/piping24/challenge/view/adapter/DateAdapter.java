/*
 * Shows a list of date strings in a RecyclerView, one row per string. Each row is inflated from
 * list_row_date, and its holder gets txtDate through ButterKnife.
 */
package ir.zallanex.piping24.challenge.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import ir.zallanex.piping24.R;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {

    /**
     * Starts empty, so the list shows no rows until setDates is called.
     */
    List<String> dates = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String date = this.dates.get(position);
        holder.txtDate.setText(date);
    }

    public void setDates(List<String> dates) {
        // Only swaps the list reference; the caller must notify the adapter so RecyclerView
        // redraws the rows.
        this.dates = dates;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills txtDate through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
