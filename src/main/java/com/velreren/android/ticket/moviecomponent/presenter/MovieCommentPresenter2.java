/*
 * Hosts five comment lists for one movie as tabs that share a single frame. loadData reads the
 * movie id, name and release flag from the launching intent and opens the tab index passed in it.
 * switchTab creates each tab's MovieCommentFragment the first time it is chosen, with the movie id
 * and a tag in its Bundle. In the same transaction it hides the other tabs and shows the chosen
 * one, while updateTabs bolds the matching top-bar label. Clicks on the tab labels, the back image
 * and the write text all arrive in onClick, which also reports a page view for each.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentBinding;
import com.velreren.android.ticket.moviecomponent.ui.fragment.MovieCommentFragment;
import com.velreren.android.ticket.moviecomponent.util.MovieIntentLauncher;
import com.velreren.android.ticket.utils.StringUtils2;

public class MovieCommentPresenter2 extends BasePresenter<MovieCommentBinding> implements View.OnClickListener {
    /**
     * Stays null when the activity is not a FragmentActivity; switchTab then changes neither the
     * labels nor the fragments.
     */
    private FragmentManager fragmentManager;

    /**
     * Each tab fragment is created on its first selection and kept, so later switches only hide
     * and show it instead of reloading it.
     */
    private MovieCommentFragment allFragment;//全部影评fragment
    private MovieCommentFragment newFragment;//最新影评fragment
    private MovieCommentFragment goodFragment;//精评内容fragment
    private MovieCommentFragment badFragment;//差评影评fragment
    private MovieCommentFragment purchasedFragment;//购票后才可以点评的fragment

    private String movieName;//电影名
    private String movieId;//电影id
    /**
     * Defaults to true when the extra is missing; it decides whether the top bar shows its filter
     * actions.
     */
    private boolean movieReleased;//是否已经上映

    public MovieCommentPresenter2(Activity activity) {
        super(activity);
    }


    @Override
    protected void initView() {
        bindClickListeners();
        // The top bar's handler is this presenter, so its tab taps reach onClick alongside the
        // back and write clicks.
        binding.topBar.setClickHandler(this);
    }

    private void bindClickListeners() {
        binding.backImage.setOnClickListener(this);
        binding.writeText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        //把参数传递给fragment
        if (getActivity() != null && getActivity().getIntent() != null) {
            movieId = getActivity().getIntent().getStringExtra("movieId");
            movieName = getActivity().getIntent().getStringExtra("movieName");
            // The field must be read before setShowActions below uses it.
            movieReleased = getActivity().getIntent().getBooleanExtra("movieIsRelease", true);
        }
        if (getActivity() instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        }
        //设置筛选类型
        binding.topBar.setShowActions(movieReleased);
        // A blank or missing name leaves the title empty.
        binding.titleText.setText(StringUtils2.isBlank(movieName) ? "" : movieName + "");
        // The starting tab comes from the intent and defaults to 0; an index outside 0 to 4 clears
        // every label and commits a transaction that shows no fragment.
        switchTab(getActivity().getIntent().getIntExtra("moveiCommentTopBarIndex", 0));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The id-to-position mapping here (all 0, new 1, good 2, bad 3, purchased 4) must agree
        // with the cases in switchTab and updateTabs.
        if (v.getId() == R.id.movie_comment_topbar_all_tv) {
            switchTab(0);
            //统计all的点击事件
            PingbackSender.getInstance().reportPageView(getActivity(), PageTagTable.instance.movieCommentAllTab());
        } else if (v.getId() == R.id.movie_comment_topbar_new_tv) {
            switchTab(1);
            //统计new的点击事件
            PingbackSender.getInstance().reportPageView(getActivity(), PageTagTable.instance.movieCommentNewTab());
        } else if (v.getId() == R.id.movie_comment_topbar_good_tv) {
            switchTab(2);
            //统计good的点击事件
            PingbackSender.getInstance().reportPageView(getActivity(), PageTagTable.instance.movieCommentGoodTab());
        } else if (v.getId() == R.id.movie_comment_topbar_bad_tv) {
            switchTab(3);
            //统计bad的点击事件
            PingbackSender.getInstance().reportPageView(getActivity(), PageTagTable.instance.movieCommentBadTab());
        } else if (v.getId() == R.id.movie_comment_topbar_buy_tv) {
            //统计purchased的点击事件
            switchTab(4);
            PingbackSender.getInstance().reportPageView(getActivity(), PageTagTable.instance.movieCommentBuyTab());
        } else if (v.getId() == R.id.iv_movie_comment_title_back) {
            // Finishes the activity first, then reports the back event.
            getActivity().finish();
            PingbackSender.getInstance().reportPageView(context, PageTagTable.instance.movieCommentBack());
        } else if (v.getId() == R.id.tv_movie_comment_title_write) {
            //写影评
            MovieIntentLauncher.openCommentPublish(getActivity(), movieId, movieName, null);
            // Reports the write event after opening the publish screen with this movie's id and
            // name.
            PingbackSender.getInstance().reportPageView(context, PageTagTable.instance.movieCommentWrite());
        }

    }

    /**
     * 切换自身和fragment的tab样式
     */

    private void switchTab(int position) {
        // Without a fragment manager, neither the labels nor the fragments change.
        if (null != fragmentManager) {
            updateTabs(position);
            // One transaction carries the add, the hides and the show, so they take effect
            // together at the commit.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            switch (position) {
                case 0:
                    // On first selection the fragment gets its arguments and is added to the frame
                    // in the same transaction that shows it.
                    if (null == allFragment) {
                        allFragment = new MovieCommentFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("movieId", movieId);
                        mBundle.putString("moveiCommentTag", "all");
                        allFragment.setArguments(mBundle);
                        // ft.add runs as an argument of the wrapper call, so the fragment is added
                        // whether or not the wrapper does anything with it.
                        VdsAgent.onFragmentTransactionAdd(ft, R.id.movie_comment_frame, allFragment, ft.add(R.id.movie_comment_frame, allFragment));
                    }

                    switchFragment(ft, allFragment);
                    break;

                case 1:
                    if (null == newFragment) {
                        newFragment = new MovieCommentFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("movieId", movieId);
                        mBundle.putString("moveiCommentTag", "new");
                        newFragment.setArguments(mBundle);
                        VdsAgent.onFragmentTransactionAdd(ft, R.id.movie_comment_frame, newFragment, ft.add(R.id.movie_comment_frame, newFragment));
                    }

                    switchFragment(ft, newFragment);
                    break;

                case 2:
                    if (null == goodFragment) {
                        goodFragment = new MovieCommentFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("movieId", movieId);
                        mBundle.putString("moveiCommentTag", "good");
                        goodFragment.setArguments(mBundle);
                        VdsAgent.onFragmentTransactionAdd(ft, R.id.movie_comment_frame, goodFragment, ft.add(R.id.movie_comment_frame, goodFragment));
                    }

                    switchFragment(ft, goodFragment);
                    break;

                case 3:
                    if (null == badFragment) {
                        badFragment = new MovieCommentFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("movieId", movieId);
                        mBundle.putString("moveiCommentTag", "");
                        badFragment.setArguments(mBundle);
                        VdsAgent.onFragmentTransactionAdd(ft, R.id.movie_comment_frame, badFragment, ft.add(R.id.movie_comment_frame, badFragment));
                    }
                    switchFragment(ft, badFragment);
                    break;

                case 4:
                    if (null == purchasedFragment) {
                        purchasedFragment = new MovieCommentFragment();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("movieId", movieId);
                        // Each tab passes its own tag under this key; the fragment uses it to
                        // filter which comments it lists.
                        mBundle.putString("moveiCommentTag", "purchased");
                        purchasedFragment.setArguments(mBundle);
                        VdsAgent.onFragmentTransactionAdd(ft, R.id.movie_comment_frame, purchasedFragment, ft.add(R.id.movie_comment_frame, purchasedFragment));
                    }
                    switchFragment(ft, purchasedFragment);
                    break;

                default:
                    break;

            }
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the switch may be lost when the activity is restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Hides every created tab other than dstFrag that is still visible, then shows dstFrag; for
     * example, moving from all to good hides all, leaves the never-created tabs alone and shows
     * good.
     */
    private void switchFragment(FragmentTransaction ft, TkBaseFragment dstFrag) {
        // The isHidden check avoids queuing a hide for a fragment that is already hidden.
        if (null != allFragment && allFragment != dstFrag && !allFragment.isHidden()) {
            ft.hide(allFragment);
        }
        if (null != newFragment && newFragment != dstFrag && !newFragment.isHidden()) {
            ft.hide(newFragment);
        }
        if (null != goodFragment && goodFragment != dstFrag && !goodFragment.isHidden()) {
            ft.hide(goodFragment);
        }
        if (null != badFragment && badFragment != dstFrag && !badFragment.isHidden()) {
            ft.hide(badFragment);
        }
        if (null != purchasedFragment && purchasedFragment != dstFrag && !purchasedFragment.isHidden()) {
            ft.hide(purchasedFragment);
        }
        VdsAgent.onFragmentShow(ft, dstFrag, ft.show(dstFrag));
    }

    /**
     * Clears all five labels, then selects one; the label fields map in order to positions 0 to 4,
     * so any other position leaves none selected.
     */
    private void updateTabs(int position) {
        setTabSelected(binding.topBar.replyText, false);
        setTabSelected(binding.topBar.reportText, false);
        setTabSelected(binding.topBar.deleteText, false);
        setTabSelected(binding.topBar.likeText, false);
        setTabSelected(binding.topBar.shareText, false);
        switch (position) {
            case 0:
                setTabSelected(binding.topBar.replyText, true);
                break;

            case 1:
                setTabSelected(binding.topBar.reportText, true);
                break;

            case 2:
                setTabSelected(binding.topBar.deleteText, true);
                break;

            case 3:
                setTabSelected(binding.topBar.likeText, true);
                break;

            case 4:
                setTabSelected(binding.topBar.shareText, true);
                break;

            default:
                break;
        }
    }

    /**
     * Selection state drives any selector styling, and the typeface is changed alongside it so the
     * chosen tab reads bold.
     */
    private void setTabSelected(TextView v, boolean selected) {
        v.setSelected(selected);
        //设置选中时字体为粗体
        v.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
