/*
 * Wraps a Project with a notification id, a numeric status drawn from the STATUS_ constants, two
 * timestamps and a first-view flag.
 */
package ir.zallanex.piping24.entities;

public class Offer extends BaseEntity {

    /**
     * Status codes run from 1 to 8; the status field starts at 0, which matches none of them until
     * setStatus is called.
     */
    public static final int STATUS_REJECTED = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_SEEN = 3;
    public static final int STATUS_DELIVERED = 4;
    public static final int STATUS_ACCEPTED = 5;
    public static final int STATUS_NOT_AVAILABLE = 6;
    public static final int STATUS_RESPONDED = 7;
    public static final int STATUS_ERROR = 8;

    int notificationId;
    Project project;
    int status;
    /**
     * Boxed timestamps stay null until set, so callers unboxing getTime or getRespondedTime to
     * long must check for null first.
     */
    Long time;
    Long respondedTime;
    /**
     * Starts true; setFirstView(null) would make isFirstView return null rather than false.
     */
    Boolean isFirstView = true;

    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getTime() {
        return time;
    }

    public void setRespondedTime(Long respondedTime) {
        this.respondedTime = respondedTime;
    }

    public Long getRespondedTime() {
        return respondedTime;
    }

    public Boolean isFirstView() {
        return isFirstView;
    }

    public void setFirstView(Boolean firstView) {
        isFirstView = firstView;
    }
}
