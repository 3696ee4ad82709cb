/*
 * Shows the payment result page for one payment type: it reads a ResultData from the "presult"
 * argument, fills a list of label/value rows, and offers a phone-binding link. Rendering runs
 * through ResultHandler. Each onResume may post message 231 to dismiss dialogs and always posts
 * 232 after 500 ms, and 232 calls showResultPage. showResultPage fills the rows and, when
 * bindStatus is non-empty, the bind-phone section; with no result it finishes the activity. Both
 * the top-bar back view and the submit button return the result through finishWithResult and then
 * finish the activity.
 */
package com.iqiyi.pay.vip.fragments;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.util.CommonUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.listener.UserInfoCallback;
import com.iqiyi.basepay.user.LoginLauncher;
import com.iqiyi.basepay.user.LoginState;

import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.pay.common.handler.WeakHandler;
import com.iqiyi.pay.result.models.ResultData;
import com.iqiyi.pay.vip.pingback.VipPingback;

import java.util.List;

import org.velreren.android.video.pay.R;

public class VipPayResultTWFragment extends VipBaseFragment {
    protected ResultData payResult = null;
    /**
     * Starts empty, which keeps setupBindPhone from running; "1" or "2" show the bind section, and
     * any other non-empty value hides it.
     */
    protected String bindStatus = "";
    /**
     * Created in the constructor, so one handler serves the fragment for its whole lifetime,
     * across every resume.
     */
    protected ResultHandler resultHandler;
    protected View resultView;

    public VipPayResultTWFragment() {
        super();
        resultHandler = new ResultHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Without arguments or without the key, payResult stays null, and showResultPage later
        // finishes the activity instead of drawing rows.
        if (data != null && data.containsKey("presult")) {
            payResult = (ResultData) data.getSerializable("presult");
        } else {
            payResult = null;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the page is rebuilt each time; fillResultDetails clears old
        // rows first. Message 232 is queued whether or not 231 is sent.
        super.onResume();
        setupTopBar();
        postResultMessage(resultHandler, 231);
        resultHandler.sendEmptyMessageDelayed(232, 500);
    }

    private void setupTopBar() {
        setTopTitle(getString(R.string.pay_vip_deal_success));
        if (getActivity() != null) {
            // The back view belongs to the activity layout, so it is looked up there; if it is
            // missing, no listener is set.
            View vw = getActivity().findViewById(R.id.phoneTopBack);
            if (vw != null) {
                vw.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          @Instrumented
                                          public void onClick(View v) {
                                              VdsAgent.onClick(this, v);
                                              finishWithResult(payResult);
                                              getActivity().finish();
                                          }
                                      }
                );
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resultView = inflater.inflate(R.layout.p_vip_payresult_page_tw, container, false);
        return resultView;
    }

    protected void showResultPage() {

        // When reached through ResultHandler, getActivity() is non-null, because the handler
        // checks the activity before dispatching.
        if (payResult != null) {
            VipPingback.sendShowPingback();
            setViewVisible(R.id.pageview, true);
            fillResultDetails();
            if (!CommonUtil.isEmpty(bindStatus)) {
                setupBindPhone();
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * removeAllViews makes repeated calls replace the rows instead of appending to them. An empty
     * prompts text hides its view.
     */
    private void fillResultDetails() {
        LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.page_linear_p1);
        ll.removeAllViews();
        TextView promptsTv = (TextView) getActivity().findViewById(R.id.tw_prompts);
        if (!TextUtils.isEmpty(payResult.prompts)) {
            promptsTv.setText(payResult.prompts);
        } else {
            promptsTv.setVisibility(View.GONE);
        }
        String username = BaseInfoUtils.getUserName();
        if (!TextUtils.isEmpty(username)) {
            // The user name row appears only when a name is known and is ellipsized to a third of
            // the screen width, e.g. a 1080 px wide screen gives 356.4 px.
            addDetailRow(ll, getActivity().getString(R.string.pay_vip_uname), username, true, getResources().getDisplayMetrics().widthPixels * 0.33f);
        }
        addDetailRow(ll, getActivity().getString(R.string.pay_vip_pname), payResult.name, true, 0);
        // The unit is passed through formatAmount and appended directly after the raw amount.
        addDetailRow(ll, getActivity().getString(R.string.pay_vip_ptimes), payResult.amount + formatAmount(payResult.unit), true, 0);
        List<ResultData.ResultProductItem> presents = payResult.gifts;
        if (presents != null && !presents.isEmpty()) {
            for (ResultData.ResultProductItem item : presents) {
                addDetailRow(ll, getActivity().getString(R.string.p_vip_prsult_gifts), item.getDisplayText(getActivity()), true, 0);
            }
        }
        // The deadline is the last row, so its divider is hidden.
        addDetailRow(ll, getActivity().getString(R.string.pay_vip_deadline), payResult.deadline, false, 0);
        TextView submitTv = (TextView) getActivity().findViewById(R.id.p_vip_payresult_submit);
        submitTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            finishWithResult(payResult);
                                            getActivity().finish();
                                        }
                                    }
        );

    }

