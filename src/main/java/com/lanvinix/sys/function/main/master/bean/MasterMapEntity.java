package com.lanvinix.sys.function.main.master.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Row of the sectioned map list: a header carrying groupName, or a person (t).
 */
public class MasterMapEntity extends SectionEntity<MasterChildEntity> {
    /** Set on header rows only. */
    private String groupName;

    public MasterMapEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MasterMapEntity(MasterChildEntity child) {
        super(child);
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
