package com.bralazo.papapa.net;

import a.av;
import a.h;

/**
 * Both methods do nothing, so neither a failure nor a reply reaches the caller.
 */
final class NoopCallback implements h {

    final ApiClient service;

    NoopCallback(ApiClient service) {
        this.service = service;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void a(av response) {

    }
}
