/*
 * Holds four summary figures as strings, each read back through a getter that substitutes an empty
 * string for null, so a missing value shows as blank rather than failing.
 */
package com.lanvinix.sys.function.terminal.bean;

public class TenantSumVOResponse {
    /**
     * Figures are kept as text, so any arithmetic or formatting needs the caller to parse them
     * first.
     */
    private String contributionIncome;
    private String sumTrade;
    private String tenantSumCount;
    private String todayAddCount;

    public String getContributionIncome() {
        return contributionIncome == null ? "" : contributionIncome;
    }

    public void setContributionIncome(String contributionIncome) {
        this.contributionIncome = contributionIncome;
    }

    public String getSumTrade() {
        return sumTrade == null ? "" : sumTrade;
    }

    public void setSumTrade(String sumTrade) {
        this.sumTrade = sumTrade;
    }

    public String getTenantSumCount() {
        return tenantSumCount == null ? "" : tenantSumCount;
    }

    public void setTenantSumCount(String tenantSumCount) {
        this.tenantSumCount = tenantSumCount;
    }

    public String getTodayAddCount() {
        return todayAddCount == null ? "" : todayAddCount;
    }

    public void setTodayAddCount(String todayAddCount) {
        this.todayAddCount = todayAddCount;
    }
}
