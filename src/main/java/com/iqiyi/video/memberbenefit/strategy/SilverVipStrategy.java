package com.iqiyi.video.memberbenefit.strategy;

/**
 * Silver VIP: no VIP-rate download at any level (the base rule).
 */
public class SilverVipStrategy extends MemberStrategy {
}
