/*
 * Builds the intro body of the profit screen for users without records, with three titled
 * sections: products, rules and common questions. bindHeader sets the three title rows and hides
 * the rule or question title when its list or title is empty. bindItems fills the matching
 * ViewContainers with one item view per entry and ends the rule and question lists with a
 * HomeArrowView. It then folds or unfolds those two lists according to flags in the data, and
 * records the result in ruleVisible and questionVisible.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.ProfitData;

public class HomeProfitNoRecordCenterView extends FrameLayout {
    public HomeProfitItemTitleView titleItem1;
    public HomeProfitItemTitleView titleItem2;
    public HomeProfitItemTitleView titleItem3;
    public ViewContainer productContainer;
    public ViewContainer ruleContainer;
    public ViewContainer questionContainer;
    /**
     * True when ruleContainer is shown. Only bindItems sets it, based on ruleFoldFlag.
     */
    public boolean ruleVisible;
    public boolean questionVisible;
    /**
     * These arrows are created only when their list has at least one entry. Each gets a fixed id,
     * so it can be found by id inside its container.
     */
    public HomeArrowView ruleArrow;
    public HomeArrowView questionArrow;

    public HomeProfitNoRecordCenterView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeProfitNoRecordCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeProfitNoRecordCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_view_profit_home_center, this);
        // The casts assume the layout declares these ids with these view types. Any other type
        // throws ClassCastException.
        titleItem1 = (HomeProfitItemTitleView) view.findViewById(R2.id.item_title1);
        titleItem2 = (HomeProfitItemTitleView) view.findViewById(R2.id.item_title2);
        titleItem3 = (HomeProfitItemTitleView) view.findViewById(R2.id.item_title3);

        productContainer = (ViewContainer) view.findViewById(R2.id.container_item1);
        ruleContainer = (ViewContainer) view.findViewById(R2.id.container_item2);
        questionContainer = (ViewContainer) view.findViewById(R2.id.container_item3);
    }

    public void bindHeader(ProfitData data){
        // The product title always passes false, so its arrow is always hidden.
        titleItem1.setTitle(data.introInfo.productTitle, false);

        // A section title shows only when its list is non-null and non-empty and its title text is
        // non-empty. For example, two rules with an empty ruleTitle still hide titleItem2.
        if(data.introInfo.rules == null || data.introInfo.rules.size() == 0 || TextUtils.isEmpty(data.introInfo.ruleTitle)){
            titleItem2.setVisibility(GONE);
        }else {
            titleItem2.setVisibility(VISIBLE);
            titleItem2.setTitle(data.introInfo.ruleTitle, true);
        }

        if(data.introInfo.questions == null || data.introInfo.questions.size() == 0 || TextUtils.isEmpty(data.introInfo.questionTitle)){
            titleItem3.setVisibility(GONE);
        }else {
            titleItem3.setVisibility(VISIBLE);
            titleItem3.setTitle(data.introInfo.questionTitle, true);
        }
    }

    /**
     * products, rules and questions must be non-null lists, and both fold flags must be non-null
     * strings, because all of them are read without checks. Every call appends to the containers
     * without clearing them.
     */
    public void bindItems(Context context, ProfitData data){
        if(data == null)
            return;
        //产品介绍
        for(int i=0; i < data.introInfo.products.size(); i++){
            ProfitData.ProfitProductItem item = data.introInfo.products.get(i);
            HomeProfitProductItemView productItemView = new HomeProfitProductItemView(context);
            productItemView.setData(item.content, item.iconUrl);
            productContainer.addView(productItemView);
        }
        //规则经过
        for(int i=0; i < data.introInfo.rules.size(); i++){
            String content = data.introInfo.rules.get(i);
            HomeProfitRuleItemView ruleItemView = new HomeProfitRuleItemView(context);
            ruleItemView.setContent(content);
            ruleContainer.addView(ruleItemView);
            // The arrow goes after the last rule, so with three rules it becomes the container's
            // fourth child. An empty list adds no arrow and leaves ruleArrow unchanged.
            if (i == data.introInfo.rules.size() - 1) {
                ruleArrow = new HomeArrowView(context);
                ruleArrow.setId(R2.id.arrow_item_view_no_record_1);
                ruleContainer.addView(ruleArrow);
            }
        }
        // Only the exact string "1" folds the rule list, which hides the container together with
        // its trailing arrow. Any other value shows them.
        if(data.introInfo.ruleFoldFlag.equals("1")){
            ruleVisible = false;
            ruleContainer.setVisibility(GONE);
        }else {
            ruleVisible = true;
            ruleContainer.setVisibility(VISIBLE);
        }
        //常见问题
        for (int i=0; i < data.introInfo.questions.size(); i++){
            ProfitData.ProfitRuleItem item = data.introInfo.questions.get(i);
            HomeProfitQuestionItemView questionItemView = new HomeProfitQuestionItemView(context);
            questionItemView.bind(item.question, item.answer);
            questionContainer.addView(questionItemView);
            if (i == data.introInfo.questions.size() - 1) {
                questionArrow = new HomeArrowView(context);
                questionArrow.setId(R2.id.arrow_item_view_no_record_2);
                questionContainer.addView(questionArrow);
            }
        }
        // The same fold rule applies to questions, and here the title arrow follows it: down when
        // folded, up when shown.
        if(data.introInfo.questionFoldFlag.equals("1")){
            questionVisible = false;
            questionContainer.setVisibility(GONE);
            titleItem3.showDownArrow();
        }else {
            questionVisible = true;
            questionContainer.setVisibility(VISIBLE);
            titleItem3.showUpArrow();
        }
    }

}
