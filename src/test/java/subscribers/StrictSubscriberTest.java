/*
 * Checks that StrictSubscriber passes items, completion and a single error through to its
 * downstream subscriber. It also checks that it enforces two Reactive Streams rules: a request
 * must be positive (§3.9), and onSubscribe must be called at most once (§2.12). In both cases it
 * cancels the upstream and sends an error downstream.
 */
package subscribers;

import io.reactivex.Flowable;
import io.reactivex.internal.subscriptions.BooleanSubscription;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StrictSubscriberTest {
    @Test
    public void forwardsItemsAndCompletion() {
        TestSubscriber<Object> downstream = new TestSubscriber<>();
        Flowable.range(1, 3).subscribe(new StrictSubscriber(downstream));
        downstream.assertValues(1, 2, 3).assertComplete();
    }

    @Test
    public void forwardsTheErrorOnce() {
        TestSubscriber<Object> downstream = new TestSubscriber<>();
        IllegalStateException error = new IllegalStateException("panel");
        Flowable.error(error).subscribe(new StrictSubscriber(downstream));
        downstream.assertError(error).assertNotComplete();
    }

    @Test
    public void nonPositiveRequestCancelsAndSignalsIllegalArgument() {
        // An initial request of 0 keeps the TestSubscriber from requesting anything, so the
        // explicit request(0) is the only request that goes upstream.
        TestSubscriber<Object> downstream = new TestSubscriber<>(0L);
        PublishProcessor<Integer> upstream = PublishProcessor.create();
        StrictSubscriber strict = new StrictSubscriber(downstream);
        upstream.subscribe(strict);
        strict.request(0);
        // The processor has no subscribers left, which shows the upstream subscription was
        // cancelled.
        assertFalse(upstream.hasSubscribers());
        downstream.assertErrorMessage("§3.9 violated: positive request amount required but it was 0");
        downstream.assertError(IllegalArgumentException.class);
    }

    @Test
    public void secondOnSubscribeIsCancelledAndSignalsIllegalState() {
        TestSubscriber<Object> downstream = new TestSubscriber<>();
        StrictSubscriber strict = new StrictSubscriber(downstream);
        BooleanSubscription first = new BooleanSubscription();
        BooleanSubscription second = new BooleanSubscription();
        strict.onSubscribe(first);
        strict.onSubscribe(second);
        // Both the rejected second subscription and the already accepted first one end up
        // cancelled.
        assertTrue(second.isCancelled());
        assertTrue(first.isCancelled());
        downstream.assertError(IllegalStateException.class);
        downstream.assertErrorMessage("§2.12 violated: onSubscribe must be called at most once");
    }
}
