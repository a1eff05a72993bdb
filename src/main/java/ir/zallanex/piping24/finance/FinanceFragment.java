/*
 * Shows the finance screen. The presenter fills nine info bars bound from the layout, and the
 * fragment passes button clicks back to the presenter. Data goes from presenter to view through
 * setValues and setDebtAlert, and each resume restarts the presenter's load. A presenter must be
 * set through setPresenter before the fragment resumes or a button is clicked, since both call it
 * directly.
 */
package ir.zallanex.piping24.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.view.InfoBar;

import java.text.DecimalFormat;

public class FinanceFragment extends BaseFragment implements FinanceContract.View{

    /**
     * Assigned by the binding class when onCreateView binds the inflated layout; until then these
     * fields are null.
     */
    InfoBar infoDayIncome;
    InfoBar infoWeekIncome;
    InfoBar infoMonthIncome;
    InfoBar infoPreviousMonthIncome;
    InfoBar infoTotalIncome;
    InfoBar infoMonthActiveDays;
    InfoBar infoPreviousMonthActiveDays;
    InfoBar infodebt;
    InfoBar infoCredit;

    /**
     * Injected by setPresenter, which the presenter's constructor calls on this view.
     */
    FinanceContract.Presenter mPresenter;

    public FinanceFragment() {
        fragmentTitle = "گردش مالی";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frag = inflater.inflate(R.layout.frag_finance, container, false);
        ButterKnife.bind(this,frag);
        setTitle();
        return frag;
    }

    void paymentClicked(){
        mPresenter.paymentClickHandler();
    }

    /**
     * Opens the credit list directly, without going through the presenter, and passes a fresh
     * User.
     */
    void CreditListClicked(){
        FragmentsManager.showCreditList(new User());
    }

    void creditClicked(){
        mPresenter.creditClickHandler();
    }

    /**
     * Restarts the presenter on every resume, so coming back to this screen reloads the report.
     */
    @Override public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void setPresenter(FinanceContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage() {
        showErrorMessage(getString(R.string.error_data_loading));
    }

    /**
     * Money amounts go through formatIncome, while the two active-day counts are shown as plain
     * integers.
     */
    @Override
    public void setValues(int credit, int debt, int dayIncome, int weekIncome, int monthIncome,
                          int lastMonthIncome, int totalIncome, int monthActiveDays, int lastMonthActiveDays) {
        infoCredit.setValue(formatIncome(credit));
        infodebt.setValue(formatIncome(debt));

        infoDayIncome.setValue(formatIncome(dayIncome));
        infoWeekIncome.setValue(formatIncome(weekIncome));
        infoMonthIncome.setValue(formatIncome(monthIncome));
        infoPreviousMonthIncome.setValue(formatIncome(lastMonthIncome));
        infoTotalIncome.setValue(formatIncome(totalIncome));
        infoMonthActiveDays.setValue(String.valueOf(monthActiveDays));
        infoPreviousMonthActiveDays.setValue(String.valueOf(lastMonthActiveDays));
    }

    @Override
    public void setDebtAlert(boolean hasDebt) {
        // Toggles the alert on the host activity only while the fragment is attached, because
        // getActivity returns null otherwise.
        try {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.toggleFinanceAlertView(hasDebt);
            }
        }catch (NullPointerException e){

        }
    }

    /**
     * Groups digits in threes with the default locale's separator and appends a space and the
     * currency suffix. In a comma-grouping locale, 1234567 becomes 1,234,567 followed by the
     * suffix, and negative amounts keep their minus sign.
     */
    private String formatIncome(int amount) {
        return new DecimalFormat("#,###,###").format(amount) + " تومان";
    }

    @Override
    public void showPayment() {
        FragmentsManager.showPaymentList();
    }

    @Override
    public void showCredit(int credit, int debt) {
        FragmentsManager.showCreditCharge(credit,debt);
    }
}
