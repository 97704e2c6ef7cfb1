/*
 * Holds the detail answer for one group or salesman in nine private fields. It has no setters or
 * constructor arguments, so nothing in the class writes the fields; they arrive filled from the
 * response. Because the counts and amounts are text, an empty value and a zero look different on
 * screen, and any sum or comparison would first need parsing.
 */
package com.lanvinix.sys.function.team.bean;

/**
 * Details of one group or salesman. Figures are kept as the strings shown. Every getter returns ""
 * for a missing value.
 */
public class GroupDetailResponse {
    private String groupName;
    private String statusName;
    private String joinTime;
    private String contactPhoneNum;
    private String developChannelNum;
    private String terminalTotalNum;
    private String activeTerminalNum;
    private String totalTradeSum;
    private String contributionIncome;

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public String getStatusName() {
        return statusName == null ? "" : statusName;
    }

    public String getJoinTime() {
        return joinTime == null ? "" : joinTime;
    }

    public String getContactPhoneNum() {
        return contactPhoneNum == null ? "" : contactPhoneNum;
    }

    public String getDevelopChannelNum() {
        return developChannelNum == null ? "" : developChannelNum;
    }

    public String getTerminalTotalNum() {
        return terminalTotalNum == null ? "" : terminalTotalNum;
    }

    public String getActiveTerminalNum() {
        return activeTerminalNum == null ? "" : activeTerminalNum;
    }

    /**
     * Amount text from the server; an empty result means the field was absent, not zero.
     */
    public String getTotalTradeSum() {
        return totalTradeSum == null ? "" : totalTradeSum;
    }

    public String getContributionIncome() {
        return contributionIncome == null ? "" : contributionIncome;
    }
}
