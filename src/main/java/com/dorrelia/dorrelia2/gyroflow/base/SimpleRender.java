/*
 * Forwards the GLSurfaceView renderer callbacks, which run on the GL thread, to each added
 * CustomVideoDrawer. A drawer added after onSurfaceCreated has run builds no GL objects until the
 * surface is created again.
 */
package com.dorrelia.dorrelia2.gyroflow.base;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of a DefGLSurfaceView: hands the GL thread's surface events and frames to its drawers,
 * in the order they were added.
 */
public class SimpleRender implements GLSurfaceView.Renderer {
    private final List<CustomVideoDrawer> drawers = new ArrayList<>();

    public void addDrawer(CustomVideoDrawer drawer) {
        drawers.add(drawer);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Black shows as the bars around the fitted video.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        for (CustomVideoDrawer drawer : drawers) {
            drawer.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The whole surface is the viewport; each drawer then sets its own before drawing.
        GLES20.glViewport(0, 0, width, height);
        for (CustomVideoDrawer drawer : drawers) {
            drawer.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The surface is cleared once per frame, before any drawer, so parts outside a drawer's
        // viewport stay black.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        for (CustomVideoDrawer drawer : drawers) {
            drawer.draw();
        }
    }
}
