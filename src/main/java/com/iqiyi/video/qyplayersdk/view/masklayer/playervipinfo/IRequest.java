package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

/**
 * A request that a VIP mask's buy action makes (e.g. using a coupon).
 */
public interface IRequest {
}
