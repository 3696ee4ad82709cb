/*
 * A rule passes only when it is non-empty and UrlUtils finds both a scheme and a host in it; the
 * path is not checked.
 */
package org.velreren.video.router.builder;

import android.text.TextUtils;

import org.velreren.video.router.utils.UrlUtils;

/**
 * The rule an Activity route key must follow: "scheme://host[/path]".
 */
public final class ActivityRouteRuleBuilder {

    private ActivityRouteRuleBuilder() {
    }

    public static boolean isActivityRuleValide(String rule) {
        return !TextUtils.isEmpty(rule) && !TextUtils.isEmpty(UrlUtils.getScheme(rule))
                && !TextUtils.isEmpty(UrlUtils.getHost(rule));
    }
}
