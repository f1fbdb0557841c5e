// Stand-in for the AWS SDK's SNS client (com.amazonaws:aws-java-sdk-sns breaks under Robolectric):
// keeps platform endpoints and topic subscriptions in memory, in this process, so a run can see
// what the app registered. Only the members the app calls.
package com.amazonaws.services.sns;

import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the SDK client, which sends every call to the SNS service and keeps no endpoints itself,
 * this one holds them in static maps that all instances share and nothing here clears, so
 * endpoints and subscriptions made in one test stay visible to later tests in the same process;
 * only the default constructor exists, and endpoints and topicsOf have no counterpart in the SDK.
 */
public class AmazonSNSClient {

    /** Endpoint ARN -> attributes (Token, Enabled, CustomUserData and the request's own). */
    private static final Map<String, Map<String, String>> ENDPOINTS = new LinkedHashMap<>();
    /** Endpoint ARN -> platform application ARN. */
    private static final Map<String, String> ENDPOINT_APPS = new HashMap<>();
    /** Each entry: subscription ARN, topic ARN, protocol, endpoint. */
    private static final List<String[]> SUBSCRIPTIONS = new ArrayList<>();

    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        String app = request.getPlatformApplicationArn();
        if (app == null || !app.contains(":app/") || request.getToken() == null || request.getToken().isEmpty()) {
            throw new InvalidParameterException("Invalid parameter: PlatformApplicationArn or Token");
        }
        synchronized (ENDPOINTS) {
            for (Map.Entry<String, Map<String, String>> e : ENDPOINTS.entrySet()) {
                Map<String, String> attrs = e.getValue();
                if (app.equals(ENDPOINT_APPS.get(e.getKey())) && request.getToken().equals(attrs.get("Token"))) {
                    String userData = request.getCustomUserData() == null ? "" : request.getCustomUserData();
                    if (userData.equals(attrs.get("CustomUserData"))) {
                        return new CreatePlatformEndpointResult().withEndpointArn(e.getKey());
                    }
                    throw new InvalidParameterException("Invalid parameter: Token Reason: Endpoint " + e.getKey()
                            + " already exists with the same token, but different attributes.");
                }
            }
            String arn = app.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
            Map<String, String> attrs = new HashMap<>();
            if (request.getAttributes() != null) {
                attrs.putAll(request.getAttributes());
            }
            attrs.put("Token", request.getToken());
            attrs.put("Enabled", "true");
            attrs.put("CustomUserData", request.getCustomUserData() == null ? "" : request.getCustomUserData());
            ENDPOINTS.put(arn, attrs);
            ENDPOINT_APPS.put(arn, app);
            return new CreatePlatformEndpointResult().withEndpointArn(arn);
        }
    }

    public GetEndpointAttributesResult getEndpointAttributes(GetEndpointAttributesRequest request) {
        synchronized (ENDPOINTS) {
            Map<String, String> attrs = ENDPOINTS.get(request.getEndpointArn());
            if (attrs == null) {
                throw new NotFoundException("Endpoint does not exist: " + request.getEndpointArn());
            }
            return new GetEndpointAttributesResult().withAttributes(new HashMap<>(attrs));
        }
    }

    public void setEndpointAttributes(SetEndpointAttributesRequest request) {
        synchronized (ENDPOINTS) {
            Map<String, String> attrs = ENDPOINTS.get(request.getEndpointArn());
            if (attrs == null) {
                throw new InvalidParameterException("Invalid parameter: Endpoint does not exist: " + request.getEndpointArn());
            }
            attrs.putAll(request.getAttributes());
        }
    }

    public SubscribeResult subscribe(SubscribeRequest request) {
        synchronized (ENDPOINTS) {
            if (request.getTopicArn() == null || request.getEndpoint() == null) {
                throw new InvalidParameterException("Invalid parameter: TopicArn or Endpoint");
            }
            for (String[] s : SUBSCRIPTIONS) {
                if (s[1].equals(request.getTopicArn()) && s[2].equals(request.getProtocol()) && s[3].equals(request.getEndpoint())) {
                    return new SubscribeResult().withSubscriptionArn(s[0]);
                }
            }
            String arn = request.getTopicArn() + ":" + UUID.randomUUID();
            SUBSCRIPTIONS.add(new String[]{arn, request.getTopicArn(), request.getProtocol(), request.getEndpoint()});
            return new SubscribeResult().withSubscriptionArn(arn);
        }
    }

    /** The attributes of every endpoint created so far, by endpoint ARN (a copy). */
    public static Map<String, Map<String, String>> endpoints() {
        synchronized (ENDPOINTS) {
            return new LinkedHashMap<>(ENDPOINTS);
        }
    }

    /** The topic ARNs the given endpoint is subscribed to. */
    public static List<String> topicsOf(String endpointArn) {
        List<String> topics = new ArrayList<>();
        synchronized (ENDPOINTS) {
            for (String[] s : SUBSCRIPTIONS) {
                if (s[3].equals(endpointArn)) {
                    topics.add(s[1]);
                }
            }
        }
        return topics;
    }
}
