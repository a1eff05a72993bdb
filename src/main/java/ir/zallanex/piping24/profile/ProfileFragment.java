/*
 * Shows a user's profile screen and serves as the view half of the profile contract. A presenter
 * is attached from outside through setPresenter, and each resume asks it to start, so the data
 * reloads every time the screen returns. The presenter then calls the set methods with ready-made
 * strings, which go straight into the bound widgets, and the skills list feeds the inner adapter.
 * The top technicians button goes to the presenter, which answers through showTopTechnicians.
 */
package ir.zallanex.piping24.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.utilities.DownloadImageTask;
import ir.zallanex.piping24.view.InfoBar;

import java.util.List;

public class ProfileFragment extends BaseFragment implements ProfileContract.View {

    @BindView(R.id.iv_profile)
    CircleImageView ivProfile;

    @BindView(R.id.txt_name)
    TextView txtName;

    @BindView(R.id.txt_rank)
    TextView txtRank;
    @BindView(R.id.info_point_total)
    InfoBar infoPointsTotal;
    @BindView(R.id.info_point_30)
    InfoBar infoPoints30;
    @BindView(R.id.info_point_finance)
    InfoBar infoPointsFinance;
    @BindView(R.id.rv_skills)
    RecyclerView rvSkills;
    @BindView(R.id.txt_registration_date)
    TextView txtRegistratoinDate;
    @BindView(R.id.info_total_income)
    InfoBar infoTotalIncome;
    @BindView(R.id.info_projects_count)
    InfoBar infoProjectsCount;
    @BindView(R.id.info_offers_count)
    InfoBar infoOffersCount;
    @BindView(R.id.info_accepted_offers_count)
    InfoBar infoAcceptedOffers;

    /**
     * Set from outside by ProfilePresenter's constructor, and null until then.
     */
    ProfileContract.Presenter mPresenter;

    public ProfileFragment() {
        fragmentTitle = "پروفایل";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_profile, container, false);
        // Fills the @BindView fields from the inflated layout, and every set method relies on this
        // having run.
        ButterKnife.bind(this, view);
        setTitle();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a resume before any presenter is attached; start is then skipped and the widgets
        // keep their layout values.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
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
    public void setProfileValues(String imageProfile, String name, String totalPoints, String points30, String financePoints, String registrationDate, int rank, int techniciansCount) {
        // An empty URL starts no download and leaves the layout's image. A null URL throws at
        // isEmpty and, like any failure to start the download, falls back to the launcher icon.
        try {
            if (!imageProfile.isEmpty())
                new DownloadImageTask(ivProfile).execute(imageProfile);
        } catch (Exception ex) {
            ivProfile.setImageResource(R.mipmap.ic_launcher_round);
        }
        txtName.setText(name);
        infoPointsTotal.setValue(totalPoints);
        infoPoints30.setValue(points30);
        infoPointsFinance.setValue(financePoints);
        // The fixed prefix already ends in a space, so rank 3 becomes the prefix followed directly
        // by 3.
        String rankText = "رتبه " + rank;
        txtRank.setText(rankText);

        String registrationText = "شروع همکاری از " + registrationDate;
        txtRegistratoinDate.setText(registrationText);
    }

    @Override
    public void setInfoData(String projectsCount, String totalIncome, String offersCount, String acceptedOffersCount) {
        // Each row gets a fixed label and the presenter's preformatted value, so nothing is
        // formatted here.
        infoTotalIncome.setInfo("درآمد کل", totalIncome);
        infoProjectsCount.setInfo("تعداد پروژه های انجام شده", projectsCount);
        infoOffersCount.setInfo("تعداد آدرسهای دریافتی", offersCount);
        infoAcceptedOffers.setInfo("تعداد آدرسهای قبول کرده", acceptedOffersCount);
    }

    @Override
    public void setSkills(List<String> skills) {
        // Each call replaces any earlier adapter with a fresh one, for example on each resume
        // reload. The list must not be null, because the adapter reads its size.
        rvSkills.setAdapter(new SkillAdapter(skills));
    }

    @Override
    public void showTopTechnicians(User user) {
        FragmentsManager.showTopTechnicians(user);
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(getMyActivity(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage(String error) {

    }

    @OnClick(R.id.btn_top_technicians)
    void topTechniciansClickHandler() {
        // The presenter answers by calling showTopTechnicians with the user it kept from its last
        // successful load.
        mPresenter.topTechnicianClickHandler();
    }

    /**
     * Non-static inner class that shows one row per skill string and holds the list it was given.
     */
    public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.ViewHolder> {
        List<String> mItems;

        public SkillAdapter(List<String> items) {
            mItems = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_skill, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions run from 0 to size minus one, as getItemCount reports.
            String skill = mItems.get(position);
            holder.txtSkill.setText(skill);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtSkill;

            public ViewHolder(View itemView) {
                super(itemView);

                // Looked up once when the row is created, so binding a row only sets its text.
                txtSkill = itemView.findViewById(R.id.txt_skill);
            }
        }
    }
}
