/*
 * Takes a cashier URI from the launching or a later intent, checks login and intent data, and
 * shows the matching payment fragment in this activity. onCreate and onNewIntent both pass the URI
 * to dispatchUri. A cashierType query parameter picks a fragment directly. An iqiyi-scheme URI
 * without cashierType is sent to the server by requestPayData, and the type of the response data
 * picks either the common cashier or a QiDou page. The pending request is kept so onDestroy can
 * cancel it.
 */
package com.iqiyi.commoncashier.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.facade.AppInfoFacade;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ConfigHolder;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierInfoResponse;
import com.iqiyi.commoncashier.model.QiDouPayInfo;
import com.iqiyi.commoncashier.fragment.CommonPayFragment;
import com.iqiyi.commoncashier.fragment.QiDouRechargeFragment;
import com.iqiyi.commoncashier.fragment.QiDouSmsFragment;
import com.iqiyi.commoncashier.api.CashierApi;
import com.iqiyi.commoncashier.strings.UiStrings;
import com.velreren.financesdk.forpay.ExternalJumpUtil;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.Map;

/**
 * 		通用收银台入口
 */
public class QYCommonPayActivity extends PayBaseActivity{

	/**
	 * Replaced on each requestPayData call; onDestroy cancels it so a late response is not
	 * delivered after teardown.
	 */
	private HttpRequest2<CashierInfoResponse> payRequest;

