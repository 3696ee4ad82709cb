/*
 * Shows a dialog that pages through the QR codes of an order's fetch-ticket entries, with one
 * ViewPager page per list entry. The constructor stores the list and the starting index. show()
 * refuses to open when the list is null or empty. onCreate inflates the layout, binds the views
 * and then wires the pager. The inner adapter builds each page on demand by loading that entry's
 * QR code into a square image. The page listener and the two arrow buttons keep the "n/total"
 * counter and the arrow visibility in step with the selected page.
 */
package com.velreren.android.ticket.showcomponent.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.network.bean.show.ShowOrderDetailData;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.utils.QrCodeUtils;

import java.util.List;

public class OrderQrCodeDialog extends Dialog {

    private LinearLayout closeLayout;
    private ViewPager qrViewPager;

    private TextView countText;
    private ImageView closeButton, arrowLeft, arrowRight;

    /**
     * Shared by the counter text, the arrow bounds checks and the adapter; its size is the page
     * count.
     */
    private List<ShowOrderDetailData.DataBean.FetchTicketInfoListBean> ticketInfoList;

    /**
     * Zero-based page to open on; e.g. 2 with five tickets first reads "3/5". It is not updated as
     * the user pages.
     */
    private int currentIndex;

    private Context context;

    public OrderQrCodeDialog(Context context, int theme, List<ShowOrderDetailData.DataBean.FetchTicketInfoListBean> ticketInfoList, int currentIndex) {
        super(context, theme);
        this.context = context;
        this.ticketInfoList = ticketInfoList;
        this.currentIndex = currentIndex;
        setCanceledOnTouchOutside(true);
        // A null list counts as size 0 here, so there is nothing to page through.
        int size = ticketInfoList == null ? 0 : ticketInfoList.size();
        if (size < 1) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Returning before super.show() keeps a null or empty list from reaching onCreate, whose
        // setup calls ticketInfoList.size() without a check.
        if (ticketInfoList == null || ticketInfoList.isEmpty()) {
            return;
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the stored context and no parent, then set as the whole dialog content.
        View dialogContentView = LayoutInflater.from(context)
                .inflate(ShowComponentResources.Layout2.dialog_show_order_detail_qr_code, null);
        setContentView(dialogContentView);

        // Views must be bound before setupContent, which dereferences each of them.
        bindViews(dialogContentView);
        setupContent();
    }

    private void bindViews(View view) {
        // The pager and arrows are looked up through the dialog and the rest through the inflated
        // view; after setContentView both searches cover the same content.
        qrViewPager = (ViewPager) findViewById(ShowComponentResources.Id.show_order_detail_dialog_vp_qr_code);
        arrowLeft = (ImageView) findViewById(ShowComponentResources.Id.show_order_detail_dialog_iv_arrow_left);
        arrowRight = (ImageView) findViewById(ShowComponentResources.Id.show_order_detail_dialog_iv_arrow_right);
        countText = (TextView) view.findViewById(ShowComponentResources.Id.show_order_detail_dialog_tv_count);
        closeLayout = (LinearLayout) view.findViewById(ShowComponentResources.Id.show_order_detail_dialog_layout_close);
        closeButton = (ImageView) view.findViewById(ShowComponentResources.Id.show_order_detail_dialog_iv_close);
    }

    private void setupContent() {
        // The counter is one-based: index 0 of 3 entries reads "1/3". With a single entry, index 0
        // is both first and last, so both arrows are hidden.
        countText.setText((currentIndex + 1) + "/" + ticketInfoList.size());
        if (currentIndex == 0) {
            arrowLeft.setVisibility(View.INVISIBLE);
        }
        if (currentIndex == ticketInfoList.size() - 1) {
            arrowRight.setVisibility(View.INVISIBLE);
        }
        // The adapter is set before the listener and before the final setCurrentItem, so moving to
        // a non-zero start page happens with everything wired.
        qrViewPager.setAdapter(new QrCodePagerAdapter());
        qrViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                countText.setText((position + 1) + "/" + ticketInfoList.size());
                // Arrows at an end are hidden, then any arrow not at its end is shown again; e.g.
                // moving from page 0 to 1 of 3 brings the left arrow back while the right stays
                // visible.
                if (position == 0) {
                    arrowLeft.setVisibility(View.INVISIBLE);
                }
                if (position == ticketInfoList.size() - 1) {
                    arrowRight.setVisibility(View.INVISIBLE);
                }
                if (position != 0) {
                    arrowLeft.setVisibility(View.VISIBLE);
                }
                if (position != ticketInfoList.size() - 1) {
                    arrowRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int currentItem = qrViewPager.getCurrentItem();
                // The bounds check keeps the left arrow from asking for page -1.
                if (currentItem > 0) {
                    qrViewPager.setCurrentItem(currentItem - 1);
                }
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int currentItem = qrViewPager.getCurrentItem();
                // The upper bound is the last index, size - 1.
                if (currentItem < ticketInfoList.size() - 1) {
                    qrViewPager.setCurrentItem(currentItem + 1);
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // Jumps to the requested ticket last, once the adapter and listeners exist.
        qrViewPager.setCurrentItem(currentIndex);
    }

    /**
     * The page count equals the list size. Each page is a fresh view added in instantiateItem and
     * removed in destroyItem, and the view itself is the key that isViewFromObject matches.
     */
    class QrCodePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ticketInfoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context)
                    .inflate(ShowComponentResources.Layout2.dialog_show_order_detail_viewpager_item, null);
            ImageView imageView = (ImageView) view.findViewById(ShowComponentResources.Id.dialog_show_order_detail_viewpager_item_iv);
            // Width and height both come from the same width dimension, so the QR image is square;
            // the pixel size is truncated to int.
            QrCodeUtils.loadQrCodeInto(imageView,
                    ticketInfoList.get(position).getQrCode(),
                    (int) (context.getResources().getDimension(ShowComponentResources.Dimen.show_dialog_order_detail_iv_qr_code_width)),
                    (int) (context.getResources().getDimension(ShowComponentResources.Dimen.show_dialog_order_detail_iv_qr_code_width)));
            container.addView(view);
            return view;
        }
    }

}
