// Stand-in for the camera SDK's frame buffer (the vendor SDK is not served): the camera writes a
// frame into the array the caller set (or one of the given size), and records its size and times.
package com.lannotix.wificam.customer.type;

public class ICatchFrameBuffer {
    private byte[] buffer;
    private int frameSize;
    private double presentationTime;
    private long decodeTime;

    public ICatchFrameBuffer() {
        this(0);
    }

    public ICatchFrameBuffer(int size) {
        buffer = new byte[size];
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    /** Seconds from the start of the stream. */
    public double getPresentationTime() {
        return presentationTime;
    }

    public void setPresentationTime(double presentationTime) {
        this.presentationTime = presentationTime;
    }

    /** Milliseconds the camera took to produce the frame. */
    public long getDecodeTime() {
        return decodeTime;
    }

    public void setDecodeTime(long decodeTime) {
        this.decodeTime = decodeTime;
    }
}
