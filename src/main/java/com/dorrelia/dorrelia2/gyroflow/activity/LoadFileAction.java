/*
 * Three load steps: video file, gyro data and lens profile.
 */
package com.dorrelia.dorrelia2.gyroflow.activity;

enum LoadFileAction {
    loadVideoFile,
    loadGyroData,
    loadLenProfile
}
