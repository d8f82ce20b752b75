/*
 * Shows one movie's details and handles its favorite, play and trailer actions. onCreate reads the
 * "id" extra, asks the view model to load that movie and observes its LiveData; each delivered
 * movie is kept in movieInfo, reveals the trailer button when a trailer exists, and sets the
 * favorite button label from the repository. Button clicks reach this activity through the view
 * model's trigger methods, which call back through MovieInfoView. viewModel is only assigned in
 * createViewModel, so that must run before onCreate uses it.
 */
package com.elneren.wintv.ui.movie_info;

import base.BaseActivity;

import databinding.ActivityMovieInfoBinding;

import di.ViewModelFactory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.elneren.wintv.data.model.MovieInfoResponse;
import com.elneren.wintv.ui.vod_exo.VodActivity;
import com.elneren.wintv.ui.vod_vlc.VodVlcActivity;
import com.elneren.wintv.ui.youtube.YouTubePlayerActivity;

import com.elneren.wintv.R;

import utils.PlayerHelper;

public class MovieInfoActivity extends BaseActivity implements MovieInfoView {

    ViewModelFactory viewModelFactory;

    ActivityMovieInfoBinding binding;

    MovieInfoViewModel viewModel;
    private MovieInfoResponse movieInfo;

    /**
     * Reads the favorite state from the repository each time rather than caching it.
     */
    private boolean isFavorite(String movieId) {
        return viewModel.getRepository().isMovieFavorite(movieId);
    }

    /**
     * The label shows the next possible action: storing 0 unmarks the movie, so the button then
     * offers to add it again.
     */
    private void toggleFavorite(String id) {
        if (isFavorite(id)) {
            viewModel.setFavorite(0, id);
            binding.favoriteButton.setText(getResources().getString(R.string.add_favorite));

        } else {
            viewModel.setFavorite(1, id);
            binding.favoriteButton.setText(getResources().getString(R.string.remove_favorite));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_movie_info;
    }

    @Override
    public MovieInfoViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MovieInfoViewModel.class);
        return viewModel;
    }

    @Override
    public void onFavoriteClick() {
        // Before the info has loaded, or without an id, there is nothing to act on.
        if (movieInfo == null) return;
        toggleFavorite(movieInfo.getId());
    }

    @Override
    public void onPlayClick() {
        if (movieInfo == null) return;

        String url = "";

        // Chooses the best available quality in the order 4K, 1080p, 720p, 480p, treating an empty
        // string as missing; if all are empty, url stays "".
        if (!movieInfo.getStreamUrl().get_4k().equals("")) {
            url = movieInfo.getStreamUrl().get_4k();
        } else if (!movieInfo.getStreamUrl().get_1080p().equals("")) {
            url = movieInfo.getStreamUrl().get_1080p();
        } else if (!movieInfo.getStreamUrl().get_720p().equals("")) {
            url = movieInfo.getStreamUrl().get_720p();
        } else if (!movieInfo.getStreamUrl().get_480p().equals("")) {
            url = movieInfo.getStreamUrl().get_480p();
        }

        // Modes 0 and 1 open in-app player activities with the title and link as extras; mode 2
        // uses the external MX Player app and any other value the external VLC app, each opening
        // its store page when that app is not installed.
        int player_mode = viewModel.getRepository().getSelectedPlayer();

        if (player_mode == 0) {
            Intent intent = new Intent(this, VodVlcActivity.class);
            intent.putExtra("stream_name", movieInfo.getTitle());
            intent.putExtra("stream_link", url);
            startActivity(intent);
        } else if (player_mode == 1) {
            Intent intent = new Intent(this, VodActivity.class);
            intent.putExtra("stream_name", movieInfo.getTitle());
            intent.putExtra("stream_link", url);
            startActivity(intent);
        } else if (player_mode == 2) {
            if (PlayerHelper.isAppInstalled(this, "com.mxtech.videoplayer.ad")) {
                PlayerHelper.playWithMxPlayer(this, Uri.parse(url));
            } else {
                PlayerHelper.openInStore(this, "com.mxtech.videoplayer.ad");
            }
        } else {
            if (PlayerHelper.isAppInstalled(this, "org.videolan.vlc")) {
                PlayerHelper.playWithVlc(this, Uri.parse(url));
            } else {
                PlayerHelper.openInStore(this, "org.videolan.vlc");
            }
        }

    }

    @Override
    public void onTrailerClick() {
        // Has no null check; this code only makes the trailer button visible after movieInfo has
        // been set with a non-empty trailer.
        Intent i = new Intent(this, YouTubePlayerActivity.class);
        i.putExtra("trailer_link", movieInfo.getTrailer());
        startActivity(i);
    }

    @Override
    public int getPlayerMode() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ActivityMovieInfoBinding) getViewDataBinding();
        viewModel.setNavigator(this);

        // Without an "id" extra nothing loads and movieInfo stays null, so favorite and play
        // clicks return early.
        String id = getIntent().getStringExtra("id");

        if (id != null) {
            viewModel.loadMovieInfo(id);
            viewModel.getMovieInfoLiveData().observe(this, movieInfoResponse -> {
                this.movieInfo = movieInfoResponse;
                if (!movieInfo.getTrailer().isEmpty())
                    binding.trailerButton.setVisibility(View.VISIBLE);

                if(isFavorite(movieInfo.getId())) {
                    binding.favoriteButton.setText(getResources().getString(R.string.remove_favorite));
                }else {
                    binding.favoriteButton.setText(getResources().getString(R.string.add_favorite));
                }
            });

        }
    }
}
