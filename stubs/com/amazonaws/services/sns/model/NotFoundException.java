// Stand-in for the AWS SDK's SNS error "NotFound" (see AmazonSNSClient).
package com.amazonaws.services.sns.model;

public class NotFoundException extends RuntimeException {

    public NotFoundException(String errorMessage) {
        super(errorMessage);
    }
}
