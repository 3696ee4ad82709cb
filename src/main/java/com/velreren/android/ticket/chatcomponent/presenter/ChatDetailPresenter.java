/*
 * Loads one qitan detail for the id passed in the launching Intent, keeps a loading page up while
 * the request runs, then sets the topic title and hosts a ChatPicFragment built from the returned
 * card. loadData must read the id and list position from the Intent before loadDetail uses them. A
 * blank id or a failed request shows an error page whose retry calls loadDetail again. Leaving
 * through the back image or the back key returns RESULT_OK with the position and, once the
 * fragment is added, whether the user liked the card, so the caller can refresh that row.
 */
package com.velreren.android.ticket.chatcomponent.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.chatcomponent.R;
import com.velreren.android.ticket.chatcomponent.databinding.ChatMyDetailsBinding;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatPicFragment;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.chat.MyQitanDetailData;
import com.velreren.android.ticket.network.bean.chat.QitanCard;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.StringUtils2;

public class ChatDetailPresenter extends BasePresenter<ChatMyDetailsBinding> {

    /**
     * Read from the "chatqitanId" extra; it stays null when there is no Intent, and loadDetail
     * treats that as blank.
     */
    private String qitanId;
    private ChatPicFragment picFragment;
    /**
     * -1 means no position was supplied; the value is sent back unchanged in the result Intent.
     */
    private int position = -1;

    public ChatDetailPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        binding.backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void loadData() {
        // The loading page goes up first, so even the blank-id path ends by replacing it with the
        // error page.
        showLoadingPage(binding.tipPage);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            qitanId = intent.getStringExtra("chatqitanId");
            position = intent.getIntExtra("POSITION", -1);
        }
        loadDetail();
    }

    private void loadDetail() {
        // With a blank id no request is made; because qitanId cannot change here, the retry
        // listener only shows the same error page again.
        if (StringUtils2.isBlank(qitanId)) {
            showLoadErrorPage(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadDetail();
                }
            }, binding.tipPage);
            return;
        }
        request(getRequestBuilder().getQitanDetail(qitanId),
            new BaseCallback<MyQitanDetailData>() {

                @Override
                protected void handleData(MyQitanDetailData result) {
                    // A response that arrives after the presenter is detached is dropped without
                    // touching the binding.
                    if (isAttached()) {
                        hideLoadingPage(binding.tipPage);
                        QitanCard.DataBean data = result.getData();
                        // The fixed fallback title is used only when both topic and subTopic are
                        // blank; with topic "" and subTopic "x" the title is set to the empty
                        // topic.
                        if (StringUtils2.isBlank(data.getTopic()) && StringUtils2.isBlank(data.getSubTopic())) {
                            binding.topicTv.setText("奇谈");
                        } else {
                            binding.topicTv.setText(data.getTopic());
                        }
                        // One fragment instance is kept across loads; its arguments are replaced
                        // before each add.
                        if (picFragment == null)
                            picFragment = new ChatPicFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("QITANCARDDATA", data);
                        bundle.putInt("CHATRESOUCETYPE", 1);
                        picFragment.setArguments(bundle);
                        getFragmentActivity().getSupportFragmentManager().beginTransaction().add(R.id.chat_my_details_frame, picFragment).commit();
                    }
                }

                @Override
                protected void handleError(String errCode, String errMsg, String errRequestId) {
                    // These two codes get a no-data page without retry; every other code gets an
                    // error page whose retry calls loadDetail.
                    if (errCode.equals("A00201") || errCode.equals("A00202")) {
                        showNoDataPage("o(╥﹏╥)o页面走失…", binding.tipPage);
                    } else {
                        showLoadErrorPage(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadDetail();
                            }
                        }, binding.tipPage);
                    }

                    // The log tag uses the activity's class name, so nothing is logged once the
                    // activity is gone.
                    if (getActivity() != null) {
                        logEvent("其他问题及建议", getActivity().getClass()
                            .getSimpleName(), UserLogData.LogType.NETERROR,
                            "[getQitanDetailKv]onError-code:"
                                + errCode + ",msg:" + errMsg + ",requestId:" + errRequestId);
                    }
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first sets the result and finishes, then still passes the event on to the
        // base presenter.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ISLIKE is put only when the fragment has been added, so the caller must handle its absence;
     * POSITION is always included.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (picFragment != null && picFragment.isAdded()) {
            intent.putExtra("ISLIKE", picFragment.getPicPresenter().isLikedByMe());
        }
        intent.putExtra("POSITION", position);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
