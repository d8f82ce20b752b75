/*
 * Screen that lists series categories on one side and shows the series of the chosen category in a
 * grid. onCreate asks the view model for categories. When they arrive, onCategoriesLoaded selects
 * a first category and loads it, and later taps go through CategoryClickListener, which reads and
 * writes the package-visible fields here. Typing in the search box queries the server, and
 * clearing it reloads the selected category or the favorites. A long press locks or unlocks a
 * category behind a parent password, asking for one to be set first when none is stored; tapping a
 * series opens its info screen.
 */
package com.elneren.wintv.ui.series;

import binding.SeriesBinding;

import di.ViewModelFactory;

import base.BaseActivity;

import utils.Base64Encoder;
import utils.ItemSettingType;
import utils.ScreenUtils;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;

import com.elneren.wintv.R;
import com.elneren.wintv.data.model.Series;
import com.elneren.wintv.data.model.SeriesCategory;
import com.elneren.wintv.ui.series_info.SeriesInfoActivity;
import com.elneren.wintv.utils.GridLayoutManager;

import java.util.List;

import adapter.SeriesAdapter;
import adapter.SeriesCategoryAdapter;

public class SeriesActivity extends BaseActivity<SeriesBinding, SeriesViewModel> implements SeriesView, SeriesAdapter.OnSeriesClickListener {

