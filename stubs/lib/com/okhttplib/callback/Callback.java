// Stand-in for okhttplib's Callback (library not served): only the members this app calls.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

/** Called on the main thread when a request ends. */
public interface Callback {
    void onSuccess(HttpInfo info) throws IOException;

    void onFailure(HttpInfo info) throws IOException;
}
