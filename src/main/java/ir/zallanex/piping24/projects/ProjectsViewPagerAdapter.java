/*
 * Supplies the three pages of the projects pager and their tab titles, each chosen by page
 * position.
 */
package ir.zallanex.piping24.projects;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.project.MyProjectsListFragment;
import ir.zallanex.piping24.fragments.project.ProjectListFragment;

public class ProjectsViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Indexed by page position, so entry 0 titles the canceled-projects page and entry 2 the page
     * built with the user.
     */
    private String[] tabTitles = new String[] { "لغو شده", "پایان یافته", "در حال انجام" };
    User mUser;

    public ProjectsViewPagerAdapter(FragmentManager manager, User user) {
        super(manager);
        mUser = user;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for a position outside 0 to 2, which getCount keeps from being requested.
        BaseFragment fragment = null;

        switch (position) {
            case 0:
                fragment = new CanceledProjectsFragment();
                break;
            case 1:
                fragment = new MyProjectsListFragment();
                break;
            case 2:
                // Only this page receives the user given to the constructor and is flagged as
                // needing an update.
                fragment = new ProjectListFragment();
                ((ProjectListFragment) fragment).setUser(mUser);
                ((ProjectListFragment) fragment).setUpdateRequired(true);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return 3;
    }
}
