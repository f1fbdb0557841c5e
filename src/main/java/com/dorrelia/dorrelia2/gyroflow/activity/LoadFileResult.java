/*
 * Load outcome: full success, or which of three parts failed.
 */
package com.dorrelia.dorrelia2.gyroflow.activity;

enum LoadFileResult {
    allLoadSuccess,
    loadVideoMetaFail,
    notContainGyroData,
    notContainLenProfile
}
