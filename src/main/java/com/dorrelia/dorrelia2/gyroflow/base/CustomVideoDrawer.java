/*
 * Shows video frames that arrive in a SurfaceTexture on a GL surface, keeping the video's aspect
 * ratio, and can pass each frame through native stabilization before it is shown. SimpleRender
 * calls onSurfaceCreated, onSurfaceChanged and draw on the GL thread. onSurfaceCreated builds the
 * shaders and textures and posts the new SurfaceTexture to the main thread for the player. The
 * frame listener on the main thread records the player position and raises frameAvailable, and the
 * next draw latches that frame. release, onSurfaceCreated and draw are synchronized on the drawer,
 * so the SurfaceTexture is never released while a draw is running.
 */
package com.dorrelia.dorrelia2.gyroflow.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.dorrelia.dorrelia2.gyroflow.RustJNI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the player's frames on the GL thread of a SimpleRender. The frames arrive in a SurfaceTexture
 * bound to an external texture. With stabilization on (and the video size set), each frame is read
 * back as RGBA, handed to RustJNI.processPixels with the player position in ms, and the returned frame
 * is drawn instead.
 */
public class CustomVideoDrawer {

    /**
     * The player's current position in ms; asked on the main thread when a frame arrives.
     */
    public interface PositionProvider {
        long getPosition();
    }

