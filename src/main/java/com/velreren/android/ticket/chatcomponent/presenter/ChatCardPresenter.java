/*
 * Drives a horizontally paged feed of cards in a ViewPager. loadData restores a per-user cached
 * list of recent cards from shared preferences, or else shows a loading page and fetches batches
 * of five from the network, optionally loading one card by id first. A page-change listener
 * prefetches near the end, saves the current card id and stops video in the page left behind. The
 * fetch callbacks and the listener share firstLoad, hasMoreData and loadedQitanIds, the last of
 * which drops ids already shown. EventBus delivers background, like and retry events between
 * register in initView and unregister in onDestroy.
 */
package com.velreren.android.ticket.chatcomponent.presenter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.chatcomponent.R;
import com.velreren.android.ticket.chatcomponent.adapter.QitanCardPagerAdapter;
import com.velreren.android.ticket.chatcomponent.databinding.ChatFragmentBinding;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatFragment;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatPushLoadingFragment;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatVideoFragment;
import com.velreren.android.ticket.eventbean.AppFrontBackBean;
import com.velreren.android.ticket.eventbean.ChatCommentChangedBean;
import com.velreren.android.ticket.eventbean.ChatLikeChangedBean;
import com.velreren.android.ticket.eventbean.ChatPushBean;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.bean.chat.MyQitanDetailData;
import com.velreren.android.ticket.network.bean.chat.QitanCard;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.player.utils.PlayerManager;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatCardPresenter extends BasePresenter<ChatFragmentBinding> {
    private ChatFragment chatFragment;
    /**
     * Stays true until the first batch is shown or the cache is restored; while true, results and
     * errors go to the tip page instead of only toasts.
     */
    private boolean firstLoad = true;
    /**
     * Taken from whether the last batch had any cards after duplicates were removed; an error
     * resets it to true so the next drag past the end tries again.
     */
    private boolean hasMoreData = true;
    /**
     * Set only when a drag actually moved the pager, so the idle handler shows edge toasts or
     * fetches only for a drag that went nowhere.
     */
    private boolean userScrolled = false;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Last batch response; once its list is empty, fetchCards stops requesting. Duplicates are
     * removed from this same list, so a batch made only of known ids also counts as empty.
     */
    private QitanCard qitanCard;
    private String qitanId;
    /**
     * Adapter position for the card loaded by id; -1 means no such card is pending.
     */
    private int targetPosition = -1;
    /**
     * Keeps a second detail request from starting while one is in flight; every branch of
     * loadQitanDetail clears it.
     */
    private boolean loadingDetail = false;
    /**
     * Up to the last ten cards of the adapter, saved as JSON under cardsCacheKey and restored by
     * loadData.
     */
    private List<QitanCard.DataBean> recentCards = new ArrayList<>();
    /**
     * Used as a set of ids already in the adapter; key and value are the same id.
     */
    private Map<String, String> loadedQitanIds = new HashMap<>();
    private QitanCardPagerAdapter adapter;
    /**
     * Primary page and its index, captured when a drag begins, so onPageSelected can release video
     * in the page being left.
     */
    private Object lastFragment;
    private int lastFragmentIndex;

    public ChatCardPresenter(ChatFragment fragment, Activity activity) {
        super(activity);

        chatFragment = fragment;
    }

    @Override
    protected void initView() {
        binding.getRoot().setPadding(0, 0, 0, 0);

        // Registration must come before any event can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setupPageListener();
        adapter = new QitanCardPagerAdapter(getActivity(), getFragmentActivity().getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);

        // Sizes the status bar background to the full screen width and the status bar height.
        RelativeLayout.LayoutParams pageLayoutParams = new RelativeLayout.LayoutParams(UiUtils.getScreenWidth(getActivity()), UiUtils.getStatusBarHeight(getActivity()));
        binding.statusBgView.setLayoutParams(pageLayoutParams);

        //chat每天首次进入抖动效果
        if (SpUtils.getBoolean("KEY_USER_GUIDE_CHAT_LAYER", false)) {
            // The date as yyyyMMdd is stored after the first shake, so later entries on the same
            // calendar day skip it.
            String time = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(System.currentTimeMillis());
            if (!SpUtils.getString("KEY_CHAT_SHAKE_TIME", "").equals(time)) {
                SpUtils.putString("KEY_CHAT_SHAKE_TIME", time);
                int len = -UiUtils.dpToPxFloat(getActivity(), 60.0F);
                // Five evenly spaced keyframes over 2000 ms: the pager slides 60 dp left in the
                // first 500 ms, holds until 1500 ms, then returns to 0.
                ObjectAnimator animator = ObjectAnimator.ofFloat((Object) binding.viewPager, "translationX", 0f, len, len, len, 0f).setDuration(2000);
                animator.start();
            }
        }
    }

    @Override
    protected void loadData() {
        // Cache path: a non-empty saved list is shown without any network request; null and empty
        // are both treated as a miss.
        List<QitanCard.DataBean> cards = loadSavedCards();
        if (cards != null && cards.size() != 0) {
            String cardId = loadSavedPosition();
            int position = 0;
            // The saved id picks the start page; with no match or no saved id it stays 0. For
            // example, a saved id equal to the third card's id gives position 2.
            if (!StringUtils2.isBlank(cardId)) {
                for (int i = 0; i < cards.size(); i++) {
                    if (cardId.equals(cards.get(i).getQitanId())) {
                        position = i;
                        break;
                    }
                }
            }

            recentCards = cards;
            // Marks the restored ids as loaded so later batches drop them.
            for (QitanCard.DataBean card : cards) {
                if (!StringUtils2.isBlank(card.getQitanId())) {
                    loadedQitanIds.put(card.getQitanId(), card.getQitanId());
                }
            }
            // Cleared here so later fetch results no longer touch the tip page.
            firstLoad = false;
            adapter.addCards(cards);
            adapter.notifyDataSetChanged();
            if (adapter.getCount() > position) {
                binding.viewPager.setCurrentItem(position);
            }
            // Further cards come from the prefetch in onPageSelected.
            return;
        }

        showLoadingPage(binding.tipPage);

        // With this flag the intent's card is loaded first at position 0, and
        // loadQitanDetail(true) then fetches the first batch.
        if (getActivity().getIntent().getBooleanExtra("chatmaincreate", false)) {
            qitanId = getActivity().getIntent().getStringExtra("chatqitanId");
            targetPosition = 0;
            loadQitanDetail(true);
        } else {
            fetchCards(0);
        }
    }

    /**
     * direction 1 means the user dragged past the last page and gets a toast when nothing or an
     * error comes back; 0 is a silent prefetch.
     */
    private void fetchCards(final int direction) {
        // A null qitanCard means no batch has arrived yet, so the request goes ahead.
        if (qitanCard != null && qitanCard.getData().size() <= 0) {
            return;
        }

        request(getRequestBuilder().getQitanCards(5), new BaseCallback<QitanCard>() {
            @Override
            protected void handleData(QitanCard resp) {
                qitanCard = resp;

                List<QitanCard.DataBean> list = qitanCard.getData();
                if (list.size() > 0) {
                    Iterator<QitanCard.DataBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        QitanCard.DataBean current = iterator.next();
                        String qitanId = current.getQitanId();
                        // Cards with a blank id are kept but never recorded, so they are not
                        // deduplicated.
                        if (StringUtils2.isBlank(qitanId)) {
                            continue;
                        }

                        if (StringUtils2.isBlank(loadedQitanIds.get(qitanId))) {
                            loadedQitanIds.put(qitanId, qitanId);
                        } else {
                            // Removing through the iterator is what allows editing the list while
                            // looping over it.
                            iterator.remove();
                        }
                    }

                    adapter.addCards(list);
                    adapter.notifyDataSetChanged();
                    // On the first successful batch the loading page is hidden once.
                    if (firstLoad) {
                        hidePageState(binding.tipPage);
                        firstLoad = false;
                    }

                    refreshRecentCards(list);
                } else if (firstLoad) {
                    showNoDataPage(getString(R.string.chat_card_no_data), binding.tipPage);
                }

                hasMoreData = list.size() > 0;
                if (direction == 1 && !hasMoreData) {
                    ToastUtils2.showShortToast(getActivity(), getString(R.string.chat_card_no_data_dialog));
                }

            }

            @Override
            protected void handleError(String code, String msg, String detail) {
                hasMoreData = true;
                if (firstLoad) {
                    // The retry button appears only on the first load; later failures leave the
                    // cards already shown.
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingPage(binding.tipPage);
                            fetchCards(0);
                        }
                    }, binding.tipPage);
                }

                if (direction == 1) {
                    ToastUtils2.showShortToast(getActivity(), getString(R.string.chat_card_no_data_dialog_with_neterror));
                }
            }
        });
    }

    private void setupPageListener() {
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A non-zero offset while dragging means the page really moved.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && positionOffset != 0) {
                    userScrolled = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                String qitanId = adapter.getCardId(position);
                if (!StringUtils2.isBlank(qitanId)) {
                    updateCardPosition(position, qitanId);
                }

                // Prefetches when the last or third-from-last page is selected; with 10 cards that
                // is positions 9 and 7.
                if (position == adapter.getCount() - 1 || position == adapter.getCount() - 3) {
                    fetchCards(0);
                }

                // Video stops only when the page actually changed and the chat fragment is shown.
                if (lastFragmentIndex != position && chatFragment != null && chatFragment.isAdded() && !chatFragment.isHidden()) {
                    if (lastFragment instanceof ChatVideoFragment) {
                        ((ChatVideoFragment) lastFragment).releaseVideo(); //滑动到另一个fragment后，停止当前播放fagment的视频
                    }
                }

                AnalyticsTracker.trackContentRead("奇谈");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // A new drag resets userScrolled and records the page it starts from.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    userScrolled = false;
                    lastFragmentIndex = binding.viewPager.getCurrentItem();
                    if (adapter != null) {
                        lastFragment = adapter.getPrimaryItem(); //主fragment 开始滑动fragment
                    }
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // A drag that moved pages gets no edge handling; otherwise index 0 shows a
                    // toast and the last page fetches or reports no more data.
                    if (userScrolled) return;

                    int index = binding.viewPager.getCurrentItem();
                    if (index == 0) {
                        ToastUtils2.showShortToast(getActivity(), getString(R.string.chat_card_first));
                    } else if (index == adapter.getCount() - 1) {
                        if (hasMoreData) {
                            fetchCards(1);
                        } else {
                            ToastUtils2.showShortToast(getActivity(), getString(R.string.chat_card_no_data_dialog));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds recentCards from the adapter's last ten cards in order: inserting each at index 0
     * from the end turns 13 cards into indices 3 to 12, ascending.
     */
    private void refreshRecentCards(List<QitanCard.DataBean> list) {
        if (adapter == null) return;
        recentCards.clear();
        List<QitanCard.DataBean> cards = adapter.getCards();
        for (int i = 0; i < 10; i++) {
            if (i < cards.size()) {
                recentCards.add(0, cards.get(cards.size() - i - 1));
            }
        }
        saveRecentCards();
    }

    /**
     * Same rebuild as refreshRecentCards, then records the inserted card as the current position.
     */
    private void addCardAndRefresh(QitanCard.DataBean card, int position) {
        if (adapter == null) return;
        recentCards.clear();
        List<QitanCard.DataBean> cards = adapter.getCards();
        for (int i = 0; i < 10; i++) {
            if (i < cards.size()) {
                recentCards.add(0, cards.get(cards.size() - i - 1));
            }
        }
        saveRecentCards();
        updateCardPosition(position, card.getQitanId());
    }

    private void updateCardPosition(int position, String qitanId) {
        // Offset is the distance from the end. With 20 cards, position 17 gives 3, so recentCards
        // is trimmed to its newest 5; position 12 gives 8 and trims to 10; offset 11 or more trims
        // nothing.
        int offset = adapter.getCount() - position;
        boolean needUpdate = false;
        if (offset <= 5) {
            while (recentCards.size() > 5) {
                needUpdate = true;
                // Removing from the front keeps the newest cards, which are at the end.
                recentCards.remove(0);
            }

            int cacheIndex = recentCards.size() - offset;
        } else if (offset <= 10) {
            while (recentCards.size() > 10) {
                needUpdate = true;
                recentCards.remove(0);
            }

            int cacheIndex = recentCards.size() - offset;
        }

        if (needUpdate) {
            saveRecentCards();
        }

        // The id is saved only within 9 pages of the end, so loadData can find it among the cached
        // cards; offset 10 trims the list but saves no position.
        if (offset < 10) {
            SpUtils.putString(positionCacheKey(), qitanId);
        }
    }

    private void saveRecentCards() {
        // Wrapped in a QitanCard so loadSavedCards can read it back with the same class.
        QitanCard qitanCard = new QitanCard();
        qitanCard.setData(recentCards);
        Gson gson = new Gson();
        SpUtils.putString(cardsCacheKey(), gson.toJson(qitanCard));
    }

    private List<QitanCard.DataBean> loadSavedCards() {
        String cardsJson = SpUtils.getString(cardsCacheKey(), "");
        if (!StringUtils2.isBlank(cardsJson)) {
            Gson gson = new Gson();
            QitanCard qitanCard = gson.fromJson(cardsJson, QitanCard.class);
            return qitanCard.getData();
        }
        return null;
    }

    private String loadSavedPosition() {
        return SpUtils.getString(positionCacheKey(), null);
    }

    private String cardsCacheKey() {
        // Cache keys are per user name, or "user0" when logged out; the suffix keeps cards and
        // position apart.
        return (PassportUtil2.isLogin() ? PassportUtil2.getUserName() : "user0") + "1";
    }

    private String positionCacheKey() {
        return (PassportUtil2.isLogin() ? PassportUtil2.getUserName() : "user0") + "position1";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Player permission is switched globally before pausing or resuming, so a hidden chat
        // cannot start playback; a push-loading page gets the hidden state forwarded.
        Object fragment = adapter.getPrimaryItem();
        if (fragment instanceof ChatVideoFragment) {
            ChatVideoFragment videoFragment = (ChatVideoFragment) fragment;
            if (hidden) {
                PlayerManager.getInstance().setPlayAllowed(false);
                videoFragment.pauseVideo();
            } else {
                PlayerManager.getInstance().setPlayAllowed(true);
                videoFragment.resumeVideo();
            }
        } else if (fragment instanceof ChatPushLoadingFragment) {
            ChatPushLoadingFragment pushLoadingFragment = (ChatPushLoadingFragment) fragment;
            pushLoadingFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        PlayerManager.getInstance().release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppFrontBackChanged(AppFrontBackBean event) {
        // Background and foreground switches affect playback only while the chat fragment is
        // attached and shown.
        if (chatFragment != null && chatFragment.isAdded() && !chatFragment.isHidden()) {
            Object fragment = adapter.getPrimaryItem();
            if (fragment instanceof ChatVideoFragment) {
                ChatVideoFragment chatVideoFragment = (ChatVideoFragment) fragment;
                if (event.isBackground()) {
                    chatVideoFragment.pauseVideo();
                } else {
                    chatVideoFragment.resumeVideo();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatCommentChanged(ChatCommentChangedBean bean) {
        if (adapter != null) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatLikeChanged(ChatLikeChangedBean bean) {
        if (adapter != null) {
            adapter.updateLike(bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatPushRefresh(ChatPushBean bean) {
        // A retry tap on the push-loading page reloads the card only when an id and target
        // position are set.
        if (!StringUtils2.isBlank(qitanId)
                && targetPosition != -1) {
            loadQitanDetail(false);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            qitanId = intent.getStringExtra("chatqitanId");
            // With chatmaincreate the card is handled by loadData instead, so no jump happens
            // here.
            if (!StringUtils2.isBlank(qitanId) && !intent.getBooleanExtra("chatmaincreate", false)) {  //qitanId为空时不执行跳转
                jumpToQitan();
            }
        }
    }

    private void jumpToQitan() {
        if (adapter == null || StringUtils2.isBlank(qitanId)) {
            return;
        }

        // A placeholder of type -1 goes right after the current page; the adapter returns the
        // position it really used.
        QitanCard.DataBean card = new QitanCard.DataBean();
        card.setQitanId(qitanId);
        card.setType(-1);
        targetPosition = adapter.insertCard(card, binding.viewPager.getCurrentItem() + 1);

        //跳转到指定ID奇谈
        if (adapter.getCount() > targetPosition) {
            binding.viewPager.setCurrentItem(targetPosition);
            // main is false here, so no batch fetch follows the detail.
            loadQitanDetail(false);
        }
    }

    /**
     * main marks the call from loadData; then a batch fetch follows in most outcomes, so the feed
     * still fills if the card fails to load.
     */
    private void loadQitanDetail(final boolean main) {
        if (loadingDetail)
            return;

        loadingDetail = true;

        if (StringUtils2.isBlank(qitanId)
                || targetPosition == -1) {
            loadingDetail = false;
            if (main) {
                fetchCards(0);
            }
            return;
        }

        request(getRequestBuilder().getQitanDetail(qitanId), new BaseCallback<MyQitanDetailData>() {
            @Override
            protected void handleData(MyQitanDetailData resp) {
                loadingDetail = false;

                QitanCard.DataBean detail = resp.getData();
                if (adapter == null || detail == null) {
                    if (main && adapter != null) {
                        fetchCards(0);
                    }
                    return;
                }

                adapter.addCard(detail, targetPosition, main);
                // Records the id so a later batch containing this card drops it.
                loadedQitanIds.put(detail.getQitanId(), detail.getQitanId());
                addCardAndRefresh(detail, targetPosition);
                if (main) {
                    fetchCards(0);
                }
            }

            @Override
            protected void handleError(String code, String msg, String detail) {
                loadingDetail = false;
                // Nothing is updated once the chat fragment is detached, and then no batch fetch
                // follows either.
                if (chatFragment == null || !chatFragment.isAdded()) return;
                Object fragment = adapter.getPrimaryItem();
                // Turns off the spinner on the push-loading page so the user can tap to retry.
                if (fragment instanceof ChatPushLoadingFragment) {
                    ChatPushLoadingFragment loadingFragment = (ChatPushLoadingFragment) fragment;
                    loadingFragment.setLoading(false);
                }

                if (main) {
                    fetchCards(0);
                }
            }
        });
    }
}
