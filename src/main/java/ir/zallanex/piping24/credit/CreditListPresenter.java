/*
 * Loads the user's credit history for the credit list view and passes it back through the view
 * interface. start shows loading and sends one request through the project data source. The
 * success listener parses the response as a JSON array, turns it into items through the ORM
 * service, and gives the view a total and the list. Any failure, whether from the request or from
 * parsing, hides loading and shows the generic error.
 */
package ir.zallanex.piping24.credit;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.entities.CreditItem;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.utilities.Utility;

import java.util.List;

import org.json.JSONArray;

public class CreditListPresenter implements CreditListContract.Presenter {

    private CreditListContract.View mView;
    private DataSource mDataSource;
    private OrmService mOrmService;
    private User mUser;

    public CreditListPresenter(CreditListContract.View view, User user) {
        mView = view;
        // The presenter registers itself with the view while it is being built, so the view's next
        // resume can call start.
        mView.setPresenter(this);

        mUser = user;
        mDataSource = ProjectService.getInstance();
        mOrmService = OrmService.getInstance();
    }

    @Override
    public void start() {
        mView.showLoading();
        setCreditItems();
    }

    private void setCreditItems() {
        Response.Listener dataListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // Loading is hidden before parsing, so the spinner goes away even when parsing
                    // throws.
                    mView.hideLoading();

                    JSONArray creditArray = new JSONArray(String.valueOf(response));

                    List<CreditItem> creditItems = mOrmService.getCreditItems(creditArray);
                    // With no items, neither the total nor the list is updated, so the view keeps
                    // whatever it showed before.
                    if (creditItems.isEmpty()) return;
                    // The total is read from the first item only, so the list order from the ORM
                    // service decides which record supplies it.
                    mView.setTotalCredit(Utility.getMoneyFormatted(creditItems.get(0).getTotal()));
                    mView.setCreditList(creditItems);
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showErrorMessage();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.hideLoading();
                mView.showErrorMessage();
            }
        };
        mDataSource.getCredit(0, 100, dataListener, errorListener);
    }
}
