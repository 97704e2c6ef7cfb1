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

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStatusName() {
        return statusName == null ? "" : statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getJoinTime() {
        return joinTime == null ? "" : joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getContactPhoneNum() {
        return contactPhoneNum == null ? "" : contactPhoneNum;
    }

    public void setContactPhoneNum(String contactPhoneNum) {
        this.contactPhoneNum = contactPhoneNum;
    }

    public String getDevelopChannelNum() {
        return developChannelNum == null ? "" : developChannelNum;
    }

    public void setDevelopChannelNum(String developChannelNum) {
        this.developChannelNum = developChannelNum;
    }

    public String getTerminalTotalNum() {
        return terminalTotalNum == null ? "" : terminalTotalNum;
    }

    public void setTerminalTotalNum(String terminalTotalNum) {
        this.terminalTotalNum = terminalTotalNum;
    }

    public String getActiveTerminalNum() {
        return activeTerminalNum == null ? "" : activeTerminalNum;
    }

    public void setActiveTerminalNum(String activeTerminalNum) {
        this.activeTerminalNum = activeTerminalNum;
    }

    public String getTotalTradeSum() {
        return totalTradeSum == null ? "" : totalTradeSum;
    }

    public void setTotalTradeSum(String totalTradeSum) {
        this.totalTradeSum = totalTradeSum;
    }

    public String getContributionIncome() {
        return contributionIncome == null ? "" : contributionIncome;
    }

    public void setContributionIncome(String contributionIncome) {
        this.contributionIncome = contributionIncome;
    }
}
