/*
 * Checks the projects screen reached from the dashboard: its three tab fragments and their lists,
 * the details screen opened from an in-progress row, and the call, dial and arrival steps reported
 * to the test server. The field main holds the logged-in activity. tab creates it on first use,
 * then finds a tab's view among the child fragments of the fragment in fragment_container. open
 * clicks a row of the in-progress tab to show the details screen. The h1200dp qualifier gives a
 * tall screen, so the rows read through getChildAt are laid out.
 */
package ir.zallanex.piping24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.zallanex.piping24.adapters.MyProjectsAdapter;
import ir.zallanex.piping24.fragments.project.MyProjectsListFragment;
import ir.zallanex.piping24.fragments.project.ProjectListFragment;
import ir.zallanex.piping24.projects.CanceledProjectsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The projects screen's three tabs, a project's details and its call and arrival steps. */
@Config(qualifiers = "h1200dp")
public class ProjectsTest extends AppTest {

    /**
     * Null until tab first runs. JUnit makes a new instance for each test, so each test logs in
     * once.
     */
    MainActivity main;

    /** Logs in, opens the projects screen and returns the view of the tab of the given type. */
    View tab(Class<? extends Fragment> type) {
        if (main == null) {
            main = Host.login("09121234567").get();
            main.findViewById(R.id.cv_2).performClick();
            // Splitting on the request gives one more piece than it has occurrences, so 4 pieces
            // mean three posts were logged.
            Host.idleUntil(() -> Host.log().split("POST /api/projects").length == 4, 5000);
            Host.idleFor(300);
        }
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // Matched on the exact class, so a subclass of the type would not count.
            if (f.getClass() == type) return f.getView();
        }
        throw new AssertionError(type);
    }

    /** The titles of the rows of a tab's list. */
    List<String> titles(View tab, int list) {
        List<String> out = new ArrayList<>();
        ViewGroup rows = tab.findViewById(list);
        // Text 0 of each row is its title.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(Host.texts(rows.getChildAt(i)).get(0));
        return out;
    }

    /** Opens the in-progress project in the given row (103, 102, 101). */
    View open(int row) {
        ((ViewGroup) tab(ProjectListFragment.class).findViewById(R.id.rv_projects)).getChildAt(row).performClick();
        // Rows 0, 1 and 2 hold projects 103, 102 and 101. The view returned is the details screen
        // now on top.
        Host.idleFor(200);
        return Host.screen(main);
    }

    static int shown(View screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void threeTabsListTheirProjects() {
        View progress = tab(ProjectListFragment.class);
        TabLayout titles = Host.screen(main).findViewById(R.id.tab_projects);
        // The in-progress tab is the one selected on opening.
        assertEquals("در حال انجام", titles.getTabAt(titles.getSelectedTabPosition()).getText());
        assertEquals(Arrays.asList("نشت یابی نم دیوار حمام", "تعمیر پمپ پمپ آب صدا می دهد", "لوله کشی نشتی لوله آشپزخانه"),
                titles(progress, R.id.rv_projects));
        View finished = tab(MyProjectsListFragment.class);
        assertEquals(Arrays.asList("لوله کشی تعویض شیر مخزن"), titles(finished, R.id.rv_my_projects));
        // The finished tab shows a project's income, while the cancelled tab hides that view.
        assertTrue(Host.texts(finished).contains("1,200,000تومان"));
        View cancelled = tab(CanceledProjectsFragment.class);
        assertEquals(Arrays.asList("تعمیر پمپ پمپ آتش نشانی", "نشت یابی نشتی سقف پارکینگ", "لوله کشی نصب شیر روشویی"),
                titles(cancelled, R.id.rv_my_projects));
        assertEquals(View.GONE, cancelled.findViewById(R.id.txt_project_income).getVisibility());
        // a cancelled project's row, recycled for the finished one, shows its income again
        RecyclerView gone = cancelled.findViewById(R.id.rv_my_projects), done = finished.findViewById(R.id.rv_my_projects);
        // A holder from the cancelled list, with its income hidden, is bound to the finished
        // list's position 0 and must show the income again. Binding therefore has to set the
        // visibility both ways.
        MyProjectsAdapter.ViewHolder recycled = (MyProjectsAdapter.ViewHolder) gone.getChildViewHolder(gone.getChildAt(0));
        ((MyProjectsAdapter) done.getAdapter()).onBindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.projectIncome.getVisibility());
    }

    @Test
    public void tabsWithoutProjectsShowTheAlertCard() throws Exception {
        Host.startServer(data -> {
            JSONArray projects = data.getJSONArray("projects");
            for (int i = 0; i < projects.length(); i++) {
                // Every project of technician 7 is moved to technician 10 before the app loads.
                if (projects.getJSONObject(i).optInt("technician_id") == 7) projects.getJSONObject(i).put("technician_id", 10);
            }
        });
        for (Class<? extends Fragment> type : Arrays.asList(ProjectListFragment.class, MyProjectsListFragment.class,
                CanceledProjectsFragment.class)) {
            assertEquals(View.VISIBLE, shown(tab(type), R.id.layout_alert));
        }
    }

    @Test
    public void detailsShowTheNextStepOfEachStatus() {
        View p101 = open(2);
        assertEquals("پروژه: لوله کشی نشتی لوله آشپزخانه", ((TextView) main.findViewById(R.id.txt_action_bar_title)).getText().toString());
        assertTrue(Host.texts(p101).containsAll(Arrays.asList("لوله کشی نشتی لوله آشپزخانه\r\nآب از زیر سینک ظرفشویی نشت می کند.",
                "تهران، خیابان ولیعصر، کوچه نسترن، پلاک ۱۲", "علی محمدی")));
        int[] steps = {R.id.btn_call_time, R.id.btn_arrived_time, R.id.btn_project_finish, R.id.layout_phone_number2};
        // expected runs in the order 101, 102, 103. The loop visits rows 2 down to 0 and reads
        // expected[2 - row], so row 2, project 101, takes the first entry.
        int[][] expected = {{View.VISIBLE, View.GONE, View.GONE, View.GONE}, // 101: status 3
                {View.GONE, View.VISIBLE, View.GONE, View.VISIBLE},           // 102: 12, a second phone
                {View.GONE, View.GONE, View.VISIBLE, View.GONE}};              // 103: 13
        for (int row = 2; row >= 0; row--) {
            // The 101 screen already opened is reused for row 2. Each pass ends with back, so the
            // next row is clicked on the list.
            View screen = row == 2 ? p101 : open(row);
            for (int i = 0; i < steps.length; i++) assertEquals(expected[2 - row][i], shown(screen, steps[i]));
            main.onBackPressed();
        }
    }

    @Test
    public void callingDialsAndReportsTheFirstClickOnly() {
        View p102 = open(1);
        p102.findViewById(R.id.btn_call).performClick();
        // Waits for the click report before reading the first started activity, which dials the
        // first number.
        Host.idleUntil(() -> Host.log().contains("/api/project/click-call"), 5000);
        assertEquals("tel:09120000002", shadowOf(main).getNextStartedActivity().getDataString());
        p102.findViewById(R.id.btn_call2).performClick();
        Host.idleFor(500);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09120000022", dial.getDataString());
        // Occurrences are counted as pieces minus one: a single click-call report covers both
        // calls.
        assertEquals(1, Host.log().split("/api/project/click-call").length - 1);
    }

    @Test
    public void reportingTheCallThenTheArrivalLeadsToFinish() {
        View p101 = open(2);
        p101.findViewById(R.id.btn_call_time).performClick();
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("زمان تماس شما با مشتری ثبت شد."), 5000));
        // The call button is hidden as soon as the report's dialog is up.
        assertEquals(View.GONE, shown(p101, R.id.btn_call_time));
        Host.clickDialogButton(android.R.id.button1);
        p101.findViewById(R.id.btn_arrived_time).performClick();
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains("زمان رسیدن شما به محل پروژه ثبت شد."), 5000));
        assertEquals(View.GONE, shown(p101, R.id.btn_arrived_time));
        assertEquals(View.VISIBLE, shown(p101, R.id.btn_project_finish));
        // Each log line carries the answer's status, so these confirm that both posts were
        // answered 200.
        assertTrue(Host.log().contains("POST /api/project/call HTTP/1.1\" 200"));
        assertTrue(Host.log().contains("POST /api/project/arrived HTTP/1.1\" 200"));
    }

    @Test
    public void reportsWithoutTheServerAreSavedAndRemembered() throws Exception {
        View p101 = open(2);
        // With the server stopped after the details load, each report is saved locally and the
        // next step is shown anyway.
        Host.stopServer();
        p101.findViewById(R.id.btn_call_time).performClick();
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains(main.getString(R.string.call_time_saved)), 5000));
        assertEquals(View.VISIBLE, shown(p101, R.id.btn_arrived_time));
        Host.clickDialogButton(android.R.id.button1);
        p101.findViewById(R.id.btn_arrived_time).performClick();
        assertTrue(Host.idleUntil(() -> Host.dialogTexts().contains(main.getString(R.string.arrived_time_saved)), 5000));
        assertEquals(View.VISIBLE, shown(p101, R.id.btn_project_finish));
        Host.clickDialogButton(android.R.id.button1);
        main.onBackPressed();
        // opened again, the saved times choose the step: finish
        View again = open(2);
        assertEquals(View.GONE, shown(again, R.id.btn_call_time));
        assertEquals(View.VISIBLE, shown(again, R.id.btn_project_finish));
    }
}
