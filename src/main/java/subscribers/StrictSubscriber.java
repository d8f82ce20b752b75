/*
 * Sits between an upstream publisher and a downstream subscriber, forwarding items and terminal
 * signals while enforcing two rules: requests must be positive, and onSubscribe may arrive only
 * once. Demand asked for before the upstream subscription arrives is held and replayed.
 * HalfSerializer keeps onNext from overlapping with an onError or onComplete raised on another
 * thread.
 */
package subscribers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.HalfSerializer;

// Wraps a downstream subscriber, rejecting non-positive requests and a second subscription.
public class StrictSubscriber extends AtomicInteger implements FlowableSubscriber, Subscription {
    final Subscriber downstream;
    /**
     * Demand gathered while upstream is still null; deferredSetOnce requests it in one go once
     * upstream is set.
     */
    final AtomicLong requested;
    /**
     * Together with this object's own AtomicInteger count, holds the state HalfSerializer uses to
     * deliver at most one terminal signal without overlapping onNext.
     */
    final AtomicThrowable error;
    final AtomicReference upstream;
    final AtomicBoolean once;
    volatile boolean done;

    public StrictSubscriber(Subscriber subscriber) {
        this.downstream = subscriber;
        error = new AtomicThrowable();
        requested = new AtomicLong();
        upstream = new AtomicReference();
        once = new AtomicBoolean();
    }

    /**
     * Sets done before forwarding completion, so a later cancel() leaves the upstream reference
     * alone.
     */
    @Override
    public void onComplete() {
        done = true;
        HalfSerializer.onComplete(downstream, this, error);
    }

    @Override
    public void cancel() {
        if (!done) {
            SubscriptionHelper.cancel(upstream);
        }
    }

    @Override
    public void request(long n) {
        // Zero and negative amounts are refused. Cancel runs first because onError sets done, and
        // after that cancel() does nothing.
        if (n <= 0) {
            cancel();
            String s = "§3.9 violated: positive request amount required but it was " + n;
            onError(new IllegalArgumentException(s));
        } else {
            // Before upstream arrives, n is added to requested; afterwards it goes straight to
            // upstream. For example, request(5) then request(3) before the subscription leads to
            // one upstream request of 8.
            SubscriptionHelper.deferredRequest(upstream, requested, n);
        }
    }

    @Override
    public void onNext(Object value) {
        HalfSerializer.onNext(downstream, value, this, error);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Only the first onSubscribe wins. A second subscription is cancelled at once and reported
        // as an error.
        if (once.compareAndSet(false, true)) {
            // The downstream receives this wrapper before the upstream subscription is stored.
            downstream.onSubscribe(this);
            // Any demand the downstream asked for inside its onSubscribe is already in requested
            // and is passed on here.
            SubscriptionHelper.deferredSetOnce(upstream, requested, subscription);
        } else {
            subscription.cancel();
            cancel();
            onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        done = true;
        HalfSerializer.onError(downstream, throwable, this, error);
    }
}
