// Stand-in for the AWS SDK's SNS request model (see AmazonSNSClient).
package com.amazonaws.services.sns.model;

public class SubscribeRequest {
    private final String topicArn;
    private final String protocol;
    private final String endpoint;

    /**
     * Only this constructor; the SDK also allows setters.
     */
    public SubscribeRequest(String topicArn, String protocol, String endpoint) {
        this.topicArn = topicArn;
        this.protocol = protocol;
        this.endpoint = endpoint;
    }

    public String getTopicArn() { return topicArn; }
    public String getProtocol() { return protocol; }
    public String getEndpoint() { return endpoint; }
}
