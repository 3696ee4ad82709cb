/*
 * Builds and fills the rows of a payment-method list shown by PayTypesView. createItem inflates a
 * row layout, wraps its views in a PayTypeHolder and records whether the pay type is unavailable.
 * bindItem later casts the item back to that holder and sets the icon, title, balance, promotion
 * and check mark. The two colors from setColors are shared by every row: textColor for promotion
 * text and checkedColor for the selected check background. Rows for unavailable pay types get a
 * translucent grey text color.
 */
package com.iqiyi.commoncashier.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.PayAmountFormatter;
import com.iqiyi.commoncashier.R;
import com.iqiyi.paywidget.paytype.PayTypeUtil;
import com.iqiyi.paywidget.paytype.model.PayType;
import com.iqiyi.paywidget.paytype.view.PayTypeItemAdapter;
import com.iqiyi.paywidget.paytype.view.PayTypesView;

import org.velreren.basecore.imageloader.ImageLoader;

/**
 * 支付方式列表适配器
 */

public class PayTypeAdapter implements PayTypeItemAdapter
{
    /**
     * Fill color for the check background of the selected row; it is parsed each time a selected
     * row is bound.
     */
    private String checkedColor;
    /**
     * Promotion text color; when it is empty, the promotion text keeps the color it already has.
     */
    private String textColor;

    @Override
    public PayTypesView.PayTypeItem createItem(Context context, PayType payTypeItem, int payTypeIndex, PayTypesView payTypesView)
    {
        return createViewHolder(context, payTypeItem, payTypeIndex, payTypesView);
    }

    @Override
    public void bindItem(PayTypesView.PayTypeItem item, PayTypesView payTypesView)
    {
        // The cast works because every item passed here was created by createItem of this adapter.
        PayTypeHolder holder = (PayTypeHolder) item;
        bindPayType(holder, payTypesView);
    }

    public PayTypeAdapter()
    {
    }

    public PayTypeHolder createViewHolder(Context context, PayType payTypeItem, int payTypeIndex, PayTypesView payTypesView)
    {
        // The cast requires the root view of p_common_paytype to be a RelativeLayout.
        View payView = (RelativeLayout) View.inflate(context, R.layout.p_common_paytype, null);

        PayTypeHolder holder = new PayTypeHolder(payView, payTypeItem, payTypeIndex);
        holder.icon = (ImageView) payView.findViewById(R.id.img_1);
        holder.checkIcon = (ImageView) payView.findViewById(R.id.img_2);
        holder.promotionText = (TextView) payView.findViewById(R.id.txt_p_other);
        holder.titleText = (TextView) payView.findViewById(R.id.txt_p1);
        holder.balanceText = (TextView) payView.findViewById(R.id.txt_p2);
        // A pay type this device can't use (its app missing) is shown greyed.
        holder.unavailable = PayTypeUtil.isPayTypeUnavailable(payTypeItem.payType);

        return holder;
    }



    public void bindPayType(PayTypeAdapter.PayTypeHolder holder, PayTypesView payTypesView)
    {
        PayType payTypeInfo = holder.payType;

        // A card payment with an icon URL from the server loads that remote image; every other
        // case uses the local icon chosen by pay type.
        if ("CARDPAY".equals(payTypeInfo.payType) && !CommonUtil.isEmpty(payTypeInfo.iconUrl))//卡支付使用下发的图标
        {
            // loadImage receives only the view, so the URL is placed in its tag first.
            holder.icon.setTag(payTypeInfo.iconUrl);
            ImageLoader.loadImage(holder.icon);
        } else
        {
            PayTypeUtil.setPayTypeIcon(payTypeInfo.payType, holder.icon);
        }


        bindTitle(payTypeInfo, holder);

        bindBalance(payTypeInfo, holder);

        bindPromotion(payTypeInfo, holder);

        // selected comes from the base item and decides which check drawable is shown.
        setCheckBackground(holder.selected, holder.checkIcon);
    }

    public void setColors(String checkedColor, String textColor)
    {
        this.checkedColor = checkedColor;
        this.textColor = textColor;
    }

    private void bindTitle(PayType payTypeInfo, PayTypeHolder holder)
    {
        holder.titleText.setText(payTypeInfo.name);

        // "#80333333" is ARGB: about half alpha over 333333. When unavailable is false the color is
        // left as it is.
        if(holder.unavailable)
            holder.titleText.setTextColor(ParseUtil.parseColor("#80333333"));
    }

