/*
 * Fills the dashboard view from a User and routes its clicks. start uses the user given to the
 * constructor or to setUser. When none is held, start shows loading, requests dashboard data from
 * the DataSource, parses it with OrmService into mUser and then fills the view. setViewValues
 * pushes the rating, finance points and non-zero counters to the view and writes the offer and
 * unread-message counts to Cache, which backHandler later reads back. handleClick maps event codes
 * to FragmentsManager screens or to view calls.
 */
package ir.zallanex.piping24.dashboard;

import com.android.volley.Response;

import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.utilities.Cache;

import org.json.JSONException;

public class DashboardPresenter implements DashboardContract.Presenter {

    private DashboardContract.View mView;
    /**
     * Shared by start, handleClick and the success callback. It stays null until a user is given
     * or a load succeeds.
     */
    private User mUser;
    private OrmService mOrmService;
    private DataSource mDataSource;

    public DashboardPresenter(DashboardContract.View view, User user, DataSource dataSource){
        mView = view;
        mUser = user;
        // Registers itself with the view, so constructing the presenter wires the pair before the
        // fragment resumes.
        mView.setPresenter(this);
        mDataSource = dataSource;
        mOrmService = OrmService.getInstance();
    }

    @Override
    public void start() {
        // Once mUser is set, by the constructor, setUser or a successful load, later start calls
        // reuse it and make no new request.
        if (mUser != null){
            setViewValues();
        } else {
            mView.showLoading();
            setUpdatedView();
        }

    }

    private void setUpdatedView() {
        // Every path (success, parse failure or request error) calls hideLoading, pairing with the
        // showLoading in start.
        Response.Listener<String> onSuccess = response -> {
            try {
                // On a JSONException mUser keeps its previous value and the error is shown.
                mUser = mOrmService.getDashboardData(response);
                setViewValues();
                mView.hideLoading();
            } catch (JSONException e) {
                e.printStackTrace();
                mView.hideLoading();
                mView.showErrorMessage();
            }
        };

        Response.ErrorListener onError = error -> {
            mView.hideLoading();
            mView.showErrorMessage();
        };
        mDataSource.getDashboardData(onSuccess, onError);
    }

    private void setViewValues() {
        // Example: rate 4.5 and finance points 120.7 give value "5/ 4.5" and currency "120",
        // because the int cast drops the fraction.
        mView.setButtonsAttributes("5/ " + String.valueOf(mUser.getRate()), String.valueOf((int) mUser.getFinancePoints()));

        // Zero counts are skipped rather than cleared, so a badge that is already shown keeps its
        // earlier number.
        if (mUser.getActiveProjectsCount() != 0){
            mView.setProjectsCounter(mUser.getActiveProjectsCount());
        }

        if (mUser.getAvailableOffersCount() != 0){
            mView.setOffersCounter(mUser.getAvailableOffersCount());
        }

        if (mUser.getUnreadMessagesCount() != 0){
            mView.setUnreadMessagesCount(mUser.getUnreadMessagesCount());
        }

        if (mUser.getUnreadEducationalMessagesCount() != 0){
            mView.setUnreadEducationalMessagesCount(mUser.getUnreadEducationalMessagesCount());
        }

        // Only these two counts are cached, under the keys that backHandler reads.
        Cache.put("available_offers_count", mUser.getAvailableOffersCount());
        Cache.put("unread_messages_count", mUser.getUnreadMessagesCount());

    }

    /**
     * The new user takes effect on the next start. Nothing is pushed to the view here.
     */
    public void setUser(User user){
        mUser = user;
    }

    @Override
    public void handleClick(int event) {
        // A code with no matching case leaves the switch without any action.
        switch (event){
            case DashboardContract.EVENT_EDUCATION_CLICK:
                FragmentsManager.showEducation();
                break;
            case DashboardContract.EVENT_CHALLENGE_CLICK:
                FragmentsManager.showDailyChallenge();
                break;
            case DashboardContract.EVENT_MCHALLENGE_CLICK:
                FragmentsManager.showMonthlyChallenge();
                break;
            case DashboardContract.EVENT_FINANCE_CLICK:
                FragmentsManager.showFinanceStatus();
                break;
            case DashboardContract.EVENT_MESSAGES_CLICK:
                FragmentsManager.showMessagesList();
                break;
            case DashboardContract.EVENT_PROFILE_CLICK:
                // Profile and points go through the view and pass mUser, which is null if nothing
                // has been given or loaded yet.
                mView.showProfile(mUser);
                break;
            case DashboardContract.EVENT_PROJECTS_CLICK:
                FragmentsManager.showProjects(mUser);
                break;
            case DashboardContract.EVENT_OFFERS_CLICK:
                FragmentsManager.showOfferList();
                break;
            case DashboardContract.EVENT_SHOPS_CLICK:
                FragmentsManager.showShopsList();
                break;
            case DashboardContract.EVENT_POINTS_CLICK:
                mView.showPointsList(mUser);
                break;
        }
    }

    @Override
    public void backHandler() {
        setOffersCount();
        setUnreadMessagesCount();
    }

    private void setOffersCount() {
        int offersCount = Cache.get("available_offers_count", 0);

        // A zero offers count leaves the offers badge as it was, whereas a zero message count
        // below hides its badge.
        if (offersCount != 0){
            mView.setOffersCounter(offersCount);
        }
    }

    private void setUnreadMessagesCount() {
        // The default of 0 covers a missing key, which then clears the badge.
        int messagesCount = Cache.get("unread_messages_count", 0);

        if (messagesCount != 0){
            mView.setUnreadMessagesCount(messagesCount);
        } else {
            mView.clearUnreadMessagesCount();
        }
    }

    private void setUnreadEducationalMessagesCount() {
        int messagesCount = Cache.get("unread_messages_count", 0);

        if (messagesCount != 0){
            mView.setUnreadEducationalMessagesCount(messagesCount);
        } else {
            mView.clearUnreadEducationalMessagesCount();
        }
    }
}
