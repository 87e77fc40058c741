package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's StringCallback: the answer's body as text.
 */
public abstract class StringCallback {
    public abstract void onSuccess(Response response);

    public void onError(Response response) {
    }
}