    private void bindBalance(PayType payTypeInfo, PayTypeHolder holder)
    {
        if (!CommonUtil.isEmpty(payTypeInfo.balance)) //含有可用余额
        {
            // An unparsable balance becomes 0.00 before it is formatted.
            String balance = PayAmountFormatter.format(ParseUtil.parseDouble(payTypeInfo.balance, 0.00), 100);
            String amount = holder.getContext().getString(R.string.p_w_pay_balance, balance);
            // The formatted string resource is passed through Html.fromHtml, so any markup in it
            // is rendered.
            holder.balanceText.setText(Html.fromHtml(amount));
            holder.balanceText.setVisibility(View.VISIBLE);

        } else
        {
            // INVISIBLE keeps the balance line's space, so rows with and without a balance keep
            // the same layout.
            holder.balanceText.setVisibility(View.INVISIBLE);
        }

        if(holder.unavailable)
            holder.balanceText.setTextColor(ParseUtil.parseColor("#80333333"));

    }

    private void bindPromotion(PayType payTypeInfo, PayTypeHolder holder)
    {
        // A card payment with empty cardInfo always shows a promotion line, using the default text
        // in grey 999999 when no promotion was sent.
        if ("CARDPAY".equals(payTypeInfo.payType) && CommonUtil.isEmpty(payTypeInfo.cardInfo))
        {
            if (TextUtils.isEmpty(payTypeInfo.promotion))
            {
                holder.promotionText.setTextColor(holder.getResources().getColor(R.color.p_color_999999));
                holder.promotionText.setText(holder.getContext().getString(R.string.p_w_default_promotion));
            } else
            {
                holder.promotionText.setText(payTypeInfo.promotion);

                if(!CommonUtil.isEmpty(textColor))
                    holder.promotionText.setTextColor(ParseUtil.parseColor(textColor));
            }

            holder.promotionText.setVisibility(View.VISIBLE);

            // This runs after the other color settings, so the unavailable grey overrides the
            // default grey and textColor.
            if(holder.unavailable)
                holder.promotionText.setTextColor(ParseUtil.parseColor("#80333333"));
        } else if (!CommonUtil.isEmpty(payTypeInfo.promotion))
        {

            holder.promotionText.setText(payTypeInfo.promotion);
            holder.promotionText.setVisibility(View.VISIBLE);

            if(!CommonUtil.isEmpty(textColor))
                holder.promotionText.setTextColor(ParseUtil.parseColor(textColor));
        } else
        {
            // GONE removes the line completely, unlike the balance line, which only becomes
            // INVISIBLE.
            holder.promotionText.setVisibility(View.GONE);
        }
    }

    private void setCheckBackground(boolean selected, ImageView checkIcon)
    {
        if (checkIcon != null)
        {
            if (selected)
            {
                checkIcon.setBackgroundDrawable(checkIcon.getResources().getDrawable(R.drawable.p_draw_check_paytype));

                // The cast requires p_draw_check_paytype to be a shape drawable; its fill is then
                // recolored with checkedColor.
                GradientDrawable myGrad = (GradientDrawable) checkIcon.getBackground();
                int currentColor = ParseUtil.parseColor(checkedColor);
                myGrad.setColor(currentColor);
            } else
            {
                // The unselected state uses the drawable resource as it is, with no recoloring.
                checkIcon.setBackgroundDrawable(checkIcon.getResources().getDrawable(R.drawable.p_draw_uncheck_paytype));
            }
        }
    }

    /**
     * Holds the row's views; bindPayType reads them and the base item's pay type and selection
     * state.
     */
    public class PayTypeHolder extends PayTypesView.PayTypeItem
    {

        ImageView icon;                 //支付方式图标
        ImageView checkIcon;           //支付方式选择图标
        TextView promotionText;     //支付方式营销信息
        TextView titleText;         //支付方式名称
        TextView balanceText;       //支付方式的可用余额
        /**
         * Set once when the row is created and read by each bind method to grey out its text.
         */
        boolean unavailable;


        PayTypeHolder(View itemView, PayType payTypeItem, int payTypeIndex)
        {
            super(itemView, payTypeItem, payTypeIndex);
        }


    }


}
