/*
 * Gives the app's fragments shared plumbing. Show adds or replaces the fragment in a container
 * through a transaction and records it on one static stack shared by every instance; static
 * helpers pop, clear and peek that stack and refresh the top fragment. Titles, colors and the
 * default error listener go through the MainActivity singleton, and the error listeners show
 * either a toast or a snackbar. Call the setters for render type, container, activity and
 * back-stack use before show, since show reads them when it builds the transaction.
 */
package ir.zallanex.piping24.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.BaseActivity;
import ir.zallanex.piping24.LoginActivity;
import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.dashboard.DashboardFragment;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Utility;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
    protected Integer containerViewId = R.id.fragment_container;
    private static Map<Integer, List<BaseFragment>> fragmentsStack;
    /**
     * One deque for the whole app, created on the first push; the top entry is the most recently
     * shown fragment.
     */
    private static Deque stack;
    /**
     * Defaults to RENDER_TYPE_ADD. Any value other than the two constants makes show neither add
     * nor replace, although it still commits.
     */
    private int renderType = 0;
    public final static int RENDER_TYPE_ADD = 0, RENDER_TYPE_REPLACE = 1;
    protected String fragmentTitle;
    /**
     * Begun lazily by getTransaction and kept in this field, so later calls return the same
     * transaction.
     */
    protected FragmentTransaction transaction;
    protected BaseActivity activity;
    private boolean addToBackStack = true;

    protected Activity mActivity;

    /**
     * Returns the MainActivity singleton, not the context stored by onAttach.
     */
    public Activity getMyActivity() {
        return MainActivity.getInstance();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void show() {
        try{
            transaction = getTransaction();
            switch (renderType) {
                case RENDER_TYPE_ADD:
                    transaction.add(containerViewId, this);
                    break;
                case RENDER_TYPE_REPLACE:
                    transaction.replace(containerViewId, this);
                    break;
            }

            // The back stack entry has no name, so it can only be popped in order.
            if (isAddToBackStack()) {
                transaction.addToBackStack(null);
            }

            // Pushed before the finishing check below, so the stack records this fragment even
            // when the commit is skipped.
            pushToFragmentsStack(this);

            boolean isFinishing;

            Activity mActivity;
            // Falls back to the login activity's singleton when no main activity exists.
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            if (MainActivity.getInstance() != null){
                mActivity = MainActivity.getInstance();
            }else{
                mActivity = LoginActivity.getInstance();
            }

            if (Build.VERSION.SDK_INT >= 17) {
                isFinishing = mActivity.isFinishing() || mActivity.isDestroyed();
            } else {
                isFinishing = mActivity.isFinishing();
            }
            if (!isFinishing) {
                // Allowing state loss lets the commit go through after the activity has saved its
                // state, instead of throwing.
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e){
            // The failure is logged with the concrete class name and then rethrown to the caller.
            Analytics.event("Error","show: " + getClass().getName(),e.getMessage());
            throw e;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the saved bundle non-empty before the superclass writes its own state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    protected FragmentTransaction getTransaction() {
        if (transaction == null) {
            // An activity given through setActivity takes precedence over the MainActivity
            // singleton.
            if (activity == null) {
                transaction = MainActivity.getInstance().getSupportFragmentManager().beginTransaction();
            } else {
                transaction = activity.getSupportFragmentManager().beginTransaction();
            }
        }
        return transaction;
    }

    private void pushToFragmentsStack(BaseFragment baseFragment) {
        if(stack == null){
            stack = new ArrayDeque();
        }
        stack.push(baseFragment);
    }

    public static void popFragmentsStack() {
        if(stack!=null && !stack.isEmpty()){
            stack.pop();
        }
    }

    public static boolean isBackStackEmpty() {
        return stack==null || stack.isEmpty();
    }

    public static BaseFragment getCurrentFragment() {
        // Returns null when the stack exists but is empty.
        return (BaseFragment) stack.peek();
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setContainerViewId(Integer containerViewId) {
        this.containerViewId = containerViewId;
    }

    public void setActivity(Activity activity) {
        this.activity = (BaseActivity) activity;
    }

    public Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getMyActivity(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
                MainActivity.getInstance().changeSpinnerStatus(false);
            }
        };
    }

    public Response.ErrorListener getErrorListener(final String message) {
        return getErrorListener(message, null);
    }

    /**
     * uiActions runs before the snackbar. Any exception from building or showing the snackbar is
     * dropped, so a failing snackbar never stops the listener.
     */
    public Response.ErrorListener getErrorListener(final String message, final Runnable uiActions) {
        final BaseFragment fragment = this;
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (uiActions != null) {
                    uiActions.run();
                }

                try{
                    Utility.getSnackbarError(fragment, message).show();
                }catch (Exception e) {

                }

            }
        };
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public void setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
    }

    public void onBackPressed() {
        setTitle();
    }

    public void setTitle() {
        setTitle(fragmentTitle);
    }

    public void setTitle(Drawable iconDrawable) {
        setTitle(fragmentTitle, iconDrawable);
    }

    public void setTitle(String title) {
        setTitle(title, null);
    }

    /**
     * Every title overload ends here, passing null for the icon when none is given.
     */
    public void setTitle(String title, Drawable iconDrawable) {
        MainActivity.getInstance().setActionBarTitle(title, iconDrawable);
    }

    /**
     * Clears the activity's fragment back stack and also empties the static stack, so the two stay
     * in step.
     */
    protected void clearBackStack() {
        if (activity == null) {
            MainActivity.getInstance().clearBackStack();
        } else {
            activity.clearBackStack();
        }

        if(stack!=null){
            stack.clear();
        }
    }

    protected void updateView() {

    }

    /**
     * Retitles the top fragment and refreshes it only if it is a DashboardFragment. Any exception,
     * such as a null top on an empty stack, is printed and dropped.
     */
    public static void setActiveFragmentViewUpdates() {
        try{
            BaseFragment currentFragment = getCurrentFragment();
            currentFragment.setTitle();
            if(currentFragment instanceof DashboardFragment){
                currentFragment.updateView();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public int getColor(int colorID){
        return MainActivity.getInstance().getResources().getColor(colorID);

    }

}
