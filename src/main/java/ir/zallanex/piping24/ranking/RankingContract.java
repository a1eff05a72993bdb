/*
 * Pairs the ranking view and presenter: the presenter loads technicians and hands them, with the
 * current user, to the view.
 */
package ir.zallanex.piping24.ranking;

import ir.zallanex.piping24.BasePresenter;
import ir.zallanex.piping24.BaseView;
import ir.zallanex.piping24.entities.User;

import java.util.List;

public interface RankingContract {
    interface View extends BaseView<Presenter> {
        void setTechniciansList(List<User> technicians, User me);
    }

    interface Presenter extends BasePresenter {

    }
}
