/*
 * Describes an output format through plain fields that Gson can map by name. These are a name, a
 * list of maximum sizes, a file extension, GPU and audio flags and a list of variant strings. The
 * accessors pass values through with no checks.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

import java.util.List;

public class VideoOutFormat {

    private String name;
    /**
     * A list of Integers; its length and order are not checked here.
     */
    private List<Integer> max_size;
    private String extension;
    private boolean gpu;
    private boolean audio;
    private List<String> variants;

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setMax_size(List<Integer> max_size) {
        this.max_size = max_size;
    }
    public List<Integer> getMax_size() {
        return max_size;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
    public String getExtension() {
        return extension;
    }

    public void setGpu(boolean gpu) {
        this.gpu = gpu;
    }
    public boolean getGpu() {
        return gpu;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }
    public boolean getAudio() {
        return audio;
    }

    public void setVariants(List<String> variants) {
        this.variants = variants;
    }
    public List<String> getVariants() {
        return variants;
    }

}