    /**
     * Assigned from outside by SeriesActivityFactoryInjector. createViewModel hands it to
     * ViewModelProviders, so it has to be set before the view model is created.
     */
    ViewModelFactory factory;
    SeriesBinding binding;
    /**
     * Assigned only in createViewModel; onCreate and every handler here use it afterwards.
     */
    SeriesViewModel viewModel;
    SeriesAdapter seriesAdapter;
    SeriesCategoryAdapter categoryAdapter;
    /**
     * Category whose series the grid currently shows. It is set by onCategoriesLoaded and by
     * CategoryClickListener, and the search box reads it to restore the list when the query is
     * emptied.
     */
    SeriesCategory selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        viewModel.setNavigator(this);
        // The "id" extra is passed on unchanged as the media type for the categories URL.
        String id = getIntent().getStringExtra("id");
        viewModel.loadCategories(id);
        setupLists();
    }



    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.series_activity;
    }

    @Override
    public SeriesViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, factory).get(SeriesViewModel.class);
        return viewModel;
    }

    @Override
    public void onSeriesClick(View sharedView, int position) {

        // The position comes from the grid, so it indexes the adapter's current list, which search
        // or a category change may have replaced.
        Series serie = seriesAdapter.getItem(position);
        Intent intent = new Intent(this, SeriesInfoActivity.class);
        intent.putExtra("id", serie.getId());
        // The svEpisodes view inside the tapped cell is shared under the poster transition name,
        // so the info screen needs a view with that name for the animation to match.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                this,
                sharedView.findViewById(R.id.svEpisodes),
                getString(R.string.poster));

        startActivity(intent, options.toBundle());
    }




    /**
     * Asks for the parent password before opening a locked category. A match loads the category;
     * an empty or wrong entry shows a toast. The dialog closes after either outcome, so a retry
     * means tapping the category again. The method is package-visible because
     * CategoryClickListener calls it.
     */
    final void showCategoryPasswordDialog(final SeriesCategory category) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SeriesActivity.this);

        View dialogView = getLayoutInflater().inflate(R.layout.password_dialog, null);
        EditText passwordText = dialogView.findViewById(R.id.etPassword);
        // With soft input off on focus, the keyboard appears only when the field is tapped,
        // through showKeyboard.
        passwordText.setShowSoftInputOnFocus(false);
        passwordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);

        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden when the dialog first appears; the field's click listener
        // opens it on demand.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alertDialog.show();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordText.getText().toString();
                String parentPassword = viewModel.getDataManager().getParentPassword();
                // An empty entry is rejected even when the stored password is also empty, so an
                // unset password never unlocks anything.
                if(!password.isEmpty() && password.equals(parentPassword))
                {
                    viewModel.loadCategory(category.getCatId(), category.getStreamCount());
                }
                else
                {
                    showToast(getString(R.string.password_not_match));
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same password prompt as showCategoryPasswordDialog. On a match, it clears the lock flag
     * instead of loading the category. Unlike that dialog, it does not force the keyboard hidden
     * when shown.
     */
    private void showUnlockDialog(SeriesCategory category) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.password_dialog, null);
        EditText passwordText = dialogView.findViewById(R.id.etPassword);
        passwordText.setShowSoftInputOnFocus(false);
        passwordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);

        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordText.getText().toString();
                String parentPassword = viewModel.getDataManager().getParentPassword();
                if(!password.isEmpty() && password.equals(parentPassword))
                {
                    // Both the stored settings and the adapter are updated, so the list shows the
                    // new lock state without reloading categories.
                    viewModel.setItemFlag(ItemSettingType.LOCK, false, category.getCatId() );
                    categoryAdapter.setLocked(category, false);

                }
                else
                {
                    showToast(getString(R.string.password_not_match));
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Locks are looked up per item and type. Type 4 is the same value setItemFlag in the view
     * model writes, so a lock set there is found here.
     */
    final boolean isCategoryLocked(String catId)
    {
        return viewModel.getDataManager().isItemLocked(catId, 4);
    }

    /**
     * Restyles the SearchView's inner text field, search icon and close button by their appcompat
     * ids. It opens the view expanded but unfocused and sends query changes to the view model.
     */
    private void setupSearch() {
        EditText txtSearch = binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        txtSearch.setTextColor(getResources().getColor(R.color.white));
        txtSearch.setHintTextColor(getResources().getColor(R.color.hint_color));
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showKeyboard(view);
            }
        });
        ImageView searchViewIcon = binding.searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        searchViewIcon.setImageResource(R.drawable.search_icon);
        ImageView closeButton = binding.searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.close_icon);
        // setIconified(false) expands the field, and clearFocus afterwards stops it from taking
        // focus and raising the keyboard when the screen opens.
        binding.searchView.setIconified(false);
        binding.searchView.clearFocus();
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; results
                // already arrive through onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every change of non-empty text sends a search request with the Base64-encoded
                // text behind a "base64:" prefix. Empty text restores favorites or the selected
                // category. Before any category is selected, it does nothing.
                if(!s.isEmpty())
                {
                    String search = "base64:" + Base64Encoder.encode(s);
                    viewModel.searchSeries(search);
                }
                else if(selectedCategory != null && selectedCategory.getCatName().equals("FAVORITE"))
                {
                    viewModel.loadFavorites();
                }
                else if(selectedCategory != null)
                {
                    viewModel.loadCategory(selectedCategory.getCatId(),selectedCategory.getStreamCount());
                }


                return false;
            }
        });
    }
    /**
     * True when the stored parent password is the empty string, which the long-press handler
     * treats as no password set.
     */
    private boolean isPasswordNotSet()
    {
        return viewModel.getDataManager().getParentPassword().isEmpty();
    }
    /**
     * Confirms locking a category. Lock stores the flag and marks the adapter row; Cancel only
     * closes. Locking asks for no password, while opening and unlocking a locked category do.
     */
    private void showLockDialog(SeriesCategory category) {

        AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.lock_category_dialog, null);
        Button btnLock = dialogView.findViewById(R.id.btnLock);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        btnLock.setText(getResources().getString(R.string.lock));
        tvMessage.setText(getResources().getString(R.string.lockCategoryMessage));
        tvTitle.setText(getResources().getString(R.string.lock_category));
        builder.setView(dialogView);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        btnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                viewModel.setItemFlag(ItemSettingType.LOCK, true, category.getCatId() );
                categoryAdapter.setLocked(category, true);

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    private void showCategories(List<SeriesCategory> data) {

        categoryAdapter.setItems(data);
        // A new listener is attached each time a category list arrives; it reads the adapter and
        // selection through this activity.
        binding.lvCategories.setOnItemClickListener(new CategoryClickListener(this));

    }

    /**
     * Search is set up first. Both adapters are created before observeCategories registers, so
     * showCategories always finds categoryAdapter set when a list is delivered.
     */
    private void setupLists() {

        setupSearch();

        categoryAdapter = new SeriesCategoryAdapter(this);
        binding.lvCategories.setAdapter(categoryAdapter);

        // The grid's column count comes from ScreenUtils for the current screen.
        int numberOfColumns = ScreenUtils.getColumnCount(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns, GridLayoutManager.VERTICAL, false);
        binding.rvSeries.setLayoutManager(layoutManager);
        binding.rvSeries.setHasFixedSize(true);
        seriesAdapter = new SeriesAdapter(this, this);
        binding.rvSeries.setAdapter(seriesAdapter);
        observeCategories();
        binding.lvCategories.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                SeriesCategory category = categoryAdapter.getItem(position);
                // Without a parent password, a long press only offers to set one, and the
                // category's lock state stays unchanged until a password exists.
                if(isPasswordNotSet())
                {
                    showSetPasswordDialog();
                }
                else
                {
                    handleCategoryLongPress(category);
                }

                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }
    private void showKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        // getSystemService may return null; the keyboard is then simply not shown.
        if(imm != null){
            imm.showSoftInput(v, 0) ;
        }
    }

    private void observeCategories() {

        viewModel.getCategories().observe(this, result -> {
            showCategories(result);

        });
    }

    /**
     * Toggles the lock: a locked category gets the unlock prompt, which needs the password, and an
     * unlocked one gets the lock confirmation.
     */
    private void handleCategoryLongPress(SeriesCategory category)
    {
        if (isCategoryLocked(category.getCatId()))
        {
            showUnlockDialog(category);
        }
        else
        {
            showLockDialog(category);
        }
    }

    /**
     * Stores a new parent password. Both fields must be filled, each at least 5 characters long,
     * and equal. For example, "abcd"/"abcd" fails on length and "abcde"/"abcdf" fails on match.
     * Only success closes the dialog, so the user can correct the entry and retry.
     */
    public void showSetPasswordDialog()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SeriesActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.set_password_dialog, null);
        TextView dialogTitle = dialogView.findViewById(R.id.tvTitle);
        dialogTitle.setText(getResources().getString(R.string.set_password));
        EditText text_password = dialogView.findViewById(R.id.etPassword);
        EditText text_repeat_password = dialogView.findViewById(R.id.etRepeatPassword);
        text_password.setShowSoftInputOnFocus(false);
        text_repeat_password.setShowSoftInputOnFocus(false);
        text_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        text_repeat_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard(view);
            }
        });
        Button btnConfirm = dialogView.findViewById(R.id.btnSetPassword);
        builder.setView(dialogView);

        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        alertDialog.show();
        // The first field gets focus, but the keyboard stays hidden until a field is tapped.
        text_password.requestFocus();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = text_password.getText().toString();
                String repeatPassword = text_repeat_password.getText().toString();
                if(password.isEmpty() || repeatPassword.isEmpty())
                {
                    showToast(getString(R.string.pass_or_repeat_pass_empty_error));
                }
                else
                {
                    if(password.length() < 5 || repeatPassword.length() < 5)
                    {
                        showToast(getString(R.string.pass_or_repeat_pass_5_count_error));
                    }
                    else {
                        if (password.equals(repeatPassword)) {

                            showToast(getString(R.string.parent_password_seted));
                            viewModel.getDataManager().setParentPassword(password);
                            alertDialog.dismiss();
                        } else {
                            showToast(getString(R.string.passwords_do_not_match));
                        }
                    }
                }


            }
        });
    }

    public void showToast(String toastText) {
        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
    }

    /**
     * The view model calls this right after publishing the category list. setValue delivers to an
     * active observer at once, so by then showCategories has filled the adapter.
     */
    @Override
    public void onCategoriesLoaded() {
        // Position 0 holds the favorites entry inserted by the view model, so position 1 is the
        // first category from the server; without one, the favorites are shown.
        int position = categoryAdapter.getCount() > 1 ? 1 : 0;
        binding.lvCategories.setSelection(position);
        selectedCategory = categoryAdapter.getItem(position);

        if(selectedCategory.getCatName().equals("FAVORITE"))
        {
            viewModel.loadFavorites();
        }
        else
        {
            viewModel.loadCategory(selectedCategory.getCatId(), selectedCategory.getStreamCount());
        }

        // Registers the grid as an observer of series results. Unlike CategoryClickListener, this
        // observer does not scroll back to the top.
        viewModel.getSeries().observe(this, result -> {
            seriesAdapter.setItems(result);

        });
    }
}