    /**
     * The one vertex shader shared by both programs: it passes the quad's corners through
     * unchanged and multiplies the texture coordinates by uTexMatrix. That matrix is the
     * SurfaceTexture's transform for camera frames and the identity for the stabilized texture.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
            "}\n";
    /**
     * Samples the external texture that updateTexImage fills; the extension line has to come first
     * in the source.
     */
    private static final String FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "}\n";
    /**
     * Samples the ordinary 2D texture into which the stabilized RGBA bytes are uploaded.
     */
    private static final String FRAGMENT_SHADER_2D = "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "}\n";
    /**
     * A quad covering the whole viewport, drawn as a triangle strip: bottom-left, bottom-right,
     * top-left, top-right in clip space. The viewport decides where on the surface it lands.
     */
    private static final FloatBuffer VERTICES = floatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    /**
     * One 0..1 texture coordinate per corner of VERTICES, in the same order.
     */
    private static final FloatBuffer TEX_COORDS = floatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    // Upside down, so the read-back rows run from the top of the picture down.
    private static final FloatBuffer TEX_COORDS_FLIPPED = floatBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});

    private final Context context;
    private final PositionProvider positionProvider;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten from the SurfaceTexture only when a new frame is latched, so redrawing an old
     * frame reuses its transform; it stays the identity until the first frame.
     */
    private final float[] texMatrix = new float[16];
    /**
     * Used for the stabilized texture, whose uploaded bytes carry no SurfaceTexture transform.
     */
    private final float[] identityMatrix = new float[16];
    private SurfaceReceiveCallback surfaceReceiveCallback;
    private SurfaceTexture surfaceTexture;
    /**
     * These volatile fields are written from the main thread (setters, frame listener) and read by
     * draw on the GL thread.
     */
    private volatile boolean isStabilityAllowed = false;
    private volatile boolean frameAvailable = false;
    private volatile boolean released = false;
    /**
     * If two frames arrive before a draw, only the later position is kept, matching the frame
     * updateTexImage latches.
     */
    private volatile long framePosition = 0;
    private volatile int videoWidth = 0, videoHeight = 0;
    /**
     * Written and read only on the GL thread.
     */
    private int surfaceWidth, surfaceHeight;
    private int oesProgram, program2D, oesTexture, frameTexture, stabilizedTexture, frameBuffer;
    /**
     * Size of the current offscreen buffer and pixel arrays; zero makes prepareFrameBuffer build
     * them on the next stabilized draw.
     */
    private int bufferWidth, bufferHeight;
    /**
     * pixelBuffer is the direct buffer glReadPixels writes into; pixels is the heap copy
     * processPixels takes. Both hold width*height*4 bytes.
     */
    private ByteBuffer pixelBuffer;
    private byte[] pixels;

    public CustomVideoDrawer(Context context, PositionProvider positionProvider) {
        this.context = context;
        this.positionProvider = positionProvider;
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * The callback gets the SurfaceTexture the player must draw into, on the main thread, once the GL
     * surface exists.
     */
    public void setSurfaceTexture(SurfaceReceiveCallback surfaceReceiveCallback) {
        this.surfaceReceiveCallback = surfaceReceiveCallback;
    }

    public void setIsStabilityAllowed(boolean isStabilityAllowed) {
        this.isStabilityAllowed = isStabilityAllowed;
    }

    public boolean getIsStabilityAllowed() {
        return isStabilityAllowed;
    }

    /**
     * The frames are drawn at this aspect ratio; stabilization starts once the size is known.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Synchronized, so the SurfaceTexture cannot be freed during a draw. released never goes back
     * to false, so later surface events, draws and the pending hand-over post all do nothing.
     */
    public synchronized void release() {
        released = true;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    synchronized void onSurfaceCreated() {
        if (released) {
            return;
        }
        oesProgram = createProgram(FRAGMENT_SHADER_OES);
        program2D = createProgram(FRAGMENT_SHADER_2D);
        oesTexture = createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        stabilizedTexture = createTexture(GLES20.GL_TEXTURE_2D);
        // Forces a new offscreen buffer at the next stabilized draw.
        bufferWidth = bufferHeight = 0;
        // The previous SurfaceTexture wrapped the earlier oesTexture, so it is released before one
        // is built on the new texture.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        SurfaceTexture texture = new SurfaceTexture(oesTexture);
        surfaceTexture = texture;
        // The listener runs on the main thread, where the player may be asked for its position.
        texture.setOnFrameAvailableListener(st -> {
            framePosition = positionProvider.getPosition();
            frameAvailable = true;
        }, mainHandler);
        // The hand-over runs later on the main thread; it checks released again because release
        // may have run in between. If the callback is still null when this runs, this texture is
        // not delivered.
        mainHandler.post(() -> {
            if (!released && surfaceReceiveCallback != null) {
                surfaceReceiveCallback.onSurfaceTextureReceived(texture);
            }
        });
    }

    void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    synchronized void draw() {
        if (released || surfaceTexture == null) {
            return;
        }
        // With no new frame, the texture keeps its last content and the same frame is drawn again;
        // updateTexImage has to run here on the GL thread.
        if (frameAvailable) {
            frameAvailable = false;
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        }
        // Fit the video's aspect ratio into the surface.
        int width = surfaceWidth, height = surfaceHeight;
        // Example: a 1080x1920 surface and a 1920x1080 video give scale = min(0.5625, 1.78) =
        // 0.5625. The drawn size is 1080x608 (607.5 rounds up), with x = 0 and y = (1920-608)/2 =
        // 656.
        if (videoWidth > 0 && videoHeight > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
            float scale = Math.min((float) surfaceWidth / videoWidth, (float) surfaceHeight / videoHeight);
            width = Math.max(1, Math.round(videoWidth * scale));
            height = Math.max(1, Math.round(videoHeight * scale));
        }
        int x = (surfaceWidth - width) / 2, y = (surfaceHeight - height) / 2;
        // The plain path is used when stabilization is off, the video size is unknown, or the
        // surface has no size. Without a video size, width and height are the whole surface.
        if (!isStabilityAllowed || videoWidth <= 0 || width <= 0 || height <= 0) {
            GLES20.glViewport(x, y, width, height);
            drawTexture(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture, texMatrix, TEX_COORDS);
            return;
        }
        // The offscreen buffer is the drawn size, not the video's, so the native code gets exactly
        // the pixels that will be shown.
        prepareFrameBuffer(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, width, height);
        drawTexture(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture, texMatrix, TEX_COORDS_FLIPPED);
        // Puts the position back to zero so the read fills the buffer from its start, and again
        // before the copy out.
        pixelBuffer.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        // The default framebuffer is bound again so the final draw reaches the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        pixelBuffer.rewind();
        pixelBuffer.get(pixels);
        // Rows are tightly packed RGBA, so the stride is width*4. Example: 1080x608 gives a stride
        // of 4320 and 2,626,560 bytes.
        byte[] stabilized = RustJNI.getInstance().processPixels(width, height, width * 4, framePosition, pixels, context);
        // A null or short result falls back to the unstabilized pixels, so glTexImage2D never
        // reads past the end of the array.
        if (stabilized == null || stabilized.length < pixels.length) {
            stabilized = pixels;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, stabilizedTexture);
        // Storage is specified again at every frame at the drawn size.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(stabilized));
        GLES20.glViewport(x, y, width, height);
        // Uploaded row 0 is the top of the picture and sits at t = 0; the flipped coordinates put
        // t = 0 at the top corners, so the picture stands upright.
        drawTexture(program2D, GLES20.GL_TEXTURE_2D, stabilizedTexture, identityMatrix, TEX_COORDS_FLIPPED);
    }

    /**
     * An offscreen buffer of the drawn size, for reading the frame back.
     */
    private void prepareFrameBuffer(int width, int height) {
        // The buffer is rebuilt only when the drawn size changes, for example when the surface is
        // resized.
        if (width == bufferWidth && height == bufferHeight) {
            return;
        }
        // frameBuffer 0 means none was made yet; otherwise the old framebuffer and its texture are
        // deleted first.
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
        }
        frameTexture = createTexture(GLES20.GL_TEXTURE_2D);
        // Null data allocates storage only. createTexture left frameTexture bound, so the call
        // applies to it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // GL reads and writes through direct buffers in native byte order.
        pixelBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        pixels = new byte[width * height * 4];
        bufferWidth = width;
        bufferHeight = height;
    }

    /**
     * The attribute and uniform locations are looked up on each call; the texture goes to unit 0,
     * which sTexture is set to read.
     */
    private void drawTexture(int program, int target, int texture, float[] matrix, FloatBuffer texCoords) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Two floats per vertex with stride 0, read from position 0, where floatBuffer left every
        // buffer.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, VERTICES);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        // Four vertices as a strip make two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Linear filtering with edge clamping, which GLES 2.0 needs for textures whose sides are not
     * powers of two. The texture is left bound to target, and prepareFrameBuffer relies on this.
     */
    private static int createTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /**
     * Links the shared vertex shader with the given fragment shader.
     */
    private static int createProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
