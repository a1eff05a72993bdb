/*
 * Pairs the offer screen's view and presenter: an accepted project's alarm request from the
 * presenter is answered by the view setting up a notification.
 */
package ir.zallanex.piping24.offer;

import ir.zallanex.piping24.BasePresenter;
import ir.zallanex.piping24.BaseView;
import ir.zallanex.piping24.entities.Project;

public interface OfferContract {
    interface View extends BaseView<Presenter> {
        void setupNotification(Project project);
    }

    interface Presenter extends BasePresenter {
        void setArriveNotificationAlarm(Project project);
    }

}
