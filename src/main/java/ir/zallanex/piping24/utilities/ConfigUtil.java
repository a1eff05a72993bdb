package ir.zallanex.piping24.utilities;

/**
 * Timing of the arrive notifications.
 */
public class ConfigUtil {

    /**
     * Lead before the appointment at which the first arrive alarm fires: 30 minutes, in ms.
     */
    public long getArriveAlarmNotificationTime() {
        return 30 * 60 * 1000L;
    }

    /**
     * How many times the arrive notification is repeated.
     */
    public int arriveNotificationCount() {
        return 3;
    }

    /**
     * Time between repeated arrive notifications: 5 minutes, in ms.
     */
    public int getArriveNotificationInterval() {
        return 5 * 60 * 1000;
    }
}
