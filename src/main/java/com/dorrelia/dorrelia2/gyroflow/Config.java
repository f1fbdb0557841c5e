/*
 * Shared constants for the gyroflow screens. There are three integer request codes and several
 * string choice lists: bitrate values, lpfGroup values, supported gyro file extensions, and the
 * names offered for the zooming, processing-resolution, optical-flow and pose methods. The arrays
 * are public static final, so the references are fixed but their elements can still be reassigned
 * by any caller.
 */
package com.dorrelia.dorrelia2.gyroflow;

public class Config {

    public static final int requestFileCode = 111;
    public static final int requestFilePathCode = 222;
    public static final int requestGetSettingCode = 333;



    public static final String[] bitrateGroup = {
            "22",
            "30",
            "45",
            "60"
    };
    public static final String[] lpfGroup = {
            "20",
            "50",
            "100"
    };
    //gyroflow支持的陀螺仪文件格式
    public static final String[] supportGyroFlowFileExt = {
            "gcsv"};


    public static final String[] sp_zooming_method_group = {
            "Gaussian filter",
            "Envelope follower"
    };

    public static final String[] sp_processing_resolution_group = {
            "原生",
            "4K",
            "1080p",
            "720p",
            "480p"
    };

    public static final String[] sp_optical_flow_method_group = {
            "AKAZE",
            "OpenCV (PyrLK)",
            "OpenCV (IDS)"
    };

    public static final String[] sp_pose_method_group = {
            "findEssentialMat",
            "Almedia",
            "EightPoint",
            "findHomography"
    };


}
