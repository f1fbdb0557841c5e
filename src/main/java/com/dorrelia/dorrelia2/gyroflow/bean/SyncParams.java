/*
 * Sync settings, one field per JSON key, filled by Gson through the fields, with pass-through
 * accessors and no checks. ParameterInstance gives a single instance both to Configuration and to
 * VideoOutConfig, so a setter call on it changes what both of them hold. A reset in
 * ParameterInstance replaces that instance with a fresh copy of the defaults.
 */
package com.dorrelia.dorrelia2.gyroflow.bean;

public class SyncParams {
    /**
     * initial_offset : 0
     * search_size : 5
     * max_sync_points : 5
     * every_nth_frame : 1
     * time_per_syncpoint : 1
     * of_method : 2
     * offset_method : 2
     * pose_method : 2
     * initial_offset_inv : false
     * calc_initial_fast : false
     * auto_sync_points : false
     */

    private double initial_offset;
    /**
     * A double that defaults to 5, like initial_offset, which defaults to 0.
     */
    private double search_size;
    /**
     * Default is 5.
     */
    private int max_sync_points;
    /**
     * Default is 1.
     */
    private int every_nth_frame;
    /**
     * Defaults to 1 and is stored as a double.
     */
    private double time_per_syncpoint;
    /**
     * This code, offset_method and pose_method all default to 2. They are plain ints with no
     * allowed set enforced here.
     */
    private int of_method;
    private int offset_method;
    private int pose_method;
    /**
     * This flag, calc_initial_fast and auto_sync_points all default to false.
     */
    private boolean initial_offset_inv;
    private boolean calc_initial_fast;
    private boolean auto_sync_points;

    public void setInitial_offset(double initial_offset) {
        this.initial_offset = initial_offset;
    }
    public double getInitial_offset() {
        return initial_offset;
    }

    public void setSearch_size(double search_size) {
        this.search_size = search_size;
    }
    public double getSearch_size() {
        return search_size;
    }

    public void setMax_sync_points(int max_sync_points) {
        this.max_sync_points = max_sync_points;
    }
    public int getMax_sync_points() {
        return max_sync_points;
    }

    public void setEvery_nth_frame(int every_nth_frame) {
        this.every_nth_frame = every_nth_frame;
    }
    public int getEvery_nth_frame() {
        return every_nth_frame;
    }

    public void setTime_per_syncpoint(double time_per_syncpoint) {
        this.time_per_syncpoint = time_per_syncpoint;
    }
    public double getTime_per_syncpoint() {
        return time_per_syncpoint;
    }

    public void setOf_method(int of_method) {
        this.of_method = of_method;
    }
    public int getOf_method() {
        return of_method;
    }

    public void setOffset_method(int offset_method) {
        this.offset_method = offset_method;
    }
    public int getOffset_method() {
        return offset_method;
    }

    public void setPose_method(int pose_method) {
        this.pose_method = pose_method;
    }
    public int getPose_method() {
        return pose_method;
    }

    public void setInitial_offset_inv(boolean initial_offset_inv) {
        this.initial_offset_inv = initial_offset_inv;
    }
    public boolean getInitial_offset_inv() {
        return initial_offset_inv;
    }

    public void setCalc_initial_fast(boolean calc_initial_fast) {
        this.calc_initial_fast = calc_initial_fast;
    }
    public boolean getCalc_initial_fast() {
        return calc_initial_fast;
    }

    public void setAuto_sync_points(boolean auto_sync_points) {
        this.auto_sync_points = auto_sync_points;
    }
    public boolean getAuto_sync_points() {
        return auto_sync_points;
    }

}
