/*
 * Mutable pair of strings holding a command code and its status; both stay null until set, and
 * neither is parsed or checked.
 */
package com.dorrelia.dorrelia2.ScopeCamLiteEntity;

public class OptionValueItem {
    private String Cmd;
    private String Status;

    public OptionValueItem() {
    }

    public String getCmd() {
        return this.Cmd;
    }

    public void setCmd(String value) {
        this.Cmd = value;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    @Override
    public String toString() {
        // A missing value shows as 'null' inside the quotes, and an empty value shows as two
        // quotes with nothing between them.
        return "OptionValueItem{" +
                "Cmd='" + Cmd + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }
}
