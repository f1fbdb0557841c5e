// Stand-in for the Baidu push SDK's receiver base class (the SDK is not on Maven Central). There
// is no push service here: a broadcast with one of the actions below, carrying the callback's
// arguments as extras of the same names, is handed to the matching callback, so a run can
// deliver what the service would.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops an intent with no action or an unknown action. For the rest, a missing errorCode extra
 * becomes 0 and missing string extras arrive as null. A missing tag list becomes a new empty list
 * rather than null. The tag lists are read under the keys "sucessTags", "failTags" and "tags",
 * spelled exactly as written.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
    public static final String ACTION_UNBIND = "com.baidu.android.pushservice.action.UNBIND";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.android.pushservice.action.NOTIFICATION_CLICKED";
    public static final String ACTION_SET_TAGS = "com.baidu.android.pushservice.action.SET_TAGS";
    public static final String ACTION_DEL_TAGS = "com.baidu.android.pushservice.action.DEL_TAGS";
    public static final String ACTION_LIST_TAGS = "com.baidu.android.pushservice.action.LIST_TAGS";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        int errorCode = intent.getIntExtra("errorCode", 0);
        String requestId = intent.getStringExtra("requestId");
        switch (action) {
            case ACTION_BIND:
                onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("userId"),
                        intent.getStringExtra("channelId"), requestId);
                break;
            case ACTION_UNBIND:
                onUnbind(context, errorCode, requestId);
                break;
            case ACTION_MESSAGE:
                onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContentString"));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                        intent.getStringExtra("customContentString"));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                        intent.getStringExtra("customContentString"));
                break;
            case ACTION_SET_TAGS:
                onSetTags(context, errorCode, list(intent, "sucessTags"), list(intent, "failTags"), requestId);
                break;
            case ACTION_DEL_TAGS:
                onDelTags(context, errorCode, list(intent, "sucessTags"), list(intent, "failTags"), requestId);
                break;
            case ACTION_LIST_TAGS:
                onListTags(context, errorCode, list(intent, "tags"), requestId);
                break;
            default:
                break;
        }
    }

    private static List<String> list(Intent intent, String name) {
        ArrayList<String> values = intent.getStringArrayListExtra(name);
        return values != null ? values : new ArrayList<String>();
    }
}
