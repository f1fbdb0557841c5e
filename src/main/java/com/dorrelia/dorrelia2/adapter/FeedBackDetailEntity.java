/*
 * Carries one feedback's detail and its replies, set field by field. Each string starts from a
 * non-null default, so a getter returns "" or "0" rather than null until something else is set.
 * Setters store whatever they are given, so passing null makes the getter return null.
 */
package com.dorrelia.dorrelia2.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One feedback with its whole reply thread. The defaults stand when the detail could not be
 * loaded, so the screen can still show an empty entry.
 */
public class FeedBackDetailEntity {
    /**
     * id has a setter but no getter, so it can be written but not read back through this class.
     */
    private String id = "";
    /**
     * Starts as "0" rather than "", so code reading it as a number gets zero when no time was set.
     */
    private String created_at = "0";
    private String product_type = "";
    private String reproduce_rate = "";
    private String category_title = "";
    private String content = "";
    private String images_url = "";
    /**
     * Starts empty, and the getter returns this same list, so adding to the returned list changes
     * the entity. The setter swaps in the caller's list by reference.
     */
    private List<FeedBackReplyEntity> replyEntityList = new ArrayList<FeedBackReplyEntity>();

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getReproduce_rate() {
        return reproduce_rate;
    }

    public void setReproduce_rate(String reproduce_rate) {
        this.reproduce_rate = reproduce_rate;
    }

    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages_url() {
        return images_url;
    }

    public void setImages_url(String images_url) {
        this.images_url = images_url;
    }

    public List<FeedBackReplyEntity> getReplyEntityList() {
        return replyEntityList;
    }

    public void setReplyEntityList(List<FeedBackReplyEntity> replyEntityList) {
        this.replyEntityList = replyEntityList;
    }
}
