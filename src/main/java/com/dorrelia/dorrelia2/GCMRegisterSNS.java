/*
 * Registers this device's push token with Amazon SNS as a platform endpoint, then subscribes that
 * endpoint to an app topic and, when a product is on record, a firmware topic. The constructor
 * reads token state and the stored endpoint ARN from the "config" preferences. It also picks both
 * topic ARNs from the country code, the "IsTest" flag and the "last_product1" value in
 * "wifi_config". doInBackground hands off to registerWithSNS, which chooses an endpoint, writes
 * its ARN back to "config" and then subscribes it. A pending token only appears after the
 * token-refresh service has written "NewNoUseGCMToken" into the same "config" file.
 */
package com.dorrelia.dorrelia2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.dorrelia.dorrelia2.common.GlobalApp;
import com.dorrelia.dorrelia2.utils.AmazonAWSUtils;
import com.dorrelia.dorrelia2.utils.GetDataUtils;
import com.dorrelia.dorrelia2.utils.StringUtils;
import com.dorrelia.dorrelia2.utils.SysDataUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers the push token as an Amazon SNS platform endpoint and subscribes
 * it to the app topic and, if a product was used before, its firmware topic.
 */
public class GCMRegisterSNS extends AsyncTask<String, String, Boolean> {
    /**
     * App-wide topic ARN set by the constructor for every country code; SubscribeTopic skips it
     * when empty.
     */
    String        RCAPPTopic      = "";
    /**
     * Firmware topic ARN, left empty when no last product is stored, and then only the app topic
     * gets a subscription.
     */
    String        RCAFWTopic      = "";
    /**
     * Token that has already been turned into an endpoint; used to check or rebuild the stored
     * endpoint when no pending token exists.
     */
    String        CurrentGCMToken = "";
    /**
     * Token received but not yet registered; once an endpoint is made for it, it is saved as the
     * current token and cleared in preferences.
     */
    String        NewNoUseGCMToken = "";
    /**
     * Loaded from preferences, replaced whenever createEndpoint runs, and written back before
     * subscribing.
     */
    String        GCMEndpointArn  = "";
    Context       mContext;
    SharedPreferences sp;

