/*
 * Handles callbacks from the Baidu push service and links the device to Amazon SNS. On a
 * successful bind, onBind stores the user and channel ids in fields, picks an app topic from the
 * country code and a firmware topic from the last recorded product, then starts a background
 * thread that runs registerWithSNS. That method reuses or creates the SNS platform endpoint whose
 * token is the channel id, saves its ARN under "BaiduEndpointArn" in the "config" preferences, and
 * subscribes the endpoint to the chosen topics. onMessage turns pass-through JSON messages into a
 * system notification that opens the start activity; the other callbacks log and change nothing
 * else.
 */
package com.dorrelia.dorrelia2;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.dorrelia.dorrelia2.Activity.AppStartToMainActivity;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.AmazonAWSUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.SysDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTestReceiver extends PushMessageReceiver {

    /**
     * Values of the "MessageType" field in pass-through messages; onMessage switches on them and
     * also passes the value to the opened activity as an extra.
     */
    public static final String FW_UPDATE_TYPE = "1";
    public static final String APP_UPDATE_TYPE = "2";
    public static final String ACTIVITY_TYPE  ="3";
    public static final String FEEDBACK_TYPE = "4";
    /** TAG to Log */
    public static final String TAG = "robin";
	/**
	 * Topic ARNs set by onBind and read later by SubscribeTopic on the background thread; an empty
	 * value means that topic is not subscribed.
	 */
	String RCAPPTopic = "";
	String RCAFWTopic = "";
	/**
	 * Ids from the last successful bind; the channel id is the SNS endpoint token and the value
	 * compared against the stored endpoint, and both ids go into the endpoint attributes.
	 */
	String userID = "";
	String channelID = "";

	// 绑定
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Every bind result is logged, failures included, before the success check.
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		// Only a successful bind that delivers both ids stores anything or contacts SNS; any other
		// result ends here after the log line.
		if (errorCode == 0 && userId != null && channelId != null) {
			userID = userId;
			channelID = channelId;
			Log.i(TAG, channelID);
			// The country code picks the language suffix of each topic; any code other than en,
			// de, fr, cht or chs falls to the default branch, which uses the en topics.
			String CCode = SysDataUtils.getCountryCode(context);
			String last_product = "";
			// The product is read from "last_product1" in the "wifi_config" preferences of the
			// current activity; with no current activity it stays empty, so no firmware topic is
			// chosen.
			if (GlobalApp.getInstance().getCurrentApp() != null)
				last_product = GlobalApp
						.getInstance()
						.getCurrentApp()
						.getSharedPreferences("wifi_config",
								Context.MODE_PRIVATE)
						.getString("last_product1", "");

			// When an "IsTest" record exists the sandbox topics are used, otherwise the production
			// topics; both switches map country and product in the same way.
			if (GetDataUtils.checkIsExist(GlobalApp.getInstance().getCurrentApp(), "IsTest")) {
				switch (CCode) {
				case "en":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_SANDBOX_Android_General_en";
					// The firmware topic is chosen only when a product was recorded. Otherwise
					// RCAFWTopic stays empty and SubscribeTopic skips it. Any recorded product
					// other than "DORRELIA3" or "RCSPLIT" gets the RC2 topic.
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC3_en";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RCSPLIT_en";
					else
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC2_en";
					}
					break;
				case "de":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_SANDBOX_Android_General_de";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC3_de";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RCSPLIT_de";
					else 
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC2_de";
					}
					break;
				case "fr":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_SANDBOX_Android_General_fr";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC3_fr";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RCSPLIT_fr";
					else 
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC2_fr";
					}
					break;
				case "cht":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_SANDBOX_Android_General_cht";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC3_cht";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RCSPLIT_cht";
					else 
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC2_cht";
					}
					break;
				case "chs":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_SANDBOX_Android_General_chs";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC3_chs";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RCSPLIT_chs";
					else 
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC2_chs";
					}
					break;
				default:
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_SANDBOX_Android_General_en";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC3_en";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RCSPLIT_en";
					else 
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_SANDBOX_RC2_en";
					}
					break;
				}
			} else {
				// Example: country "fr" with product "RCSPLIT" gives RCAPP_Android_General_fr and
				// RCFW_RCSPLIT_fr, while an unlisted country with no recorded product gives the en
				// app topic and leaves the firmware topic empty.
				switch (CCode) {
				case "en":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_Android_General_en";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC3_en";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RCSPLIT_en";
					else 
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC2_en";
					}
					break;
				case "de":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_Android_General_de";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC3_de";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RCSPLIT_de";
					else
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC2_de";
					}
					break;
				case "fr":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_Android_General_fr";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC3_fr";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RCSPLIT_fr";
					else
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC2_fr";
					}
					break;
				case "cht":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_Android_General_cht";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC3_cht";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RCSPLIT_cht";
					else
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC2_cht";
					}
					break;
				case "chs":
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_Android_General_chs";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC3_chs";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RCSPLIT_chs";
					else
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC2_chs";
					}
					break;
				default:
					RCAPPTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCAPP_Android_General_en";
					if (!last_product.equals("")) {
					if (last_product.equals("DORRELIA3"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC3_en";
					else if (last_product.equals("RCSPLIT"))
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RCSPLIT_en";
					else
						RCAFWTopic = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:RCFW_RC2_en";
					}
					break;
				}
			}
			// The SNS requests are network calls, so they run on a new thread rather than on the
			// callback's thread; the thread reads the topic and id fields, which is why they are
			// all assigned before start.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AmazonSNSClient mAmazonSNSClient = AmazonAWSUtils
							.getSNSClient();
					registerWithSNS(mAmazonSNSClient);
				}
			}).start();

		}
	}

	/**
	 * Finds or creates the endpoint for the current channel id, stores its ARN and subscribes it.
	 * A current activity is needed to reach the preferences; without one nothing happens. Any
	 * exception, from SNS or elsewhere, is caught at the end and logged, and the remaining steps,
	 * including the subscriptions, are skipped.
	 */
	private void registerWithSNS(AmazonSNSClient mAmazonSNSClient) {
		try {
			boolean updateNeeded = false;
			String endpointArn = "";
			Activity mActivity = GlobalApp.getInstance().getCurrentApp();
			if (mActivity != null) {
				final SharedPreferences spconfig = mActivity
						.getSharedPreferences("config", Context.MODE_PRIVATE);
				endpointArn = spconfig.getString("BaiduEndpointArn", "");
				// A stored ARN is checked against SNS: the endpoint is in sync only if its Token
				// attribute equals the current channel id and its Enabled attribute is "true" in
				// any letter case. Example: stored token "abc" and channel "xyz" make updateNeeded
				// true.
				if (StringUtils.isNotNull(endpointArn)) {
					GetEndpointAttributesRequest geaReq = new GetEndpointAttributesRequest()
							.withEndpointArn(endpointArn);
					GetEndpointAttributesResult geaRes = mAmazonSNSClient
							.getEndpointAttributes(geaReq);
					updateNeeded = !(geaRes.getAttributes().get("Token")
							.equals(channelID))
							|| !(geaRes.getAttributes().get("Enabled")
									.equalsIgnoreCase("true"));
					// When out of sync, createEndPoint is called with the current channel id, and
					// the ARN it returns replaces the stored one before the attributes below are
					// written to it.
					if (updateNeeded) {
						endpointArn = createEndPoint(mAmazonSNSClient);
					}

					if (updateNeeded) {
						// The platform endpoint is out of sync with the current data; update the token

						Map<String, String> attribs = new HashMap<String, String>();
						// Writing Enabled as "true" turns the endpoint back on if SNS had disabled
						// it, and the Token write puts the current channel id on it.
						attribs.put("Token", channelID);
						attribs.put("Enabled", "true");
						SetEndpointAttributesRequest saeReq = new SetEndpointAttributesRequest()
								.withEndpointArn(endpointArn)
								.withAttributes(attribs);
						mAmazonSNSClient.setEndpointAttributes(saeReq);
					}
				} else {
					// With no stored ARN a new endpoint is created directly, with no attribute
					// check.
					endpointArn = createEndPoint(mAmazonSNSClient);
				}
				// The ARN is saved on every path that reaches here, so the next bind checks the
				// stored endpoint instead of creating one; commit writes synchronously on this
				// background thread before the subscriptions start.
				spconfig.edit().putString("BaiduEndpointArn", endpointArn)
						.commit();
				// Subscriptions are requested on every registration, including when the stored
				// endpoint was already in sync.
				SubscribeTopic(mAmazonSNSClient, endpointArn);
			}
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
		}
	}

	/**
	 * Subscribes the endpoint to the app topic first and then to the firmware topic, skipping
	 * either one when it is empty, using the "application" protocol that SNS uses for platform
	 * endpoints. An empty endpoint ARN sends nothing. Exceptions are not caught here, so they
	 * reach registerWithSNS and are logged there; a failure on the first topic means the second is
	 * not attempted.
	 */
	private void SubscribeTopic(AmazonSNSClient snsClient, String mEndpoint) {
		SubscribeRequest subRequest1 = null, subRequest2 = null;

		if (StringUtils.isNotNull(mEndpoint)) {
			if (StringUtils.isNotNull(RCAPPTopic)) {
				subRequest1 = new SubscribeRequest(RCAPPTopic, "application",
						mEndpoint);
				SubscribeResult result1 = snsClient.subscribe(subRequest1);
				if (result1 != null) {
					Log.i(TAG, "SubscribeTopic--->" + result1.toString());
				}
			}
			if (StringUtils.isNotNull(RCAFWTopic)) {
				subRequest2 = new SubscribeRequest(RCAFWTopic, "application",
						mEndpoint);
				SubscribeResult result2 = snsClient.subscribe(subRequest2);

				if (result2 != null) {
					Log.i(TAG, "SubscribeTopic--->" + result2.toString());
				}
			}
		}
	}

	/**
	 * Creates an SNS platform endpoint under the fixed platform application ARN, using the channel
	 * id as token, the user and channel ids as attributes and the device model as custom user
	 * data. Returns the new ARN, or null when the result is null.
	 */
	private String createEndPoint(AmazonSNSClient mAmazonSNSClient) {
		String endpointArn = null;
		try {
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("UserId", userID);
			attributes.put("ChannelId", channelID);
			CreatePlatformEndpointRequest createPlatformEndpointRequest = new CreatePlatformEndpointRequest();
			createPlatformEndpointRequest
					.setPlatformApplicationArn("arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT_ID:app/BAIDU/YOUR_PLATFORM_APPLICATION");
			createPlatformEndpointRequest.setToken(channelID);
			createPlatformEndpointRequest.setAttributes(attributes);
			createPlatformEndpointRequest.setCustomUserData(SysDataUtils
					.getModel());
			CreatePlatformEndpointResult result = mAmazonSNSClient
					.createPlatformEndpoint(createPlatformEndpointRequest);
			if (result != null) {
				endpointArn = result.getEndpointArn();
			}
		} catch (InvalidParameterException ipe) {
			// If SNS rejects the request because an endpoint with this token already exists, the
			// regex takes that endpoint's ARN from the message (group 1 is the text after
			// "Endpoint " up to the next space) and it is returned for reuse; any other
			// invalid-parameter error is rethrown to the caller.
			String message = ipe.getErrorMessage();
			Pattern p = Pattern
					.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists with the same token.*");
			Matcher m = p.matcher(message);
			if (m.matches()) {
				endpointArn = m.group(1);
			} else {
				throw ipe;
			}

		}
		return endpointArn;
	}

	// 接收透传消息
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "onMessage=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
		// A null or empty message is ignored and no notification is posted.
		boolean notNull = StringUtils.isNotNull(message);
		try {
			if (notNull) {
				// The message must be a JSON object with a "MessageType" string; malformed JSON or
				// a missing type throws JSONException, which is caught at the end, so no
				// notification is shown.
				JSONObject messageJson = new JSONObject(message);
                String MessageType = messageJson.getString("MessageType");
                String title="";
                String content="";
                String PromotionURL="";
                // Each known type fills the title and content from string resources and message
                // fields; an unknown type leaves both empty but still posts a notification.
                switch (MessageType){
                    case  FW_UPDATE_TYPE:
                     title="DorreLia";
                     String ProductType = "";
                     // Optional fields: each is read only when its name appears in the JSON text,
                     // otherwise the empty default is kept.
                     if(messageJson.toString().contains("ProductType"))
                         ProductType =  messageJson.getString("ProductType");
                     String FirmwareVesion = "";
                     if(messageJson.toString().contains("FirmwareVesion"))
                      FirmwareVesion = messageJson.getString("FirmwareVesion");
                    // In the firmware template "****" is replaced by the firmware version and
                    // "####" by the product type, then the firmware prefix resource is put in
                    // front of the result.
                    content = context.getString(R.string.message_fw_contents);
                    content = content.replace("****",FirmwareVesion);
                    content = content.replace("####",ProductType);
                    content = context.getString(R.string.message_firmware)+content;
                     break;
                    case  APP_UPDATE_TYPE:
                        title = context.getString(R.string.message_app);
                        String AppVersion = "";
                        if(messageJson.toString().contains("AppVersion"))
                            AppVersion = messageJson.getString("AppVersion");
                        // "####" in the app template becomes the version; with no AppVersion field
                        // it becomes the empty string.
                        content = context.getString(R.string.message_pp_contents);
                        content = content.replace("####",AppVersion);
                        break;
                    case  ACTIVITY_TYPE:
                        String PromotionName = "";
                        if(messageJson.toString().contains("PromotionName"))
                            PromotionName = messageJson.getString("PromotionName");
                        if(messageJson.toString().contains("PromotionURL"))
                            PromotionURL =  messageJson.getString("PromotionURL");
                        title = "DorreLia";
                        // The promotion name is the whole body text; the promotion URL is not
                        // shown and only reaches the activity through the intent.
                        content = PromotionName;
                        break;
                    case  FEEDBACK_TYPE:
                        String FeedbackID = "";
                        if(messageJson.toString().contains("FeedbackID"))
                            FeedbackID =  messageJson.getString("FeedbackID");
                        title = context.getString(R.string.message_new);
                        content = context.getString(R.string.message_new_contents);
                        // "####" in the feedback template is replaced by the feedback id.
                        content = content.replace("####",FeedbackID);
                        break;
                    default:
                        break;
                }
                Intent intent = new Intent(context, AppStartToMainActivity.class);
                intent.putExtra("MessageType",MessageType);
                // Only promotion messages carry the URL extra, so other types reach the activity
                // with MessageType alone.
                if(MessageType.equals(ACTIVITY_TYPE))
                    intent.putExtra("PromotionURL",PromotionURL);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every message uses request code 0 with FLAG_UPDATE_CURRENT, so a matching
                // pending intent that already exists takes this intent's extras; FLAG_ONE_SHOT
                // lets it be sent only once, and FLAG_IMMUTABLE keeps those extras from being
                // changed by whoever sends it.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.noti_small_icon)
                        .setColor(context.getResources().getColor(R.color.text_orange))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_new))
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is always 0, so a new message replaces the notification
                // still on screen rather than adding another.
                notificationManager.notify(0, notificationBuilder.build());
              }

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 接收通知到达
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知到达 onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);

		// The custom content is parsed and "mykey" is read only when present, but the value is not
		// stored or used, so in practice this callback only logs; a parse failure prints the stack
		// trace.
		if (StringUtils.isNotNull(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 接收通知点击
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 onNotificationClicked title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);

		// Same handling as on arrival: "mykey" is read and discarded, so a click changes nothing
		// here beyond the log line.
		if (StringUtils.isNotNull(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The tag callbacks only log their results; no tag state is kept.
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);
	}

	/**
	 * Unbinding only logs; the stored endpoint ARN, the topic fields and the SNS subscriptions are
	 * left unchanged.
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);
		if (errorCode == 0) {
			Log.d(TAG, "解绑成功");
		}
	}

}
