/*
 * Builds a black bar 42dp tall that layers a back button, a close button and a centered
 * single-line title in one FrameLayout. The close button starts hidden and is toggled through
 * setCloseVisible, and applyConfig overrides the title text, size, colors, background and button
 * colors from a NavigationConfig. The child views are public so the container can wire clicks and
 * update the title.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.utils.DensityUtils;

/**
 * 包含了返回按钮，标题和关闭按钮的顶部导航栏
 * 标题居中，按钮位于左侧
 */
public class QYWebCustomNav extends FrameLayout {
	public TextView titleView = null;//标题TextView
	public QYWebCustomCloseButton closeButton = null;//关闭按钮
	public QYWebCustomFinishButton finishButton = null;//返回按钮
	public QYWebCustomNav(Context context) {
		super(context);
		//构建其中各View
		initViews(context);
		//布局参数
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 42)));
		//背景
		setBackgroundColor(Color.BLACK); 
	}

	private void initViews(Context context){
		finishButton = new QYWebCustomFinishButton(context);
		addView(finishButton);
		// Both buttons are 24dp squares at the start edge: the back button sits 10dp in, and the
		// close button sits 40dp in, covering 40 to 64dp.
		FrameLayout.LayoutParams backBtnParam = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 24),DensityUtils.dip2px(context, 24));
		backBtnParam.leftMargin = DensityUtils.dip2px(context, 10);
		backBtnParam.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
		finishButton.setLayoutParams(backBtnParam);
		
		closeButton = new QYWebCustomCloseButton(context);
		addView(closeButton);
		FrameLayout.LayoutParams compatCloseParam = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 24),DensityUtils.dip2px(context, 24));
		compatCloseParam.leftMargin = DensityUtils.dip2px(context, 40);
		compatCloseParam.gravity = Gravity.START|Gravity.CENTER_VERTICAL;
		closeButton.setLayoutParams(compatCloseParam);
		closeButton.setVisibility(View.GONE);

		titleView = new TextView(context);
		titleView.setSingleLine();
		titleView.setGravity(Gravity.CENTER);
		titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleView.setTextSize(14);
		titleView.setTextColor(Color.WHITE);
		addView(titleView);

		FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, -1), DensityUtils.dip2px(context, -1));
		// The 98dp side margins clear the close button's far edge at 64dp and stay equal on both
		// sides, so the title remains centered.
		titleParam.gravity = Gravity.CENTER;
		//左右留出边距，避免标题文字过长时被按钮覆盖
		titleParam.setMargins(DensityUtils.dip2px(context, 98), 0, DensityUtils.dip2px(context, 98), 0);
		titleView.setLayoutParams(titleParam);
	}

	/**
	 * 获得外部传进来的配置。配置包括标题的文字、字号、颜色、背景色，按钮的默认颜色和按下时的颜色。
	 * @param config 配置项
	 */
	public void applyConfig(NavigationConfig config){
		if(config != null){
			//按照规格，标题
			titleView.setText(config.title);
			// Bold is applied only here, so the title is normal weight until a config is applied.
			titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			titleView.setTextColor(config.titleColor);
			titleView.setTextSize(config.titleTextSize);

			setBackgroundColor(config.titleBarBackgroundColor);

			//返回按钮，配置颜色（默认，按下）
			finishButton.idleColor = config.finishButtonColor;
			finishButton.pressedColor = config.finishButtonPressedColor;
			//关闭按钮，配置颜色（默认）
			if(closeButton != null){
				closeButton.idleColor = config.closeButtonColor;
			}
		}
	}

	//关闭按钮
	public void setCloseVisible(boolean visible){
		// Does nothing when there is no close button.
		if(closeButton != null){
			if(visible){
				closeButton.setVisibility(View.VISIBLE);
			}else{
				closeButton.setVisibility(View.GONE);
			}
		}
	}
}
