/*
 * Contract for recording arrival at a project, optionally with success and error callbacks; both
 * overloads may throw JSONException.
 */
package ir.zallanex.piping24.data;

import ir.zallanex.piping24.entities.Project;

import org.json.JSONException;

public interface DataSender {

  void setArriveTime(Project project) throws JSONException;

  void setArriveTime(Project project, Runnable successCallback, Runnable errorCallback)
      throws JSONException;
}
