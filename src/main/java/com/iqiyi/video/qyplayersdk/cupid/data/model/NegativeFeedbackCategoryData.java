package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * One category of "not interested" feedback that a card ad offers.
 */
public class NegativeFeedbackCategoryData {
}
