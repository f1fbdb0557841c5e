/*
 * Process-wide holder of the current editing parameters: stabilization and sync settings, the
 * output size and rate indexes, and the export settings. A static block parses the built-in
 * default Configuration once. On its first call, getInstance builds the single instance and gives
 * it a deep copy of those defaults, so later edits never reach them, plus fresh output defaults.
 * One SyncParams object is shared between configuration and videoOutConfig, and reset restores the
 * defaults while keeping that link.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

import com.google.gson.Gson;

public class ParameterInstance {

    private ParameterInstance() {
    }

    /**
     * Null until the first getInstance call, and nothing in this class clears it afterwards.
     */
    private static ParameterInstance instance = null;
    /**
     * Pristine parsed defaults that are only ever read through toJson to make copies. They are
     * never handed out, so they stay unchanged.
     */
    private static Configuration defaultConfiguration;

    static {
        // Defaults in JSON form. The keys must match field names of StabilizationConfig and
        // SyncParams, because Gson skips any key with no matching field.
        String configuration = "{\n" +
                "\t\"stabilizationConfig\": {\n" +
                "\t\t\"imu_lpf\": 20,\n" +
                "\t\t\"imu_rotation_pitch\": 0,\n" +
                "\t\t\"imu_rotation_roll\": 0,\n" +
                "\t\t\"imu_rotation_yaw\": 0,\n" +
                "\t\t\"imu_bias_x\": 0,\n" +
                "\t\t\"imu_bias_y\": 0,\n" +
                "\t\t\"imu_bias_z\": 0,\n" +
                "\t\t\"fov\": 1,\n" +
                "\t\t\"smoothing_method\": 1,\n" +
                "\t\t\"adaptive_zoom\": 1,\n" +
                "\t\t\"zooming_method\": 1,\n" +
                "\t\t\"zooming_center_x\": 0,\n" +
                "\t\t\"zooming_center_y\": 0,\n" +
                "\t\t\"frame_readout_time\": 0,\n" +
                "\t\t\"lens_correction_amount\": 1,\n" +
                "\t\t\"video_speed\": 1,\n" +
                "\t\t\"duration\": 0,\n" +
                "\t\t\"trim_start\": 0,\n" +
                "\t\t\"trim_end\": 1,\n" +
                "\t\t\"processing_resolution\": 720,\n" +
                "\t\t\"show_optical_flow\": true,\n" +
                "\t\t\"show_detected_features\": true,\n" +
                "\t\t\"link_with_smoothness\": true,\n" +
                "\t\t\"link_with_zooming\": true,\n" +
                "\t\t\"lock_horizon\": false\n" +
                "\t},\n" +
                "\t\"syncParams\": {\n" +
                "\t\t\"initial_offset\": 0,\n" +
                "\t\t\"search_size\": 5,\n" +
                "\t\t\"max_sync_points\": 5,\n" +
                "\t\t\"every_nth_frame\": 1,\n" +
                "\t\t\"time_per_syncpoint\": 1,\n" +
                "\t\t\"of_method\": 2,\n" +
                "\t\t\"offset_method\": 2,\n" +
                "\t\t\"pose_method\": 2,\n" +
                "\t\t\"initial_offset_inv\": false,\n" +
                "\t\t\"calc_initial_fast\": false,\n" +
                "\t\t\"auto_sync_points\": false\n" +
                "\t}\n" +
                "}";

        // Runs once when the class loads, so the defaults exist before getInstance or reset copies
        // them.
        defaultConfiguration = new Gson().fromJson(configuration, Configuration.class);
    }

    /**
     * These three fields are public and mutable, so callers edit them in place and every later
     * getInstance caller sees the changes.
     */
    public Configuration configuration;
    public VideoOutPut videoOutPut;
    public VideoOutConfig videoOutConfig;

    public static ParameterInstance getInstance() {
        if (instance == null) {
            instance = new ParameterInstance();
            // Serialising and then parsing again builds a new object graph, so this
            // StabilizationConfig and SyncParams are separate from defaultConfiguration.
            instance.configuration = new Gson().fromJson(new Gson().toJson(defaultConfiguration), Configuration.class);
            // Both indexes start at 0.
            instance.videoOutPut = new Gson().fromJson("{\n" +
                    "\"videoOutSizeIndex\" : 0,\n" +
                    "\"videoRateIndex\" :0\n" +
                    "}", VideoOutPut.class);
            String videoOutputFormat = "{\n" +
                    "\t\"codec\": \"H.264/AVC\",\n" +
                    "\t\"codec_options\": \"\",\n" +
                    "\t\"output_folder\": \"\",\n" +
                    "\t\"output_filename\": \"\",\n" +
                    "\t\"output_width\": 1920,\n" +
                    "\t\"output_height\": 1080,\n" +
                    "\t\"bitrate\": 20,\n" +
                    "\t\"use_gpu\": true,\n" +
                    "\t\"audio\": true,\n" +
                    "\t\"pixel_format\": \"\",\n" +
                    "\t\"encoder_options\": \"\",\n" +
                    "\t\"metadata\": {\n" +
                    "\t\t\"comment\": \"\"\n" +
                    "\t},\n" +
                    "\t\"keyframe_distance\": 1,\n" +
                    "\t\"preserve_other_tracks\": false,\n" +
                    "\t\"pad_with_black\": false,\n" +
                    "\t\"export_trims_separately\": false,\n" +
                    "\t\"audio_codec\": \"AAC\",\n" +
                    "\t\"interpolation\": \"Lanczos4\"\n" +
                    "}";
            // Assembled by hand around the parsed Output, with sound on and playback_speed set to
            // 1.
            VideoOutConfig videoOutConfig = new VideoOutConfig();
            videoOutConfig.setOutput(new Gson().fromJson(videoOutputFormat, Output.class));
            videoOutConfig.setMuted(false);
            videoOutConfig.setPlayback_speed(1);
            // Holds the same SyncParams object as configuration, not a copy, so a change made
            // through either path is visible through both.
            videoOutConfig.setSyncParams(instance.configuration.getSyncParams());
            instance.videoOutConfig = videoOutConfig;
        }
        return instance;
    }

    /**
     * Only configuration is replaced; videoOutPut and videoOutConfig keep their values, and
     * videoOutConfig is pointed at the new SyncParams object.
     */
    public void reset() {
        // Uses the static instance rather than this; the two are the same object because the
        // constructor is private and getInstance is the only creator.
        instance.configuration = new Gson().fromJson(new Gson().toJson(defaultConfiguration), Configuration.class);
        // Without this line videoOutConfig would keep the previous SyncParams, and the two views
        // would stop agreeing.
        instance.videoOutConfig.setSyncParams(instance.configuration.getSyncParams());
    }
}
