package x3;

import e4.b_2;
import e4.c_2;

import g3.g_2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import z3.k_2;

// Wraps a downstream subscriber, rejecting non-positive requests and a second subscription.
public class a_2 extends AtomicInteger implements g_2, c_2 {
    final b_2 f;
    final AtomicLong h;
    final z3.c_2 g;
    final AtomicReference i;
    final AtomicBoolean j;
    volatile boolean k;

    public a_2(b_2 subscriber) {
        this.f = subscriber;
        g = new z3.c_2();
        h = new AtomicLong();
        i = new AtomicReference();
        j = new AtomicBoolean();
    }

    /**
     * Sets k before forwarding completion, so a later cancel() leaves the upstream reference
     * alone.
     */
    @Override
    public void a() {
        k = true;
        k_2.a(f, this, g);
    }

    @Override
    public void cancel() {
        if (!k) {
            y3.b_2.a(i);
        }
    }

    @Override
    public void d(long n) {
        // Zero and negative amounts are refused. Cancel runs first because onError sets k, and
        // after that cancel() does nothing.
        if (n <= 0) {
            cancel();
            String s = "§3.9 violated: positive request amount required but it was " + n;
            onError(new IllegalArgumentException(s));
        } else {
            y3.b_2.b(i, h, n);
        }
    }

    @Override
    public void e(Object value) {
        k_2.e(f, value, this, g);
    }

    @Override
    public void f(c_2 subscription) {
        // Only the first onSubscribe wins. A second subscription is cancelled at once and reported
        // as an error.
        if (j.compareAndSet(false, true)) {
            // The downstream receives this wrapper before the upstream subscription is stored.
            f.f(this);
            y3.b_2.c(i, h, subscription);
        } else {
            subscription.cancel();
            cancel();
            onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        k = true;
        k_2.c(f, throwable, this, g);
    }
}
