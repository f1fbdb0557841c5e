// Stand-in for the Zopim chat SDK (not served on Maven Central): the kinds of rows of a chat log.
package com.zopim.android.sdk.model.items;

public class RowItem {
    public enum Type {
        AGENT_MESSAGE, AGENT_ATTACHMENT, VISITOR_MESSAGE, VISITOR_ATTACHMENT, AGENT_TYPING, MEMBER_EVENT, CHAT_EVENT
    }
}
