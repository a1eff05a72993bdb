/*
 * Shows incoming offers in list_row_offer rows with the project's name and address, the offer time
 * and a status line. onBindViewHolder picks one of two holder states. Accepted, rejected,
 * unavailable and responded offers get a visible status text, a dimmed grey row and no click
 * handling. Any other status hides the status line, colours the side strip and makes the row open
 * the offer through FragmentsManager. updateOffersList refills the list the constructor received
 * and redraws every row.
 */
package ir.zallanex.piping24.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Offer;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.utilities.Utility;
import ir.zallanex.piping24.utilities.view.PersianTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Offer Adapter is responsible for showing incoming offers and their status
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {

    private List<Offer> offerList = new ArrayList<>();

    /**
     * The list is kept by reference. updateOffersList clears and refills this same object, so
     * the caller's list changes with it.
     */
    public OfferAdapter(List<Offer> list) {
        this.offerList = list;
    }

    //Instantiating layout for this adapter
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_offer, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Binding Data to view
     * @param holder each item
     * @param position of each item
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Offer offer = offerList.get(position);
        holder.offer = offer;
        //filling view data
        holder.title.setText(offer.getProject().getName());
        holder.address.setText(offer.getProject().getAddress());
        holder.date.setText(Utility.prettyTime(offer.getTime(), true));

        //setting status
        switch (offer.getStatus()) {
            // Each closed status sets its own text and colour, then calls applyDisableStatus,
            // which shows the status line and removes tap handling.
            case Offer.STATUS_ACCEPTED:
                holder.status.setText("این پروژه توسط شما پذیرفته شده است");
                holder.status.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.green));
                holder.applyDisableStatus();
                break;
            case Offer.STATUS_REJECTED:
                holder.status.setText("این پروژه توسط شما رد شده است");
                holder.status.setTextColor(Color.RED);
                holder.applyDisableStatus();
                break;
            // Both statuses share one text, built from the unavailable_project format string with
            // the responded time filled into its placeholder.
            case Offer.STATUS_NOT_AVAILABLE:
            case Offer.STATUS_RESPONDED:
                String text = String.format(MainActivity.getInstance().getResources().getString(R.string.unavailable_project),
                        Utility.prettyTime(offer.getRespondedTime(), false));
                holder.status.setText(text);
                holder.status.setTextColor(Color.BLUE);
                holder.applyDisableStatus();
                break;
            // Any status not listed above counts as open: the status line is hidden, the strip
            // gets a fixed colour, and the row becomes clickable.
            default:
                holder.status.setVisibility(View.GONE);
                holder.layoutColorStatus.setBackgroundColor(Color.parseColor("#f90000"));
                holder.applyEnableStatus();
                break;

        }

        if (position == 0)
            Log.d("test", String.valueOf(position));

    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }

    /**
     * Update data of this adapter with a new list of incoming offers
     *
     * @param newList, new data
     */
    public void updateOffersList(List<Offer> newList) {
        // Clears and refills the same list object, so if newList is that very list, clear empties
        // it first and the adapter ends with zero rows; notifyDataSetChanged then redraws all
        // rows.
        offerList.clear();
        offerList.addAll(newList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView status;
        public PersianTextView address;
        public TextView date;
        public Offer offer;
        public FrameLayout layoutColorStatus;

        public ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.txt_offer_title);
            status = v.findViewById(R.id.txt_offer_status);
            address = v.findViewById(R.id.txt_offer_address);
            date = v.findViewById(R.id.txt_offer_date);

            layoutColorStatus = v.findViewById(R.id.layout_color_status);

        }

        /**
         * Puts a row into the closed state; it undoes everything applyEnableStatus and the open
         * case of onBindViewHolder set.
         */
        public void applyDisableStatus() {
            // A recycled row may come from an open offer, which hid the status and coloured the bar.
            status.setVisibility(View.VISIBLE);
            layoutColorStatus.setBackgroundColor(Color.TRANSPARENT);
            // Removing the listener matters because a reused holder may still carry the listener
            // that applyEnableStatus set for an open offer.
            itemView.setOnClickListener(null);
            itemView.setBackgroundColor(MainActivity.getInstance().
                    getResources().getColor(R.color.common_google_signin_btn_text_light_disabled));
            // An alpha of 128 out of 255 draws the grey background at about half opacity.
            itemView.getBackground().setAlpha(128);
        }

        public void applyEnableStatus() {
            // A new listener is set on each bind; it reads the holder's offer field when tapped,
            // so it opens the offer bound most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the offer as no longer on its first view before the offer screen is
                    // shown.
                    offer.setFirstView(false);
                    FragmentsManager.showOffer(offer);

                }
            });

            // Replaces the disabled grey that a previous closed offer may have left on this reused
            // row.
            itemView.setBackgroundColor(MainActivity.getInstance().
                    getResources().getColor(R.color.cardview_light_background));
        }
    }
}
