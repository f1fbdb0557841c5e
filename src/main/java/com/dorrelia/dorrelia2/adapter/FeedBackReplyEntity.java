/*
 * Holds one chat row for the list adapter. setmType records the chat library's row type and
 * derives the integer MsgType that the adapter uses as its view type, while the other setters hold
 * text, attachment, upload and failure state that the adapter reads each time the row is bound.
 * The adapter depends on MsgType lying in 0 to 6 and on each type's required fields being set,
 * such as a visitor file for visitor attachments. A second group of reply fields starts with
 * non-null text defaults.
 */
package com.dorrelia.dorrelia2.adapter;

import com.zopim.android.sdk.model.items.RowItem;

import java.io.File;
import java.net.URL;

public class FeedBackReplyEntity {

    /**
     * These codes double as adapter view types, so they must stay distinct, start at 0 and run
     * contiguously to 6, matching the adapter's view type count of 7.
     */
    public static final int AGENT_MESSAGE = 0;
    public static final int AGENT_ATTACHMENT = 1;
    public static final int VISITOR_MESSAGE = 2;
    public static final int VISITOR_ATTACHMENT = 3;
    public static final int AGENT_TYPING = 4;
    public static final int MEMBER_EVENT = 5;
    public static final int CHAT_EVENT = 6;

    public int getMsgType() {
        return MsgType;
    }

    /**
     * Defaults to 0 (AGENT_MESSAGE) until setmType maps a recognized type; it has no setter of its
     * own.
     */
    private int MsgType;

    private String Message;
    private File AttachmentFile;
    private String AttachmentName;
    private long AttachmentSize;


    /**
     * Upload percentage; the adapter treats exactly 100 as finished.
     */
    private int VisitorUploadProgress;
    private boolean isFailed;
    private RowItem.Type mType;
    private String MsgId;
    private String DisplayName;


    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String msgId) {
        MsgId = msgId;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public RowItem.Type getmType() {
        return mType;
    }

    /**
     * Each of the seven known RowItem types maps to the constant with the same name. Any other
     * type, including null, stores mType but leaves MsgType at its previous value, so a row first
     * set to VISITOR_MESSAGE and then to an unmapped type still renders as a visitor message.
     */
    public void setmType(RowItem.Type mType) {
        this.mType = mType;
        if( mType  == RowItem.Type.AGENT_MESSAGE)
        {
            MsgType =AGENT_MESSAGE;
        }
        else if( mType == RowItem.Type.AGENT_ATTACHMENT)
        {
            MsgType =AGENT_ATTACHMENT;
        }else if( mType == RowItem.Type.VISITOR_MESSAGE)
        {
            MsgType =VISITOR_MESSAGE;
        }
        else if( mType == RowItem.Type.VISITOR_ATTACHMENT)
        {
            MsgType =VISITOR_ATTACHMENT;
        }
        else if( mType == RowItem.Type.AGENT_TYPING)
        {
            MsgType =AGENT_TYPING;
        }
        else if( mType == RowItem.Type.MEMBER_EVENT)
        {
            MsgType =MEMBER_EVENT;
        }
        else if( mType == RowItem.Type.CHAT_EVENT)
        {
            MsgType =CHAT_EVENT;
        }

    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public File getAttachmentFile() {
        return AttachmentFile;
    }

    public void setAttachmentFile(File attachmentFile) {
        AttachmentFile = attachmentFile;
    }

    public String getAttachmentName() {
        return AttachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        AttachmentName = attachmentName;
    }

    public long getAttachmentSize() {
        return AttachmentSize;
    }

    public void setAttachmentSize(long attachmentSize) {
        AttachmentSize = attachmentSize;
    }

    /**
     * The remote location the adapter opens when an agent attachment row is tapped.
     */
    public URL getAttachmentUrl() {
        return AttachmentUrl;
    }

    public void setAttachmentUrl(URL attachmentUrl) {
        AttachmentUrl = attachmentUrl;
    }

    private URL AttachmentUrl;


    private URL VisitorUploadUrl;

    /**
     * Local file for a visitor-sent attachment: the adapter decodes its thumbnail, opens it on tap
     * and resends it on retry.
     */
    public File getVisitorFile() {
        return VisitorFile;
    }

    public void setVisitorFile(File visitorFile) {
        VisitorFile = visitorFile;
    }

    private File VisitorFile;

    public int getVisitorUploadProgress() {
        return VisitorUploadProgress;
    }

    public void setVisitorUploadProgress(int visitorUploadProgress) {
        VisitorUploadProgress = visitorUploadProgress;
    }

    public URL getVisitorUploadUrl() {
        return VisitorUploadUrl;
    }

    public void setVisitorUploadUrl(URL visitorUploadUrl) {
        VisitorUploadUrl = visitorUploadUrl;
    }

    /**
     * When true, the adapter shows the retry icon and hides the upload spinner regardless of
     * progress.
     */
    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    /**
     * A reply of the vendor's feedback thread: is_from_client is 0 for the service and 1 for the
     * user, and is the detail adapter's view type. replay_time holds epoch seconds as text.
     */
    private int is_from_client;
    /**
     * The text defaults mean these getters return non-null values until a setter stores null.
     */
    private String replay_time = "0";
    private String replay_content = "";
    private String replay_images_url = "";

    public int getIs_from_client() {
        return is_from_client;
    }

    public void setIs_from_client(int is_from_client) {
        this.is_from_client = is_from_client;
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

}
