/*
 * Writes each key event at info level under the fixed tag KeyEventWrite; a null event logs as
 * "null".
 */
package com.obvolor.keyeventwrite;

import android.util.Log;

/**
 * Records the SDK's key events (code_result_account_text, such as "100055_ok_<account>_...") in the
 * log under a tag of their own, so that they can be picked out of it.
 */
public class KeyEventWrite {

    public static final String TAG = "KeyEventWrite";

    public static void write(String keyEvent) {
        Log.i(TAG, String.valueOf(keyEvent));
    }
}
