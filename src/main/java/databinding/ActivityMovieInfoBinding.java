/*
 * Holds the movie info screen's views, found once by id, and wires them to the view model in
 * setVariable. Button clicks call its triggers, and the title is rewritten whenever its movie info
 * field changes.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.elneren.wintv.R;
import com.elneren.wintv.ui.movie_info.MovieInfoViewModel;

/**
 * The binding of layout activity_movie_info, as data binding generates it: the title follows
 * the view model's movie info, and the buttons call its triggers.
 */
public class ActivityMovieInfoBinding extends ViewDataBinding {
    public final TextView title;
    public final Button favoriteButton;
    public final Button playButton;
    public final Button trailerButton;

    public ActivityMovieInfoBinding(View root) {
        title = root.findViewById(R.id.title);
        favoriteButton = root.findViewById(R.id.favoriteButton);
        playButton = root.findViewById(R.id.playButton);
        trailerButton = root.findViewById(R.id.trailerButton);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // variableId is ignored and value must be a MovieInfoViewModel; the result is always true.
        MovieInfoViewModel viewModel = (MovieInfoViewModel) value;
        favoriteButton.setOnClickListener(view -> viewModel.triggerFavoriteClick());
        playButton.setOnClickListener(view -> viewModel.triggerPlayClick());
        trailerButton.setOnClickListener(view -> viewModel.triggerTrailerClick());
        // Click listeners are replaced on each call, but each call adds one more callback. The
        // callback fires only on a change, so a movie info set before this call shows no title
        // until the field changes again.
        viewModel.getMovieInfoField().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                title.setText(viewModel.getMovieInfoField().get().getTitle());
            }
        });
        return true;
    }
}
