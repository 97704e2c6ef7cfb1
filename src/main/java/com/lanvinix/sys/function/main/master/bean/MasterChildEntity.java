package com.lanvinix.sys.function.main.master.bean;

/**
 * One person in the master/apprentice map with their activated terminal counts (this month,
 * total).
 */
public class MasterChildEntity {
    private String name;
    private int monthActivateCount;
    private int totalActivateCount;

    public String getName() {
        return name == null ? "" : name;
    }

    public int getMonthActivateCount() {
        return monthActivateCount;
    }

    public int getTotalActivateCount() {
        return totalActivateCount;
    }
}
