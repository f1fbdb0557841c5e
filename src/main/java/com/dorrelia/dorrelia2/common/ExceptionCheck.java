/*
 * Registers for SDK event 65 and, when the SDK posts a message whose what is 10, shows a warning
 * dialog about an abnormal stream. startExceptionCheck builds a Handler, passes it to an SDKEvent
 * and then adds the listener, so messages arrive only after that call.
 */
package com.dorrelia.dorrelia2.common;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.lannotix.sbcapp.SdkApi.SDKEvent;
import com.dorrelia.dorrelia2.CustomView.BottomDialog;
import com.dorrelia.dorrelia2.R;

public class ExceptionCheck {



    private Handler exceptionHandler;

    public void startExceptionCheck() {

        // The no-argument Handler binds to the calling thread's Looper, so startExceptionCheck
        // must run on a Looper thread, such as the main thread where dialogs can be shown; each
        // call makes a fresh handler and a fresh registration.
        exceptionHandler = new Handler() {

            public void handleMessage(Message msg) {

                // message posted by the SDK when the stream breaks
                if(msg.what == 10){

                    // The dialog and its strings use the context that GlobalApp reports as the
                    // current app.
                    BottomDialog bottomDialog = new BottomDialog(GlobalApp.getInstance().getCurrentApp(), 2);

                    bottomDialog.setMsgData(GlobalApp.getInstance().getCurrentApp().getString(R.string.warning),
                            GlobalApp.getInstance().getCurrentApp().getString(R.string.event_stream_abnormal),
                            new BottomDialog.OnConfirmClickListener() {
                                @Override
                                public void onClick(Dialog confirmDialog) {
                                    // Confirming only closes the dialog; nothing else reacts to
                                    // the abnormal stream here.
                                    confirmDialog.dismiss();
                                }
                            });
                    bottomDialog.show();
                }

            }

        };

        SDKEvent sdkEvent = new SDKEvent(exceptionHandler);
        sdkEvent.addEventListener(65);
    }


}
