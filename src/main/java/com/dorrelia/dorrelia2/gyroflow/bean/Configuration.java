/*
 * Top-level holder of two settings groups, StabilizationConfig and SyncParams, whose field names
 * match the JSON keys in the javadoc. Gson can therefore map the class both ways.
 * ParameterInstance parses its defaults into this class and deep-copies it with a Gson round trip.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

public class Configuration {
    /**
     * stabilizationConfig : {"imu_lpf":20,"imu_rotation_pitch":0,"imu_rotation_roll":0,"imu_rotation_yaw":0,"imu_bias_x":0,"imu_bias_y":0,"imu_bias_z":0,"fov":1,"smoothing_method":1,"adaptive_zoom":1,"zooming_method":1,"zooming_center_x":0,"zooming_center_y":0,"frame_readout_time":0,"lens_correction_amount":1,"video_speed":1,"duration":0,"trim_start":0,"trim_end":1,"processing_resolution":720,"show_optical_flow":true,"show_detected_features":true,"link_with_smoothness":true,"link_with_zooming":true,"lock_horizon":false}
     * syncParams : {"initial_offset":0,"search_size":5,"max_sync_points":5,"every_nth_frame":1,"time_per_syncpoint":1,"of_method":2,"offset_method":2,"pose_method":2,"initial_offset_inv":false,"calc_initial_fast":false,"auto_sync_points":false}
     */

    private StabilizationConfig stabilizationConfig;
    /**
     * Through ParameterInstance this same SyncParams object is also held by VideoOutConfig, so
     * edits made here show up there.
     */
    private SyncParams syncParams;


    public void setStabilizationConfig(StabilizationConfig stabilizationConfig) {
        this.stabilizationConfig = stabilizationConfig;
    }
    public StabilizationConfig getStabilizationConfig() {
        return stabilizationConfig;
    }


    public void setSyncParams(SyncParams syncParams) {
        this.syncParams = syncParams;
    }
    public SyncParams getSyncParams() {
        return syncParams;
    }

}
