/*
 * Shared service that checks whether a technician can take more projects and posts status changes;
 * getInstance returns one lazily created instance.
 */
package ir.zallanex.piping24.services;

import com.android.volley.Request;
import com.android.volley.Response;

import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.utilities.CustomStringRequest;

import java.util.Map;

import org.json.JSONObject;

public class UserService extends BaseService {

	private static UserService instance;

	public static UserService getInstance() {

		if (instance == null) {

			instance = new UserService();

		}

		return instance;

	}

	/**
	 * True while active projects are below the limit: 2 active with a limit of 3 gives true, 3
	 * gives false.
	 */
	public boolean isUserAssignable(User user) {

		return user.getActiveProjects().size() < user.getProjectsCountLimit();

	}


	/**
	 * Posts {"status": true or false} to urlTechnicianStatus.
	 */
	public void changeStatus(User user, boolean status, Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception {

		JSONObject params = new JSONObject();
		params.put("status", status);

		Map<String, String> headers = getHeaders();
		executeRequest(new CustomStringRequest(Request.Method.POST, urlTechnicianStatus, headers, params, responseListener, errorListener));

	}


}
