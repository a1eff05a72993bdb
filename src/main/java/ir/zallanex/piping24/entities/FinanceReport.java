/*
 * Carries a credit and debt balance, income totals over several periods, active-day counts and a
 * debt flag, each set and read through paired accessors. Unlike the other entities it neither
 * extends BaseEntity nor names JSON keys with @SerializedName, so it does not become Serializable
 * through that base.
 */
package ir.zallanex.piping24.entities;

public class FinanceReport {

    /**
     * Fields are package-private, so code in the entities package can read or write them directly
     * without going through the setters.
     */
    int credit;
    int debt;
    int todayIncome;
    int weekIncome;
    int monthIncome;
    int lastMonthIncome;
    int totalIncome;

    int activeDays;
    int lastMonthActiveDays;
    /**
     * Written by setDebtStatus and read back through isDebtor; there is no getDebtStatus here.
     */
    boolean debtStatus;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getDebt() {
        return debt;
    }

    public void setDebt(int debt) {
        this.debt = debt;
    }

    public int getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(int todayIncome) {
        this.todayIncome = todayIncome;
    }

    public int getWeekIncome() {
        return weekIncome;
    }

    public void setWeekIncome(int weekIncome) {
        this.weekIncome = weekIncome;
    }

    public int getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(int monthIncome) {
        this.monthIncome = monthIncome;
    }

    public int getLastMonthIncome() {
        return lastMonthIncome;
    }

    public void setLastMonthIncome(int lastMonthIncome) {
        this.lastMonthIncome = lastMonthIncome;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getActiveDays() {
        return activeDays;
    }

    public void setActiveDays(int activeDays) {
        this.activeDays = activeDays;
    }

    public int getLastMonthActiveDays() {
        return lastMonthActiveDays;
    }

    public void setLastMonthActiveDays(int lastMonthActiveDays) {
        this.lastMonthActiveDays = lastMonthActiveDays;
    }

    public void setDebtStatus(boolean debtStatus) {
        this.debtStatus = debtStatus;
    }

    /**
     * Returns the stored debtStatus flag unchanged, which is false until setDebtStatus(true) is
     * called.
     */
    public boolean isDebtor() {
        return debtStatus;
    }

}
