/*
 * Records arrival at a project by reading the current time once, storing it in the local Cache
 * under the project's arrived key, and then sending the same value to the server through
 * ProjectService.
 */
package ir.zallanex.piping24.data;

import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.utilities.Cache;

import java.util.Calendar;

import org.json.JSONException;

public class DataSenderImp implements DataSender {

  ProjectService mProjectService = ProjectService.getInstance();

  @Override
  public void setArriveTime(Project project) throws JSONException {
    setArriveTime(project, null, null);
  }

  @Override
  public void setArriveTime(Project project, Runnable successCallback, Runnable errorCallback)
      throws JSONException {
    Long now = Calendar.getInstance().getTimeInMillis();
    // The cache write comes before the send, so the time is stored even if sending throws.
    Cache.put(ProjectService.getInstance().getArrivedKey(project), now.longValue());
    ProjectService.getInstance().sendArrivedTime(project.getId(), now, successCallback, errorCallback);
  }
}
