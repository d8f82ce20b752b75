// Stand-in for the data binding runtime's ObservableField (not served): only the members called.
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class ObservableField<T> implements Observable {
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private T value;

    public T get() {
        return value;
    }

    /**
     * Stores the value and tells each callback when it differs from the one held.
     */
    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            for (OnPropertyChangedCallback callback : callbacks) {
                callback.onPropertyChanged(this, 0);
            }
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        // A callback added twice is kept twice here and fires twice. The library's registry
        // ignores a duplicate. Adding a callback from inside onPropertyChanged would throw here,
        // because the list is changed while it is being iterated.
        callbacks.add(callback);
    }
}
