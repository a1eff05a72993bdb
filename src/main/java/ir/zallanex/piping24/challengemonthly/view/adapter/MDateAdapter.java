/*
 * Lists date strings in a RecyclerView, one list_row_date row per entry. onCreateViewHolder
 * inflates a row, and its holder binds the row's text view. onBindViewHolder copies the string at
 * that position into the view, and the item count is the list size.
 */
package ir.zallanex.piping24.challengemonthly.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import ir.zallanex.piping24.R;

import java.util.ArrayList;
import java.util.List;

public class MDateAdapter extends RecyclerView.Adapter<MDateAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setDates is called.
     */
    List<String> dates = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view
                = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_row_date,
                        parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String date = dates.get(position);
        holder.txtDate.setText(date);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public void setDates(List<String> dates) {
        // Keeps the caller's list object and does not notify the RecyclerView, so callers must
        // refresh it themselves. A null list would throw in getItemCount.
        this.dates = dates;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate;

        public ViewHolder(@NonNull View view)
        {
            super(view);
            // Fills txtDate from this row's view.
            ButterKnife.bind(this, view);
        }
    }
}
