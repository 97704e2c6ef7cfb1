package com.lanvinix.sys.function.main.master.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the master/apprentice map (queryAppMasterMapVO answers a list of these).
 */
public class MasterMapResponse {
    private String groupName;
    private List<MasterChildEntity> childs;

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public List<MasterChildEntity> getChilds() {
        if (childs == null) {
            childs = new ArrayList<>();
        }
        return childs;
    }
}
