// Stand-in for the camera SDK's error of the same name (the vendor SDK is not served); thrown by
// the simulated camera in stubs/standin/SdkCamera.java.
package com.lannotix.wificam.customer.exception;

public class IchTimeOutException extends RuntimeException {
    public IchTimeOutException(String message) {
        super(message);
    }
}
