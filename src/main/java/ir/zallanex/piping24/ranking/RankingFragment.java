/*
 * Shows the top technicians in a RecyclerView and highlights the current user's row. The presenter
 * must be set through setPresenter before the fragment resumes, since onResume calls its start
 * method to load data; the presenter then calls setTechniciansList, which builds a fresh adapter
 * for the given list and user. Errors are shown as long toasts.
 */
package ir.zallanex.piping24.ranking;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;

import java.util.List;

public class RankingFragment extends BaseFragment implements RankingContract.View {
    /**
     * Must be set before onResume, which calls start() on it.
     */
    RankingContract.Presenter mPresenter;

    @BindView(R.id.rv_top_technicians)
    RecyclerView rvTopTechnicians;

    public RankingFragment() {
        fragmentTitle = "مجریان برتر 30 روز اخیر";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ranking, container, false);
        // Binding right after inflation fills rvTopTechnicians before setTechniciansList can use
        // it.
        ButterKnife.bind(this, view);
        setTitle();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void setPresenter(RankingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage() {
        // Falls back to the generic data-loading error string.
        showErrorMessage(getString(R.string.error_data_loading));
    }

    @Override
    public void setTechniciansList(List<User> technicians, User me) {
        // Each call replaces the adapter, so a repeated load redraws the whole list rather than
        // updating rows.
        RankingFragment.TopTechniciansAdapter adapter = new RankingFragment.TopTechniciansAdapter(technicians, me);
        rvTopTechnicians.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvTopTechnicians.setLayoutManager(layoutManager);
    }

    public class TopTechniciansAdapter extends RecyclerView.Adapter<RankingFragment.TopTechniciansAdapter.ViewHolder> {
        List<User> items;
        User mUser;

        public TopTechniciansAdapter(List<User> items, User user) {
            this.items = items;
            mUser = user;
        }

        @Override
        public RankingFragment.TopTechniciansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View rowView = inflater.inflate(R.layout.list_row_ranking, parent, false);

            return new TopTechniciansAdapter.ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(RankingFragment.TopTechniciansAdapter.ViewHolder viewHolder, int position) {
            User item = items.get(position);
            // A rank of 0 falls back to the 1-based list position, so an unranked user in the
            // fifth row shows 5.
            int rank = item.getRank() == 0 ? position + 1 : item.getRank();
            viewHolder.txtRank.setText(String.valueOf(rank));
            viewHolder.txtName.setText(item.getName());
            // The int cast drops any fraction, so 12.7 points would show as 12.
            viewHolder.txtPoint.setText(String.valueOf((int) item.getLastPoints()));

            // highlight the current user's row
            if(item.getId() == mUser.getId()) {
                viewHolder.itemView.setBackgroundColor(Color.RED);
            }
            else {
                // Rows are recycled, so every other row must reset its background; without this a
                // row once used for the current user would stay red.
                viewHolder.itemView.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_light_cardview));
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_rank)
            TextView txtRank;
            @BindView(R.id.txt_name)
            TextView txtName;
            @BindView(R.id.txt_point)
            TextView txtPoint;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binding in the constructor fills the three text views once per inflated row,
                // before onBindViewHolder sets their text.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
