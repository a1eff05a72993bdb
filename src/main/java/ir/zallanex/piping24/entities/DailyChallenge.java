/*
 * Holds a daily challenge's counts, gift amount, active dates and help text as read from JSON,
 * each field bound to a snake_case key through Gson's @SerializedName and exposed through plain
 * getters and setters.
 */
package ir.zallanex.piping24.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyChallenge extends BaseEntity {

    @SerializedName("gift_amount")
    private int giftAmount;

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    @SerializedName("active_days")
    private int activeDays;

    public int getActiveDays() {
        return activeDays;
    }

    public void setActiveDays(int activeDays) {
        this.activeDays = activeDays;
    }

    @SerializedName("projects_count")
    private int projectsCount;

    public int getProjectsCount() {
        return projectsCount;
    }

    public void setProjectsCount(int projectsCount) {
        this.projectsCount = projectsCount;
    }

    @SerializedName("idle_days")
    private int idleDays;

    public int getIdleDays() {
        return idleDays;
    }

    public void setIdleDays(int idleDays) {
        this.idleDays = idleDays;
    }

    /**
     * This list has no initializer, so it stays null when the JSON lacks active_dates, while the
     * int fields above fall back to 0.
     */
    @SerializedName("active_dates")
    private List<String> activeDates;

    public void setActiveDates(List<String> activeDates) {
        this.activeDates = activeDates;
    }

    public List<String> getActiveDates() {
        return activeDates;
    }

    /**
     * Free text taken as-is from the help key; null when that key is absent.
     */
    @SerializedName("help")
    private String help;

    public void setHelp(String help) {
        this.help = help;
    }

    public String getHelp() {
        return help;
    }

}
