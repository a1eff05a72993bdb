/*
 * Loads profile data and turns it into display strings for the profile view. start shows the
 * spinner and asks the data source for the profile. The response is parsed into a User, which is
 * kept for later clicks and formatted into the view's set calls. A failed request hides the
 * spinner and shows the generic error message.
 */
package ir.zallanex.piping24.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.utilities.Utility;

public class ProfilePresenter implements ProfileContract.Presenter {
    User mUser;
    DataSource mDataSource;
    OrmService mOrmService;
    ProfileContract.View mView;

    public ProfilePresenter(ProfileContract.View view) {
        mView = view;
        // Because it registers here, the view holds this presenter from construction on, and its
        // next resume calls start.
        mView.setPresenter(this);

        mDataSource = ProjectService.getInstance();
        mOrmService = OrmService.getInstance();
    }

    @Override
    public void start() {
        mView.showLoading();
        setFragmentValues();
    }

    private void setFragmentValues() {
        Response.Listener<String> onUserDataListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The spinner is hidden before parsing, so it stops even if parsing or
                    // rendering throws. Such errors show the error message, and the view keeps its
                    // earlier values.
                    mView.hideLoading();
                    mUser = mOrmService.getProfileData(response);
                    setViewValues(mUser);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mView.showErrorMessage();
                }
            }
        };

        Response.ErrorListener onErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.hideLoading();
                mView.showErrorMessage();
            }
        };

        // The request returns at once, and the listeners run later when a response or an error
        // arrives.
        mDataSource.getProfile(onUserDataListener, onErrorListener);
    }

    private void setViewValues(User user) {
        String imageProfile = user.getImageProfile();
        String name = user.getFname() + " " + user.getLname();
        // The casts drop any fraction, so a points value of 12.7 is shown as 12.
        String financePoints = String.valueOf((int) user.getFinancePoints());
        String totalPoints = String.valueOf((int) user.getTotalPoints());
        String points30 = String.valueOf((int) user.getLastPoints());
        // Only this date and the income go through Utility formatting; the counts use plain
        // String.valueOf.
        String registrationDate = Utility.getDateString(user.getRegistrationDate());
        mView.setProfileValues(imageProfile, name, totalPoints, points30, financePoints, registrationDate, user.getRank(), user.getTechniciansCount());

        // A fixed currency suffix is added after the formatted amount.
        String totalIncome = Utility.getMoneyFormatted(user.getTotalIncome()) + " تومان";
        mView.setInfoData(String.valueOf(user.getProjectsCount()), totalIncome, String.valueOf(user.getOffersCount()), String.valueOf(user.getAcceptedOfferCount()));
        mView.setSkills(user.getSkills());
    }

    @Override
    public void topTechnicianClickHandler() {
        // mUser stays null until a response has parsed, so a click before then passes null to the
        // view.
        mView.showTopTechnicians(mUser);
    }
}
