/*
 * Empty BaseFragment subclass; all behaviour comes from BaseFragment.
 */
package ir.zallanex.piping24.fragments.home;

import ir.zallanex.piping24.fragments.BaseFragment;

public class HomeFragment extends BaseFragment {
}
