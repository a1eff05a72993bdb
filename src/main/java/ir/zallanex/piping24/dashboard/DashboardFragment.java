/*
 * Android fragment that shows the dashboard and forwards all decisions to a presenter.
 * onCreateView inflates the layout and ButterKnife binds the cards and counter labels. Each bound
 * click sends an event code from DashboardContract to the presenter. The presenter must be set
 * through setPresenter before onResume, which then sets the title and runs start. Counter setters
 * make their badge visible, and the clear methods hide it with GONE, so a badge stays shown until
 * it is cleared.
 */
package ir.zallanex.piping24.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.view.DashboardButton;

public class DashboardFragment extends BaseFragment implements DashboardContract.View {

    /**
     * Assigned by setPresenter, which the DashboardPresenter constructor calls. The click handlers
     * and updateView use it without a null check.
     */
    private DashboardContract.Presenter mPresenter;

    /**
     * Only btn1 is written to after binding, through setValue in setButtonsAttributes. btn2 to
     * btn6 are bound so that their clicks are wired.
     */
    @BindView(R.id.cv_1)
    DashboardButton btn1;
    @BindView(R.id.cv_2)
    DashboardButton btn2;
    @BindView(R.id.cv_3)
    DashboardButton btn3;
    @BindView(R.id.cv_4)
    DashboardButton btn4;
    @BindView(R.id.cv_5)
    DashboardButton btn5;
    @BindView(R.id.cv_6)
    DashboardButton btn6;

    @BindView(R.id.txt_projects_count)
    TextView txtProjectsCount;
    @BindView(R.id.txt_offers_count)
    TextView txtOffersCount;
    @BindView(R.id.txt_message_count)
    TextView txtMessagesCount;

    @BindView(R.id.txt_educational_message_count)
    TextView txtEducationalMessagesCount;

    @BindView(R.id.txt_dashboard_coin)
    TextView txtDashboard;


    public DashboardFragment() {
        // fragmentTitle is inherited from BaseFragment and assigned once here, before any view
        // exists.
        fragmentTitle = "تاسیسات 24";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.frag_dashboard, container, false);

        // Binding has to follow inflation so that the @BindView fields and @OnClick handlers
        // resolve against root. A required id missing from the layout throws here.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, so each return to the dashboard refreshes it. With no
        // presenter set, the title is not set either.
        if (mPresenter != null){
            setTitle();
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(DashboardContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // The loading spinner belongs to the activity singleton, not to this fragment.
        MainActivity.getInstance().changeSpinnerStatus(true);
    }

    @Override
    public void hideLoading() {
        MainActivity.getInstance().changeSpinnerStatus(false);
    }

    @Override
    public void setButtonsAttributes(String value, String currency) {
        btn1.setValue(value);

        // Example: currency "120" gives "120 " followed by the coin string resource. getActivity()
        // is used directly, so this needs the fragment to be attached.
        txtDashboard.setText(currency + " " + getActivity().getResources().getString(R.string.coin));
    }

    @Override
    public void setProjectsCounter(int projectsCount) {
        // The counter setters only ever show a badge. A zero count is handled by the presenter not
        // calling them.
        txtProjectsCount.setText(String.valueOf(projectsCount));
        txtProjectsCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOffersCounter(int offersCount) {
        txtOffersCount.setText(String.valueOf(offersCount));
        txtOffersCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUnreadMessagesCount(int messagesCount) {
        txtMessagesCount.setText(String.valueOf(messagesCount));
        txtMessagesCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUnreadEducationalMessagesCount(int messagesCount) {
        txtEducationalMessagesCount.setText(String.valueOf(messagesCount));
        txtEducationalMessagesCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearUnreadMessagesCount() {
        // GONE also removes the badge from layout, unlike INVISIBLE.
        txtMessagesCount.setVisibility(View.GONE);
    }

    @Override
    public void clearUnreadEducationalMessagesCount() {
        txtEducationalMessagesCount.setVisibility(View.GONE);
    }

    @Override
    protected void updateView() {
        super.updateView();
        mPresenter.backHandler();
    }

    @Override
    public void showPointsList(User user) {
        // Navigation goes to the static FragmentsManager with the user the presenter holds, which
        // is null until one is given or loaded.
        FragmentsManager.showPointsList(user);
    }

    @Override
    public void showProfile(User user) {
        FragmentsManager.showProfile(user);
    }

    /**
     * Click map: cv_1 sends POINT, cv_2 PROJECTS, cv_3 OFFERS, cv_4 FINANCE, cv_5 MESSAGES, cv_6
     * PROFILE, cv_7 CHALLENGE, cv_8 MCHALLENGE, cv_10 EDUCATION and btn_points POINTS.
     */
    @OnClick(R.id.cv_1)
    void click1(){
        handleClick(DashboardContract.EVENT_POINT_CLICK);
    }

    @OnClick(R.id.cv_2)
    void click2(){
        handleClick(DashboardContract.EVENT_PROJECTS_CLICK);
    }

    @OnClick(R.id.cv_3)
    void click3(){
        handleClick(DashboardContract.EVENT_OFFERS_CLICK);
    }

    @OnClick(R.id.cv_4)
    void click4(){
        handleClick(DashboardContract.EVENT_FINANCE_CLICK);
    }

    @OnClick(R.id.cv_5)
    void click5(){
        handleClick(DashboardContract.EVENT_MESSAGES_CLICK);
    }

    @OnClick(R.id.cv_6)
    void click6(){
        handleClick(DashboardContract.EVENT_PROFILE_CLICK);
    }

    @OnClick(R.id.cv_7)
    void click7(){
        handleClick(DashboardContract.EVENT_CHALLENGE_CLICK);
    }

    @OnClick(R.id.cv_8)
    void click8(){
        handleClick(DashboardContract.EVENT_MCHALLENGE_CLICK);
    }

    @OnClick(R.id.cv_10)
    void click10(){
        handleClick(DashboardContract.EVENT_EDUCATION_CLICK);
    }

    /**
     * Single path by which every click reaches the presenter as an event code. The view itself
     * decides nothing.
     */
    private void handleClick(int event){
        mPresenter.handleClick(event);
    }

    @OnClick(R.id.btn_points)
    void showPoints(){
        handleClick(DashboardContract.EVENT_POINTS_CLICK);
    }

    @Override
    public void showErrorMessage() {

    }

    @Override
    public void showErrorMessage(String message) {

    }
}
