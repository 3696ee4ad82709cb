/*
 * Builds the header of the interest screen for users without records. bindHeader sets a title and
 * a subtitle tinted with the f_plus_item_blue color. bindItems adds one HomeInterestHeaderItemView
 * per header title into headerContainer, pairing it by index with a subtitle when one exists. The
 * two bind methods work independently and read the same noRecordInfo.
 */
package com.iqiyi.pay.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.pay.finance.R2;
import com.iqiyi.pay.plus.model.InterestCenterData;
import com.iqiyi.pay.plus.util.TextColorUtil;

public class HomeInterestNoRecordHeaderView extends FrameLayout {
    TextView left1;
    TextView left2;
    ViewContainer headerContainer;

    public HomeInterestNoRecordHeaderView(Context context) {
        super(context);
        initViews();
    }

    public HomeInterestNoRecordHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeInterestNoRecordHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R2.layout.f_plus_view_interest_home_header_no_record, this);
        left1 = (TextView) view.findViewById(R2.id.tv_left1);
        left2 = (TextView) view.findViewById(R2.id.tv_left2);
        headerContainer = (ViewContainer) view.findViewById(R2.id.header_container);
    }

    public void bindHeader(InterestCenterData data){
        // data and its noRecordInfo must be non-null here, because unlike bindItems this method
        // has no null check.
        left1.setText(data.noRecordInfo.title);
        // The color resource is resolved to an int on every call and passed, together with the
        // subtitle, to TextColorUtil.colorize.
        left2.setText(TextColorUtil.colorize(data.noRecordInfo.subTitle, getContext().getResources().getColor(R2.color.f_plus_item_blue)));
    }

    public void bindItems(Context context, InterestCenterData data){
        if(data == null){
            return;
        }
        // The title list sets the loop count, so if the subtitle list is longer, its extra entries
        // are never used.
        int arrowSize = data.noRecordInfo.headerSubTitles.size();
        for (int i=0; i<data.noRecordInfo.headerTitles.size(); i++){
            String title = data.noRecordInfo.headerTitles.get(i);
            String arrowContent = "";
            // Only indexes below arrowSize read a subtitle. With 3 subtitles, items 0 to 2 get
            // one and the rest get "", which the item view hides.
            if(i < arrowSize){
              arrowContent = data.noRecordInfo.headerSubTitles.get(i);
            }
            HomeInterestHeaderItemView itemView = new HomeInterestHeaderItemView(context);
            itemView.setData(title, arrowContent);
            // Cells are appended without clearing headerContainer, so each call adds another full
            // set.
            headerContainer.addView(itemView);
        }
    }
}
