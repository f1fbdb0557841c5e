/*
 * Single-method callback through which a SurfaceTexture is handed to the implementer.
 */
package com.dorrelia.dorrelia2.gyroflow.base;

import android.graphics.SurfaceTexture;

public interface SurfaceReceiveCallback {
    void onSurfaceTextureReceived(SurfaceTexture surfaceTexture);
}
