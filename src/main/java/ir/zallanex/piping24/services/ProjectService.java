/*
 * Builds and queues the app's HTTP calls for projects, offers, messages, timing events, finance,
 * points and profile data. Each method puts together a URL, headers from getHeaders or
 * getHeadersMultipart, and sometimes a JSON body. It then hands a CustomStringRequest or
 * MultipartRequest to executeRequest. Results arrive asynchronously through the Volley listeners
 * the caller passes in. sendFinalizeData and the Runnable overload of sendArrivedTime instead wrap
 * their own callbacks as Volley listeners through the private adapter methods. getProjectsFromJson
 * turns a project-list response into Project objects.
 */
package ir.zallanex.piping24.services;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.zallanex.piping24.data.DataSource;
import ir.zallanex.piping24.entities.Message;
import ir.zallanex.piping24.entities.Offer;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.system.OnRequestCompletedListener;
import ir.zallanex.piping24.utilities.CustomStringRequest;
import ir.zallanex.piping24.utilities.MultipartRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectService extends BaseService implements DataSource {

	/**
	 * Shared instance, created on the first getInstance call and returned by every later call.
	 */
	private static ProjectService instance;

	public static ProjectService getInstance() {

		if (instance == null) {

			instance = new ProjectService();

		}

		return instance;

	}


	/**
	 * The project id is appended directly to urlActivateProject with no separator, so project 42
	 * targets urlActivateProject followed by "42". The offer and its project must be non-null. The
	 * body carries the respond flag and the offer's notification id.
	 */
	public void activateProject(Offer offer, boolean respond, Response.Listener responseListener,
																												  Response.ErrorListener errorListener) throws JSONException {

		String url = urlActivateProject + offer.getProject().getId();

		JSONObject params = new JSONObject();
		params.put("respond", respond);
		params.put("notification_id", offer.getNotificationId());

		executeRequest(new CustomStringRequest(url, getHeaders(), params, responseListener, errorListener));

	}


	/**
	 * Sends the form fields plus two images as one multipart request. Each file in fileParams is
	 * paired with a fixed upload name in fileNameParams under the same key, so the two maps must
	 * use matching keys. MultipartRequest takes the error listener before the success listener.
	 */
	public void sendInformation(Map<String, String> inputs, File imgForm, File imgLabel, Response.Listener responseListener, Response.ErrorListener errorListener) {


		Map<String, String> headers = getHeadersMultipart();


		Map<String, File> fileParams = new HashMap<>();
		Map<String, String> fileNameParams = new HashMap<>();

		fileParams.put("img_form", imgForm);
		fileNameParams.put("img_form", "pi24_form");

		fileParams.put("img_label", imgLabel);
		fileNameParams.put("img_label", "pi24_label");

		executeRequest(new MultipartRequest(urlSendReport, headers, inputs, fileParams, fileNameParams, errorListener, responseListener));
	}


	/**
	 * Uses the same urlSendReport endpoint and key pairs as sendInformation. The img_form entry is
	 * mapped to null, and only the label image is supplied as a file.
	 */
	@Override
	public void sendFinalizeData(Map<String, String> inputs, File imgLabel, OnRequestCompletedListener onRequestCompletedListener) {

		Response.Listener listener = getSuccessListener(onRequestCompletedListener);
		Response.ErrorListener errorListener = getErrorListener(onRequestCompletedListener);

		Map<String, String> headers = getHeadersMultipart();


		Map<String, File> fileParams = new HashMap<>();
		Map<String, String> fileNameParams = new HashMap<>();

		fileParams.put("img_form", null);
		fileNameParams.put("img_form", "pi24_form");

		fileParams.put("img_label", imgLabel);
		fileNameParams.put("img_label", "pi24_label");

		executeRequest(new MultipartRequest(urlSendReport, headers, inputs, fileParams, fileNameParams, errorListener, listener));

	}


	/**
	 * Reports a failed request to the caller's listener with no data and the VolleyError's
	 * message.
	 */
	private Response.ErrorListener getErrorListener(OnRequestCompletedListener onRequestCompletedListener) {

		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onRequestCompletedListener.onRequestCompleted(false, null, error.getMessage());
			}
		};
	}


	private Response.Listener getSuccessListener(OnRequestCompletedListener onRequestCompletedListener) {

		return new Response.Listener() {
			@Override
			public void onResponse(Object response) {

				JSONObject responseObject = null;

				try {

					// The raw response is parsed from its string form. If that fails, the
					// exception is printed, responseObject stays null, and completion is still
					// reported as a success with an empty message.
					responseObject = new JSONObject(String.valueOf(response));

				} catch (JSONException e) {
					e.printStackTrace();
				}


				onRequestCompletedListener.onRequestCompleted(true, responseObject, "");
			}
		};
	}


	/**
	 * The caller builds the whole body; it is sent as a POST to urlCancelProject.
	 */
	public void cancelProject(JSONObject params, Response.Listener responseListener, Response.ErrorListener errorListener) {

		Map<String, String> headers = getHeaders();

		executeRequest(new CustomStringRequest(Request.Method.POST, urlCancelProject, headers, params, responseListener, errorListener));
	}

	/**
	 * Always asks for 50 items. fetchTextMessages and fetchEducationalMessages differ from this
	 * method only in their base URL.
	 */
	public void fetchMessages(Response.Listener responseListener, Response.ErrorListener errorListener){

		String url = urlMessages;

		url += "?count=50";

		executeRequest(new CustomStringRequest(url, getHeaders(), responseListener, errorListener));
	}

	public void fetchTextMessages(Response.Listener responseListener, Response.ErrorListener errorListener){

		String url = urlTextMessages;

		url += "?count=50";

		executeRequest(new CustomStringRequest(url, getHeaders(), responseListener, errorListener));
	}

	public void fetchEducationalMessages(Response.Listener responseListener, Response.ErrorListener errorListener){

		String url = urlEducationalMessages;

		url += "?count=50";

		executeRequest(new CustomStringRequest(url, getHeaders(), responseListener, errorListener));
	}


	/**
	 * Posts the project id and a millisecond value to urlClickCallTime through sendTime.
	 * sendCallTime and sendArrivedTime do the same with their own URLs.
	 */
	public void sendClickCallTime(int projectID,
								  Long msec,
								  Response.Listener responseListener,
								  Response.ErrorListener errorListener) throws JSONException {

		sendTime(projectID, msec, responseListener, errorListener, urlClickCallTime);
	}


	public void sendCallTime(int projectID,
							  Long msec,
							  Response.Listener responseListener,
							  Response.ErrorListener errorListener) throws JSONException {

		sendTime(projectID, msec, responseListener, errorListener, urlCallTime);
	}


	public void sendArrivedTime(int projectID,
							  Long msec,
							  Response.Listener responseListener,
							  Response.ErrorListener errorListener) throws JSONException {

		sendTime(projectID, msec, responseListener, errorListener, urlArrivedTime);
	}


	/**
	 * Takes plain Runnables instead of Volley listeners. Either one may be null, and then that
	 * outcome is simply ignored.
	 */
	public void sendArrivedTime(int projectID,
								Long msec,
								Runnable onExecute,
								Runnable onError) throws JSONException {

		sendTime(projectID, msec, getSuccessListener(onExecute), getErrorListener(onError), urlArrivedTime);
	}


	/**
	 * The VolleyError is dropped; only the Runnable, if present, is told of the failure.
	 */
	private Response.ErrorListener getErrorListener(Runnable onError) {

		return (error) -> {

			if (onError != null) {
				onError.run();
			}

		};
	}


	private Response.Listener getSuccessListener(Runnable onExecute) {

		return (response) -> {

			if (onExecute != null) {
				onExecute.run();
			}

		};
	}


	/**
	 * Shared body builder for the time-reporting calls. A Long is passed to JSONObject.put as an
	 * Object, so a null msec leaves the "time" key out instead of throwing.
	 */
	private void sendTime(int projectID,
						  Long msec,
						  Response.Listener responseListener,
						  Response.ErrorListener errorListener, String url) throws JSONException {

		JSONObject params = new JSONObject();
		params.put("project_id", projectID);
		params.put("time", msec);

		executeRequest(new CustomStringRequest(url, getHeaders(), params, responseListener, errorListener));


	}

	/**
	 * Marks the offer's notification as delivered. No listeners are attached, so the caller never
	 * learns the outcome.
	 */
	public void sendDeliveryStatus(Offer offer) throws JSONException {
		setOfferStatus(offer.getNotificationId(), Offer.STATUS_DELIVERED);
	}

	/**
	 * Uses the message id as notification_id and flags the body with is_message.
	 */
	public void sendDeliveryStatus(Message message) throws JSONException {
		setOfferStatus(message.getId(), Offer.STATUS_DELIVERED, true);
	}

	public void sendSeenStatus(Offer offer) throws JSONException {
		setOfferStatus(offer.getNotificationId(), Offer.STATUS_SEEN);
	}


	private void setOfferStatus(int notificationID, int status) throws JSONException {

		setOfferStatus(notificationID, status, false);
	}

	/**
	 * is_message is added only when true and is otherwise left out of the body. The POST carries
	 * null listeners.
	 */
	private void setOfferStatus(int notificationID, int status, boolean isMessage) throws JSONException {

		JSONObject params = new JSONObject();
		params.put("status", status);
		params.put("notification_id", notificationID);
		if(isMessage)
			params.put("is_message", true);

		Map<String, String> headers = getHeaders();
		executeRequest(new CustomStringRequest(Request.Method.POST, urlOfferStatus, headers, params, null, null));
	}


	/**
	 * Asks for projects in any of the three active states in a single request.
	 */
	public void getActiveProjects(Response.Listener responseListener,
								  Response.ErrorListener errorListener) throws JSONException {

		// status codes of active projects
		JSONArray array = new JSONArray();
		array.put(Project.STATUS_ACTIVE);
		array.put(Project.STATUS_ACTIVE_CALL);
		array.put(Project.STATUS_ACTIVE_STARTED);

		getProjects(array, responseListener, errorListener);

	}


	public void getFinishedProjects(Response.Listener responseListener,
									Response.ErrorListener errorListener) throws JSONException {

		JSONArray array = new JSONArray();
		array.put(Project.STATUS_FINISHED);

		getProjects(array, responseListener, errorListener);

	}


	public void getCompletedProjects(Response.Listener responseListener,
									 Response.ErrorListener errorListener) throws JSONException {

		JSONArray array = new JSONArray();
		array.put(Project.STATUS_COMPLETED);

		getProjects(array, responseListener, errorListener);

	}


	public void getCanceledProjects(Response.Listener responseListener,
									Response.ErrorListener errorListener) throws JSONException {

		// status codes of canceled projects
		JSONArray array = new JSONArray();
		array.put(Project.STATUS_CANCELED_EMPLOYER);
		array.put(Project.STATUS_CANCELED_TECHNICIAN);
		array.put(Project.STATUS_CANCELED_MANAGER);

		getProjects(array, responseListener, errorListener);
	}

	/**
	 * Sends the body {"statuses": [...]} to urlProjects; every get*Projects helper above funnels
	 * through here.
	 */
	public void getProjects(JSONArray statuses,
							Response.Listener responseListener,
							Response.ErrorListener errorListener) throws JSONException {


		JSONObject params = new JSONObject();
		params.put("statuses", statuses);

		executeRequest(new CustomStringRequest(urlProjects, getHeaders(), params, responseListener, errorListener));
	}

	/**
	 * Reads the "projects" array, or null when the key is absent, and maps it through OrmService.
	 * A JSONException is printed and also leaves the empty list created at the start.
	 */
	public List<Project> getProjectsFromJson(Object response) {

		List<Project> projects = new ArrayList<>();

		try {

			JSONObject responseObject = new JSONObject(String.valueOf(response));
			projects = OrmService.getInstance().getProjects(responseObject.optJSONArray("projects"));

		} catch (JSONException e) {
			e.printStackTrace();

		} catch (Throwable e) {
			// any other failure yields an empty list
		}



		return projects;

	}


	public void getFinanceReport(Response.Listener responseListener, Response.ErrorListener errorListener){

		executeRequest(new CustomStringRequest(urlFinance, getHeaders(), responseListener, errorListener));
	}


	/**
	 * The caller supplies the full URL, and only the standard headers are added.
	 */
	public void paymentHandler(String url, Response.Listener responseListener, Response.ErrorListener errorListener){

		executeRequest(new CustomStringRequest(url, getHeaders(), responseListener, errorListener));
	}

	/**
	 * Prefix plus project id, so project 7 gives "click_call7". The distinct prefixes keep the
	 * click, call and arrived keys of one project apart.
	 */
	public String getClickCallKey(Project project) {
		return "click_call" + project.getId();
	}


	public String getCallKey(Project project) {
		return "call" + project.getId();
	}


	public String getArrivedKey(Project project) {
		return "arrived" + project.getId();
	}


	/**
	 * Paging parameters go in the query string. start 0 and count 20 give urlPoints +
	 * "?start=0&count=20", so urlPoints must not already hold a query.
	 */
	@Override
	public void getPoints(int start, int count, Response.Listener responseListener, Response.ErrorListener errorListener) {

		String url = urlPoints;
		url += "?start=" + start;
		url += "&count=" + count;

		executeRequest(new CustomStringRequest(url, getHeaders(), responseListener, errorListener));

	}


	@Override
	public void getProfile(Response.Listener responseListener, Response.ErrorListener errorListener) {

		executeRequest(new CustomStringRequest(urlProfile, getHeaders(), responseListener, errorListener));
	}


	@Override
	public void getTopTechnicians(Response.Listener responseListener, Response.ErrorListener errorListener) {

		executeRequest(new CustomStringRequest(urlRanking, getHeaders(), responseListener, errorListener));
	}


	@Override
	public void getFinanceInfo(Response.Listener responseListener, Response.ErrorListener errorListener) {

		executeRequest(new CustomStringRequest(urlFinanceInfo, getHeaders(), responseListener, errorListener));
	}


	@Override
	public void getDashboardData(Response.Listener responseListener, Response.ErrorListener errorListener) {

		executeRequest(new CustomStringRequest(urlDashboard, getHeaders(), responseListener, errorListener));
	}

	/**
	 * Same paging scheme as getPoints, applied to urlCredit.
	 */
	@Override
	public void getCredit(int start, int count, Response.Listener responseListener, Response.ErrorListener errorListener) {

		String url = urlCredit;
		url += "?start=" + start;
		url += "&count=" + count;

		executeRequest(new CustomStringRequest(url, getHeaders(), responseListener, errorListener));
	}

}
