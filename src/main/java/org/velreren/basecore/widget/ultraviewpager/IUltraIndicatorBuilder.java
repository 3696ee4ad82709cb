package org.velreren.basecore.widget.ultraviewpager;

/**
 * Builds the page indicator of a pager with the {@link IUltraViewPagerFeature} options.
 */
public interface IUltraIndicatorBuilder {
}
