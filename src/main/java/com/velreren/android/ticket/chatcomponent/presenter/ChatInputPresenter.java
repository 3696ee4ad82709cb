/*
 * Backs the text-entry screen used to write a comment. It fills the field with any text passed in
 * under CONTENT and keeps the text to at most 200 characters. On a tap it returns the text to the
 * caller as an OK result, with a SENDSTATUS extra telling whether the user sent or cancelled.
 */
package com.velreren.android.ticket.chatcomponent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.chatcomponent.ChatComponentIds;
import com.velreren.android.ticket.chatcomponent.databinding.ChatInputBinding;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

public class ChatInputPresenter extends BasePresenter<ChatInputBinding> {
    public ChatInputPresenter(Activity activity) {
        super(activity);
    }

    /**
     * Every tap returns RESULT_OK with the current text. The backdrop marks the result cancel and
     * the send icon marks it send, so the caller decides by status rather than by result code.
     * Taps on any other id return no status.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            Intent intent = new Intent();
            intent.putExtra("CONTENT", binding.inputEt.getText().toString());

            if (v.getId() == ChatComponentIds.ChatId.chat_input_root_view) {
                intent.putExtra("SENDSTATUS", "cancel");
            } else if (v.getId() == ChatComponentIds.ChatId.chat_input_send_imgv) {
                intent.putExtra("SENDSTATUS", "send");
            }
            getActivity().setResult(Activity.RESULT_OK, intent);

            getActivity().finish();
        }
    };

    @Override
    protected void initView() {
        binding.setClickListener(clickListener);

        binding.inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Longer text, such as a 250-character paste, is cut to its first 200 characters
                // and the cursor moves to the end. The setText call runs this watcher again with
                // length 200, which passes the check, so it does not loop.
                if (s.length() > 200) {
                    binding.inputEt.setText(s.toString().substring(0, 200));
                    binding.inputEt.setSelection(binding.inputEt.length());
                    ToastUtils2.showShortToast(getActivity(), "最多只可以写200个字〜");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Blank text leaves the field empty. Otherwise the cursor is placed after the prefilled
        // text.
        String content = getActivity().getIntent().getStringExtra("CONTENT");
        if (!StringUtils2.isBlank(content)) {
            binding.inputEt.setText(content);
            binding.inputEt.setSelection(content.length());
        }
    }
}
