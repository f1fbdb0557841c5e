// Stand-in for the AWS SDK's SNS request model (see AmazonSNSClient): only the members the app calls.
package com.amazonaws.services.sns.model;

import java.util.Map;

/**
 * Only plain setters here; the SDK class also offers fluent withX methods.
 */
public class CreatePlatformEndpointRequest {
    private String platformApplicationArn;
    private String token;
    private String customUserData;
    private Map<String, String> attributes;

    public String getPlatformApplicationArn() { return platformApplicationArn; }
    public void setPlatformApplicationArn(String platformApplicationArn) { this.platformApplicationArn = platformApplicationArn; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getCustomUserData() { return customUserData; }
    public void setCustomUserData(String customUserData) { this.customUserData = customUserData; }
    public Map<String, String> getAttributes() { return attributes; }
    public void setAttributes(Map<String, String> attributes) { this.attributes = attributes; }
}
