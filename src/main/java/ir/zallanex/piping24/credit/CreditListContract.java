/*
 * Defines the two sides of the credit list screen. The presenter adds nothing beyond its base
 * type, and the view receives a formatted total and the list of items.
 */
package ir.zallanex.piping24.credit;

import ir.zallanex.piping24.BasePresenter;
import ir.zallanex.piping24.BaseView;
import ir.zallanex.piping24.entities.CreditItem;

import java.util.List;

public interface CreditListContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {
        void setTotalCredit(String credit);
        void setCreditList(List<CreditItem> creditItems);
    }
}
