/*
 * Adds no members to TkBaseData, so it carries only what that base declares.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class QuickHotMovieData extends TkBaseData {
}
