package com.dorrelia.dorrelia2.gyroflow.bean;

/**
 * The metadata block of Output; Gson writes its comment field into the export configuration.
 */
public class Metadata {
    private String comment;
}
