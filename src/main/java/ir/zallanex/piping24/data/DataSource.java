package ir.zallanex.piping24.data;

import com.android.volley.Response;

import ir.zallanex.piping24.system.OnRequestCompletedListener;

import java.io.File;
import java.util.Map;

/**
 * Each Volley-style call reports to exactly one of its listeners: onSuccess with the response body
 * as a String (JSON text), or onError.
 */
public interface DataSource {

  void getFinanceInfo(Response.Listener<String> onSuccess, Response.ErrorListener onError);


  void getTopTechnicians(Response.Listener<String> onSuccess, Response.ErrorListener onError);

  void getDashboardData(Response.Listener<String> onSuccess, Response.ErrorListener onError);

  void getPoints(int page, int size, Response.Listener<String> onSuccess,
      Response.ErrorListener onError);

  void getCredit(int page, int size, Response.Listener<String> onSuccess,
      Response.ErrorListener onError);

  /**
   * Sends the form fields and an image file together; the outcome goes to listener.
   */
  void sendFinalizeData(Map<String, String> fields, File image, OnRequestCompletedListener listener);

  void getProfile(Response.Listener<String> onSuccess,
      Response.ErrorListener onError);
}
