/*
 * Loads a finance report, pushes it into the view and keeps credit and debt for later clicks. The
 * constructor registers this object as the view's presenter. Start shows loading and sends one
 * request through DataSource, whose listener parses the response with OrmService. The click
 * handlers only tell the view which screen to open.
 */
package ir.zallanex.piping24.finance;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.entities.FinanceReport;
import ir.zallanex.piping24.services.OrmService;

import org.json.JSONException;

public class FinancePresenter implements FinanceContract.Presenter {

    FinanceContract.View mView;
    DataSource mDataSource;
    OrmService mOrmService;
    /**
     * Null until a report has loaded; set only by a successful response and read by
     * creditClickHandler.
     */
    Integer credit;
    Integer debt;

    public FinancePresenter(FinanceContract.View mView, DataSource mDataSource){
        this.mView = mView;
        mView.setPresenter(this);
        this.mDataSource = mDataSource;
        this.mOrmService = OrmService.getInstance();
    }

    @Override
    public void start() {
        mView.showLoading();
        setFormValues();
    }

    private void setFormValues() {
        // hideLoading runs first, so the spinner is cleared even when parsing throws and only the
        // error message follows. The response is cast to String before it is parsed.
        Response.Listener responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try{
                    mView.hideLoading();
                    FinanceReport financeReport = mOrmService.getFinanceReport((String) response);
                    mView.setValues(
                            financeReport.getCredit()
                            , financeReport.getDebt()
                            , financeReport.getTodayIncome()
                            , financeReport.getWeekIncome()
                            , financeReport.getMonthIncome()
                            , financeReport.getLastMonthIncome()
                            , financeReport.getTotalIncome()
                            , financeReport.getActiveDays()
                            , financeReport.getLastMonthActiveDays());
                    mView.setDebtAlert(financeReport.isDebtor());
                    // Stored after the view update so that creditClickHandler can pass the last
                    // loaded values.
                    credit = financeReport.getCredit();
                    debt = financeReport.getDebt();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showErrorMessage();
                }
            }
        };
        // Network failures show the same generic error message as a parse failure.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mView.hideLoading();
                mView.showErrorMessage();
            }
        };
        mDataSource.getFinanceInfo(responseListener, errorListener);
    }

    @Override
    public void paymentClickHandler() {
        mView.showPayment();
    }

    /**
     * Unboxes the stored credit and debt, so it needs a report loaded through start first.
     */
    @Override
    public void creditClickHandler() {
        mView.showCredit(credit, debt);
    }
}
