/*
 * Mutable holder for one reply: command code, status, a general value string and a Wi-Fi name and
 * passphrase pair. Each field is a plain string and stays null until its setter runs.
 */
package com.dorrelia.dorrelia2.ScopeCamLiteEntity;

public class ResponseEntity {
    private String Cmd;
    private String Status;
    private String Value;
    private String SSID;
    /**
     * Also a plain string field; the class does not mask it, though it has no toString of its own.
     */
    private String PASSPHRASE;

    public ResponseEntity() {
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

    public String getValue() {
        return this.Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public String getSSID() {
        return this.SSID;
    }

    public void setSSID(String value) {
        this.SSID = value;
    }

    public String getPASSPHRASE() {
        return this.PASSPHRASE;
    }

    public void setPASSPHRASE(String value) {
        this.PASSPHRASE = value;
    }
}
