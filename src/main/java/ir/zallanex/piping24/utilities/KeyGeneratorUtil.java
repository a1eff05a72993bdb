package ir.zallanex.piping24.utilities;

/**
 * Per-project cache keys built as prefix plus project id. The first three equal ProjectService's
 * getClickCallKey, getCallKey and getArrivedKey.
 */
public class KeyGeneratorUtil {

    /**
     * Time the call button was tapped (long).
     */
    public static String clickCallKey(int projectId) {
        return "click_call" + projectId;
    }

    /**
     * Time the call was made (long).
     */
    public static String callKey(int projectId) {
        return "call" + projectId;
    }

    /**
     * Time of arrival (long).
     */
    public static String arrivedKey(int projectId) {
        return "arrived" + projectId;
    }

    /**
     * Request code of the latest arrive alarm (int); distinct from arrivedKey.
     */
    public static String arriveAlarmKey(int projectId) {
        return "arrive_alarm" + projectId;
    }
}
