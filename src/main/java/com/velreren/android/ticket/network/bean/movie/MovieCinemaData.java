/*
 * Wraps a MovieCinemaDataBean payload with src, extraData and timeStamp strings and a hasNext
 * flag.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class MovieCinemaData extends TkBaseData {
    public String src;
    public String extraData;
    public String timeStamp;

    public boolean hasNext;

    public MovieCinemaDataBean data;

}
