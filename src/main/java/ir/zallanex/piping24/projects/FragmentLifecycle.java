package ir.zallanex.piping24.projects;

/**
 * Pause and resume hooks kept apart from the Fragment lifecycle. Implementers may leave either one
 * empty.
 */
public interface FragmentLifecycle {
    void onPauseFragment();
    void onResumeFragment();
}
