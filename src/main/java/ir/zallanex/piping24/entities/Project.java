/*
 * Describes one job: its identity, employer contact details, location, status, scheduling
 * timestamps, income split and an optional report and cancellation reason. All of these sit in
 * private fields, each with exactly one getter and one setter. Status and payment codes are plain
 * int constants rather than an enum, and the status field is a boxed Integer meant to be matched
 * against them.
 */
package ir.zallanex.piping24.entities;

import java.io.Serializable;

/**
 * Serializable also comes through BaseEntity.
 */
public class Project extends BaseEntity implements Serializable {

    /**
     * Status codes are not contiguous: they run 3 to 8, then 12 and 13, so the values 0 to 2 and 9
     * to 11 match no constant here.
     */
    public static final int STATUS_ACTIVE = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_CANCELED_TECHNICIAN = 5;
    public static final int STATUS_CANCELED_EMPLOYER = 6;
    public static final int STATUS_CANCELED_MANAGER = 7;
    public static final int STATUS_COMPLETED = 8;
    public static final int STATUS_ACTIVE_CALL = 12;
    public static final int STATUS_ACTIVE_STARTED = 13;

    /**
     * Payment-method codes 1 to 3, a separate numbering from the status codes above.
     */
    public static final int PAYMENT_ONLINE = 1;
    public static final int PAYMENT_CARD = 2;
    public static final int PAYMENT_CASH = 3;

    /**
     * The id is a primitive and reads 0 until setId runs; every other field is an object type and
     * reads null until it is set.
     */
    private int id;
    private String name;
    private String description;
    private String address;
    private String employer;
    private String phoneNumber;
    private String district;
    /**
     * Boxed, so an unset status can be told apart from any code; unboxing getStatus() into an int
     * while it is null throws NullPointerException.
     */
    private Integer status;
    /**
     * The time range is kept as two strings whose format this class does not parse or check.
     */
    private String timeRangeStart;
    private String timeRangeEnd;
    /**
     * Timestamps are boxed Longs; each of startTime, finishedTime, appointmentTime, callTime and
     * arrivedTime is null until its own setter is called.
     */
    private Long startTime;
    private Long finishedTime;

    private Long appointmentTime;
    private Long callTime;
    private Long arrivedTime;

    private String phoneNumber2;
    /**
     * The fields income and companyIncome are stored independently; nothing here checks one or
     * computes it from the other.
     */
    private Integer income;
    private Integer companyIncome;
    /**
     * A Boolean, so getPaymentProgress can return null; testing it directly in an if statement
     * would unbox it and throw.
     */
    private Boolean paymentProgress;

    private String report;
    private CancellationReason cancellationReason;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public String getEmployer() {
        return employer;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFinishedTime(Long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public Long getFinishedTime() {
        return finishedTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setTimeRangeStart(String timeRangeStart) {
        this.timeRangeStart = timeRangeStart;
    }

    public String getTimeRangeEnd() {
        return timeRangeEnd;
    }

    public void setAppointmentTime(Long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public Long getAppointmentTime() {
        return appointmentTime;
    }

    public String getTimeRangeStart() {
        return timeRangeStart;
    }

    public void setTimeRangeEnd(String timeRangeEnd) {
        this.timeRangeEnd = timeRangeEnd;
    }

    public void setCallTime(Long callTime) {
        this.callTime = callTime;
    }

    public Long getCallTime() {
        return callTime;
    }

    public void setArrivedTime(Long arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public Long getArrivedTime() {
        return arrivedTime;
    }

    public void setPhoneNumber2(String phoneNumber2) {
        this.phoneNumber2 = phoneNumber2;
    }

    public String getPhoneNumber2() {
        return phoneNumber2;
    }

    public Integer getIncome() {
        return income;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public void setCompanyIncome(Integer companyIncome) {
        this.companyIncome = companyIncome;
    }

    public Integer getCompanyIncome() {
        return companyIncome;
    }

    public void setPaymentProgress(Boolean paymentProgress) {
        this.paymentProgress = paymentProgress;
    }

    public Boolean getPaymentProgress() {
        return paymentProgress;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setCancellationReason(CancellationReason cancellationReason) {
        this.cancellationReason = cancellationReason;
    }

    public CancellationReason getCancellationReason() {
        return cancellationReason;
    }
}
