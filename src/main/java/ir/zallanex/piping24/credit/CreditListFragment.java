/*
 * Shows the user's credit history: a total line above a scrolling list of credit entries. The
 * views are bound after inflation. Each time the fragment resumes, it asks its presenter to start,
 * and the presenter then calls back into setTotalCredit and setCreditList. The inner adapter turns
 * each item into a row. Non-negative amounts are green and negative ones red, and the row is
 * labelled by whether an admin id is set.
 */
package ir.zallanex.piping24.credit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.CreditItem;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class CreditListFragment extends BaseFragment implements CreditListContract.View {

    @BindView(R.id.txt_point)
    TextView txtCredit;
    @BindView(R.id.rv_items)
    RecyclerView rvItems;

    CreditListContract.Presenter mPresenter;

    public CreditListFragment() {
        // The title is stored in the base fragment's field before any view exists. onCreateView
        // then calls setTitle after binding.
        fragmentTitle = "لیست سوابق اعتبار";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_credit_list, container, false);
        // setTotalCredit and setCreditList use the bound fields, so they must not be called before
        // this runs.
        ButterKnife.bind(this, view);
        setTitle();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is set from outside through setPresenter. If none is set yet, resuming
        // loads nothing. Otherwise loading starts again on every resume, not only the first.
        if (mPresenter != null)
            mPresenter.start();
    }

    @Override
    public void setPresenter(CreditListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // Loading is shown through the activity's shared spinner, not through a view in this
        // fragment.
        MainActivity.getInstance().changeSpinnerStatus(true);
    }

    @Override
    public void hideLoading() {
        MainActivity.getInstance().changeSpinnerStatus(false);
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(getMyActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(getMyActivity(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setTotalCredit(String credit) {
        // The passed credit string goes between a fixed prefix and the currency resource string.
        // It is not formatted again here.
        String txt = "اعتبار فعلی " + credit + " " + getString(R.string.toman);
        txtCredit.setText(txt);
    }

    @Override
    public void setCreditList(List<CreditItem> creditItems) {
        // Each call builds a new layout manager and adapter, so a reload replaces the whole list
        // instead of updating the existing adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvItems.setLayoutManager(layoutManager);
        rvItems.setItemAnimator(new DefaultItemAnimator());
        CreditAdapter adapter = new CreditAdapter();
        adapter.setItems(creditItems);
        rvItems.setAdapter(adapter);
    }

    class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.ViewHolder> {
        /**
         * The list starts empty, so getItemCount returns 0 before setItems. setItems keeps the
         * caller's list reference instead of a copy.
         */
        List<CreditItem> items = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_credit, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CreditItem item = items.get(position);
            holder.item = item;
            // Only the size of the amount is shown, and the icon and colour below carry the sign.
            // For example, an amount of -5000 is shown as 5000 formatted, in red with the remove
            // icon.
            holder.txtValue.setText(Utility.getMoneyFormatted(Math.abs(item.getAmount())));

            // Zero counts as an addition and gets the green add style.
            if (item.getAmount() >= 0) {
                holder.ivIcon.setImageResource(R.drawable.ic_add);
                holder.ivIcon.setColorFilter(getColor(R.color.green));
                holder.txtValue.setTextColor(getColor(R.color.green));
            } else {
                holder.ivIcon.setImageResource(R.drawable.ic_remove);
                holder.ivIcon.setColorFilter(getColor(R.color.red));
                holder.txtValue.setTextColor(getColor(R.color.red));
            }

            // The hour and the date come from the same creation time and are shown in separate
            // views.
            String hour = Utility.getHourString(item.getCreatedAt());
            String date = Utility.getDateString(item.getCreatedAt());

            holder.txtDate.setText(date);
            holder.txtHour.setText(hour);


            // An admin id of 0 keeps this default label, and any non-zero admin id switches the
            // row to the second label.
            String type = "اپلیکیشن";
            if (holder.item.getAdminId() != 0)
                type = "سیستم";
            holder.txtType.setText(type);

            holder.txtDescription.setText(holder.item.getDescription());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItems(List<CreditItem> items) {
            this.items = items;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_icon)
            ImageView ivIcon;
            @BindView(R.id.txt_point_type)
            TextView txtType;
            @BindView(R.id.txt_point_value)
            TextView txtValue;
            @BindView(R.id.txt_point_date)
            TextView txtDate;
            @BindView(R.id.txt_point_hour)
            TextView txtHour;
            @BindView(R.id.txt_description)
            TextView txtDescription;

            /**
             * The item currently bound to this holder. The type and description are read from it
             * during binding.
             */
            CreditItem item;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated view fields from this row view through the holder's
                // generated binding class.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
