package com.dorrelia.dorrelia2.adapter;

public class Setting {
	public int powerUpMode;
	public int captureDelay;
	public int burstNumber;
	public int videoTimelapseDuration;
	public int videoTimelapseInterval;
	public int stillTimelapseDuration;
	public int stillTimelapseInterval;
	int mreged = 0;

	public Setting(int powerUpMode, int captureDelay, int burstNumber,
			int videoTimelapseDuration, int videoTimelapseInterval,
			int stillTimelapseDuration, int stillTimelapseInterval) {
		super();
		this.powerUpMode = powerUpMode;
		this.captureDelay = captureDelay;
		this.burstNumber = burstNumber;
		this.videoTimelapseDuration = videoTimelapseDuration;
		this.videoTimelapseInterval = videoTimelapseInterval;
		this.stillTimelapseDuration = stillTimelapseDuration;
		this.stillTimelapseInterval = stillTimelapseInterval;
	}

	// Packs all settings into one int bit field
	public String getMreged() {

		// Layout: powerUpMode in bits 0-7, captureDelay 8-11, burstNumber 12-15, then 4 bits each
		// from 16 up. Values are not masked, so a value wider than its slot spills into the next
		// field.
		mreged = powerUpMode;
		mreged = mreged | (captureDelay << 8);
		mreged = mreged | (burstNumber << 12);

		mreged = mreged | (videoTimelapseDuration << 16);
		mreged = mreged | (videoTimelapseInterval << 20);

		mreged = mreged | (stillTimelapseDuration << 24);
		mreged = mreged | (stillTimelapseInterval << 28);
		// mreged is rebuilt from the fields on each call. Example: powerUpMode 1,
		// captureDelay 2 gives 1 | 512 = "513". stillTimelapseInterval of 8 or more sets the sign
		// bit and gives a negative string.
		return "" + mreged;
	}

}
