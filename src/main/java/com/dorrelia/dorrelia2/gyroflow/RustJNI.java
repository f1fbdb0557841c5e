package com.dorrelia.dorrelia2.gyroflow;

import android.content.Context;

/**
 * Java entry points into the native gyroflow library; every call passes a Context.
 */
public class RustJNI {

    private static RustJNI instance;

    private RustJNI() {
    }

    public static synchronized RustJNI getInstance() {
        // No Java fields hold state here, so every object returned calls the same native code.
        return instance == null ? new RustJNI() : instance;
    }

    static {
        // Runs once when the class is initialised. If loading fails, initialisation fails and none
        // of the native methods can be called.
        System.loadLibrary("gyroflow");
    }

    /**
     * 加载视频文件
     * @param path 视频文件路径
     * @return 视频的基本信息
     */
    public native String loadVideoMeta(String path,Context context);

    /**
     * 加载陀螺仪文件
     * @param path 文件路径
     * @return true : 加载成功
     */
    public native boolean loadGyroData(String path, boolean isRaw,Context context);

    /**
     * 获取数据集
     */
    public native String[] getSeries(Context context);

    /**
     * 加载镜头配置
     * @return 是否加载成功
     */
    public native boolean loadLenProfile(Context context);

    /**
     * 加载镜头配置文件库
     * @return 是否加载成功
     */
    public native boolean loadLensProfileDataBase(Context context);

    /**
     * 手动加载镜头配置文件
     * @param path
     * @return 是否加载成功
     */
    public native boolean manualLoadLensProfile(String path,Context context);


    /**
     * 重新计算
     * @return 是否计算成功
     */
    public native boolean recompute(Context context);

    /**
     * 加载陀螺数据
     * @param path 文件路径
     * @return true : 加载成功
     */
    public native boolean loadTelemetry(String path,Context context);


    /**
     * 设置防抖参数
     * @param config 防抖参数
     * @param loadAll 是否重新加载
     */
    public native void setSyncConfiguration(String config, boolean loadAll,Context context);


    /**
     * 开始导出
     * @param outputPath 输出的文件地址
     * @return true：导出成功
     */
    public native boolean exportVideo(String outputPath,Context context);


    /**
     * 设置导出的裁剪范围
     * @param trimRanges 裁剪范围
     */
    public native void setTrimRanges(String trimRanges,Context context);

    /**
     * 获取推荐的平滑最大角度和缩放参数
     */
    public native String[] getSmoothingMaxAnglesAndZoom(Context context);

    public native byte[] processPixels(int width, int height, int stride, float timestamp,byte[] bytes,Context context);

    //设置cpu加速
    public native void setCPUProcess(Context context);
}
