/*
 * Mutable holder for an id, a duration, two address strings and an ADType. Values are set through
 * the constructors or the setters and read back through the matching getters.
 */
package com.iqiyi.video.qyplayersdk.adsclient;

public class AD
{
	private int		mCurrenid	= 0;
	private int		duration	= 0;
	private String	fakeAddr	= "";
	private String	realAddr	= "";
	/**
	 * Defaults to VIDEO; no constructor sets it, so only setAdType changes it.
	 */
	private ADType	adType		= ADType.VIDEO;

	/**
	 * All fields keep their defaults: 0, empty strings and VIDEO.
	 */
	public AD()
	{
		super();
	}

	/**
	 * Leaves realAddr as the empty string; the four-argument constructor fills it as well.
	 */
	public AD( String fakeAddr, int id, int duration )
	{
		super();
		this.fakeAddr = fakeAddr;
		mCurrenid = id;
		this.duration = duration;
	}

	public AD( String fakeAddr, int id, int duration, String realAddr )
	{
		super();
		this.fakeAddr = fakeAddr;
		mCurrenid = id;
		this.duration = duration;
		this.realAddr = realAddr;
	}

	public int getCurrenid()
	{
		return mCurrenid;
	}

	public void setCurrenid( int id )
	{
		mCurrenid = id;
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration( int duration )
	{
		this.duration = duration;
	}

	public String getFakeAddr()
	{
		return fakeAddr;
	}

	public void setFakeAddr( String fakeAddr )
	{
		this.fakeAddr = fakeAddr;
	}

	public String getRealAddr()
	{
		return realAddr;
	}

	public void setRealAddr( String realAddr )
	{
		this.realAddr = realAddr;
	}

	public ADType getAdType()
	{
		return adType;
	}

	public void setAdType( ADType adType )
	{
		this.adType = adType;
	}
}
