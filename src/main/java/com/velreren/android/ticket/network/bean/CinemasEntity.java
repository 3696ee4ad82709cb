/*
 * Describes one cinema entry (distance, prices, name, address, tags and a SessionCardsEntity of
 * cards) as public fields with no methods. Every nested type also implements Serializable, which
 * Java serialization needs to write the whole object; a new field type must do the same.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CinemasEntity implements Serializable {

	/**
	 * The numeric distance and prices sit beside cinemaDistanceString, cinemaPriceString and
	 * cinemaHighestPriceString, and nothing here keeps each pair in agreement.
	 */
	public int cinemaDistance;
	public int cinemaHighestPrice;
	public int seatStatus;
	public int order;
	public double cinemaPrice;
	/**
	 * Unlike the other strings, cinemaId has no "" default and starts null.
	 */
	public String cinemaId;
	public String movieId = "";
	public String vipTips = "";
	public String cinemaName = "";
	public String areaId = "";
	public String cinemaDistanceString = "";
	public SessionCardsEntity sessionCards = new SessionCardsEntity();
	public String cinemaAddress = "";
	public String cinemaPriceString = "";
	public String cinemaHighestPriceString = "";

	/**
	 * tags and sessionCards start as empty objects, but titleTags and tag start null, so readers
	 * must null-check those two.
	 */
	public List<TagEntity> tags = new ArrayList<TagEntity>();

	public boolean isStored;
	public String tag;
	public boolean hasImx;
	public boolean isTopViewed;
	public boolean isVip;
	public boolean isAccurate = false;
	public String nearest = "";
	public List<TagEntity> titleTags;

	public static class TagEntity implements Serializable {
		public  String wireframe;
		public  String background;
		public  String type;
		public  String name;
		public  String text;
		public  String colorFont;
		public  String field;

		public  String borderColor;
		public  String textColor;
		
	}
	public static class SessionCardsEntity implements Serializable {
		public String cardString = ""; 
		public List<CardListEntity> cardList = new ArrayList<CardListEntity>();
		public boolean hasMore = false; 
		public boolean sessionCardType = false; 
		public static class CardListEntity implements Serializable {
			public boolean isVip;

			public String startTime = "";
			public String partnerCinemaId = "";
			public String thirdFrom = "";
			public String price = "";
			public boolean isDiscount = false;
			public String partnerSessionId = "";
			public String sessionId = "";
			public String partnerId = "";
			public String type = "";
			public String endTime = "";
			public String vipPriceTips = "";
			public String vipPrice = "";
			public String thirdCinemaId = "";
			public String priceString = "";
		}
	}
}
