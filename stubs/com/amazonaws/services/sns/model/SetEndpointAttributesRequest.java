// Stand-in for the AWS SDK's SNS request model (see AmazonSNSClient).
package com.amazonaws.services.sns.model;

import java.util.Map;

/**
 * Only fluent withX setters; the SDK also has setX.
 */
public class SetEndpointAttributesRequest {
    private String endpointArn;
    private Map<String, String> attributes;

    public String getEndpointArn() { return endpointArn; }
    public Map<String, String> getAttributes() { return attributes; }
    public SetEndpointAttributesRequest withEndpointArn(String endpointArn) { this.endpointArn = endpointArn; return this; }
    public SetEndpointAttributesRequest withAttributes(Map<String, String> attributes) { this.attributes = attributes; return this; }
}
