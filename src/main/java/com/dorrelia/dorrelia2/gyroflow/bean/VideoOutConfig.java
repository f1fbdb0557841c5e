/*
 * Export request that ParameterInstance assembles from the parsed Output, a muted flag, an int
 * playback speed and the shared SyncParams. Its setters store the references they are given and
 * copy nothing.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

public class VideoOutConfig {

    private Output output;
    private boolean muted;
    /**
     * An int, so it cannot hold a fractional speed; the default is 1.
     */
    private int playback_speed;
    private SyncParams syncParams;

    public SyncParams getSyncParams() {
        return syncParams;
    }

    public void setSyncParams(SyncParams syncParams) {
        this.syncParams = syncParams;
    }

    public void setOutput(Output output) {
        this.output = output;
    }
    public Output getOutput() {
        return output;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
    public boolean getMuted() {
        return muted;
    }

    public void setPlayback_speed(int playback_speed) {
        this.playback_speed = playback_speed;
    }
    public int getPlayback_speed() {
        return playback_speed;
    }

}
