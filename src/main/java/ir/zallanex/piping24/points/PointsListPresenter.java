/*
 * Loads the user's points for the points screen. The constructor registers with the view and takes
 * ProjectService as the data source and OrmService as the parser. start shows the stored total at
 * once, then fetches the list, and loading is hidden on both success and error.
 */
package ir.zallanex.piping24.points;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.entities.Point;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;

import java.util.List;

import org.json.JSONArray;

public class PointsListPresenter implements PointsListContract.Presenter{

    private DataSource mDataSource;
    private OrmService mOrmService;
    private PointsListContract.View mView;
    private User mUser;

    public PointsListPresenter(PointsListContract.View view,User user) {

        mView = view;
        view.setPresenter(this);
        mUser= user;

        mDataSource= ProjectService.getInstance();
        mOrmService= OrmService.getInstance();
    }

    @Override
    public void start() {
        // The total is cast to int, so a fractional value such as 12.7 would show as 12.
        mView.setTotalPoint(String.valueOf((int) mUser.getFinancePoints()));
        mView.showLoading();
        setPointItems();
    }

    private void setPointItems(){
        Response.Listener listener=new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try{
                    // Loading is hidden before parsing. A parse failure shows the error message.
                    mView.hideLoading();
                    // The reply body is read as text and must form a JSON array, which OrmService
                    // turns into Point objects.
                    JSONArray array=new JSONArray(String.valueOf(response));
                    List<Point> points=mOrmService.getPoints(array);
                    mView.setPointsList(points);
                }catch(Exception e){
                    e.printStackTrace();
                    mView.showErrorMessage();
                }
            }
        };

        Response.ErrorListener errorListener=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.hideLoading();
                mView.showErrorMessage();
            }
        };
        // A single request with the fixed arguments 0 and 100; both listeners hide the loading
        // shown in start.
        mDataSource.getPoints(0,100,listener,errorListener);
    }
}
