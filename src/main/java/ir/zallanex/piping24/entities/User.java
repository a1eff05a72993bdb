/*
 * Aggregates a user's profile, district and skill data, project and offer lists, status and debt
 * fields, and counters and scores, each in a private field with accessors. The only derived value
 * is getName, which joins the first and last names. The three project and offer lists start as
 * empty ArrayLists, while skills, registrationDate and the string fields start null.
 */
package ir.zallanex.piping24.entities;

import java.util.ArrayList;
import java.util.List;

public class User extends BaseEntity {
    /**
     * Account status codes run from 1 to 3; the status field starts at 0, which matches none of
     * them.
     */
    public static final int STATUS_BLOCK = 1;
    public static final int STATUS_ACTIVE = 2;
    public static final int STATUS_INACTIVE = 3;
    /**
     * String keys exposed for other code to name the available-offer and unread-message counters;
     * this class does not read them itself.
     */
    public static final String KEY_AVAILABLE_OFFERS_COUNT = "available_offers_count";
    public static final String KEY_UNREAD_MESSAGES_COUNT = "unread_messages_count";

    private int id;
    private String fname;
    private String lname;
    private String phoneNumber;
    /**
     * Holds whatever string setImageProfile receives; this class neither checks nor loads it.
     */
    private String imageProfile;
    /**
     * District and skill are each held both as a display string and as a numeric id, set
     * separately, so nothing here keeps the two in agreement.
     */
    private String district;
    private int districtId;
    private String skill;
    /**
     * The skills list has no initializer, so getSkills returns null until setSkills runs, unlike
     * the project and offer lists below.
     */
    private List<String> skills;
    private int skillId;

    /**
     * These start as empty lists, so their getters return a non-null list until a setter replaces
     * them.
     */
    private List<Project> activeProjects = new ArrayList<>();
    private List<Project> finishedProjects = new ArrayList<>();
    private List<Offer> pendingOffers = new ArrayList<>();
    private int status;
    /**
     * The fields debtStatus and debtAmount are separate; setting one leaves the other unchanged.
     */
    private boolean debtStatus;
    /**
     * Rate and point values are doubles, while the counts and amounts are ints.
     */
    private double rate;
    private double financePoints;
    private int debtAmount;

    /**
     * Counters such as projectsCount and activeProjectsCount are stored as given, not computed
     * from the lengths of the lists above.
     */
    private int projectsCount;
    private int totalIncome;
    private int offersCount;
    private int acceptedOfferCount;
    private int activeProjectsCount;
    /**
     * Boxed, so it stays null until setRegistrationDate runs.
     */
    private Long registrationDate;

    private int availableOffersCount;

    /**
     * A plain stored limit; this class does not compare it with any other count.
     */
    private int projectsCountLimit;

    /**
     * Two unread counters are kept apart: the general one and the educational one.
     */
    private int unreadMessagesCount;
    private int unreadEducationalMessagesCount;
    private int rank;
    private int techniciansCount;

    /**
     * The fields lastPoints and totalPoints are independent doubles; neither is summed into the
     * other here.
     */
    private double lastPoints;
    private double totalPoints;

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFname() {
        return fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getLname() {
        return lname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setImageProfile(String imageProfile) {
        this.imageProfile = imageProfile;
    }

    public String getImageProfile() {
        return imageProfile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Concatenates fname, a space and lname; a null part prints as the text null, so fname X with
     * lname unset yields "X null".
     */
    public String getName() {
        return (fname + " " + lname);
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSkill() {
        return skill;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getSkillId() {
        return skillId;
    }

    /**
     * Stores the passed reference itself rather than merging items, so setActiveProjects(null)
     * makes getActiveProjects return null.
     */
    public void setActiveProjects(List<Project> activeProjects) {
        this.activeProjects = activeProjects;
    }

    public List<Project> getActiveProjects() {
        return activeProjects;
    }

    public void setFinishedProjects(List<Project> finishedProjects) {
        this.finishedProjects = finishedProjects;
    }

    public List<Project> getFinishedProjects() {
        return finishedProjects;
    }

    public void setPendingOffers(List<Offer> pendingOffers) {
        this.pendingOffers = pendingOffers;
    }

    public List<Offer> getPendingOffers() {
        return pendingOffers;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDebtStatus(boolean debtStatus) {
        this.debtStatus = debtStatus;
    }

    /**
     * Returns the debt flag; it is named getDebtStatus here, while FinanceReport exposes its flag
     * as isDebtor.
     */
    public boolean getDebtStatus() {
        return debtStatus;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getRate() {
        return rate;
    }

    public void setFinancePoints(double financePoints) {
        this.financePoints = financePoints;
    }

    public double getFinancePoints() {
        return financePoints;
    }

    public int getProjectsCount() {
        return projectsCount;
    }

    public void setProjectsCount(int projectsCount) {
        this.projectsCount = projectsCount;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getOffersCount() {
        return offersCount;
    }

    public void setOffersCount(int offersCount) {
        this.offersCount = offersCount;
    }

    public int getAcceptedOfferCount() {
        return acceptedOfferCount;
    }

    public void setAcceptedOfferCount(int acceptedOfferCount) {
        this.acceptedOfferCount = acceptedOfferCount;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public List<String> getSkills() {
        return skills;
    }

    public void setRegistrationDate(Long registrationDate) {
        this.registrationDate = registrationDate;
    }

    public Long getRegistrationDate() {
        return registrationDate;
    }

    public void setActiveProjectsCount(int activeProjectsCount) {
        this.activeProjectsCount = activeProjectsCount;
    }

    public int getActiveProjectsCount() {
        return activeProjectsCount;
    }

    public void setAvailableOffersCount(int availableOffersCount) {
        this.availableOffersCount = availableOffersCount;
    }

    public int getAvailableOffersCount() {
        return availableOffersCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public void setUnreadEducationalMessagesCount(int unreadEducationalMessagesCount) {
        this.unreadEducationalMessagesCount = unreadEducationalMessagesCount;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public int getUnreadEducationalMessagesCount() {
        return unreadEducationalMessagesCount;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTechniciansCount() {
        return techniciansCount;
    }

    public void setTechniciansCount(int techniciansCount) {
        this.techniciansCount = techniciansCount;
    }

    public double getLastPoints() {
        return lastPoints;
    }

    public void setLastPoints(double lastPoints) {
        this.lastPoints = lastPoints;
    }

    public double getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(double totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setProjectsCountLimit(int projectsCountLimit) {
        this.projectsCountLimit = projectsCountLimit;
    }

    public int getProjectsCountLimit() {
        return projectsCountLimit;
    }

    public void setDebtAmount(int debtAmount) {
        this.debtAmount = debtAmount;
    }

    public int getDebtAmount() {
        return debtAmount;
    }
}
