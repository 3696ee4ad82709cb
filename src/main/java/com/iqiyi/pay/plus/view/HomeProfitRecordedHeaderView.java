/*
 * Fills the recorded-profit header with four value/title pairs from a ProfitHeaderModel and places
 * an icon just to the right of the percent value. bindData sets all the texts and then calls
 * setImageLocation. That method registers a one-shot global layout listener, which measures the
 * percent text after layout and moves the icon by its margins. It also starts loading the icon
 * from the URL kept in the icon's tag.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.ProfitHeaderModel;
import com.iqiyi.pay.plus.view.pop.PopDisplayUtils;

public class HomeProfitRecordedHeaderView extends FrameLayout {
    public TextView totalMoneyContent;
    public TextView percentContent;
    public TextView yesterdayProfitContent;
    public TextView totalProfitContent;
    public TextView totalMoneyTitle;
    public TextView percentTitle;
    public TextView yesterdayProfitTitle;
    public TextView totalProfitTitle;
    public RelativeLayout headerLayout;
    public ImageView iconImage;

    public HomeProfitRecordedHeaderView(Context context) {
        super(context);
        initViews();
    }

    public HomeProfitRecordedHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeProfitRecordedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_profit_home_header_recorder, this);
        totalMoneyContent = view.findViewById(R.id.tv_total_money_content);
        percentContent = view.findViewById(R.id.tv_percent_content);
        yesterdayProfitContent = view.findViewById(R.id.tv_yesterday_profit_content);
        totalProfitContent = view.findViewById(R.id.tv_total_profit_content);
        totalMoneyTitle = view.findViewById(R.id.tv_total_money_title);
        percentTitle = view.findViewById(R.id.tv_percent);
        yesterdayProfitTitle = view.findViewById(R.id.tv_yesterday_profit);
        totalProfitTitle = view.findViewById(R.id.tv_total_profit);
        headerLayout = view.findViewById(R.id.header_rl);
        iconImage = view.findViewById(R.id.iv_icon);
    }

    //绑定数据
    public void bindData(ProfitHeaderModel headerModel) {
        totalMoneyContent.setText(headerModel.totalMoney);
        totalProfitContent.setText(headerModel.totalProfit);
        totalProfitTitle.setText(headerModel.totalProfitTitle);
        percentContent.setText(headerModel.percent);
        percentTitle.setText(headerModel.percentTitle);
        yesterdayProfitContent.setText(headerModel.yesterdayProfit);
        yesterdayProfitTitle.setText(headerModel.yesterdayProfitTitle);
        totalMoneyTitle.setText(headerModel.totalMoneyTitle);
        // Called after the texts are set, so the layout pass that follows sees the new percent
        // width.
        setImageLocation(headerModel);
    }


    //根据数值字体大小，自动识别图片位置
    private void setImageLocation(final ProfitHeaderModel headerModel) {
        // The icon position depends on the rendered percent text, so it is computed in a layout
        // callback rather than directly here.
        percentContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Measuring with UNSPECIFIED specs gives the text's natural width and height, free
                // of the parent's constraints.
                percentContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int as[] = new int[2];
                percentContent.getLocationInWindow(as);
                int height = PopDisplayUtils.dipToPx(getContext(), 50f);
                int width = percentContent.getMeasuredWidth();
                int height1 = percentContent.getMeasuredHeight();
                int h = PopDisplayUtils.dipToPx(getContext(), 168f);

                // The left margin is the percent text's window x plus its width plus a 3dp gap.
                // For example, at density 1 with x = 100 and width = 60, left = 163.
                int left = as[0] + width + PopDisplayUtils.dipToPx(getContext(), 3f);
                // The bottom margin is a fixed 168dp, minus the text's window y less 50dp, plus
                // 3dp. At density 1 with y = 120 this gives 168 - 70 + 3 = 101.
                int bottom = (h - (as[1] - height)) + PopDisplayUtils.dipToPx(getContext(), 3f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
                params.leftMargin = left;
                params.bottomMargin = bottom;
                iconImage.setLayoutParams(params);
                iconImage.setVisibility(VISIBLE);

                // Removing the listener after the first callback keeps later layouts from
                // recomputing and resetting the margins.
                percentContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

        });
        // The URL is set as the tag just before loadImage, whose only argument is the view.
        iconImage.setTag(headerModel.iconUrl);
        ImageLoader.loadImage(iconImage);
    }
}
