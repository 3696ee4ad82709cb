/*
 * Builds the movie detail score block from its layout, binds a ScorePart made from a filled score
 * bean, and checks the texts the binding writes and that the block stays visible.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.item.ScorePart;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailScoreBindingTest {

    @Test
    public void score_block_shows_the_rating_and_want_to_see_counts() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.movie_detail_part_score, null);
        MovieDetailScoreBinding binding = new MovieDetailScoreBinding(null, root);
        MovieDetailData.DataBean.ScoreBean score = new MovieDetailData.DataBean.ScoreBean();
        score.type = 3;
        score.score = 8.6;
        score.scoreNum = 12345;
        score.wantToSee = 5200;
        binding.setScoreItem(new ScorePart(context, score));
        // Data binding applies changes later by default; forcing them here fills the text views
        // before the assertions read them.
        binding.executePendingBindings();

        // The rating count of 12345 is shown in tens of thousands with one decimal, 1.2w, while
        // the want-to-see count of 5200 on the next line is shown whole.
        assertEquals("共 1.2w 人评分", binding.tvScoreCount.getText().toString());
        assertEquals("已有 5200 人想看", binding.tvWantToSee.getText().toString());
        assertEquals(View.VISIBLE, binding.getRoot().getVisibility());
    }
}
