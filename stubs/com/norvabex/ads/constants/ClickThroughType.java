package com.norvabex.ads.constants;

/**
 * Stand-in for the native ad engine's click-through kind of an ad (see AdsClient): the engine
 * serves no ad here, so no kind is named.
 */
public enum ClickThroughType {
}
