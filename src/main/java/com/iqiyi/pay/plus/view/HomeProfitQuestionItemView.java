/*
 * A single question-and-answer row. Its layout is inflated into the view itself and gives a title
 * text and a content text, which bind fills in one call.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;

public class HomeProfitQuestionItemView extends FrameLayout {
    public TextView contentText;
    public TextView titleText;

    public HomeProfitQuestionItemView(Context context) {
        super(context);
        initViews();
    }

    public HomeProfitQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeProfitQuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor ends here. Inflate attaches the layout to this FrameLayout, so
     * findViewById on the returned view searches this view's own children.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_intro_question_item, this);
        contentText = view.findViewById(R.id.tv_content);
        titleText = view.findViewById(R.id.tv_title);
    }

    /**
     * The title comes first and the content second; fillItems passes a question as the title and
     * its answer as the content.
     */
    public void bind(String title, String content){
        contentText.setText(content);
        titleText.setText(title);
    }
}
