// Stand-in for the AWS SDK's SNS request model (see AmazonSNSClient).
package com.amazonaws.services.sns.model;

public class GetEndpointAttributesRequest {
    private String endpointArn;

    public String getEndpointArn() { return endpointArn; }
    public GetEndpointAttributesRequest withEndpointArn(String endpointArn) { this.endpointArn = endpointArn; return this; }
}
