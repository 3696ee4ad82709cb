/*
 * Builds the middle section of the profit home screen from a ProfitData model. bindData sets the
 * two section titles and up to two entry tiles. fillItems appends one product row per product into
 * the left container, and one question row per question plus a trailing arrow view into the right
 * container. The fold flag read in fillItems decides whether the right container starts collapsed,
 * and hasQuestions records that state for callers. Entry tiles keep their target string as the tag
 * of their layout, and each tile's arrow is shown only when that target is non-empty.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.ProfitData;

import java.util.List;

public class HomeProfitRecordedCenterView extends FrameLayout {
    public HomeProfitItemTitleView itemTitleLeft;
    public HomeProfitItemTitleView itemTitleRight;
    public ViewContainer containerLeft;
    public ViewContainer containerRight;
    public HomeArrowView itemArrowView;
    public ImageView arrowLeft;
    public ImageView arrowRight;
    public TextView contentLeft,contentRight;
    public RelativeLayout layoutLeft,layoutRight;
    public ImageView imageLeft,imageRight;
    /**
     * True when the question container is shown expanded and false when the fold flag collapsed
     * it; only fillItems sets it.
     */
    public boolean hasQuestions;

    public HomeProfitRecordedCenterView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeProfitRecordedCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeProfitRecordedCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_profit_record_home_center,this);
        itemTitleLeft = (HomeProfitItemTitleView) view.findViewById(R.id.item_title1);
        itemTitleRight = (HomeProfitItemTitleView) view.findViewById(R.id.item_title3);
        containerLeft  = (ViewContainer) view.findViewById(R.id.container_item1);
        containerRight = (ViewContainer) view.findViewById(R.id.container_item3);
        arrowLeft = view.findViewById(R.id.iv_arrow_left);
        arrowRight = view.findViewById(R.id.iv_arrow_right);
        contentLeft = view.findViewById(R.id.tv_content_left);
        contentRight = view.findViewById(R.id.tv_content_right);
        layoutLeft = view.findViewById(R.id.rl_left);
        layoutRight = view.findViewById(R.id.rl_right);
        imageLeft = view.findViewById(R.id.left_img);
        imageRight = view.findViewById(R.id.right_img);

    }
    /**
     * 绑定数据
     * @param infoModel
     */
    public void bindData(ProfitData infoModel){
        // The question title is hidden when the question list is null or empty or the title text
        // is empty, so each of these cases collapses it.
        if(infoModel.profitInfo.questions == null || infoModel.profitInfo.questions.size() == 0 || TextUtils.isEmpty(infoModel.profitInfo.questionTitle)){
            itemTitleRight.setVisibility(GONE);
        }else {
            itemTitleRight.setVisibility(VISIBLE);
            itemTitleRight.setTitle(infoModel.profitInfo.questionTitle,true);
        }
        itemTitleLeft.setTitle(infoModel.profitInfo.productTitle,false);

        // Only the first two entries are read. With one entry the left tile is hidden and that
        // entry goes to the right tile. With two or more, entry 0 fills the left and entry 1 the
        // right, so entries [A, B, C] show A on the left, B on the right and ignore C. An empty
        // list leaves both tiles as they were.
        if(infoModel.profitInfo.entries.size()>0){
            if(infoModel.profitInfo.entries.size() == 1){
                layoutLeft.setVisibility(View.GONE);
                contentRight.setText(infoModel.profitInfo.entries.get(0).content);
                loadImage(imageRight,infoModel.profitInfo.entries.get(0).iconUrl);
                setArrowVisible(arrowRight, infoModel.profitInfo.entries.get(0).target);
                // The target is kept as the layout's tag so it can be read back later with getTag.
                layoutRight.setTag(infoModel.profitInfo.entries.get(0).target);
            }else {
                contentLeft.setText(infoModel.profitInfo.entries.get(0).content);
                loadImage(imageLeft,infoModel.profitInfo.entries.get(0).iconUrl);
                setArrowVisible(arrowLeft,infoModel.profitInfo.entries.get(0).target);
                contentRight.setText(infoModel.profitInfo.entries.get(1).content);
                loadImage(imageRight,infoModel.profitInfo.entries.get(1).iconUrl);
                setArrowVisible(arrowRight, infoModel.profitInfo.entries.get(1).target);
                layoutRight.setTag(infoModel.profitInfo.entries.get(1).target);
                layoutLeft.setTag(infoModel.profitInfo.entries.get(0).target);
            }
        }
    }

    /**
     * Views are added without removing existing ones, so calling this twice on the same view
     * duplicates every product and question row.
     */
    public void fillItems(Context context, ProfitData data){
        if(data == null){
            return;
        }
        List<ProfitData.ProfitProductItem> items = data.profitInfo.products;
        for (int i = 0; i < items.size(); i++) {
            ProfitData.ProfitProductItem productItem = items.get(i);
            HomeProfitProductItemView homeProfitItemView = new HomeProfitProductItemView(context);
            homeProfitItemView.setData(productItem.content,productItem.iconUrl);
            containerLeft.addView(homeProfitItemView);
        }
        List<ProfitData.ProfitRuleItem> rules = data.profitInfo.questions;
        for (int i = 0; i < rules.size(); i++) {
            ProfitData.ProfitRuleItem ruleItem = rules.get(i);
            HomeProfitQuestionItemView homeProfitQuestionItemView = new HomeProfitQuestionItemView(context);
            homeProfitQuestionItemView.bind(ruleItem.question,ruleItem.answer);
            containerRight.addView(homeProfitQuestionItemView);
            // The arrow view is added only after the last question row, so an empty question list
            // adds no arrow and itemArrowView stays null.
            if(i == rules.size() - 1){
                itemArrowView = new HomeArrowView(context);
                itemArrowView.setId(R.id.arrow_item_view);
                containerRight.addView(itemArrowView);
            }
        }

        // A fold flag of "1" starts the question list collapsed with a down arrow on its title;
        // any other value shows it expanded with an up arrow.
        if(data.profitInfo.questionFoldFlag.equals("1")){
            hasQuestions = false;
            containerRight.setVisibility(GONE);
            itemTitleRight.showDownArrow();
        }else {
            hasQuestions = true;
            containerRight.setVisibility(VISIBLE);
            itemTitleRight.showUpArrow();
        }
    }

    /**
     * Loads the URL through the basecore image loader and sets the bitmap as the view's
     * background, not its image source; a failed load leaves the view unchanged.
     */
    public void loadImage(final ImageView imageView,String url) {
        org.velreren.basecore.imageloader.ImageLoader.loadImage(getContext(), url, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String downloadUrl) {
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                imageView.setBackgroundDrawable(bd);
            }

            @Override
            public void onErrorResponse(int errorStatus) {

            }
        });
    }

    /**
     * Hides the arrow when the target string is null or empty, and shows it otherwise.
     */
    public void setArrowVisible(ImageView arrow,String content){
        if(TextUtils.isEmpty(content)){
            arrow.setVisibility(View.GONE);
        }else {
            arrow.setVisibility(View.VISIBLE);
        }
    }
}
