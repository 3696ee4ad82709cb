/*
 * Backs one paged list of the user's own chat posts, using listType to choose between liked posts
 * (0) and commented posts (1) for every load, delete and empty message. loadData builds the
 * adapter, whose item filter asks for confirmation and then cancels the like or deletes the
 * comment, and starts the first load; the refresh layout then drives later pages through the
 * shared page counter. firstLoad decides whether results go to the full-screen tip page or only to
 * the refresh footer. Removals from a server call or an activity result all go through removeItem,
 * and a login change reloads page one.
 */
package com.velreren.android.ticket.chatcomponent.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.adapter.ListTicketAdapter;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemMyListBinding;
import com.velreren.android.ticket.chatcomponent.item.ChatMyPicItem;
import com.velreren.android.ticket.chatcomponent.item.ChatMyTextItem;
import com.velreren.android.ticket.chatcomponent.item.ChatMyVideoItem;
import com.velreren.android.ticket.chatcomponent.ui.fragment.MyChatListFragment;
import com.velreren.android.ticket.base.ItemFilter;
import com.velreren.android.ticket.eventbean.ChatCommentChangedBean;
import com.velreren.android.ticket.eventbean.ChatLikeChangedBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.network.bean.chat.QitanShare;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyChatListPresenter extends BasePresenter<ChatItemMyListBinding> {
    private ListTicketAdapter adapter;
    /**
     * 1-based page number shared by refresh, load-more and both loaders; refresh sets it to 1,
     * load-more adds one before requesting, and a failed request steps it back.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True until a non-empty page arrives; while true, empty results and errors use the tip page
     * instead of the refresh footer.
     */
    private boolean firstLoad = true;
    private UserStatusTracker userChangeReceiver;
    /**
     * 0 selects the like list and 1 the comment list; any other value makes every load and delete
     * branch do nothing.
     */
    private int listType;
    private MyChatListFragment listFragment;


    public MyChatListPresenter(Activity activity, MyChatListFragment fragment, int listType) {
        super(activity);
        listFragment = fragment;
        this.listType = listType;
    }

    @Override
    protected void initView() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always starts again from page one, which the loaders treat as replacing
                // the whole list.
                page = 1;
                if (listType == 0) {
                    loadLikeData();
                } else if (listType == 1) {
                    loadCommentData();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; on failure the loader steps it back.
                page++;
                if (listType == 0) {
                    loadLikeData();
                } else if (listType == 1) {
                    loadCommentData();
                }
            }
        });

        binding.loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportUtil2.startLogin(getActivity());
            }
        });
    }

    @Override
    protected void loadData() {
        List<BindingItem> items = new ArrayList<>();
        adapter = new ListTicketAdapter<>(items, null, new ItemFilter() {
            @Override
            public boolean accept(View view, BindingItem item) {
                // Read when the filter fires and captured for use after the user confirms.
                final int position = item.getPosition();
                String strWill = "";
                if (listType == 0) {
                    strWill = getActivity().getResources().getString(ChatComponentIds.ChatStrings.chat_like_will_unlike);
                } else if (listType == 1) {
                    strWill = getActivity().getResources().getString(ChatComponentIds.ChatStrings.chat_comment_will_delete);
                }
                // The filter returns true at once; the removal waits for the positive button and
                // then for the server response.
                DialogUtils.showDoubleButtonDialog(getActivity(), "", strWill, "是", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        MyQitanData.DataBean fullDataBean = null;
                        // A position of -1, or an item that is none of the three chat item types,
                        // leaves fullDataBean null, so no request is sent.
                        if (position != -1) {
                            List<BindingItem> bindingItems;
                            bindingItems = adapter.getItems();
                            if (bindingItems != null) {
                                BindingItem bindingItem = bindingItems.get(position);
                                if (bindingItem instanceof ChatMyPicItem) {
                                    fullDataBean = ((ChatMyPicItem) bindingItem).getData();
                                } else if (bindingItem instanceof ChatMyTextItem) {
                                    fullDataBean = ((ChatMyTextItem) bindingItem).getData();
                                } else if (bindingItem instanceof ChatMyVideoItem) {
                                    fullDataBean = ((ChatMyVideoItem) bindingItem).getData();
                                }
                            }
                        }
                        if (fullDataBean != null) {
                            if (listType == 0) {
                                cancelLike(position, fullDataBean);
                            } else if (listType == 1) {
                                deleteComment(position, fullDataBean);
                            }
                        }

                    }
                }, "否", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                    }
                }, null, true);
                return true;
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
        // The login tracker is set up before the first request so that a later login reloads this
        // list.
        initLoginReceiver();
        // The like list is requested without a login check, while the comment list shows the login
        // prompt instead when no user is logged in.
        if (listType == 0) {
            showLoadingPage(binding.tipPage);
            loadLikeData();
        } else if (listType == 1) {
            if (PassportUtil2.isLogin()) {
                showLoadingPage(binding.tipPage);
                loadCommentData();
            } else {
                binding.loginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initLoginReceiver() {
        userChangeReceiver = new UserStatusTracker(getActivity()) {

            @Override
            protected void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {
                // Only a change that ends logged in reloads; logging out leaves the current list
                // on screen.
                if (PassportUtil2.isLogin()) {
                    if (listType == 0) {
                        // firstLoad keeps its value here, so once data has been shown an empty or
                        // failed reload goes to the refresh footer rather than the tip page.
                        page = 1;
                        loadLikeData();
                    } else if (listType == 1) {
                        // On the comment list, login swaps the login prompt for the loading page,
                        // which the reload of page one replaces as on the first load.
                        page = 1;
                        firstLoad = true;
                        showLoadingPage(binding.tipPage);
                        binding.loginLayout.setVisibility(View.GONE);
                        loadCommentData();
                    }
                }
            }

        };
    }


    private void loadLikeData() {
        schedule(getRequestBuilder().getUserLikeQitans(page, pageSize))
                .subscribe(new BaseCallback<MyQitanData>() {
                    @Override
                    protected void handleData(MyQitanData data) {
                        // Both finish calls run whichever of refresh or load-more started the
                        // request, ending the indicator that is active.
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        List<MyQitanData.DataBean> dataList = data.getData();
                        // Page one replaces the adapter items and reopens load-more; later pages
                        // append. Example: with pageSize 20, a second full page turns 20 rows into
                        // 40.
                        if (dataList.size() > 0) {
                            if (page == 1) {
                                binding.refreshLayout.setNoMoreData(false);
                                adapter.setItems(convertToItems(dataList));
                            } else {
                                adapter.appendItems(convertToItems(dataList));
                            }
                            if (firstLoad) {
                                hideLoadingPage(binding.tipPage);
                                firstLoad = false;
                            }

                        } else {
                            // An empty page before any data shows the no-likes page; after data it
                            // only marks the end of the list.
                            if (firstLoad) {
                                showNoDataPage(getString(ChatComponentIds.ChatStrings.chat_card_my_no_like_data), binding.tipPage);
                            } else {
                                binding.refreshLayout.setNoMoreData(true);
                            }

                        }
                    }

                    @Override
                    protected void handleError(String code, String message, String resultJson) {
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        // After the first successful load, errors show no page. page is stepped
                        // back, so the next load-more asks for the failed page again.
                        if (page > 1) {
                            page--;
                        }
                        if (firstLoad) {
                            // The retry button calls loadLikeData with page as it stands after the
                            // step-back above.
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadLikeData();
                                }
                            }, binding.tipPage);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as loadLikeData against the comment request, with its own empty-list
     * message.
     */
    private void loadCommentData() {
        schedule(getRequestBuilder().getUserCommentQitans(page, pageSize))
                .subscribe(new BaseCallback<MyQitanData>() {
                    @Override
                    protected void handleData(MyQitanData data) {
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        List<MyQitanData.DataBean> dataList = data.getData();
                        if (dataList.size() > 0) {
                            if (page == 1) {
                                binding.refreshLayout.setNoMoreData(false);
                                adapter.setItems(convertToItems(dataList));
                            } else {
                                adapter.appendItems(convertToItems(dataList));
                            }
                            if (firstLoad) {
                                hideLoadingPage(binding.tipPage);
                                firstLoad = false;
                            }
                        } else {
                            if (firstLoad) {
                                showNoDataPage(getString(ChatComponentIds.ChatStrings.chat_card_my_no_comment_data), binding.tipPage);
                            } else {
                                binding.refreshLayout.setNoMoreData(true);
                            }
                        }
                    }

                    @Override
                    protected void handleError(String code, String message, String resultJson) {
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        if (page > 1) {
                            page--;
                        }
                        if (firstLoad) {
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadCommentData();
                                }
                            }, binding.tipPage);
                        }
                    }
                });
    }


    /**
     * Maps each bean by its type: 1 to a picture item, 3 to a text item, 2 or 4 to a video item
     * that also receives the type. Any other type is dropped, so the result can be shorter than
     * the input; for types [1, 5, 4] it holds a picture item and a video item.
     */
    private ArrayList<BindingItem> convertToItems(List<MyQitanData.DataBean> list) {
        ArrayList<BindingItem> items = new ArrayList<>();
        for (MyQitanData.DataBean data : list) {
            int type = data.getType();
            if (type == 1) {
                ChatMyPicItem item = new ChatMyPicItem(listFragment, listType);
                item.setData(data);
                items.add(item);
            } else if (type == 3) {
                ChatMyTextItem item = new ChatMyTextItem(listFragment, listType);
                item.setData(data);
                items.add(item);
            } else if (type == 2 || type == 4) {
                ChatMyVideoItem item = new ChatMyVideoItem(type, listFragment, listType);
                item.setData(data);
                items.add(item);
            }
        }
        return items;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 101 that carries an Intent is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            int position = data.getIntExtra("POSITION", -1);
            // ISLIKE defaults to true, so a result without it removes nothing; only an explicit
            // false with a POSITION other than -1 removes the row.
            boolean isLike = data.getBooleanExtra("ISLIKE", true);
            if (position != -1 && !isLike) {
                removeItem(position);
            }
        }
    }

    /**
     * 取消点赞
     */
    private void cancelLike(final int position, final MyQitanData.DataBean fullDataBean) {
        // On success a like=false event for this qitan id is posted on the default EventBus before
        // the row is removed; on failure only a toast shows and the list is unchanged.
        RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance().getApiService().unlikeQitan(fullDataBean.getQitanId()))
                .subscribe(new BaseCallback<TkBaseData>() {
                    @Override
                    protected void handleData(TkBaseData data) {
                        ChatLikeChangedBean eventBean = new ChatLikeChangedBean();
                        eventBean.setQitanId(fullDataBean.getQitanId());
                        eventBean.setLike(false);
                        EventBus.getDefault().post(eventBean);
                        removeItem(position);
                        ToastUtils2.showToastRes(getActivity(), ChatComponentIds.ChatStrings.chat_like_canceled);
                    }

                    @Override
                    protected void handleError(String code, String message, String resultJson) {
                        ToastUtils2.showToastRes(getActivity(), ChatComponentIds.ChatStrings.chat_like_unlike_fail);
                    }
                });
    }

    /**
     * 删除评论
     */
    private void deleteComment(final int position, final MyQitanData.DataBean fullDataBean) {
        // Deletion sends both the qitan id and the comment id from the bean.
        schedule(getRequestBuilder().deleteQitanComment(fullDataBean.getQitanId(),
                fullDataBean.getCommentId()))
                .subscribe(new BaseCallback<QitanShare>() {
                    @Override
                    protected void handleData(QitanShare qitanShare) {
                        // The new comment count is posted only when the response carries data; the
                        // row is removed and the toast shown in either case.
                        if (qitanShare != null && qitanShare.getData() != null) {
                            ChatCommentChangedBean eventBean = new ChatCommentChangedBean();
                            eventBean.setQitanId(fullDataBean.getQitanId());
                            eventBean.setCommentCount(qitanShare.getData().getCurrentCount());
                            EventBus.getDefault().post(eventBean);
                        }
                        removeItem(position);
                        ToastUtils2.showToastRes(getActivity(), ChatComponentIds.ChatStrings.chat_comment_deleted);
                    }

                    @Override
                    protected void handleError(String code, String message, String resultJson) {
                        ToastUtils2.showToastRes(getActivity(), ChatComponentIds.ChatStrings.chat_comment_delete_fail);
                    }
                });
    }

    private void removeItem(int position) {
        if (position != -1) {
            List<BindingItem> bindingItems = adapter.getItems();
            // remove with an int removes by index, so position must still point at the same row as
            // when the dialog or result was created.
            bindingItems.remove(position);
            adapter.notifyItemRemoved(position);
            // size here is the old size minus one. Example: removing index 1 of 3 leaves 2 items
            // and refreshes the range (1, 1); removing index 2 of 3 equals the new size and
            // refreshes nothing.
            if (position != bindingItems.size()) { // 移除的不是最后一项时刷新后续项
                adapter.notifyItemRangeChanged(position, bindingItems.size() - position);
            } else if (position == 0) {
                if (listType == 0) {
                    showNoDataPage(getString(ChatComponentIds.ChatStrings.chat_card_my_no_like_data), binding.tipPage);
                } else if (listType == 1) {
                    showNoDataPage(getString(ChatComponentIds.ChatStrings.chat_card_my_no_comment_data), binding.tipPage);
                }

            }
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // Stops the tracker created in loadData; the null check covers cleanup when loadData never
        // ran.
        if (userChangeReceiver != null) {
            userChangeReceiver.stopTracking();
        }
    }

}
