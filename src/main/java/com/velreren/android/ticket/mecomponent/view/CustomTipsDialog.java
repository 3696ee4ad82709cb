/*
 * Tip dialog built from a caller-supplied layout id: the constructor inflates it, wires an
 * optional close image to dismiss, and sizes the window to 80% of the display width with content
 * height, centered.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velreren.android.ticket.mecomponent.ResourceIds;

/**
 * 提示弹窗，宽度为屏幕宽度的80%
 *
 */
public class CustomTipsDialog extends Dialog {
	private Activity activity;

	public CustomTipsDialog(Activity activity, int layoutID) {
		super(activity, ResourceIds.StyleIds.ticket_customdialog_style);
		this.activity = activity;
		inflateLayout(layoutID);
	}

	/**
	 * Adds nothing; all setup is done in the constructor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void inflateLayout(int layoutID) {
		View layoutView = LayoutInflater.from(activity).inflate(layoutID, null, false);
		if (layoutView != null) {
			// The close image is optional; layouts without tips_close_imgv get no close handler,
			// and touches outside never cancel (set below).
			final ImageView closeImg = (ImageView) layoutView.findViewById(ResourceIds.IdIds.tips_close_imgv);
			if (closeImg != null) {
				closeImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
			setContentView(layoutView);
			setCanceledOnTouchOutside(false);
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point sizePoint = new Point();
			display.getSize(sizePoint);
			Window dialogWindow = getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The cast truncates: a 1080 px wide display gives 864 px, and a 1081 px one also
			// gives 864 (864.8 truncated).
			lp.width = (int) (sizePoint.x * 0.8);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			 // The attributes are written back only if the freshly inflated view already reports
			 // being attached.
			 if(ViewCompat.isAttachedToWindow(layoutView)) {
				dialogWindow.setAttributes(lp);
			 }
		}
	}

}
