/*
 * Subclass of TkBaseData with no members of its own; it carries only what TkBaseData holds.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class SaveAddressResultData extends TkBaseData {
}
