package com.dorrelia.dorrelia2.utils;

import com.amazonaws.services.sns.AmazonSNSClient;

/**
 * Holds the one SNS client the push registration uses.
 */
public class AmazonAWSUtils {

    private static AmazonSNSClient snsClient;

    public static synchronized AmazonSNSClient getSNSClient() {
        if (snsClient == null) {
            snsClient = new AmazonSNSClient();
        }
        return snsClient;
    }
}
