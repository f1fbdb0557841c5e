/*
 * Holds one row of the feedback list: the feedback's own fields plus the newest reply's time, text
 * and images, and a flag telling whether a reply exists. All string fields default to "" or "0",
 * so an item built without a reply still returns non-null values. The flag is not tied to the
 * reply fields and must be set on its own.
 */
package com.dorrelia.dorrelia2.adapter;

/**
 * One feedback of the "my feedback" list with the latest service reply. Times are epoch
 * seconds as text; images_url holds comma-separated URLs.
 */
public class FeedBackMessagesListItemEntity {
    private String id = "";
    private String created_at = "0";
    private String product_type = "";
    private String reproduce_rate = "";
    private String category_title = "";
    private String content = "";
    private String images_url = "";
    /**
     * Defaults to "0" like created_at, so a missing reply time reads as zero seconds rather than
     * failing to parse.
     */
    private String replay_time = "0";
    private String replay_content = "";
    private String replay_images_url = "";
    /**
     * False by default, and nothing here sets it from replay_content or replay_time. An item with
     * reply text still reports false until setHasReplay(true) is called.
     */
    private boolean hasReplay;

    public String getId() {
        return id;
    }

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

    public String getReplay_time() {
        return replay_time;
    }

    public void setReplay_time(String replay_time) {
        this.replay_time = replay_time;
    }

    public String getReplay_content() {
        return replay_content;
    }

    public void setReplay_content(String replay_content) {
        this.replay_content = replay_content;
    }

    public String getReplay_images_url() {
        return replay_images_url;
    }

    public void setReplay_images_url(String replay_images_url) {
        this.replay_images_url = replay_images_url;
    }

    public boolean isHasReplay() {
        return hasReplay;
    }

    public void setHasReplay(boolean hasReplay) {
        this.hasReplay = hasReplay;
    }
}
