// Stand-in for the Zopim chat SDK (not served on Maven Central): the chat session a message or a
// file is sent through. No screen of the app opens a chat, so nothing implements it.
package com.zopim.android.sdk.api;

import java.io.File;

public interface ChatApi {
    void send(String message);

    void send(File file);
}