    /**
     * Reaches the fragment through WeakHandler's getOwner; each message is dropped once the owner
     * is gone, detached or its activity is finishing, so a delayed 232 arriving after the user
     * leaves touches no views.
     */
    protected class ResultHandler extends WeakHandler<VipBaseFragment> {

        ResultHandler(VipBaseFragment f) {
            super(f);
        }

        @Override
        public void handleMessage(Message msg) {
            VipBaseFragment fragment = getOwner();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 231: {
                    fragment.dismissDialogs();
                }
                break;
                case 232: {
                    // Calls the outer fragment's showResultPage, which is the same instance passed
                    // as owner in the constructor.
                    showResultPage();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends msgId directly when there is no auth cookie or when updateUserInfo throws. When
     * updateUserInfo returns normally this method sends nothing, and the anonymous callback has no
     * body of its own.
     */
    protected void postResultMessage(Handler handler, int msgId) {
        if (!CommonUtil.isEmpty(BaseInfoUtils.getAuthCookie())) {
            try {
                LoginState.updateUserInfo(new UserInfoCallback() {
                });
            } catch (Exception e) {
                sendHandlerMessage(handler, msgId, null);
            }
        } else {
            sendHandlerMessage(handler, msgId, null);
        }
    }

    /**
     * A null handler is ignored; obtainMessage takes a pooled Message carrying what and obj.
     */
    private void sendHandlerMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * Inflates one row and appends it to ll. A positive maxWidth ellipsizes the value at the end
     * to that many pixels, and 0 shows the full value. showLine false makes the divider INVISIBLE
     * rather than GONE, so the row keeps its height.
     */
    protected void addDetailRow(LinearLayout ll, String item, CharSequence value, boolean showLine, float maxWidth) {
        RelativeLayout rl = (RelativeLayout) View.inflate(getActivity(), R.layout.p_vip_payresult_item_tw, null);
        TextView itemTv = (TextView) rl.findViewById(R.id.txt_p1);
        itemTv.setText(item);
        TextView valueTv = (TextView) rl.findViewById(R.id.txt_p3);
        if (maxWidth > 0) {
            valueTv.setText(TextUtils.ellipsize(value, valueTv.getPaint(), maxWidth, TextUtils.TruncateAt.END));
        } else {
            valueTv.setText(value);
        }
        rl.findViewById(R.id.dv1).setVisibility(showLine ? View.VISIBLE : View.INVISIBLE);
        ll.addView(rl);
    }

    protected void setupBindPhone() {
        // resultView is the layout inflated in onCreateView, so this must run after the view
        // exists.
        LinearLayout layout = (LinearLayout) resultView.findViewById(R.id.bindpnlayout);
        boolean needBind = "1".equals(bindStatus) || "2".equals(bindStatus) ? true : false;
        if (needBind) {
            layout.setVisibility(View.VISIBLE);

            TextView bindPhone = (TextView) layout.findViewById(R.id.bindphonenum);
            String bindPhoneStr = getString(R.string.p_bindphone);

            SpannableStringBuilder ss = new SpannableStringBuilder(bindPhoneStr);
            ForegroundColorSpan fColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.p_color_464646));
            ForegroundColorSpan bColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.p_color_85c210));

            // The last five characters of p_bindphone get the second colour and the rest the
            // first; for a 12-character string that is characters 0–6 and 7–11. The string must be
            // at least five characters long.
            ss.setSpan(fColorSpan, 0, bindPhoneStr.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(bColorSpan, bindPhoneStr.length() - 5, bindPhoneStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            bindPhone.setText(ss);
            bindPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // bindStatus is checked again at click time because the field can change after
                    // the section is set up. A valid status is stored with LoginState before the
                    // bind page opens and this activity closes.
                    boolean needBind = "1".equals(bindStatus) || "2".equals(bindStatus) ? true : false;
                    if (!CommonUtil.isEmpty(bindStatus) && needBind) {
                        LoginState.setBindPhoneType(bindStatus);
                        LoginLauncher.toBindPhonePage(getActivity());
                        getActivity().finish();
                    }
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns MoneyFormat's text for the given value; fillResultDetails passes the unit here, not
     * the amount.
     */
    protected String formatAmount(String amount) {
        return MoneyFormat.format(getActivity(), amount);
    }
}
