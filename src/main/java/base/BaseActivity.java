/*
 * Sets up each screen in a fixed order. The application's component injects the activity, then the
 * subclass builds its view model, then the layout is inflated. Last, the binding that
 * DataBinderMapperImpl finds for that layout receives the view model under getBindingVariable.
 * Subclasses read the binding back through getViewDataBinding once super.onCreate returns.
 */
package base;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import com.elneren.wintv.DataBinderMapperImpl;
import com.elneren.wintv.WinTvApplication;

/**
 * Injects the screen, makes its view model, sets its layout and binds the view model to it.
 */
public abstract class BaseActivity<T extends ViewDataBinding, V extends BaseViewModel> extends AppCompatActivity {
    private T viewDataBinding;

    public abstract int getLayoutId();

    /**
     * Called once the screen is injected, so the view model factory is set.
     */
    public abstract V createViewModel();

    /**
     * The binding variable that receives the view model.
     */
    public int getBindingVariable() {
        return 1;
    }

    public int getPlayerMode() {
        return 0;
    }

    public T getViewDataBinding() {
        return viewDataBinding;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((WinTvApplication) getApplication()).getComponent().inject(this);
        super.onCreate(savedInstanceState);
        V viewModel = createViewModel();
        setContentView(getLayoutId());
        ViewGroup content = findViewById(android.R.id.content);
        // The binding wraps the first child of the content frame, which is the root of the layout
        // just set. The cast assumes the mapper returns the subclass's binding type for
        // getLayoutId.
        viewDataBinding = (T) DataBinderMapperImpl.getDataBinder(content.getChildAt(0), getLayoutId());
        viewDataBinding.setVariable(getBindingVariable(), viewModel);
    }
}
