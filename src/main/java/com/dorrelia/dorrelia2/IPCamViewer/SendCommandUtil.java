/*
 * Sends one camera command URL away from the calling thread and hands the reply, or null, to a
 * callback on the Android main thread.
 */
package com.dorrelia.dorrelia2.IPCamViewer;

import java.net.URL;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendCommandUtil {

    //回调接口
    public interface CommandResultCallBack {
        /**
         * type is the same value passed to sendCommandRequest, so one callback can tell several
         * commands apart.
         */
        void onCommandResultCallBack(int type, Object result);
    }

    /**
     * 发送请求命令
     */
    public static void sendCommandRequest(final int type,final URL url,final CommandResultCallBack callBack){

        // A null URL is reported at once, on the caller's thread, with a null result.
        if (url == null) {
            callBack.onCommandResultCallBack(type, null);
            return;
        }
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // An error is reported as a null result, the same as a missing URL.
                callBack.onCommandResultCallBack(type, null);
            }

            @Override
            public void onNext(String result) {
                callBack.onCommandResultCallBack(type, result);
            }
        };
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on the new thread; whatever CameraCommand returns is passed to onNext and
                // so on to the callback.
                String result = CameraCommand.sendRequest(url);
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.newThread())//指定执行上述代码的线程,这里指定为新线程
                .observeOn(AndroidSchedulers.mainThread())//指定订阅结果的事件在主线程
                .subscribe(observer);
    }
}
