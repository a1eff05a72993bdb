/*
 * Declares both sides of the finance screen. The view shows balances, income totals and active-day
 * counts, and opens the payment or credit screens. The presenter starts loading and handles those
 * two clicks.
 */
package ir.zallanex.piping24.finance;

import ir.zallanex.piping24.BasePresenter;
import ir.zallanex.piping24.BaseView;

public interface FinanceContract {
    interface View extends BaseView<Presenter> {

        void setValues(int credit, int debt,
                       int dayIncome, int weekIncome, int monthIncome, int lastMonthIncome, int totalIncome,
                       int monthActiveDays, int lastMonthActiveDays);

        void setDebtAlert(boolean hasDebt);

        void showPayment();

        void showCredit(int credit, int debt);
    }

    interface Presenter extends BasePresenter{
        void paymentClickHandler();

        void creditClickHandler();
    }
}
