/*
 * Runnable base class that carries either a JSON success payload or an error string, through plain
 * getters and setters, for the code that runs it.
 */
package ir.zallanex.piping24.system;

import org.json.JSONObject;

public abstract class MyRunnable implements Runnable {
    JSONObject successData;
    String errorInfo;

    public void setSuccessData(JSONObject successData) {
        this.successData = successData;

    }

    public JSONObject getSuccessData() {
        return successData;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
