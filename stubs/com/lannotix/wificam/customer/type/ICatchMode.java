// Stand-in for the camera SDK's camera modes (the vendor SDK is not served).
package com.lannotix.wificam.customer.type;

public enum ICatchMode {
    ICH_MODE_CAMERA,
    ICH_MODE_VIDEO,
    ICH_MODE_TIMELAPSE
}
