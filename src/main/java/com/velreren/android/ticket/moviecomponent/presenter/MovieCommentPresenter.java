/*
 * Loads a movie's comments page by page into a RecyclerView, filtered by the tag read from the
 * arguments. The field lastFeedId is the paging cursor shared by every path. Pull-to-refresh, the
 * error retry and a login change all reset it to "0" and replace the list. Load-more sends the
 * current cursor and appends the results. Each successful page moves the cursor to its last item's
 * feed id, and onCleanup stops the login tracker.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentFragmentBinding;
import com.velreren.android.ticket.moviecomponent.item.CommentItem;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.movie.AllCommentsData;
import com.velreren.android.ticket.network.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于影视那儿的影片评论列表
 */
public class MovieCommentPresenter extends BasePresenter<MovieCommentFragmentBinding> {
	/**
	 * Sent as the movie parameter of every request and handed to each CommentItem; stays null when
	 * no arguments were given.
	 */
	private String movieId;
	/**
	 * May be null, in which case movieId and commentTag stay null and requests go out without
	 * them.
	 */
	private Bundle arguments;

	/**
	 * Created in loadData; refresh responses replace its items and load-more responses append to
	 * them.
	 */
	private ListTicketAdapter adapter;

	public MovieCommentPresenter(android.support.v4.app.Fragment activity, Bundle arguments) {
		super(activity);
		this.arguments = arguments;
	}

	//feedID默认传0
	private String lastFeedId = "0";
	//评论的filter
	private String commentTag;

	/**
	 * Created in initUserListener and stopped in onCleanup, so it lives only while the presenter
	 * does.
	 */
	private UserStatusTracker userTracker;

	@Override
	protected void initView() {
	}

	@Override
	protected void loadData() {
		// The loading page stays up until a first response is handled; only a refresh failure
		// replaces it with the error page.
		showLoadingPage(binding.tipPage);
		if (null != arguments) {
			movieId = arguments.getString("movieId");
			// The key spelling matches the one MovieCommentPresenter2 writes into each tab's
			// Bundle.
			commentTag = arguments.getString("moveiCommentTag");
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		List itemList = new ArrayList<>();
		// Starts empty, so nothing is listed until the first page arrives.
		adapter = new ListTicketAdapter(itemList);
		binding.recyclerView.setLayoutManager(linearLayoutManager);
		binding.recyclerView.setAdapter(adapter);

		initRefreshListener();
		// The first load uses type 0, so its page replaces the empty list instead of appending to
		// it.
		loadComments(0);
		initUserListener();
	}

	//刷新控件
	private void initRefreshListener() {
		binding.refreshView.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				// Uses whatever cursor the last successful page left, so repeated load-more calls
				// walk forward page by page.
				loadComments(1);
			}


			@Override
			public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				// Resetting the cursor makes the request start from the top; clearing no-more-data
				// re-enables load-more after an earlier empty page marked the end.
				lastFeedId = "0";
				binding.refreshView.setNoMoreData(false);
				loadComments(0);
			}
		});

	}

	/**
	 * outRefreshType：刷新类型：0对应下拉刷新，1对应上啦加载更多
	 */
	private void loadComments(final int outRefreshType) {
		// A null cursor is sent as 0; parseLong throws NumberFormatException if a feed id is not
		// numeric.
		long lastFeedId_;
		if (lastFeedId != null) {
			lastFeedId_ = Long.parseLong(lastFeedId);
		} else {
			lastFeedId_ = 0;
		}
		int outTagType = 2;
		// Each request asks for 20 comments; the tag type is always 2.
		int outPageSize = 20;
		RxNetwork.getInstance()
				.applySchedulers(RxNetwork.getInstance().getApiService().getMovieComments(movieId, outTagType, lastFeedId_, outPageSize, commentTag))
				.subscribe(new BaseCallback<AllCommentsData>() {
					@Override
					protected void handleData(AllCommentsData response) {
						hideLoadingPage(binding.tipPage);
						// Both are finished because either a refresh or a load-more may be the one
						// in progress.
						binding.refreshView.finishRefresh();
						binding.refreshView.finishLoadMore();
						List<AllCommentsData.DataBean> blocks = response.getData();

						List itemData = new ArrayList<>();
						// For a page of 20 items, the cursor becomes item 19's feed id; an empty
						// page leaves the cursor unchanged.
						for (int i = 0; i < blocks.size(); i++) {
							CommentItem commentItem = new CommentItem(getActivity());
							AllCommentsData.DataBean data = blocks.get(i);
							commentItem.setComment(data);
							commentItem.setCommentId(movieId);
							itemData.add(commentItem);
							int length = blocks.size();
							if (i == length - 1) {
								//记录最后一条的feedId
								lastFeedId = blocks.get(i).getFeedInfo().getFeedId();
							}
						}
						// Type 0 replaces the list, type 1 appends to it; any other value builds
						// the items but never shows them.
						switch (outRefreshType) {
							case 0:
								//下拉刷新
								adapter.setItems(itemData);
								break;
							case 1:
								//上拉加载更多
								adapter.appendItems(itemData);
								break;
						}
						// An empty page marks the end, which blocks load-more until a refresh or
						// login clears the flag.
						if (itemData.size() <= 0) {
							binding.refreshView.setNoMoreData(true);
						}
					}

					@Override
					protected void handleError(String statusCode, String statusError, String errorMessage) {
						binding.refreshView.finishRefresh();
						binding.refreshView.finishLoadMore();
						// Only a refresh failure shows the error page; a load-more failure is
						// silent and keeps the cursor, so the next load-more asks for the same
						// page.
						switch (outRefreshType) {
							case 0:
								//下拉刷新
								showLoadErrorPage(new View.OnClickListener() {
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										// The retry restarts from the top as a refresh.
										lastFeedId = "0";
										loadComments(0);
									}
								}, binding.tipPage);
								break;
							case 1:
								break;
						}
					}
				});
	}

	//处理用户登陆后的影评列表
	private void initUserListener() {
		userTracker = new UserStatusTracker(getActivity()) {
			@Override
			protected void onUserInfoChanged(UserInfo old, UserInfo current) {
				// Only a change that ends logged in reloads the list; a logout leaves the current
				// list in place.
				if (PassportUtil2.isLogin()) {
					lastFeedId = "0";
					binding.refreshView.setNoMoreData(false);
					// Scrolls to the top because the reload replaces the whole list.
					binding.recyclerView.scrollToPosition(0);
					loadComments(0);
				}
			}
		};

	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Null if loadData never ran.
		if (userTracker != null) {
			userTracker.stopTracking();
		}
	}
}
