/*
 * Saves every refreshed Firebase registration token under "NewNoUseGCMToken" in the "config"
 * preferences, where GCMRegisterSNS treats it as a pending token to register with SNS. When
 * GlobalApp has no current app, the token is only kept in the field and not saved.
 */
package com.dorrelia.dorrelia2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dorrelia.dorrelia2.common.GlobalApp;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    String refreshedToken = "";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if(GlobalApp.getInstance().getCurrentApp() != null) {
            SharedPreferences sp = GlobalApp.getInstance().getCurrentApp().getSharedPreferences("config", Context.MODE_PRIVATE);
            sp.edit().putString("NewNoUseGCMToken", refreshedToken).commit();
            Log.i("allen", "GCMToken:" + refreshedToken);
        }
    }
}
