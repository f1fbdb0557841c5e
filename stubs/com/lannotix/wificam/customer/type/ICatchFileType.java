// Stand-in for the camera SDK's file type (the vendor SDK is not served).
package com.lannotix.wificam.customer.type;

public enum ICatchFileType {
    ICH_TYPE_ALL,
    ICH_TYPE_IMAGE,
    ICH_TYPE_VIDEO
}
