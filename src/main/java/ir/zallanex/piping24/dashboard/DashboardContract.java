/*
 * Defines the dashboard's view and presenter contract: integer event codes the view passes to
 * Presenter.handleClick, the View methods a presenter calls to show the rating, coin text and
 * counter badges or to open the points and profile screens, and backHandler, which the fragment
 * calls to reapply cached counters.
 */
package ir.zallanex.piping24.dashboard;

import ir.zallanex.piping24.BasePresenter;
import ir.zallanex.piping24.BaseView;
import ir.zallanex.piping24.entities.User;

public interface DashboardContract {

    /**
     * The codes are distinct values from 1 to 11, and DashboardPresenter matches them in a switch,
     * so a new code needs a case there or its click has no effect.
     */
    int EVENT_POINT_CLICK = 1;
    int EVENT_PROJECTS_CLICK = 2;
    int EVENT_OFFERS_CLICK = 3;
    int EVENT_PROFILE_CLICK = 4;
    int EVENT_POINTS_CLICK = 5;
    int EVENT_FINANCE_CLICK = 6;
    int EVENT_MESSAGES_CLICK = 7;
    int EVENT_SHOPS_CLICK = 8;
    int EVENT_CHALLENGE_CLICK = 9;
    int EVENT_MCHALLENGE_CLICK = 10;
    int EVENT_EDUCATION_CLICK = 11;

    interface View extends BaseView<Presenter>{
        /**
         * In DashboardFragment, value goes onto the first button and currency is prefixed to the
         * coin label.
         */
        void setButtonsAttributes(String value, String currency);
        void setProjectsCounter(int projectsCount);
        void setOffersCounter(int offersCount);
        void setUnreadMessagesCount(int messagesCount);

        void setUnreadEducationalMessagesCount(int messagesCount);

        void clearUnreadMessagesCount();

        void clearUnreadEducationalMessagesCount();

        void showPointsList(User user);

        void showProfile(User user);
    }

    interface Presenter extends BasePresenter {
        void handleClick(int event);

        void backHandler();
    }
}
