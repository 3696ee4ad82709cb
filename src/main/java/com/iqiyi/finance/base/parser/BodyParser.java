/*
 * Marker type tying the network ResponseParser contract to BaseModel result types.
 */
package com.iqiyi.finance.base.parser;

import com.iqiyi.finance.base.BaseModel;
import com.velreren.net.request.ResponseParser;

public interface BodyParser<T extends BaseModel> extends ResponseParser {
}
