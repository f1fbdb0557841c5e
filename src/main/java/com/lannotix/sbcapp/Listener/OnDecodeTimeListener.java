package com.lannotix.sbcapp.Listener;

/**
 * Told how long the last preview frame took to decode, at most twice a second.
 */
public interface OnDecodeTimeListener {
    void decodeTime(long time);
}
