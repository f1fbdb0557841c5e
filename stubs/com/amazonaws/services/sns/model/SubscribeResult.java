// Stand-in for the AWS SDK's SNS result model (see AmazonSNSClient).
package com.amazonaws.services.sns.model;

public class SubscribeResult {
    private String subscriptionArn;

    public String getSubscriptionArn() { return subscriptionArn; }
    public SubscribeResult withSubscriptionArn(String subscriptionArn) { this.subscriptionArn = subscriptionArn; return this; }

    @Override
    public String toString() {
        return "{SubscriptionArn: " + subscriptionArn + "}";
    }
}
