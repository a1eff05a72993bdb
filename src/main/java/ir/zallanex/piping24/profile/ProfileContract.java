/*
 * Pairs a view and a presenter for the profile screen: the presenter pushes preformatted strings,
 * counts and skills into the view, and the view hands the top technicians click back to the
 * presenter.
 */
package ir.zallanex.piping24.profile;

import ir.zallanex.piping24.BasePresenter;
import ir.zallanex.piping24.BaseView;
import ir.zallanex.piping24.entities.User;

import java.util.List;

public interface ProfileContract {
    interface View extends BaseView<Presenter> {
        void setProfileValues(String imageProfile, String name, String totalPoints, String points30, String financePoints, String registrationDate, int rank, int techniciansCount);

        void setInfoData(String projectsCount, String totalIncome, String offersCount, String acceptedOffersCount);
        void showTopTechnicians(User user);
        void setSkills(List<String> skills);
    }

    interface Presenter extends BasePresenter {
        void topTechnicianClickHandler();
    }
}
