package com.lanvinix.sys.function.main.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of userGroupInfo: the user's name, group name and income rows; the last row holds the
 * total income (MyFragment shows it).
 */
public class UserGroupInfoReseponse {
    private String name;
    private String groupName;
    private List<DataListBean> dataList;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public List<DataListBean> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public static class DataListBean {
        /** Amount as formatted by the server, e.g. "1280.50". */
        private String income;

        public String getIncome() {
            return income == null ? "" : income;
        }
    }
}
