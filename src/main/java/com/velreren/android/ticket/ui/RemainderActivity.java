/*
 * Shows a ticket reminder popup as an activity. onCreate reads two intent extras: a tag, used to
 * look up a DialogUtils request, and a JSON string, which Gson parses into PopResourceData.
 * bindViews must run before bindData, because bindData uses the view fields that bindViews
 * assigns. Each optional part (egg tip, QR code, ticket id, password, tips, more link) appears
 * only when its value is present and is hidden otherwise. The Back key is swallowed, and onDestroy
 * hands the dialog request back to DialogUtils' queue.
 */
package com.velreren.android.ticket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.network.bean.PopResourceData;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.QrCodeUtils;
import com.velreren.android.ticket.utils.UiUtils;

/**
 * process getting ticket remainder
 *
 */
public class RemainderActivity extends Activity {

    private ImageView closeButton;
    private TextView movieNameText;
    private TextView movieTimeText;
    private TextView eggText;
    private TextView ticketIdText;
    private TextView ticketPwdText;
    private TextView ticketTipsText;
    private TextView moreText;
    private ImageView codeImage;
    private LinearLayout ticketIdLayout;
    private LinearLayout ticketPwdLayout;
    private RelativeLayout eggLayout;
    /**
     * Parsed from the REMAINDER_DATA extra. Every bind step reads from its data.ticketPop object.
     */
    private PopResourceData remainderData;
    /**
     * Found by the DIALOG_FLAG tag and passed to DialogUtils.dequeue in onDestroy.
     */
    private DialogUtils.DialogRequest dialogHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remainder);
        dialogHandle = DialogUtils.findByTag(getIntent().getStringExtra("DIALOG_FLAG"));
        Gson gson = new Gson();
        // Precondition: the REMAINDER_DATA extra holds JSON whose data.ticketPop object is
        // present, because bindData reads it with no null checks.
        remainderData = gson.fromJson(getIntent().getStringExtra("REMAINDER_DATA"), PopResourceData.class);
        bindViews();
        bindData();
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.reminder_tv_close);
        movieNameText = (TextView) findViewById(R.id.reminder_tv_name);
        movieTimeText = (TextView) findViewById(R.id.reminder_tv_time);
        eggText = (TextView) findViewById(R.id.reminder_tv_egg);
        eggLayout = (RelativeLayout) findViewById(R.id.reminder_ll_egg);
        codeImage = (ImageView) findViewById(R.id.reminder_iv_code);
        ticketIdLayout = (LinearLayout) findViewById(R.id.reminder_ll_ticket_id);
        ticketPwdLayout = (LinearLayout) findViewById(R.id.reminder_ll_ticket_pwd);
        ticketIdText = (TextView) findViewById(R.id.reminder_tv_ticket_id);
        ticketPwdText = (TextView) findViewById(R.id.reminder_tv_ticket_pwd);
        ticketTipsText = (TextView) findViewById(R.id.reminder_tv_tips);
        moreText = (TextView) findViewById(R.id.reminder_tv_more);
    }

    /**
     * bind remainder data to views
     */
    private void bindData() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Closing only finishes the activity. The dialog request is released afterwards in
                // onDestroy.
                finish();
            }
        });

        movieNameText.setText(remainderData.getData().getTicketPop().getMovieName());
        movieTimeText.setText(remainderData.getData().getTicketPop().getMovieStartTime());

        // TextUtils.isEmpty is true for both null and "", so a missing tip hides the whole egg
        // layout rather than leaving an empty row.
        if (!TextUtils.isEmpty(remainderData.getData().getTicketPop().getEasterEggTips())) {
            eggLayout.setVisibility(View.VISIBLE);
            eggText.setText(remainderData.getData().getTicketPop().getEasterEggTips());
        } else {
            eggLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(remainderData.getData().getTicketPop().getTwoDimenCode())) {
            // The QR image is drawn from the code string at 150dp by 150dp, converted to pixels
            // for this screen's density.
            QrCodeUtils.loadQrCodeInto(codeImage, remainderData.getData().getTicketPop().getTwoDimenCode(), UiUtils.dpToPxFloat(this, 150), UiUtils.dpToPxFloat(this, 150));
            codeImage.setVisibility(View.VISIBLE);
        } else {
            codeImage.setVisibility(View.GONE);
        }


        // The ticket id and the password each toggle their whole row layout, not just the value
        // text, so a row's label disappears along with its value.
        if (!TextUtils.isEmpty(remainderData.getData().getTicketPop().getTicketId())) {
            ticketIdText.setText(remainderData.getData().getTicketPop().getTicketId());
            ticketIdLayout.setVisibility(View.VISIBLE);
        } else {
            ticketIdLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(remainderData.getData().getTicketPop().getPwd())) {
            ticketPwdText.setText(remainderData.getData().getTicketPop().getPwd());
            ticketPwdLayout.setVisibility(View.VISIBLE);
        } else {
            ticketPwdLayout.setVisibility(View.GONE);
        }

        // The tips text view is toggled by itself, because it has no surrounding row layout.
        if (!TextUtils.isEmpty(remainderData.getData().getTicketPop().getTicketTip())) {
            ticketTipsText.setText(remainderData.getData().getTicketPop().getTicketTip());
            ticketTipsText.setVisibility(View.VISIBLE);
        } else {
            ticketTipsText.setVisibility(View.GONE);
        }

        // The more link appears only when more than one ticket is pending. For example, popCount 3
        // fills the string resource's placeholder with 3 and the result is rendered as HTML. A
        // popCount of 1 or 0 hides the link.
        if (remainderData.getData().getTicketPop().getPopCount() > 1) {
            moreText.setVisibility(View.VISIBLE);
            moreText.setText(Html.fromHtml(getResources().getString(R.string.dialog_remainder_more_ticket,
                    remainderData.getData().getTicketPop().getPopCount())));
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Resolves MeService through the "/me/MeServiceImpl" route and opens
                    // favorites. It then finishes this activity, so the reminder is removed once
                    // favorites opens.
                    MeService me = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
                    me.openFavorites(RemainderActivity.this);
                    finish();
                }
            });
        } else {
            moreText.setVisibility(View.GONE);
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without finishing, so the only ways to leave are the close button and
        // the more link.
        if(keyCode==KeyEvent.KEYCODE_BACK){

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dequeues the request before super.onDestroy, whichever way the activity was closed.
        DialogUtils.dequeue(dialogHandle);
        super.onDestroy();
    }
}
