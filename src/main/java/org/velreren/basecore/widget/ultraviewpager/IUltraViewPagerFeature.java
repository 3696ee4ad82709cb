/*
 * Declares the operations an ultra view pager offers: looping and its ratio, auto-scroll control,
 * height measuring, margins, page transforms, an indicator builder and page ratio. It holds no
 * state or code itself; implementations supply the behaviour.
 */
package org.velreren.basecore.widget.ultraviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Package-private, so only types in this package can refer to this interface.
 */
interface IUltraViewPagerFeature
{
	// = Self =

	void setInfiniteLoop(final boolean canLoop);

	void setAutoScroll(final int intervalInMillis);

	void setAutoScroll(final int direction, final int intervalInMillis);

	void setAutoMeasureHeight(final boolean enable);

	void setInfiniteRatio(final int ratio);

	void setScrollMargin(final int leftMargin, final int rightMargin);

	void setItemMargin(final int topMargin, final int bottomMargin, final int leftMargin, final int rightMargin);

	PagerAdapter getInternalAdapter();

	boolean isInfiniteLoop();

	// == [PageTransformer] ==================================================

	void updateTransforming();

	// == [Indicator] ==================================================

	void disableIndicator();

	/**
	 * Returns a builder through which the caller configures the indicator.
	 */
	IUltraIndicatorBuilder initIndicator();

	// == [Page Ratio] ==================================================

	void setPageRatio(int widthRatio, int heightRatio);

	void setPageMargin(int pageMargin);

	// == [Auto Scroll] ==================================================

	void scrollNextPage();

	void resumeAutoScroll();

	void pauseAutoScroll();

	void disableAutoScroll();
}
