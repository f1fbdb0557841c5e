/*
 * Describes one setting: its command code, a display name and the list of OptionItem choices. It
 * is a mutable bean whose fields are all null until set.
 */
package com.dorrelia.dorrelia2.ScopeCamLiteEntity;

import java.util.List;

public class ParameterEntity {
    private String Cmd;
    private String Name;
    /**
     * setMenuList keeps the caller's list and getMenuList returns that same object, so changes
     * through either reference are seen by everyone holding it; the field is null until set.
     */
    private List<OptionItem> MenuList;

    public ParameterEntity() {
    }

    public String getCmd() {
        return this.Cmd;
    }

    public void setCmd(String value) {
        this.Cmd = value;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public List<OptionItem> getMenuList() {
        return this.MenuList;
    }

    public void setMenuList(List<OptionItem> value) {
        this.MenuList = value;
    }

    @Override
    public String toString() {
        // MenuList is appended via the list's own toString, which prints each OptionItem with its
        // toString, and prints null when no list was set.
        return "ParameterEntity{" +
                "Cmd='" + Cmd + '\'' +
                ", Name='" + Name + '\'' +
                ", MenuList=" + MenuList +
                '}';
    }
}
