/*
 * Plain data holder for a points entry, with one getter and setter per field. value is a double,
 * so fractional points are kept as given.
 */
package ir.zallanex.piping24.entities;

/**
 * One points entry. type is a key of Constants.POINT_TYPES; activityDate is in ms.
 */
public class Point extends BaseEntity {

    private int id;
    private double value;
    private int projectId;
    /**
     * Until Constants.POINT_TYPES is filled, looking this key up gives null instead of a label, so
     * callers must allow for that.
     */
    private int type;
    private long activityDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(long activityDate) {
        this.activityDate = activityDate;
    }
}
