/*
 * Typed marker over ResponseParser; it adds no methods of its own.
 */
package com.velreren.financesdk.forpay.base.parser;

import com.velreren.net.request.ResponseParser;

public interface ResultParser<T> extends ResponseParser {
}
