/*
 * Shows a centred, untitled logout confirmation as a DialogFragment with a transparent window
 * background. Its two buttons are looked up and tinted from the UI bean on every resume. The left
 * one only closes the dialog, while the right one first calls the listener set by
 * setOnLogoutbtnClickListener, passing a null view, and then closes it.
 */
package org.velreren.android.video.ui.account.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class LogoutDialog extends DialogFragment {
	private View.OnClickListener mOnClickListener;
	private TextView tv_left,tv_right;
	private View view;
	@Override
	public void onResume() {
		// Runs on every resume, so colours and click handlers are reapplied each time; it needs
		// the view created in onCreateView.
		initView();
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {   
		view = inflater.inflate(R.layout.psdk_logout, container, false); 
		// The title feature is requested here, before the fragment installs the returned view as
		// the dialog's content.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return view;
    }
	
	private void initView(){
		tv_left = (TextView) view.findViewById(R.id.tv_left);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
		tv_left.setTextColor(PsdkUtils.parseColor(uiBean.dialogLeftBtnColor));
		tv_right.setTextColor(PsdkUtils.parseColor(uiBean.dialogRightBtnColor));
		tv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
				
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// With no listener set, confirming only closes the dialog.
				if(mOnClickListener != null) {
					mOnClickListener.onClick(null);
				}
				dismiss();
			}
		});
	}
	public void setOnLogoutbtnClickListener(View.OnClickListener listener) {
		this.mOnClickListener = listener;
		
	}
}
