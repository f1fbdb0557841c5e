// Stand-in for the AWS SDK's SNS error "InvalidParameter" (see AmazonSNSClient).
package com.amazonaws.services.sns.model;

public class InvalidParameterException extends RuntimeException {
    private final String errorMessage;

    public InvalidParameterException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
