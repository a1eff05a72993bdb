/*
 * Base activity that keeps a static reference to the most recently created or resumed activity,
 * which the static touch toggles act on. It forces the "fa" locale on every creation and offers
 * back-stack clearing and an update-link builder to subclasses.
 */
package ir.zallanex.piping24;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import ir.zallanex.piping24.utilities.Utility;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set on create and resume, cleared on destroy only by the activity it points at.
     */
    private static BaseActivity instance;

    public static BaseActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setAppLocale("fa");
    }

    /**
     * The activity in front takes the touch toggling; a destroyed one lets go of it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older activity being destroyed late from wiping a newer
        // one's reference.
        if (instance == this) instance = null;
    }

    public void clearBackStack() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a live tracked activity; its window ignores touches until enableTouch clears the same
     * flag.
     */
    public static void disableTouch() {
        BaseActivity.getInstance().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public static void enableTouch() {
        BaseActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    protected String getUpdateLink() {
        // Joins the base URL and latest version, so version 90 gives "<base>/app90.apk".
        return String.format(
                "%s/app%s.apk",
                Utility.getBaseUrl(),
                Utility.getLatestVersion()
        );
    }

    /* PRIVATE METHODS */
    private void setAppLocale(String localeCode) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // Configuration.setLocale exists from API 17; older releases assign the public locale
        // field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale(localeCode.toLowerCase()));
        } else {
            config.locale = new Locale(localeCode.toLowerCase());
        }
        // Applies the changed configuration to this activity's resources so later layout inflation
        // uses it.
        resources.updateConfiguration(config, dm);
    }
}
