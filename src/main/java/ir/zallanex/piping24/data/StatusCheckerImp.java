/*
 * Treats a project as a call when a call key for its id is cached or its status equals
 * STATUS_ACTIVE_CALL.
 */
package ir.zallanex.piping24.data;

import android.content.Context;

import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.KeyGeneratorUtil;

public class StatusCheckerImp implements StatusChecker {

  @Override
  public boolean isProjectCall(Context context, Project project) {
    // The cache is checked first, so a null status throws only on a cache miss.
    return Cache.has(context, KeyGeneratorUtil.callKey(project.getId()))
        || project.getStatus().intValue() == Project.STATUS_ACTIVE_CALL;
  }
}
