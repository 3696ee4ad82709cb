/*
 * Backs a list of payment options in which each row shows either a fixed amount with its converted
 * price or, for a custom option, an editable quantity field. select and selectProduct mark each
 * option whose amount and index match as selected, tell the SelectionListener and redraw.
 * bindItemStyle then colors each row and, for a selected custom row, switches between an empty
 * entry state and a filled state using the shared editing flag. Typing into a custom row's field
 * rewrites that option's amount, capped at maxNum, and reports it to the listener. Colors,
 * coinRate, maxNum and cashierType are read each time a row is bound or a key is typed.
 */
package com.iqiyi.commoncashier.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.PayAmountFormatter;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.model.PayOption;

import java.util.ArrayList;

public class OrderProductAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read string resources and reach the input method service.
     */
    private Activity activity;
    /**
     * Null is treated as an empty list by getCount and getProduct.
     */
    private ArrayList<PayOption> products = null;
    private SelectionListener listener;

    /**
     * Factor between an option's amount and its shown price; it also converts typed quantities
     * when cashierType is "qidou".
     */
    private double coinRate = 100;
    /**
     * Color strings are parsed with ParseUtil.parseColor each time a row is bound, so new values
     * show after the next redraw.
     */
    private String unitBgColor;
    private String selectedColor;
    private String promotionBgColor;
    /**
     * Only the value "qidou" changes behaviour, in the quantity watcher and the promotion text.
     */
    private String cashierType = "";

    /**
     * Upper bound for a typed quantity; the watcher rewrites larger input to this value.
     */
    private int maxNum;
    /**
     * Shared by all rows. Each bind of a selected custom row that has an amount flips it, so
     * successive redraws alternate between filled and empty entry states; binding an unselected
     * custom row resets it to false.
     */
    private boolean editing;
    private boolean watcherAdded;

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    /**
     * A null product in onProductSelected means no usable amount is chosen; onInputCleared fires
     * only when typed input was capped at maxNum.
     */
    public interface SelectionListener {

        void onProductSelected(PayOption product, boolean autoPay);

        void onInputCleared();
    }

    public OrderProductAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setColors(String unitBgColor, String selectedColor,
                          String promotionBgColor) {
        this.unitBgColor = unitBgColor;
        this.selectedColor = selectedColor;
        this.promotionBgColor = promotionBgColor;
    }

    public void setProducts(ArrayList<PayOption> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setMaxNum(int minNum, int maxNum) {
        this.maxNum = maxNum;
    }

    public void setCoinRate(double coinRate) {
        this.coinRate = coinRate;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    public PayOption getProduct(int position) {
        return products != null && position < products.size() ? products
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old text, tags and watchers, so every branch below resets the
        // state a previous option may have left.
        if(convertView == null){
            convertView = View.inflate(activity, R.layout.p_qd_order_product, null);
        }
        PayOption product = getProduct(position);
        if (product != null) {
            EditText ed_num = (EditText) convertView
                    .findViewById(R.id.num_tv);
            TextView tv_name = (TextView) convertView
                    .findViewById(R.id.name_tv);
            TextView tv_unit = (TextView) convertView
                    .findViewById(R.id.num_unit);
            TextView tv_promotion = (TextView) convertView
                    .findViewById(R.id.promotion_tv);
            LinearLayout mul_layout_click = (LinearLayout) convertView.findViewById(R.id.mul_layout_click);
            // A custom row tags its input with its option so the watcher can find the current one.
            if (product.custom) {
                ed_num.setFocusable(true);
                ed_num.setTag(product);
                // A watcher is added at most once per input view. Adding one on every rebind of a
                // recycled row would stack listeners, and each keystroke would fire them all.
                if(ed_num.getTag(R.id.num_tv) == null) bindQuantityWatcher(product, ed_num, tv_name);
                tv_name.setText("");
                tv_unit.setText("");
            } else {
                // A recycled input may still carry a watcher from a custom row; clearing the tag
                // makes that watcher ignore typing here.
                ed_num.setTag(null);
                ed_num.setFocusable(false);
                tv_name.setText(product.amount + activity.getString(R.string.p_qd_qd));
                ed_num.setText(PayAmountFormatter.format(product.amount, coinRate));
                tv_unit.setText(activity.getString(R.string.p_rmb_yuan));
            }
            if (!CommonUtil.isEmpty(product.promotion)) {
                tv_promotion.setVisibility(View.VISIBLE);
                tv_promotion.setText(product.promotion);
                tv_promotion.setTextColor(ParseUtil.parseColor(selectedColor));
                tv_promotion.setBackgroundColor(ParseUtil.parseColor(promotionBgColor));
                // A promotion on an unselected option is shown at half opacity.
                if (!product.selected) {
                    tv_promotion.setAlpha(0.5f);
                } else {
                    tv_promotion.setAlpha(1.0f);
                }
            } else {
                tv_promotion.setVisibility(View.GONE);
            }
            mul_layout_click.setTag(product);
            // A fresh listener replaces the old one on each bind; a tap selects with autoPayment
            // true.
            mul_layout_click.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    toggleSelection(view, true);
                }
            });
            bindItemStyle(convertView, product);
            convertView.setTag(product);
        }
        return convertView;
    }

    /**
     * 绑定键入件听
     *
     * @param product
     * @param ed_num
     * @param tv_promotion
     */
    private void bindQuantityWatcher(final PayOption product,
                                     final EditText ed_num,
                                     final TextView tv_promotion) {
        if (ed_num != null) {
            ed_num.addTextChangedListener(new TextWatcher() {

                // -1 means no valid quantity; it keeps its last parsed value between keystrokes
                // and is read by updatePromotionText.
                int quantity = -1;

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    Object tag = ed_num.getTag();
                    // Only an input tagged with a selected option reacts, so typing into an
                    // unselected or fixed row changes nothing.
                    if (tag instanceof PayOption && ((PayOption) tag).selected) {
                        if (s != null)
                            quantity = ParseUtil.parseInt(s.toString(), -1);
                        if (quantity > 0) {
                            // setText re-enters this method with maxNum, which passes the cap, so
                            // for maxNum 2000 and input 2500 the listener gets the 2000 selection
                            // from the nested call, then onInputCleared, then the selection again.
                            if (quantity > maxNum) {
                                ed_num.setText(String
                                        .valueOf(maxNum));
                                ed_num.setSelection(ed_num.getText()
                                        .length());
                                quantity = maxNum;
                                notifyCleared();
                            }
                            if (ed_num.getTag() != null
                                    && ed_num.getTag() instanceof PayOption) {
                                PayOption selectedProduct = (PayOption) ed_num
                                        .getTag();
                                if (selectedProduct != null) {
                                    // Example: with coinRate 100, typing 3 stores amount "300" for
                                    // QiDou and "3" for other types; any fraction of coinRate is
                                    // dropped by the int cast.
                                    if ("qidou".equals(getCashierType())) { //奇豆：数量按coinRate换算为实际数额
                                        selectedProduct.amount = String.
                                                valueOf(quantity * (int) coinRate);
                                    } else {
                                        selectedProduct.amount = String.valueOf(quantity);
                                    }
                                    notifyProductSelected(selectedProduct, false);
                                }
                            }
                        } else if (s == null || s.length() == 0) {
                            // An emptied field reports a null selection without auto payment.
                            notifyClearSelection(false);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                /**
                 * show the edit hind or quantity with promotion
                 */
                @Override
                public void afterTextChanged(Editable s) {
                    Object tag = ed_num.getTag();
                    if (tag instanceof PayOption && ((PayOption) tag).selected) {
                        if (s != null) {
                            String input = s.toString();
                            // A lone "0" is erased; the clear fires onTextChanged again with empty
                            // text, which reports a null selection.
                            if (1 == input.length() && "0".equals(input)) {
                                s.clear();
                            }
                        }

                        updatePromotionText();
                    }

                }

                /**
                 * 更新奇豆的提示语
                 */
                private void updatePromotionText() {
                    // tv_promotion is the name TextView passed in from getView, so this text shows
                    // in the name slot: 3 typed at rate 100 shows "300" plus the QiDou unit.
                    if ("qidou".equals(getCashierType())
                            && tv_promotion != null) {
                        if (quantity > 0) {
                            tv_promotion.setText(quantity * (int)coinRate +
                                    activity.getString(R.string.p_qd_qd));
                        } else {
                            tv_promotion.setText(activity.getString(R.string.pay_common_qd_edhint));
                        }
                    }
                }
            });

            // Marker read by getView so this input is never given a second watcher.
            ed_num.setTag(R.id.num_tv, Boolean.TRUE);
            watcherAdded = true;
        }
    }

    /**
     * Toggle the selection in view status
     *
     * @param view        the item view
     * @param autoPayment 选择后是否自动支付
     */
    public void toggleSelection(View view, boolean autoPayment) {
        // Relies on the tag that getView puts on the click area; views without a PayOption tag are
        // ignored.
        if (products != null && view.getTag() != null
                && view.getTag() instanceof PayOption) {
            PayOption product = (PayOption) view.getTag();
            selectProduct(product, autoPayment);
        }
    }

    /**
     * Select the product
     *
     * @param product PayOption
     */
    public void select(PayOption product) {
        if (products != null && product != null) {
            for (PayOption p : products) {
                // Every option matching by amount and index stays selected and is reported, and
                // all others are cleared; for a custom match the next call reports null, so the
                // listener's last value stays null until a quantity is typed.
                if (p.amount.equals(product.amount) && p.index == product.index) {
                    p.selected = true;
                    notifyProductSelected(p, false);
                    if (p.custom) {
                        notifyClearSelection(false);
                    }
                } else {
                    p.selected = false;
                }
            }
        }
        // Redraws even when products or product is null, so the styles are always refreshed.
        notifyDataSetChanged();
    }

    /**
     * Select the product
     *
     * @param product     the product to be selected.
     * @param autoPayment If enabled to pay automatically when triggered.
     */
    public void selectProduct(PayOption product, boolean autoPayment) {
        if (products != null && product != null) {
            for (PayOption p : products) {
                // Same matching as select, but autoPayment is passed on, so a row tap can start
                // payment at once.
                if (p.amount.equals(product.amount) && p.index == product.index) {
                    p.selected = true;
                    notifyProductSelected(p, autoPayment);
                    if (p.custom) {
                        notifyClearSelection(autoPayment);
                    }
                } else {
                    p.selected = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * change item views style by status
     *
     * @param itemView
     * @param product
     */
    private void bindItemStyle(View itemView,
                               PayOption product) {

        LinearLayout llLayout = (LinearLayout) itemView
                .findViewById(R.id.mul_layout);
        // Selected state drives the row's selector drawables, alongside the colors set below.
        llLayout.setSelected(product.selected);
        View llLayoutTop = itemView
                .findViewById(R.id.mul_layout_click);
        TextView tvProudctName = (TextView) itemView
                .findViewById(R.id.name_tv);
        EditText edNum = (EditText) itemView
                .findViewById(R.id.num_tv);
        TextView tvNumUnit = (TextView) itemView
                .findViewById(R.id.num_unit);
        tvProudctName.setSelected(product.selected);
        if (product.selected) {
            tvProudctName.setTextColor(ParseUtil.parseColor(selectedColor));
            tvNumUnit.setTextColor(ParseUtil.parseColor(selectedColor));
            edNum.setTextColor(ParseUtil.parseColor(selectedColor));
            // The pressed shape is recolored with unitBgColor before it is used as the background.
            GradientDrawable myGrad = (GradientDrawable) llLayout
                    .getResources().getDrawable(
                            R.drawable.p_draw_qidou_unit_pressed);
            myGrad.setColor(ParseUtil.parseColor(unitBgColor));
            llLayout.setBackgroundDrawable(myGrad);
        } else {
            tvProudctName.setTextColor(tvProudctName.getResources().getColor(
                    R.color.p_color_999999));
            tvNumUnit.setTextColor(tvNumUnit.getResources().getColor(
                    R.color.p_color_333333));
            edNum.setTextColor(edNum.getResources().getColor(
                    R.color.p_color_333333));
            llLayout.setBackgroundDrawable(llLayout.getResources().getDrawable(
                    R.drawable.p_draw_qidou_unit_normal));
        }

        llLayoutTop.setSelected(product.selected);
        edNum.setSelected(product.selected);
        if (product.custom) {
            if (product.selected) {
                // Which state this shows depends on the editing flag left by earlier binds, not on
                // this option alone.
                toggleInputState(product, tvProudctName, edNum, tvNumUnit);
            } else {
                editing = false;
                updateInputState(product, tvProudctName, edNum, tvNumUnit);
            }

        } else {
            // Fixed rows never take focus, so their price text cannot be edited.
            edNum.setFocusable(false);
            edNum.setFocusableInTouchMode(false);
        }
    }

    /**
     * 更新输入状态
     *
     * @param product
     * @param tvProudctName
     * @param edNum
     * @param tvNumUnit
     */
    private void updateInputState(PayOption product,
                                  TextView tvProudctName, EditText edNum, TextView tvNumUnit) {
        CommonUtil.hideKeyboard(activity);
        // An empty amount or "-1" means nothing was entered, so the placeholder text is shown.
        if (CommonUtil.isEmpty(product.amount) || "-1".equals(product.amount)) { //空值，显示提示语
            resetInput(tvProudctName, edNum, tvNumUnit);
        } else {
            fillInput(product, tvProudctName, edNum, tvNumUnit);
        }
    }

    /**
     * 键入或取消
     *
     * @param product
     * @param tvProudctName
     * @param edNum
     * @param tvNumUnit
     */
    private void toggleInputState(PayOption product, TextView tvProudctName,
                                  EditText edNum, TextView tvNumUnit) {
        // Without an amount the row goes straight to entry, whatever editing holds.
        if (CommonUtil.isEmpty(product.amount) || "-1".equals(product.amount)) { //空值，显示提示语
            enableInput(tvProudctName, edNum, tvNumUnit);
        } else {
            // Example: editing false gives the filled state and sets it true; the next bind sees
            // true, empties the field and opens entry.
            if (editing) {
                editing = false;
                enableInput(tvProudctName, edNum, tvNumUnit);
            } else {

                editing = true;
                fillInput(product, tvProudctName, edNum, tvNumUnit);
            }
        }
    }

    /**
     * 输入状态重置
     *
     * @param tvProudctName
     * @param edNum
     * @param tvNumUnit
     */
    private void resetInput(TextView tvProudctName, EditText edNum, TextView tvNumUnit) {
        // The placeholder is real field text, with focus turned off, so it cannot be edited while
        // the row is unselected.
        edNum.setText(activity.getString(R.string.p_qd_otherqd_rmb)); //输入框使用提示
        tvProudctName.setText(""); //项目名称
        edNum.setCursorVisible(false);
        edNum.setFocusable(false);
        edNum.setFocusableInTouchMode(false);
        tvNumUnit.setText(""); //项目计量单位
    }


    /**
     * 输入状态填充值
     *
     * @param product
     * @param tvProudctName
     * @param edNum
     * @param tvNumUnit
     */
    private void fillInput(PayOption product,
                           TextView tvProudctName, EditText edNum, TextView tvNumUnit) {
        // Shows the formatted price in the field and the amount with the QiDou unit as the name.
        edNum.setText(PayAmountFormatter.format(product.amount, coinRate));
        tvNumUnit.setText(activity.getString(R.string.p_rmb_yuan));
        tvProudctName.setText(product.amount
                + activity.getString(R.string.p_qd_qd));
        edNum.setCursorVisible(false);
    }

    /**
     * 启用输入状态
     *
     * @param tvProudctName
     * @param edNum
     * @param tvNumUnit
     */
    private void enableInput(TextView tvProudctName, EditText edNum, TextView tvNumUnit) {
        // The row is selected and tagged at this point, so emptying the field fires the watcher
        // and reports a null selection.
        edNum.setText("");
        tvProudctName.setText(activity.getString(R.string.pay_common_qd_edhint));
        edNum.setFocusableInTouchMode(true);
        edNum.setFocusable(true);
        edNum.requestFocus();
        edNum.setCursorVisible(true);
        // A number input type limits the keyboard to digits, which the watcher parses as the
        // quantity.
        edNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        showKeyboard(activity);
        tvNumUnit.setText(activity.getString(R.string.p_rmb_yuan));
    }


    /**
     * Notify a product was selected in adapter.
     *
     * @param product
     * @param autoPay If enabled to pay automatically when triggered.
     */
    private void notifyProductSelected(PayOption product,
                                       boolean autoPay) {
        if (listener != null) {
            listener.onProductSelected(product, autoPay);
        }
    }

    /**
     * notify clear product selection
     */
    private void notifyClearSelection(boolean autoPay) {
        // A null product tells the listener that no amount is chosen.
        notifyProductSelected(null, autoPay);
    }

    private void notifyCleared() {
        if (listener != null) {
            listener.onInputCleared();
        }
    }

    public String getCashierType() {
        return cashierType;
    }

    public void setCashierType(String cashierType) {
        this.cashierType = cashierType;
    }

    /**
     * Lets the caller reset the alternation that toggleInputState drives.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * 显示键盘
     *
     * @param activity
     */
    private void showKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A focused view gets the keyboard directly; otherwise the input method is toggled.
            if (activity.getCurrentFocus() != null) {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            } else {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    
}
