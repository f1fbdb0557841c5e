/*
 * Robolectric tests that drive the app through AppDriver. They check, by screen name and loaded
 * URL, where each kind of push notification leads, that a lost Wi-Fi link raises a dialog only on
 * the live-view screen, and how the push token is registered with Amazon SNS. Messages enter
 * either by calling the Firebase service directly or by a broadcast for the Baidu receiver, and
 * each tap opens the notification posted under id 0.
 */
package com.dorrelia.dorrelia2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.dorrelia.dorrelia2.MyFirebaseMessagingService;
import com.dorrelia.dorrelia2.R;
import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.ScreenPrinter;
import com.dorrelia.dorrelia2.support.StandIns;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The home screen's activity: push registration and notifications, a lost Wi-Fi link. */
@RunWith(RobolectricTestRunner.class)
public class AppStartToMainActivityTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    /** A push message arrives through Firebase with this data; the user taps its notification. */
    private void tapNotification(String... data) throws Exception {
        push(data);
        tapNotification();
    }

    /** A push message arrives through Firebase with this data. */
    private static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // data alternates keys and values, so ("MessageType", "2", "AppVersion", "1.1.0") adds two
        // entries; an odd count throws on the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // For each message a fresh service is built and created and its handler is called
        // directly, so nothing from an earlier push carries over in the service object.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    private void tapNotification() throws Exception {
        NotificationManager manager = driver.app.getSystemService(NotificationManager.class);
        // The notification posted under id 0; a later push with the same id replaces it, which the
        // replacement test depends on.
        Notification notification = shadowOf(manager).getNotification(0);
        assertTrue(shadowOf(notification).getContentTitle().length() + shadowOf(notification).getContentText().length() > 0);
        notification.contentIntent.send();
        // Cleared so that the next tap cannot find this notification again if a later push posts
        // nothing.
        manager.cancelAll();
        // One driver step lets the app handle the fired intent before the caller asserts on the
        // screen.
        driver.step();
    }

    private String webPage() {
        return shadowOf((WebView) driver.view(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void notificationTapOpensItsPage() throws Exception {
        driver.toHome();
        tapNotification("MessageType", "1", "ProductType", "DORRELIA2", "FirmwareVesion", "2.4");
        // Type 1, with a product and a firmware version, leads to the firmware chooser once the
        // driver has run on.
        driver.run(200);
        assertTrue("the firmware chooser", driver.view(R.id.firmware_version).isShown());

        tapNotification("MessageType", "2", "AppVersion", "1.1.0");
        assertEquals("WebViewActivity", ScreenPrinter.name(driver.current()));
        assertEquals(standIns.profile.getString("AppStoreUrl"), webPage());

        // Built on the web base URL so that the web view's last load can be compared with it
        // exactly.
        String promotion = standIns.web.getBaseUrl() + "/links/Promotion";
        // this one through the push service used in China
        JSONObject message = new JSONObject().put("MessageType", "3").put("PromotionName", "Summer sale").put("PromotionURL", promotion);
        // setPackage limits the broadcast to this app; the JSON travels as a string in the message
        // extra.
        driver.app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(driver.app.getPackageName())
                .putExtra("message", message.toString()));
        driver.step();
        tapNotification();
        assertEquals(promotion, webPage());

        tapNotification("MessageType", "4", "FeedbackID", "42");
        driver.run(200);
        assertEquals("AppStartToMainActivity/FeedbackFragment", ScreenPrinter.name(driver.current()));
    }

    @Test
    public void aNotificationThatReplacesAnUntappedOneOpensItsOwnPage() throws Exception {
        driver.toHome();
        // Pushed but never tapped; the type 2 push then takes its place, and the tap must follow
        // the newer message to the app store page.
        push("MessageType", "4", "FeedbackID", "42");
        tapNotification("MessageType", "2", "AppVersion", "1.1.0");
        assertEquals("WebViewActivity", ScreenPrinter.name(driver.current()));
        assertEquals(standIns.profile.getString("AppStoreUrl"), webPage());
    }

    @Test
    public void lostWifiWarnsOnTheCameraScreenOnly() throws Exception {
        // A Wi-Fi network reported as disconnected, sent as a network-state broadcast; the same
        // intent is used on both screens.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        Intent broadcast = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, lost);
        driver.toHome();
        driver.chooseProduct("DorreLia 2");
        driver.connect("DORRELIA2_123456", "4c:09:d4:00:00:01");
        driver.click(R.id.submmit_btn);
        driver.runUntil("the live view", 10, () -> ScreenPrinter.name(driver.current()).equals("Main"));
        driver.app.sendBroadcast(broadcast);
        driver.step();
        // On the live view the loss raises a confirm dialog, and confirming it returns to the home
        // page.
        assertTrue(driver.view(R.id.dialog_confirm).isShown());
        driver.click(R.id.dialog_confirm);
        driver.runUntil("the home page", 10, () -> ScreenPrinter.name(driver.current()).equals("AppStartToMainActivity/HomePageFragment"));

        // The same broadcast on the home page must raise no dialog, so the view is absent.
        driver.app.sendBroadcast(broadcast);
        driver.step();
        assertNull(driver.view(R.id.dialog_confirm));
    }

    @Test
    public void pushTokenIsRegisteredOnAnOnlineStartWithTheTopicOfTheChosenCamera() throws Exception {
        SharedPreferences config = driver.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        // nanoTime makes the token unique, so an endpoint left by another test cannot match it.
        String token = "token-" + System.nanoTime();
        // the push service has handed the app a new token
        config.edit().putString("NewNoUseGCMToken", token).commit();
        // Joining a home network makes this an online start, which the registration depends on.
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        driver.toHome();
        driver.runUntil("the endpoint", 10, () -> !config.getString("GCMEndpointArn", "").isEmpty());
        String endpoint = config.getString("GCMEndpointArn", "");
        assertEquals(token, AmazonSNSClient.endpoints().get(endpoint).get("Token"));
        String topics = "arn:aws:sns:us-east-1:123456789012:";
        driver.runUntil("the app's topic", 10, () -> AmazonSNSClient.topicsOf(endpoint).contains(topics + "RCAPP_Android_General_en"));
        // At this point the endpoint has exactly one topic, the app's general one.
        assertEquals(1, AmazonSNSClient.topicsOf(endpoint).size());

        // Choosing another product and returning home adds that camera's firmware topic and keeps
        // the same endpoint; the new token is then stored as CurrentGCMToken.
        driver.chooseProduct("DorreLia 3");
        driver.toHome();
        driver.runUntil("the camera's topic", 10, () -> AmazonSNSClient.topicsOf(endpoint).contains(topics + "RCFW_RC3_en"));
        assertEquals(endpoint, config.getString("GCMEndpointArn", ""));
        assertEquals(token, config.getString("CurrentGCMToken", ""));
    }

    @Test
    public void aStoredPushEndpointThatIsGoneIsCreatedAgain() throws Exception {
        SharedPreferences config = driver.app.getSharedPreferences("config", Context.MODE_PRIVATE);
        String token = "token-" + System.nanoTime();
        // An endpoint ARN the SNS client does not know, made unique by nanoTime.
        String gone = "arn:aws:sns:us-east-1:123456789012:endpoint/GCM/gone-" + System.nanoTime();
        config.edit().putString("CurrentGCMToken", token).putString("GCMEndpointArn", gone).commit();
        driver.joinWifi("HomeWifi", "aa:bb:cc:00:00:01");
        driver.toHome();
        // The default is the old ARN, so a missing key also counts as not yet replaced.
        driver.runUntil("a new endpoint", 10, () -> !config.getString("GCMEndpointArn", gone).equals(gone));
        assertEquals(token, AmazonSNSClient.endpoints().get(config.getString("GCMEndpointArn", "")).get("Token"));
    }
}
