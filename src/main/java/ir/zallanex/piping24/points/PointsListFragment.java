/*
 * Shows the user's points total and a list of point entries. onCreateView binds txtPoints and
 * rvPoints through ButterKnife, and every onResume starts the presenter. The presenter pushes the
 * total and the list back through setTotalPoint and setPointsList, and toggles the main activity
 * spinner through showLoading and hideLoading. Each row gets an add or remove icon by point type,
 * plus a label, a date and an hour.
 */
package ir.zallanex.piping24.points;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Point;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.utilities.Constants;
import ir.zallanex.piping24.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

public class PointsListFragment extends BaseFragment implements PointsListContract.View {
    TextView txtPoints;
    RecyclerView rvPoints;
    PointsListContract.Presenter mPresenter;
    public PointsListFragment() {
        fragmentTitle = "لیست امتیازهای شما";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_points_list, container, false);
        // Binding must happen before the presenter starts in onResume, since setTotalPoint and
        // setPointsList write to these fields.
        ButterKnife.bind(this, view);
        setTitle();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, so the total and the list reload each time the screen comes
        // back; with no presenter set, nothing loads.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(PointsListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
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
    public void setTotalPoint(String totalPoints) {
        // For a total of "120", the text becomes "120" followed by a space and the coin label.
        txtPoints.setText(totalPoints+" "+getString(R.string.coin));
    }

    @Override
    public void setPointsList(List<Point> points) {
        // Each call makes a fresh layout manager and adapter, so the new list replaces any earlier
        // one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvPoints.setLayoutManager(layoutManager);        // use a linear layout manager
        rvPoints.setItemAnimator(new DefaultItemAnimator());
        PointAdapter adapter = new PointAdapter();
        adapter.setItems(points);
        rvPoints.setAdapter(adapter);
    }


    class PointAdapter extends RecyclerView.Adapter<PointAdapter.ViewHolder> {

        /**
         * Starts empty, so getItemCount is 0 until setItems supplies the list.
         */
        List<Point> items = new ArrayList<>();
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_row_point, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            Point point = items.get(position);
            // The holder keeps its point, which is replaced whenever the holder is reused for
            // another position.
            viewHolder.point = point;
            viewHolder.txtValue.setText(String.valueOf(point.getValue()));

            // types 4 and 5 decrease the points
            switch (point.getType()) {
                case 4:
                case 5:
                    viewHolder.ivIcon.setImageResource(R.drawable.ic_remove);
                    viewHolder.ivIcon.setColorFilter(getColor(R.color.red));
                    break;
                // Every other type, including one not listed here, shows the green add icon.
                default:
                    viewHolder.ivIcon.setImageResource(R.drawable.ic_add);
                    viewHolder.ivIcon.setColorFilter(getColor(R.color.green));
                    break;
            }
            // The label is looked up in Constants.POINT_TYPES with the same type value used for
            // the icon.
            String type = Constants.POINT_TYPES.get(point.getType());
            viewHolder.txtType.setText(type);

            // Hour and date both come from the point's activity date and go to separate text
            // views.
            String timeStr = Utility.getHourString(point.getActivityDate());
            String dateStr = Utility.getDateString(point.getActivityDate());

            viewHolder.txtDate.setText(dateStr);
            viewHolder.txtHour.setText(timeStr);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            TextView txtType;
            TextView txtValue;
            TextView txtDate;
            TextView txtHour;
            Point point;

            public ViewHolder(View view) {
                super(view);
                // Fills the five view fields through the row binding class; point is set later, in
                // onBindViewHolder.
                ButterKnife.bind(this, view);
            }
        }

        public void setItems(List<Point> items) {
            // Keeps the caller's list itself and sends no change notice, so it is set before the
            // adapter is attached.
            this.items = items;
        }
    }
}
