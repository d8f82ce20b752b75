// Stand-in for the data binding runtime's ViewDataBinding (not served): only the member called.
package androidx.databinding;

/**
 * Unlike the library class, this stub has no root view, getRoot or executePendingBindings.
 */
public abstract class ViewDataBinding {
    /**
     * Hands the layout's variable its value; true when the layout has that variable.
     */
    public abstract boolean setVariable(int variableId, Object value);
}
