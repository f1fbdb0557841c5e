// Stand-in for the camera SDK's error of the same name (the vendor SDK is not served); thrown by
// the simulated camera in stubs/standin/SdkCamera.java.
package com.lannotix.wificam.customer.exception;

public class IchPtpInitFailedException extends RuntimeException {
    public IchPtpInitFailedException(String message) {
        super(message);
    }
}
