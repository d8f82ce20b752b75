// Stand-in for the data binding runtime's Observable (not served): only the members called.
package androidx.databinding;

/**
 * Unlike the library's Observable, this stub has no removeOnPropertyChangedCallback, so a callback
 * can never be unregistered.
 */
public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
