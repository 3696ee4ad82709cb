package org.velreren.basecore.widget.commonwebview;

/**
 * Base of the page bridges that a web page calls by name (AbsCommonJsBridge, exposed to the page
 * through addJavascriptInterface).
 */
public abstract class RNBridge {
}
