/*
 * A fragment whose layout is movie_all_page and whose logic lives in a MovieMainPresenter built
 * from the host activity. It loads lazily and draws no fixed title bar.
 */
package com.velreren.android.ticket.moviecomponent.ui.fragment;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.presenter.MovieMainPresenter;

public class MovieMainFragment extends TkBaseFragment {

    /**
     * False by default; only the second constructor sets it.
     */
    private boolean isBuyMode = false;

    public MovieMainFragment() {
    }

    public MovieMainFragment(boolean isBuyMode) {
        this.isBuyMode = isBuyMode;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to creatPresenter, whose return type is the concrete MovieMainPresenter.
        return creatPresenter();
    }

    protected MovieMainPresenter creatPresenter() {
        // The child fragment manager ties nested fragments to this fragment.
        MovieMainPresenter presenter = new MovieMainPresenter(getActivity());
        // The presenter needs the activity and the child fragment manager, so it must be created
        // once the fragment is attached.
        presenter.setFragmentManager(getChildFragmentManager());
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_all_page;
    }

    @Override
    protected void onRightIconClick() {

    }

    protected boolean isLazyLoad() {
        // Always returns true, asking the base class for lazy loading.
        return true;
    }

    @Override
    protected boolean usesFixedTitleBar() {
        return false;
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
