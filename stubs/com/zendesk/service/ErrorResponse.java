// Stand-in for the Zendesk SDK's java-common (not served on Maven Central): why a call failed.
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();
}