	/**
	 * Assigned only in onCreate; onNewIntent dispatches its URI without touching this field, so
	 * getCashierUri keeps returning the first URI.
	 */
	private Uri cashierUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_base_trans_maincontainer);
		// The page continues only when AppInfoFacade.isLogin() is true. Otherwise it shows a
		// toast and closes.
		if(!AppInfoFacade.isLogin()) {
			ToastUtil.showToast(this, "请先登录");
			finish();
			return;
		}
		CommonUtil.hideKeyboard(this);
		if(getIntent() == null){
			finish();
			return;
		}
		cashierUri =  CommonUtil.getIntentData(getIntent());
		if(cashierUri == null){
			ToastUtil.showToastSafely(this, "URI not found in intent.getData()");
			finish();
			return;
		}

		// Reached only with a logged-in user and a non-null URI; from here dispatchUri decides
		// whether the activity stays open.
		dispatchUri(cashierUri);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		Uri uri = CommonUtil.getIntentData(intent);
		// A new intent without data makes dispatchUri finish the activity.
		dispatchUri(uri);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.hideKeyboard(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(payRequest != null){
			payRequest.cancel();
		}
		ExternalJumpUtil.clearCallback();
		// Drops the loading dialog reference that requestPayData's callbacks dismiss.
		dialog = null;
	}


	/**
	 * 根据URI 路由到不同的页面
	 * @param uri
	 */
	public void dispatchUri(Uri uri){
		if(uri == null){
			finish();
			return;
		}
		// UI strings are pushed into the shared ConfigHolder on every dispatch, before any
		// fragment below is created.
		Map  strings= UiStrings.strings();
		ConfigHolder.getInstance().setParams(strings);

		// cashierType wins over fromtype: "common" and "withholding" open the same page, and any
		// other non-empty value closes the activity.
		String cashierType = uri.getQueryParameter("cashierType");
		if(!CommonUtil.isEmpty(cashierType)){
			switch (cashierType){
				case "common":
				case "withholding":
					showCommonPay(uri);
					break;
				case "qidou":
					showQiDouRechargeByUri(uri);
					break;
				case "tel_qidou":
					showQiDouSmsByUri(uri);
					break;
				default:
					finish();
                    break;
			}
		}else {
            if("iqiyi".equals(uri.getScheme())){
                // The fragment stack is cleared before fromtype is checked, so an iqiyi URI whose
                // fromtype is not listed (or is 0) leaves the activity open with no fragment.
                popAllFragments();
                int fromType = getFromType(uri);
                switch (fromType){
                    case 1000:
                    case 1005:
                    case 1001:
                    case 1006:
                    case 1007:
                    case 1008:
                    case 1009:
                    case 1010:
                    case 1011:
                    case 1002:
                    case 1012:
                    case 1013:
                        requestPayData(uri);
                        break;
                }
            }else {
                finish();
            }

        }
	}


	/**
	 * 请求收银台数据
	 */
	public void requestPayData(final Uri uri){
		// The loading dialog is dismissed in both callbacks, on success and on error alike.
		showLoading();
		payRequest = CashierApi.infoRequestFromUri(this, uri);
		payRequest.enqueue(new ResponseListener<CashierInfoResponse>() {
			@Override
			public void onResponse(CashierInfoResponse response) {
				handleResponse(response);
			}

			@Override
			public void onErrorResponse(Exception e) {
				dialog.dismiss();
				showNetworkError();
			}

			// Only CashierInfo or QiDouPayInfo data opens a page; a null response, null data or
			// any other data type shows the error toast and finishes.
			private void handleResponse(CashierInfoResponse response) {
				dialog.dismiss();
				if(response == null){
					showNetworkError();
				}else if(response.data == null){
					showNetworkError();
				}else if(response.data instanceof  CashierInfo){
					showCommonPayResult(uri, (CashierInfo)response.data);
				} else if( response.data instanceof  QiDouPayInfo){
					routeQiDouResponse(uri,(QiDouPayInfo)response.data);
				} else {
					showNetworkError();
				}
			}
		});
	}

	private void routeQiDouResponse(Uri uri, QiDouPayInfo response) {
		if("qidou".equals(response.cashierType)){
			// Example: fromtype=1012 with QiDou data opens the SMS page and ignores the response
			// body; any other listed fromtype opens the recharge page with the response.
			if(getFromType(uri) == 1012){
				showQiDouSmsPage(uri);
			} else {
				showQiDouRecharge(response,uri);
			}
		}else {
			showNetworkError();
		}
	}

	private void showNetworkError(){
		ToastUtil.showToast(this, "网络数据获取异常！");
		finish();
	}

	/**
	 * 收银台数据请求成功时调用
	 * @param response
	 */
	private void showCommonPayResult(Uri uri,CashierInfo response) {
		popAllFragments();
		setTransparentBackground();
        showFragment(CommonPayFragment.newInstanceWithCashierInfo(uri, response), true);
	}

	private void showQiDouRecharge(QiDouPayInfo response,Uri uri){
		popAllFragments();
		showFragment(QiDouRechargeFragment.newInstance(response,uri),true);
	}

	private void showQiDouSmsPage(Uri uri){
		showFragment(QiDouSmsFragment.newInstance(uri),true);
	}

	private int getFromType(Uri uri){
		// A non-iqiyi scheme, or a missing or unparsable fromtype, gives 0, which matches no case
		// in dispatchUri.
		if(uri != null && "iqiyi".equals(uri.getScheme())) {
			return ParseUtil.parseInt(uri.getQueryParameter("fromtype"), 0);
		}
        return 0;
	}

	/**
	 * 设置半透明背景
	 */
	private void setTransparentBackground() {
		View rootLayout = findViewById(R.id.pay_root_layout);
		if(rootLayout != null){
			rootLayout.setBackgroundResource(R.color.transparent60);
		}
	}

	/**
	 * 展示通用收银台
	 * @param uri
	 */
	private void showCommonPay(Uri uri){
		popAllFragments();
		setTransparentBackground();
		// Unlike the QiDou pages opened straight from the URI, the common cashier clears the stack
		// and dims the background first.
		showFragment(CommonPayFragment.newInstance(uri), true);
	}

	/**
	 * 展示奇豆充值页
	 * @param uri
	 */
	private void showQiDouRechargeByUri(Uri uri){
		// Nothing is popped here, so a QiDou URI arriving through onNewIntent is shown over any
		// fragment already present.
		showFragment(QiDouRechargeFragment.newInstance(uri),true);
	}

	/**
	 * 展示奇豆短信充值说明页
	 * @param uri
	 */
	private void showQiDouSmsByUri(Uri uri){
		showFragment(QiDouSmsFragment.newInstance(uri),true);
	}

	public Uri getCashierUri() {
		return cashierUri;
	}
}
