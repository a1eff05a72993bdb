/*
 * Hosts three project tabs in a ViewPager tied to a TabLayout, rebuilding the pager adapter each
 * time the fragment resumes. The user given to setUser is passed to that adapter, so setUser has
 * to be called before the fragment resumes for the last page to receive it. The last tab is
 * selected on every setup, and a page listener keeps the selected index in mCurrentPosition.
 */
package ir.zallanex.piping24.projects;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.zallanex.piping24.R;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.fragments.BaseFragment;

public class ProjectsTabFragment extends BaseFragment {

    ViewPager mViewPager;
    int mCurrentPosition;
    User mUser;

    public ProjectsTabFragment() {
        fragmentTitle = "پروژه ها";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_projects_tab, container, false);
        setTitle();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() returns the view inflated in onCreateView, which runs before onResume.
        View view = getView();
        setViewPager(view);
    }

    private void setViewPager(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tab_projects);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mViewPager = view.findViewById(R.id.vp_projects);
        ProjectsViewPagerAdapter viewPagerAdapter = new ProjectsViewPagerAdapter(getChildFragmentManager(), mUser);
        mViewPager.setAdapter(viewPagerAdapter);
        // A limit of 3 with only three pages keeps every page's fragment alive while swiping
        // between tabs.
        mViewPager.setOffscreenPageLimit(3);
        // The listeners of an earlier resume go; setupWithViewPager adds the tabs' own again.
        mViewPager.clearOnPageChangeListeners();
        tabLayout.setupWithViewPager(mViewPager);
        // With three tabs, getTabCount() - 1 is index 2, the adapter's third page.
        tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setUser(User user) {
        mUser = user;
    }
}
