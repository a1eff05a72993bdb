/*
 * Sends an accepted project's alarm request straight back to its view's setupNotification; the
 * constructor attaches itself to the view through setPresenter.
 */
package ir.zallanex.piping24.offer;

import ir.zallanex.piping24.entities.Project;

import java.io.Serializable;

public class OfferPresenter implements OfferContract.Presenter {
    OfferContract.View mView;

    public OfferPresenter(OfferContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void setArriveNotificationAlarm(Project project) {

        mView.setupNotification(project);
    }

    private Serializable getData(Project project) {
        return project;
    }
}
