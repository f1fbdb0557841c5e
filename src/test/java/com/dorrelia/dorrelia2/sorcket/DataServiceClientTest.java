/*
 * Checks that a data-port download reports -1 when its connection closes while it waits: once a
 * connection opens, a download starts with a handler that records each message's obj, then the
 * connection closes and the test steps the app until a message arrives.
 */
package com.dorrelia.dorrelia2.sorcket;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorrelia.dorrelia2.support.AppDriver;
import com.dorrelia.dorrelia2.support.StandIns;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The DorreLia 4's data port, which carries its downloads. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceClientTest {

    @Rule
    public StandIns standIns = new StandIns();

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        // Ends the app's screens and dialogs so that the next test starts with none open.
        driver.close();
    }

    @Test
    public void aDownloadWhoseReadFailsEndsAsFailed() {
        // a new process: no connection is left from an earlier test
        ReflectionHelpers.setStaticField(DataServiceClient.class, "instance", null);
        DataServiceClient client = DataServiceClient.getInstance();
        client.openConnect();
        // Steps the app in 50 ms turns until dataInput is set, and fails the test after 5 s.
        driver.runUntil("the data port", 5, () -> client.dataInput != null);
        List<Object> sizes = new ArrayList<>();
        // Messages reach this handler only as the driver idles the main looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sizes.add(msg.obj);
            }
        };

        client.receviemessage(driver.app, 1000, handler, true, true, "DR4_0002");
        // the connection goes while the download waits for its bytes
        client.closeConnect();
        driver.runUntil("the download's end", 5, () -> !sizes.isEmpty());
        // One message carrying -1 means the failed read ended the download once.
        assertEquals(List.of(-1), sizes);
    }
}
