/*
 * Test launcher screen for the movie component. onCreate stops location, requests hot-movie data
 * and inflates the test layout. It then wires three buttons that each open one screen (seat
 * selection, cinema session detail, cinema list) through an explicit Intent. The base-class hooks
 * getLayoutId and getPageTags return 0 and null; the layout is set directly in onCreate instead.
 */
package com.velreren.android.ticket.movietest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.ui.CinemaDetailSessionActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieCinemaActivity;
import com.velreren.android.ticket.moviecomponent.ui.MovieSeatActivity;
import com.velreren.android.ticket.utils.MovieDataLoader;

public class TestMovieActivity extends TkBaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected String[] getPageTags() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationUtils.stopLocation();
        MovieDataLoader.getInstance().loadHotMovies();
        setContentView(LayoutIds.DiscountPackageLayouts.movie_test_page);
        // findViewById only works after the setContentView above; called earlier, it would return
        // null and the setOnClickListener call would throw.
        findViewById(LayoutIds.DiscountPackageIds.movie_seat_test).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Forwards the listener and view to the click-tracking agent before navigating;
                // the other two listeners repeat this same pattern.
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                // The application context is used only to resolve the target class; the launch
                // itself goes through this activity's startActivity.
                intent.setClass(getApplicationContext(), MovieSeatActivity.class);
                startActivity(intent);
            }
        });

        findViewById(LayoutIds.DiscountPackageIds.movie_session_test).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CinemaDetailSessionActivity.class);
                startActivity(intent);
            }
        });

        findViewById(LayoutIds.DiscountPackageIds.movie_cinema_test).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MovieCinemaActivity.class);
                startActivity(intent);
            }
        });
    }
}
