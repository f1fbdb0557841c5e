/*
 * Single-method callback that signals playback readiness and carries no data.
 */
package com.dorrelia.dorrelia2.gyroflow.base;

public interface VideoPlayReadyCallback {
    void onVideoPlayReady();
}
