/*
 * Stabilization settings, one field per JSON key. Gson fills and copies the class through the
 * fields themselves, so each field name is also its JSON key. Defaults come from
 * ParameterInstance, and the accessors store and return values with no range checks or links
 * between fields. Most settings are doubles, so JSON whole numbers such as 1 become 1.0. imu_lpf,
 * smoothing_method, zooming_method and processing_resolution are ints, and Gson fails the parse if
 * any of them is given a fractional JSON value.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

public class StabilizationConfig {
    /**
     * Default is 20.
     */
    private int imu_lpf;
    /**
     * The three rotation values and the three bias values all default to 0.
     */
    private double imu_rotation_pitch;
    private double imu_rotation_roll;
    private double imu_rotation_yaw;
    private double imu_bias_x;
    private double imu_bias_y;
    private double imu_bias_z;
    /**
     * Default is 1.
     */
    private double fov;
    /**
     * An int code that defaults to 1; this class does not define which method each code selects.
     */
    private int smoothing_method;
    /**
     * A double that defaults to 1.
     */
    private double adaptive_zoom;
    /**
     * An int code that defaults to 1.
     */
    private int zooming_method;
    /**
     * Both centre coordinates default to 0.
     */
    private double zooming_center_x;
    private double zooming_center_y;
    /**
     * Default is 0.
     */
    private double frame_readout_time;
    /**
     * Default is 1.
     */
    private double lens_correction_amount;
    /**
     * Default is 1.
     */
    private double video_speed;
    /**
     * Default is 0.
     */
    private double duration;
    /**
     * Defaults to 0, and trim_end defaults to 1. The setters accept any pair, including one where
     * the start is past the end.
     */
    private double trim_start;
    private double trim_end;
    /**
     * Default is 720.
     */
    private int processing_resolution;
    /**
     * Both display flags default to true.
     */
    private boolean show_optical_flow;
    private boolean show_detected_features;
    /**
     * Both link flags default to true.
     */
    private boolean link_with_smoothness;
    private boolean link_with_zooming;
    /**
     * Defaults to false. Its getter is named isLock_horizon, while the other boolean getters use
     * get.
     */
    private boolean lock_horizon;

    public boolean isLock_horizon() {
        return lock_horizon;
    }

    public void setLock_horizon(boolean lock_horizon) {
        this.lock_horizon = lock_horizon;
    }

    public int getProcessing_resolution() {
        return processing_resolution;
    }

    public void setProcessing_resolution(int processing_resolution) {
        this.processing_resolution = processing_resolution;
    }

    public void setImu_lpf(int imu_lpf) {
        this.imu_lpf = imu_lpf;
    }

    public int getImu_lpf() {
        return imu_lpf;
    }

    public void setImu_rotation_pitch(double imu_rotation_pitch) {
        this.imu_rotation_pitch = imu_rotation_pitch;
    }

    public double getImu_rotation_pitch() {
        return imu_rotation_pitch;
    }

    public void setImu_rotation_roll(double imu_rotation_roll) {
        this.imu_rotation_roll = imu_rotation_roll;
    }

    public double getImu_rotation_roll() {
        return imu_rotation_roll;
    }

    public void setImu_rotation_yaw(double imu_rotation_yaw) {
        this.imu_rotation_yaw = imu_rotation_yaw;
    }

    public double getImu_rotation_yaw() {
        return imu_rotation_yaw;
    }

    public void setImu_bias_x(double imu_bias_x) {
        this.imu_bias_x = imu_bias_x;
    }

    public double getImu_bias_x() {
        return imu_bias_x;
    }

    public void setImu_bias_y(double imu_bias_y) {
        this.imu_bias_y = imu_bias_y;
    }

    public double getImu_bias_y() {
        return imu_bias_y;
    }

    public void setImu_bias_z(double imu_bias_z) {
        this.imu_bias_z = imu_bias_z;
    }

    public double getImu_bias_z() {
        return imu_bias_z;
    }

    public void setFov(double fov) {
        this.fov = fov;
    }

    public double getFov() {
        return fov;
    }

    public void setSmoothing_method(int smoothing_method) {
        this.smoothing_method = smoothing_method;
    }

    public int getSmoothing_method() {
        return smoothing_method;
    }

    public void setAdaptive_zoom(double adaptive_zoom) {
        this.adaptive_zoom = adaptive_zoom;
    }

    public double getAdaptive_zoom() {
        return adaptive_zoom;
    }

    public void setZooming_method(int zooming_method) {
        this.zooming_method = zooming_method;
    }

    public int getZooming_method() {
        return zooming_method;
    }

    public void setZooming_center_x(double zooming_center_x) {
        this.zooming_center_x = zooming_center_x;
    }

    public double getZooming_center_x() {
        return zooming_center_x;
    }

    public void setZooming_center_y(double zooming_center_y) {
        this.zooming_center_y = zooming_center_y;
    }

    public double getZooming_center_y() {
        return zooming_center_y;
    }

    public void setFrame_readout_time(double frame_readout_time) {
        this.frame_readout_time = frame_readout_time;
    }

    public double getFrame_readout_time() {
        return frame_readout_time;
    }

    public void setLens_correction_amount(double lens_correction_amount) {
        this.lens_correction_amount = lens_correction_amount;
    }

    public double getLens_correction_amount() {
        return lens_correction_amount;
    }

    public void setVideo_speed(double video_speed) {
        this.video_speed = video_speed;
    }

    public double getVideo_speed() {
        return video_speed;
    }

    public void setShow_optical_flow(boolean show_optical_flow) {
        this.show_optical_flow = show_optical_flow;
    }

    public boolean getShow_optical_flow() {
        return show_optical_flow;
    }

    public void setShow_detected_features(boolean show_detected_features) {
        this.show_detected_features = show_detected_features;
    }

    public boolean getShow_detected_features() {
        return show_detected_features;
    }

    public void setLink_with_smoothness(boolean link_with_smoothness) {
        this.link_with_smoothness = link_with_smoothness;
    }

    public boolean getLink_with_smoothness() {
        return link_with_smoothness;
    }

    public void setLink_with_zooming(boolean link_with_zooming) {
        this.link_with_zooming = link_with_zooming;
    }

    public boolean getLink_with_zooming() {
        return link_with_zooming;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getTrim_start() {
        return trim_start;
    }

    public void setTrim_start(double trim_start) {
        this.trim_start = trim_start;
    }

    public double getTrim_end() {
        return trim_end;
    }

    public void setTrim_end(double trim_end) {
        this.trim_end = trim_end;
    }
}
