package x3;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.util.HalfSerializer;

// Wraps a downstream subscriber, rejecting non-positive requests and a second subscription.
public class a_2 extends AtomicInteger implements FlowableSubscriber, Subscription {
    final Subscriber f;
    final AtomicLong h;
    final io.reactivex.internal.util.AtomicThrowable g;
    final AtomicReference i;
    final AtomicBoolean j;
    volatile boolean k;

    public a_2(Subscriber subscriber) {
        this.f = subscriber;
        g = new io.reactivex.internal.util.AtomicThrowable();
        h = new AtomicLong();
        i = new AtomicReference();
        j = new AtomicBoolean();
    }

    /**
     * Sets k before forwarding completion, so a later cancel() leaves the upstream reference
     * alone.
     */
    @Override
    public void onComplete() {
        k = true;
        HalfSerializer.onComplete(f, this, g);
    }

    @Override
    public void cancel() {
        if (!k) {
            io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(i);
        }
    }

    @Override
    public void request(long n) {
        // Zero and negative amounts are refused. Cancel runs first because onError sets k, and
        // after that cancel() does nothing.
        if (n <= 0) {
            cancel();
            String s = "§3.9 violated: positive request amount required but it was " + n;
            onError(new IllegalArgumentException(s));
        } else {
            io.reactivex.internal.subscriptions.SubscriptionHelper.deferredRequest(i, h, n);
        }
    }

    @Override
    public void onNext(Object value) {
        HalfSerializer.onNext(f, value, this, g);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Only the first onSubscribe wins. A second subscription is cancelled at once and reported
        // as an error.
        if (j.compareAndSet(false, true)) {
            // The downstream receives this wrapper before the upstream subscription is stored.
            f.onSubscribe(this);
            io.reactivex.internal.subscriptions.SubscriptionHelper.deferredSetOnce(i, h, subscription);
        } else {
            subscription.cancel();
            cancel();
            onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        k = true;
        HalfSerializer.onError(f, throwable, this, g);
    }
}
