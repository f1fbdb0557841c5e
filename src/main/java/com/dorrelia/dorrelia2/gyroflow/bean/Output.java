/*
 * Export settings for an encoded video, one field for each key of the JSON in the javadoc.
 * ParameterInstance parses that JSON with Gson to build the defaults. Gson reads and writes the
 * fields directly by name, so each field name is also its JSON key. Renaming a field leaves it at
 * the Java default when JSON with the old key is parsed. The getters and setters pass values
 * through with no checks. Boolean getters use a get prefix rather than is; Gson never calls them,
 * so they matter only to Java callers.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

public class Output {
    /**
     * codec : H.264/AVC
     * codec_options :
     * output_folder :
     * output_filename :
     * output_width : 1920
     * output_height : 1080
     * bitrate : 20
     * use_gpu : true
     * audio : true
     * pixel_format : ""
     * encoder_options :
     * metadata : {"comment":""}
     * keyframe_distance : 1
     * preserve_other_tracks : false
     * pad_with_black : false
     * export_trims_separately : false
     * audio_codec : AAC
     * interpolation : Lanczos4
     */

    private String codec;//编码格式
    /**
     * Defaults to an empty string in ParameterInstance, as do output_folder, output_filename,
     * pixel_format and encoder_options.
     */
    private String codec_options;//编码选项
    private String output_folder;//输出文件夹
    private String output_filename;//导出文件名
    /**
     * Width and height default to 1920 by 1080, and the setters accept any int for either.
     */
    private int output_width;//导出宽度
    private int output_height;//导出高度
    /**
     * Default is 20, kept as a plain int with no unit conversion in this class.
     */
    private int bitrate;//码率
    /**
     * Defaults to true, as audio does.
     */
    private boolean use_gpu;//开启gpu
    private boolean audio;//导出音频
    private String pixel_format;//像素格式
    private String encoder_options;//编码器选项
    /**
     * Parsed from a nested JSON object with a single comment key, which is empty by default.
     */
    private Metadata metadata;//剪辑信息
    /**
     * Default is 1.
     */
    private int keyframe_distance;//关键帧距离
    /**
     * This flag, pad_with_black and export_trims_separately all default to false.
     */
    private boolean preserve_other_tracks;//保留音轨
    private boolean pad_with_black;//填充黑色
    private boolean export_trims_separately;//单独输出
    /**
     * Defaults to AAC, and interpolation defaults to Lanczos4. Both are stored as plain strings
     * that are not checked against any list.
     */
    private String audio_codec;//音频编码
    private String interpolation;//插值


    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec_options(String codec_options) {
        this.codec_options = codec_options;
    }

    public String getCodec_options() {
        return codec_options;
    }

    public void setOutput_folder(String output_folder) {
        this.output_folder = output_folder;
    }

    public String getOutput_folder() {
        return output_folder;
    }

    public void setOutput_filename(String output_filename) {
        this.output_filename = output_filename;
    }

    public String getOutput_filename() {
        return output_filename;
    }

    public void setOutput_width(int output_width) {
        this.output_width = output_width;
    }

    public int getOutput_width() {
        return output_width;
    }

    public void setOutput_height(int output_height) {
        this.output_height = output_height;
    }

    public int getOutput_height() {
        return output_height;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setUse_gpu(boolean use_gpu) {
        this.use_gpu = use_gpu;
    }

    public boolean getUse_gpu() {
        return use_gpu;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean getAudio() {
        return audio;
    }

    public void setPixel_format(String pixel_format) {
        this.pixel_format = pixel_format;
    }

    public String getPixel_format() {
        return pixel_format;
    }

    public void setEncoder_options(String encoder_options) {
        this.encoder_options = encoder_options;
    }

    public String getEncoder_options() {
        return encoder_options;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setKeyframe_distance(int keyframe_distance) {
        this.keyframe_distance = keyframe_distance;
    }

    public int getKeyframe_distance() {
        return keyframe_distance;
    }

    public void setPreserve_other_tracks(boolean preserve_other_tracks) {
        this.preserve_other_tracks = preserve_other_tracks;
    }

    public boolean getPreserve_other_tracks() {
        return preserve_other_tracks;
    }

    public void setPad_with_black(boolean pad_with_black) {
        this.pad_with_black = pad_with_black;
    }

    public boolean getPad_with_black() {
        return pad_with_black;
    }

    public void setExport_trims_separately(boolean export_trims_separately) {
        this.export_trims_separately = export_trims_separately;
    }

    public boolean getExport_trims_separately() {
        return export_trims_separately;
    }

    public void setAudio_codec(String audio_codec) {
        this.audio_codec = audio_codec;
    }

    public String getAudio_codec() {
        return audio_codec;
    }

    public void setInterpolation(String interpolation) {
        this.interpolation = interpolation;
    }

    public String getInterpolation() {
        return interpolation;
    }

}
