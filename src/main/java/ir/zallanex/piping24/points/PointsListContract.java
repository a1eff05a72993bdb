/*
 * Defines the points screen contract: the view shows a total as text and a list of point entries,
 * and the presenter adds nothing beyond BasePresenter.
 */
package ir.zallanex.piping24.points;

import ir.zallanex.piping24.BasePresenter;
import ir.zallanex.piping24.BaseView;
import ir.zallanex.piping24.entities.Point;

import java.util.List;

public interface PointsListContract {
    interface View extends BaseView<Presenter> {

        void setTotalPoint(String totalPoints);

        void setPointsList(List<Point> points);
    }

    interface Presenter extends BasePresenter {

    }
}
