package ir.zallanex.piping24.data;

import android.content.Context;

import ir.zallanex.piping24.entities.Project;

/**
 * Answers whether a given project counts as a call; the caller supplies a Context for the check.
 */
public interface StatusChecker {

  boolean isProjectCall(Context context, Project project);
}
