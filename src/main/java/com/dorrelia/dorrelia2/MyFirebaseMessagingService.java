/*
 * Turns incoming Firebase data messages into system notifications. onCreate creates a
 * low-importance channel on Android O and later and runs the service in the foreground.
 * onMessageReceived logs each message and, for a non-empty payload when the country code is not
 * "chs", calls sendNotification. sendNotification builds the title and text from the MessageType
 * and its payload keys, and attaches an intent that opens AppStartToMainActivity with that type.
 */
package com.dorrelia.dorrelia2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.utils.SysDataUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Values of the "MessageType" payload key; they are compared as strings in sendNotification
     * and passed on to AppStartToMainActivity.
     */
    public static final String FW_UPDATE_TYPE = "1";
    public static final String APP_UPDATE_TYPE = "2";
    public static final String ACTIVITY_TYPE = "3";
    public static final String FEEDBACK_TYPE   = "4";

    @Override
    public void onCreate() {
        super.onCreate();
        String channelId = "service_channel";
        // Channels exist only from API 26, so older devices skip creation and the channel id
        // passed to the builder is ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, "DorreLia", NotificationManager.IMPORTANCE_LOW));
        }
        Notification foregroundNotification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.noti_small_icon)
                .build();
        // Id 1 keeps this foreground notification separate from the message notification posted
        // with id 0.
        startForeground(1, foregroundNotification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map data = remoteMessage.getData();

        Log.i("allen", from + "   " + data.toString());

        //Check if message contains a data payload
        if (remoteMessage.getData().size() > 0 && !SysDataUtils.getCountryCode(this).equals("chs")) {
            sendNotification(data);
        }
    }

    private void sendNotification(Map data) {
        if (data != null) {
            String title = "";
            String content = "";
            String PromotionURL = "";
            String ProductType;
            // With no MessageType key nothing is shown; an unknown type passes through the switch
            // with empty title and text but is still posted.
            String MessageType = (String) data.get("MessageType");

            if(MessageType != null) {
                switch(MessageType){
                    case MyFirebaseMessagingService.FW_UPDATE_TYPE:
                        title = "DorreLia";
                        ProductType = "";
                        String FirmwareVesion = "";
                        if (data.containsKey("ProductType")) ProductType = (String) data.get("ProductType");
                        if (data.containsKey("FirmwareVesion")) FirmwareVesion = (String) data.get("FirmwareVesion");
                        content = getString(R.string.message_fw_contents);
                        // The firmware text resource holds "****" for the version and "####" for
                        // the product. For example "Version **** for ####" with FirmwareVesion
                        // "1.2" and ProductType "RC3" gives "Version 1.2 for RC3", then
                        // message_firmware is put in front. A missing key substitutes "".
                        content = content.replace("****", FirmwareVesion);
                        content = content.replace("####", ProductType);
                        content = getString(R.string.message_firmware) + content;
                        break;
                    case MyFirebaseMessagingService.APP_UPDATE_TYPE:
                        title = getString(R.string.message_app);
                        String AppVersion = "";
                        if (data.containsKey("AppVersion")) AppVersion = (String) data.get("AppVersion");
                        content = getString(R.string.message_pp_contents);
                        // The app-update text uses only the "####" placeholder, filled with
                        // AppVersion or "" when the key is absent.
                        content = content.replace("####", AppVersion);
                        break;
                    case MyFirebaseMessagingService.ACTIVITY_TYPE:
                        String PromotionName = "";
                        if (data.containsKey("PromotionName"))
                            PromotionName = (String) data.get("PromotionName");
                        if (data.containsKey("PromotionURL"))
                            PromotionURL = (String) data.get("PromotionURL");
                        title = "DorreLia";
                        content = PromotionName;
                        break;
                    case MyFirebaseMessagingService.FEEDBACK_TYPE:
                        String FeedbackID = "";
                        if (data.containsKey("FeedbackID"))
                            FeedbackID = (String) data.get("FeedbackID");
                        title = getString(R.string.message_new);
                        content = getString(R.string.message_new_contents);
                        content = content.replace("####", FeedbackID);
                        break;
                    default:
                        break;
                }

                Intent intent = new Intent(this, AppStartToMainActivity.class);
                intent.putExtra("MessageType", MessageType);
                // Only promotion messages carry a URL, so other types send the activity just the
                // MessageType.
                if(MessageType.equals(MyFirebaseMessagingService.ACTIVITY_TYPE)) intent.putExtra("PromotionURL", PromotionURL);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
                // PendingIntent whose extras are overwritten by the latest message. FLAG_ONE_SHOT
                // lets it fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                //這里取RingtoneManager的默認提示音,當然也可以通過其他方式获取鈴聲的Uri
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        //設置狀態欄中的小圖片，尺寸一般建議在24×24，这个图片同样也是在下拉状态栏中所显示。如果在這裡不設置icon圖標則通知無法正常顯示
                        .setSmallIcon(R.drawable.noti_small_icon)
                        .setColor(getResources().getColor(R.color.text_orange))
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_new))
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 0 means each new message replaces the previously shown one instead
                // of stacking.
                notificationManager.notify(0, notificationBuilder.build() /* ID of notification */);
            }
        }
    }
}
