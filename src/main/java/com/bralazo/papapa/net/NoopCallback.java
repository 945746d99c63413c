/*
 * Accepts an OkHttp result and ignores it, whether the call failed or returned a response.
 */
package com.bralazo.papapa.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

final class NoopCallback implements Callback {

    final ApiClient service;

    NoopCallback(ApiClient service) {
        this.service = service;
    }

    @Override
    public final void onFailure(Call call, IOException e) {

    }

    @Override
    public final void onResponse(Call call, Response response) {

    }
}
