package com.dorrelia.dorrelia2.Data;

/**
 * One title and value line of the update information list.
 */
public class UpdateInfo {
    public String title;
    public String value;
}
