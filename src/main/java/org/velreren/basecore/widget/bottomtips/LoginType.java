package org.velreren.basecore.widget.bottomtips;

/**
 * The way {@link BottomLoginPopup} offers to log in.
 */
public enum LoginType {
    PHONE,
    NORMAL,
    FINGERPRINT,
    WEIXIN,
    QQ,
    OTHER
}
