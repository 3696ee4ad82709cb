/*
 * Carries a hasNext flag, string metadata defaulting to empty, and a MovieCinemaDataBean payload
 * on top of TkBaseData.
 */
package com.velreren.android.ticket.network.bean;

import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;

public class CinemaListData  extends TkBaseData {
	public boolean hasNext;
	public String timeStamp = "";
	public String src = "";
	public String extraData = "";
	public  MovieCinemaDataBean data;
}
