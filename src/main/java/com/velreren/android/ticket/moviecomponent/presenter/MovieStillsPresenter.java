/*
 * Loads a movie's stills from the network and shows their thumbnails in a four-column grid. It
 * also collects the large-image URLs into a static list that getImageUrls hands to other screens.
 * loadData calls loadStills, which shows a loading page and requests the stills for movieId. On
 * data, it hides the page and builds one StillItem per image, attaching the grid's layout manager,
 * spacing decoration and adapter only while the adapter is still null. Empty data or a request
 * error shows an error page whose click runs loadStills again.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.databinding.MovieStillRecyclerBinding;
import com.velreren.android.ticket.moviecomponent.item.StillItem;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.network.bean.movie.MovieStillsData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MovieStillsPresenter extends BasePresenter<MovieStillRecyclerBinding> {

    private String movieName;
    private String movieId;
    /**
     * Static, so the list outlives this presenter and is shared with every caller of getImageUrls.
     * It is cleared and refilled on each successful load in the same order as the grid items, so
     * grid item n and URL n belong to the same image.
     */
    private static ArrayList<String> imageUrls = new ArrayList<>(1);
    private ListTicketAdapter adapter;

    public MovieStillsPresenter(Activity activity, String movieId, String movieName) {
        super(activity);
        this.movieName = movieName;
        this.movieId = movieId;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

        loadStills();
    }

    private void loadStills() {
        showLoadingPage(null);
        request(schedule(getRequestBuilder().getMovieStills(movieId)), new BaseCallback<MovieStillsData>() {
            @Override
            protected void handleData(MovieStillsData data) {
                hideLoadingPage(null);
                // A null response or an empty image list is handled like a failure and leads to
                // the retry page in the else branch.
                if (data != null && !StringUtils2.isEmpty(data.getData())) {
                    List<BindingItem> mPattrenItems = new ArrayList<>();
                    imageUrls.clear();
                    for (MovieDetailData.DataBean.ClipAndImageBean.ImageBean imageBean : data.getData()) {

                        imageUrls.add(imageBean.getBigImage());

                        StillItem item = new StillItem(imageBean.getThumbnail());
                        item.setImageUrl(movieName);
                        mPattrenItems.add(item);

                        // Checked inside the loop but true at most on the first image of the first
                        // successful load. Later loads skip the grid setup because the adapter
                        // already exists.
                        if (adapter == null) {
                            adapter = new ListTicketAdapter<>(mPattrenItems);
                            GridLayoutManager layoutManager = new GridLayoutManager(context,4);
                            binding.recyclerView.setLayoutManager(layoutManager);
                            // Four columns with 3 dp of spacing, converted to pixels for the
                            // current screen density.
                            binding.recyclerView.addItemDecoration(new GridSpaceItemDecoration(4, UiUtils.dpToPxFloat(context,3.0F),false));
                            binding.recyclerView.setAdapter(adapter);
                        }
                    }
                } else {
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            loadStills();
                        }
                    }, null);
                }
            }

            @Override
            protected void handleError(String errNo, String errMsg, String errCode) {
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadStills();
                    }
                }, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the static list itself rather than a copy, so a caller sees whatever the most recent
     * successful load put there.
     */
    public static ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
