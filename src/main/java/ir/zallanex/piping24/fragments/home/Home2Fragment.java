/*
 * Builds the home screen. onCreateView inflates the base layout, sets the action bar title through
 * the MainActivity singleton, and calls setHomeView. setHomeView inserts either an empty-state
 * layout or a project-details layout at the top of home_root, depending on whether the user has
 * active projects. setUser must be called before the view is created, because setHomeView reads
 * the user. For the first active project, setData fills the detail fields, the finish button opens
 * its report, and tapping the phone number opens the dialer.
 */
package ir.zallanex.piping24.fragments.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ir.zallanex.piping24.MainActivity;
import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Utility;
import ir.zallanex.piping24.utilities.view.PersianTextView;

import java.util.Map;

public class Home2Fragment extends BaseFragment {

    TextView txtStatus;
    View mainView;
    ViewGroup rootViewGroup;
    LayoutInflater inflater;
    private Map<String, Object> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.frag_home2, container, false);
        // The container is kept as the parent for the child layouts inflated in setHomeView. They
        // are inflated without attaching and added to home_root by hand.
        rootViewGroup = container;
        this.inflater = inflater;
        MainActivity.getInstance().setActionBarTitle(getString(R.string.app_title), null);
        // Passes the stored data map, which is whatever setData(Map) set before this point.
        setHomeView(inflater, data);
        return mainView;

    }

    private void setHomeView(LayoutInflater inflater, Map<String, Object> data) {
        ViewGroup root = mainView.findViewById(R.id.home_root);
        // Reads the user set through setUser; the fragment relies on it being set before
        // onCreateView.
        if (user.getActiveProjects().isEmpty()) {
            View emptyHome = inflater.inflate(R.layout.content_home_empty, rootViewGroup, false);
            // Index 0 places the inflated layout before any children home_root already has.
            root.addView(emptyHome, 0);
        }
        else {
            // The screen analytics event is sent only when there is at least one active project.
            Analytics.screen(getString(R.string.screen_home));
            View homeInfo = inflater.inflate(R.layout.content_home, rootViewGroup, false);
            root.addView(homeInfo, 0);
            // Only the first active project is displayed; the finish button is bound to that same
            // project.
            Project project = user.getActiveProjects().get(0);
            setData(homeInfo, project);

            Button finishBtn = homeInfo.findViewById(R.id.btn_project_finish);
            finishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentsManager.showReport(project);
                }

            });
        }
        // Logs the display name of the current locale's language under the tag "locale".
        String lang = getResources().getConfiguration().locale.getDisplayLanguage();
        Log.d("locale", lang);

    }

    private void setData(View homeInfoView, Project project) {
        TextView startTime = homeInfoView.findViewById(R.id.txt_project_assigned_time);
        TextView projectName = homeInfoView.findViewById(R.id.txt_project_name);
        TextView projectDescription = homeInfoView.findViewById(R.id.txt_project_description);
        TextView projectDistrict = homeInfoView.findViewById(R.id.txt_project_district);
        TextView projectEmployer = homeInfoView.findViewById(R.id.txt_project_employer);
        TextView projectAddress = homeInfoView.findViewById(R.id.txt_project_address);
        PersianTextView projectPhoneNumber = homeInfoView.findViewById(R.id.txt_project_phone_number);

        projectName.setText(project.getName());
        projectPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
                // placing the call.
                intent.setData(Uri.parse("tel:"+project.getPhoneNumber()));
                startActivity(intent);
            }
        } );

        // The start time is formatted by Utility.prettyTime before display.
        startTime.setText(Utility.prettyTime(project.getStartTime()));
        projectDescription.setText(project.getDescription());
        projectDistrict.setText(project.getDistrict());
        projectAddress.setText(project.getAddress());
        projectEmployer.setText(project.getEmployer());
        projectPhoneNumber.setText(project.getPhoneNumber());
    }

    /**
     * Stores the map that onCreateView passes to setHomeView; it must be called before the view is
     * created to take effect.
     */
    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * The user whose active projects decide which home layout is shown.
     */
    User user;

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
