/*
 * Loads the top technicians from the project service and passes them to the ranking view, making
 * sure the current user is in the list. The constructor registers itself with the view, so the
 * view's onResume can call start, which shows the loading state and fires the request; either
 * callback hides loading first.
 */
package ir.zallanex.piping24.ranking;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;

import java.util.List;

import org.json.JSONException;

public class RankingPresenter implements RankingContract.Presenter {
    RankingContract.View mView;
    DataSource mDataSource;
    OrmService mOrmService;
    User mUser;

    public RankingPresenter(RankingContract.View view, User user) {
        mView = view;
        mView.setPresenter(this);
        mUser = user;
        // The project service is used through its DataSource role, here only for
        // getTopTechnicians.
        mDataSource = ProjectService.getInstance();
        mOrmService = OrmService.getInstance();
    }

    @Override
    public void start() {
        mView.showLoading();
        setViewValues();
    }

    private void setViewValues() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonRootObjectString) {
                try {
                    mView.hideLoading();
                    List<User> technicians = mOrmService.getTechnicians(jsonRootObjectString);
                    boolean isMeInList = false;
                    // Matches by id, so a user object obtained separately still counts as present.
                    for (User user : technicians) {
                        if (user.getId() == mUser.getId()) {
                            isMeInList = true;
                            break;
                        }
                    }

                    if (!isMeInList) {
                        // Appended at the end, so with ten technicians returned and the user
                        // absent the list has eleven rows and the user's row is last.
                        technicians.add(mUser);
                    }
                    mView.setTechniciansList(technicians, mUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showErrorMessage();
                } catch (NullPointerException e) {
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

        mDataSource.getTopTechnicians(responseListener, errorListener);
    }
}