    public GCMRegisterSNS(Context mContext) {
        this.mContext = mContext;
        // Preferences come from the application object held by GlobalApp, not from mContext, so
        // this task and the token-refresh service share one "config" file.
        sp = GlobalApp.getInstance().getCurrentApp().getSharedPreferences("config", Context.MODE_PRIVATE);
        NewNoUseGCMToken = sp.getString("NewNoUseGCMToken", "");
        GCMEndpointArn = sp.getString("GCMEndpointArn", "");
        CurrentGCMToken = sp.getString("CurrentGCMToken", "");

        String CCode = SysDataUtils.getCountryCode(mContext);
        String last_product = "";
        // With a null context the firmware topic stays empty, because last_product stays "".
        if(mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("wifi_config", mContext.MODE_PRIVATE);
            last_product = sharedPreferences.getString("last_product1", "");
        }

        // The presence of "IsTest" selects the sandbox topic set; otherwise the production set
        // below is used. Each branch has the same shape: an app topic per code, then a firmware
        // topic chosen by last product.
        if(GetDataUtils.checkIsExist(mContext, "IsTest")) {
            switch (CCode) {
                case "chs":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_SANDBOX_Android_General_chs";
                    // An empty last_product leaves RCAFWTopic empty, and only the app topic is
                    // subscribed. Any product other than DORRELIA3 or RCSPLIT maps to the RC2
                    // firmware topic.
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC3_chs";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RCSPLIT_chs";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC2_chs";
                        }
                    }
                    break;
                case "cht":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_SANDBOX_Android_General_cht";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC3_cht";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RCSPLIT_cht";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC2_cht";
                        }
                    }
                    break;
                case "de":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_SANDBOX_Android_General_de";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC3_de";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RCSPLIT_de";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC2_de";
                        }
                    }
                    break;
                case "en":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_SANDBOX_Android_General_en";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC3_en";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RCSPLIT_en";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC2_en";
                        }
                    }
                    break;
                case "fr":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_SANDBOX_Android_General_fr";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC3_fr";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RCSPLIT_fr";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC2_fr";
                        }
                    }
                    break;
                // Codes other than chs, cht, de, en and fr fall back to the en topics, for example
                // "it" with last_product "DORRELIA3" gives RCAPP_SANDBOX_Android_General_en and
                // RCFW_SANDBOX_RC3_en.
                default:
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_SANDBOX_Android_General_en";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC3_en";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RCSPLIT_en";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_SANDBOX_RC2_en";
                        }
                    }
                    break;
            }
        } else {
            // Production topics mirror the sandbox table without the SANDBOX part, for example
            // "fr" with "RCSPLIT" gives RCAPP_Android_General_fr and RCFW_RCSPLIT_fr.
            switch (CCode) {
                case "chs":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_Android_General_chs";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC3_chs";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RCSPLIT_chs";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC2_chs";
                        }
                    }
                    break;
                case "cht":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_Android_General_cht";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC3_cht";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RCSPLIT_cht";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC2_cht";
                        }
                    }
                    break;
                case "de":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_Android_General_de";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC3_de";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RCSPLIT_de";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC2_de";
                        }
                    }
                    break;
                case "en":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_Android_General_en";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC3_en";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RCSPLIT_en";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC2_en";
                        }
                    }
                    break;
                case "fr":
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_Android_General_fr";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC3_fr";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RCSPLIT_fr";
                        } else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC2_fr";
                        }
                    }
                    break;
                default:
                    //----APP推送----
                    RCAPPTopic = "arn:aws:sns:us-east-1:123456789012:RCAPP_Android_General_en";
                    if(!last_product.equals("")) {
                        if (last_product.equals("DORRELIA3")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC3_en";
                        } else if (last_product.equals("RCSPLIT")) {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RCSPLIT_en";
                        }
                        else {
                            RCAFWTopic = "arn:aws:sns:us-east-1:123456789012:RCFW_RC2_en";
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the AsyncTask worker thread because every SNS call here is a blocking network
     * request; params are not read.
     */
    @Override
    protected Boolean doInBackground(String... params){
        // Obtain an instance of the Amazon SNSClient object
        AmazonSNSClient mAmazonSNSClient = AmazonAWSUtils.getSNSClient();
        registerWithSNS(mAmazonSNSClient);
        // Returns null on success and on failure alike, since registerWithSNS catches all
        // exceptions itself.
        return null;
    }

    /**
     * Chooses one of three paths: register a pending token, verify and repair the stored endpoint,
     * or create an endpoint for the current token. All paths that get past the early return then
     * persist the ARN and subscribe.
     */
    private void registerWithSNS(AmazonSNSClient snsClient){
        try{
            // A pending token takes priority, and the previously stored endpoint is not examined
            // at all on this path.
            if(StringUtils.isNotNull(NewNoUseGCMToken)){
                // A new token was received - create an endpoint for it
                GCMEndpointArn = createEndpoint(snsClient, NewNoUseGCMToken);
                // Commits happen only after createEndpoint returns, so if it throws, the pending
                // token survives for the next run; once cleared, the next run takes the
                // verification branch instead.
                sp.edit().putString("CurrentGCMToken", NewNoUseGCMToken).commit();
                sp.edit().putString("NewNoUseGCMToken", "").commit();
            } else {
                // With neither a pending nor a current token there is nothing to register, so
                // nothing is stored or subscribed.
                if(!StringUtils.isNotNull(CurrentGCMToken)) return;

                if(StringUtils.isNotNull(GCMEndpointArn)){
                    // We have an endpoint ARN stored locally, verify it and check its settings
                    GetEndpointAttributesRequest geaReq =
                            new GetEndpointAttributesRequest().withEndpointArn(GCMEndpointArn);
                    boolean updateNeeded;
                    try {
                        // A NotFoundException means the stored ARN is gone on the SNS side and is
                        // handled below; other failures go to the outer catch.
                        GetEndpointAttributesResult geaRes = snsClient.getEndpointAttributes(geaReq);

                        // Check if the token is correct and the endpoint is enabled
                        updateNeeded = !(geaRes.getAttributes().get("Token").equals(CurrentGCMToken)
                                && geaRes.getAttributes().get("Enabled").equalsIgnoreCase("true"));
                    } catch (NotFoundException nfe) {
                        // The stored endpoint no longer exists -> create a new endpoint
                        updateNeeded = true;
                    }

                    if (updateNeeded){
                        // The token has changed or the endpoint is disabled -> create a new endpoint
                        GCMEndpointArn = createEndpoint(snsClient, CurrentGCMToken);

                        // Also update the token/enabled attributes
                        Map<String, String> attribs = new HashMap<String, String>();
                        // Forcing Token and Enabled onto the endpoint re-enables one that SNS had
                        // disabled, which creating it again alone would not do.
                        attribs.put("Token", CurrentGCMToken);
                        attribs.put("Enabled", "true");
                        SetEndpointAttributesRequest saeReq =
                                new SetEndpointAttributesRequest()
                                        .withEndpointArn(GCMEndpointArn)
                                        .withAttributes(attribs);
                        snsClient.setEndpointAttributes(saeReq);
                    }
                } else {
                    //Endpoint doesn't exist - create a new one
                    GCMEndpointArn = createEndpoint(snsClient, CurrentGCMToken);
                }
            }
            // Runs for every path that reaches here, so preferences always reflect the endpoint
            // just checked or created, including a null ARN from createEndpoint.
            sp.edit().putString("GCMEndpointArn", GCMEndpointArn).commit();
            SubscribeTopic(snsClient, GCMEndpointArn);
        } catch (Exception e) {
            // Any failure, including an InvalidParameterException rethrown by createEndpoint,
            // stops here with only a log entry; preference commits already made stay in place.
            Log.i("allen", e.getMessage());
        }
    }

    /**
     * Creates an SNS platform endpoint for the token under the fixed platform application ARN,
     * tagging it with the device model as custom user data. It returns the new or already existing
     * endpoint ARN, or null when SNS returns no result.
     */
    private String createEndpoint(AmazonSNSClient snsClient, String token) {
        String endpointArn = null;
        try {
            CreatePlatformEndpointRequest gcmPlatformEndpointRequest = new CreatePlatformEndpointRequest();
            gcmPlatformEndpointRequest.setCustomUserData(SysDataUtils.getModel());
            gcmPlatformEndpointRequest.setToken(token);
            gcmPlatformEndpointRequest.setPlatformApplicationArn("arn:aws:sns:us-east-1:123456789012:app/GCM/YOUR_PLATFORM_APPLICATION");

            CreatePlatformEndpointResult gcmPlatformEndpointResult = snsClient.createPlatformEndpoint(gcmPlatformEndpointRequest);
            if (gcmPlatformEndpointResult != null) {
                endpointArn = gcmPlatformEndpointResult.getEndpointArn();
            }
        } catch (InvalidParameterException ipe) {
            String message = ipe.getErrorMessage();
            // matches() must cover the whole message; the capture stops at the first space. For
            // "Endpoint arn:aws:sns:x:endpoint/GCM/a/b already exists with the same token, but
            // different attributes." group 1 is "arn:aws:sns:x:endpoint/GCM/a/b". Because "." does
            // not match line breaks here, a message with a newline would not match.
            Pattern p = Pattern.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists with the same token.*");
            Matcher m = p.matcher(message);
            if (m.matches()) {
                // The platform endpoint already exists for this token.
                // Just use the existing platform endpoint.
                endpointArn = m.group(1);
            }
            else
            {
                // Any other invalid-parameter error is passed up to registerWithSNS, whose catch
                // ends the whole registration.
                throw ipe;
            }
        }
        Log.i("allen", "createEndpoint:" + endpointArn);
        return endpointArn;
    }

    /**
     * Subscribes the endpoint with the "application" protocol to the app topic, then the firmware
     * topic, skipping each empty topic. Nothing happens when the endpoint ARN is empty. A failed
     * first subscribe throws before the second one is tried.
     */
    private void SubscribeTopic(AmazonSNSClient snsClient, String mEndpoint){
        if(StringUtils.isNotNull(mEndpoint)) {
            if(StringUtils.isNotNull(RCAPPTopic)) {
                SubscribeRequest subRequest1 = new SubscribeRequest(RCAPPTopic, "application", mEndpoint);
                SubscribeResult result1 = snsClient.subscribe(subRequest1);
                if (result1 != null) {
                    Log.i("allen", "SubscribeTopic--->" + result1.toString());
                }
            }
            if (StringUtils.isNotNull(RCAFWTopic)) {
                SubscribeRequest subRequest2 = new SubscribeRequest(RCAFWTopic, "application", mEndpoint);
                SubscribeResult result2 = snsClient.subscribe(subRequest2);
                if (result2 != null) {
                    Log.i("allen", "SubscribeTopic--->" + result2.toString());
                }
            }
        }
    }
}
