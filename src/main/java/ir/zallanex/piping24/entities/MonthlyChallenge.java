/*
 * Holds a monthly challenge's day count, project count, earned and required income, gift and info
 * text, each bound to a JSON key by Gson's @SerializedName and reached through getters and
 * setters.
 */
package ir.zallanex.piping24.entities;

import com.google.gson.annotations.SerializedName;

public class MonthlyChallenge extends BaseEntity {

    @SerializedName("days")
    private int days;

    /**
     * The JSON key is count rather than projects_count, so the annotation, not the field name,
     * decides which key fills projectsCount.
     */
    @SerializedName("count")
    private int projectsCount;

    @SerializedName("income")
    private int income;

    @SerializedName("required_income")
    private int requiredIncome;

    @SerializedName("gift")
    private int gift;

    /**
     * Null when the info key is missing, unlike the int fields, which default to 0.
     */
    @SerializedName("info")
    private String info;


    public int getProjectsCount() {
        return projectsCount;
    }

    public void setProjectsCount(int projectsCount) {
        this.projectsCount = projectsCount;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getRequiredIncome() {
        return requiredIncome;
    }

    public void setRequiredIncome(int requiredIncome) {
        this.requiredIncome = requiredIncome;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public int getGift() {
        return gift;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
