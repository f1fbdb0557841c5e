/*
 * Turns a negative status code into a short English toast on the given context; codes zero and
 * above show nothing.
 */
package com.dorrelia.dorrelia2.utils;

import android.content.Context;
import android.widget.Toast;

public class ErrorUtils {

    /**
     * Toast.makeText needs a thread with a Looper, so this is meant to be called from the main
     * thread.
     */
    public static void showAllErrorType(Context context, int result) {
        // Only negative results count as errors; 0 or any positive code returns at once with no
        // toast.
        if (result < 0) {
            // Codes are matched exactly, and each listed code shows one fixed message; for example
            // -5 shows the text about the camera's maximum number of client connections.
            switch (result) {
                case -1:
                    Toast.makeText(context, "unknown mistake", Toast.LENGTH_SHORT).show();
                    break;
                case -3:
                    Toast.makeText(context, "Session creation failed", Toast.LENGTH_SHORT).show();
                    break;
                case -4:
                    Toast.makeText(context, "TOKEN value is invalid", Toast.LENGTH_SHORT).show();
                    break;
                case -5:
                    Toast.makeText(context, "The camera has reached the maximum number " +
                            "of client connections", Toast.LENGTH_SHORT).show();
                    break;
                case -7:
                    Toast.makeText(context, "JSON commands can not be nested", Toast.LENGTH_SHORT).show();
                    break;
                case -8:
                    Toast.makeText(context, "JSON command timed out", Toast.LENGTH_SHORT).show();
                    break;
                case -9:
                    Toast.makeText(context, "JSON command syntax error", Toast.LENGTH_SHORT).show();
                    break;
                case -13:
                    Toast.makeText(context, "Invalid option value", Toast.LENGTH_SHORT).show();
                    break;
                case -14:
                    Toast.makeText(context, "Invalid operation", Toast.LENGTH_SHORT).show();
                    break;
                case -16:
                    Toast.makeText(context, "HDMI insert", Toast.LENGTH_SHORT).show();
                    break;
                case -17:
                    Toast.makeText(context, "No more storage space", Toast.LENGTH_SHORT).show();
                    break;
                case -18:
                    Toast.makeText(context, "The memory card is protected and can not be written", Toast.LENGTH_SHORT).show();
                    break;
                case -19:
                    Toast.makeText(context, "No more storage", Toast.LENGTH_SHORT).show();
                    break;
                case -20:
                    Toast.makeText(context, "This picture is not allowed in the video", Toast.LENGTH_SHORT).show();
                    break;
                case -21:
                    Toast.makeText(context, "The system is busy", Toast.LENGTH_SHORT).show();
                    break;
                case -22:
                    Toast.makeText(context, "The program has not been initialized yet", Toast.LENGTH_SHORT).show();
                    break;
                case -23:
                    Toast.makeText(context, "The device does not support this operation", Toast.LENGTH_SHORT).show();
                    break;
                case -24:
                    Toast.makeText(context, "Invalid TYPE value", Toast.LENGTH_SHORT).show();
                    break;
                case -25:
                    Toast.makeText(context, "Invalid PARAM value", Toast.LENGTH_SHORT).show();
                    break;
                case -26:
                    Toast.makeText(context, "Invalid PATH", Toast.LENGTH_SHORT).show();
                    break;
                case -27:
                    Toast.makeText(context, "Not in the current directory", Toast.LENGTH_SHORT).show();
                    break;
                case -28:
                    Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show();
                    break;
                case -29:
                    Toast.makeText(context, "wrong password", Toast.LENGTH_SHORT).show();
                    break;
                case -30:
                    Toast.makeText(context, "No memory card found", Toast.LENGTH_SHORT).show();
                    break;
                // Any negative code not listed, for example -2, -6, -10 to -12 or -15, shows the
                // text UNKNOW.
                default:
                    Toast.makeText(context, "UNKNOW", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
