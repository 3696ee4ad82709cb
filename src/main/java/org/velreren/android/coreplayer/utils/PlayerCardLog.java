/*
 * Collects System.nanoTime marks for loading the player card, where each of two request parts goes
 * through request, parse and build. It turns those marks into millisecond durations, then logs
 * them and sends them as one pingback. A single shared instance holds all marks. Each stage setter
 * keeps only the first value it gets after reset, and aid, cid and the from types follow the same
 * first-write-wins rule, while setOnCreate always overwrites. The expected order is setOnCreate,
 * then stage marks with PART1 or PART2, then logTime once the builds finish, then reset before the
 * next measurement.
 */
package org.velreren.android.coreplayer.utils;

import android.net.Uri;
import android.os.Build;

import java.util.HashMap;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.StringUtils;

public class PlayerCardLog {
	private static final String TAG = "PlayerCardLog";
	/**
	 * Divisor turning nanoseconds into milliseconds; for example, 350,000,000 ns / 1,000,000 = 350
	 * ms.
	 */
	private static final int TOMILL = 1000000;
	/**
	 * Part selectors accepted by the set*Start and set*End methods; any other value is ignored by
	 * their switch.
	 */
	private static final int PART1 = 1;
	private static final int PART2 = 2;
	/**
	 * Eagerly created singleton, so every caller writes into the same set of marks.
	 */
	private static final PlayerCardLog INSTANCE = new PlayerCardLog();
	/**
	 * Raw nanoTime marks. A value of 0 means not yet recorded, which is what the first-write
	 * guards test.
	 */
	private long mOnCreate;
	private long mPart1RequestStart;
	private long mPart1RequestEnd;
	private long mPart2RequestStart;
	private long mPart2RequestEnd;
	private long mParsePart1Start;
    private long mParsePart1End;
    private long mParsePart2Start;
    private long mParsePart2End;
    private long mBuildPart1Start;
    private long mBuildPart1End;
    private long mBuildPart2Start;
    private long mBuildPart2End;
    private long mFirstBuildEnd;
	/**
	 * Durations in nanoseconds. Only logTime computes them, and sendPingback reads them.
	 */
	private long mTotalTime;
	private long mTotalFastTime;
	private long mOncreateTIme;
	private long mPart1RequestTime;
	private long mPart2RequestTime;
	private long mParsePart1Time;
	private long mParsePart2Time;
	private long mBuildPart1Time;
	private long mBuildPart2Time;
	/**
	 * Identifiers use -1 or null as their unset marker, so the first value set after reset wins.
	 */
	private int cid = -1;
	private String aid;
	private String network;
	private int fromtype = -1;
	private int subfromtype = -1;
	
	private PlayerCardLog(){}
	
	public static PlayerCardLog getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Not guarded like the stage setters: each call moves the start mark.
	 */
	public void setOnCreate(long onCreate){
		mOnCreate = onCreate;
	}
	
	private void setPart1RequestStart(long requestStart){
	    // Keeps only the first mark. Once it is non-zero the value stays until reset, so a second
	    // request for the same part does not shorten the measured span.
	    if(mPart1RequestStart >0)
            return;
		mPart1RequestStart = requestStart;
	}
	
	private void setPart1RequestEnd(long requestEnd){
        if(mPart1RequestEnd >0)
            return;
		mPart1RequestEnd = requestEnd;
	}
	private void setPart2RequestStart(long requestStart){
        if(mPart2RequestStart >0)
            return;
		mPart2RequestStart = requestStart;
	}
	
	private void setPart2RequestEnd(long requestEnd){
        if(mPart2RequestEnd >0)
            return;
		mPart2RequestEnd = requestEnd;
	}
	
	private void setParsePart1Start(long start){
        if(mParsePart1Start >0)
            return;
		mParsePart1Start = start;
	}
	
	private void setParsePart1End(long end){
        if(mParsePart1End >0)
            return;
		mParsePart1End = end;
	}
	
	public void setParsePart2Start(long start){
        if(mParsePart2Start >0)
            return;
        mParsePart2Start = start;
    }
	
	public void setParsePart2End(long end){
        if(mParsePart2End >0)
            return;
		mParsePart2End = end;
	}
	
	private void setBuildPart1Start(long start){
        if(mBuildPart1Start >0)
            return;
		mBuildPart1Start = start;
	}
	
	private void setBuildPart1End(long end){
        if(mBuildPart1End >0)
            return;
		mBuildPart1End = end;
	}
	
	private void setBuildPart2Start(long start){
        if(mBuildPart2Start >0)
            return;
		mBuildPart2Start = start;
	}
	
	private void setBuildPart2End(long end){
        if(mBuildPart2End >0)
            return;
		mBuildPart2End = end;
	}
	
	private void setFirstBuildEnd(long end){
	    if(mFirstBuildEnd >0)
            return;
        mFirstBuildEnd = end;
	}
	
	public void setRequestStart(int part){
		switch (part) {
		case PART1:
			// getInstance() is the same object as this, because the constructor is private and
			// only INSTANCE exists.
			getInstance().setPart1RequestStart(System.nanoTime());
			break;
			
		case PART2:
			getInstance().setPart2RequestStart(System.nanoTime());
			break;
		default:
			break;
		}
	}
	
	public void setRequestEnd(int part){
		switch (part) {
		case PART1:
			setPart1RequestEnd(System.nanoTime());
			break;
			
		case PART2:
			setPart2RequestEnd(System.nanoTime());
			break;
		default:
			break;
		}
	}
	
	public void setParseStart(int part){
		switch (part) {
		case PART1:
			setParsePart1Start(System.nanoTime());
			break;
			
		case PART2:
			setParsePart2Start(System.nanoTime());
			break;
		default:
			break;
		}
	}
	
	public void setParseEnd(int part){
		switch (part) {
		case PART1:
			setParsePart1End(System.nanoTime());
			break;
			
		case PART2:
			setParsePart2End(System.nanoTime());
			break;
		default:
			break;
		}
	}
	
	public void setBuildStart(int part){
        switch (part) {
        case PART1:
            setBuildPart1Start(System.nanoTime());
            break;
            
        case PART2:
            setBuildPart2Start(System.nanoTime());
            break;
        default:
            break;
        }
    }
	
	public void setBuildEnd(int part){
	    // One timestamp feeds both the first-build mark and the per-part mark, so the two agree
	    // exactly.
	    long currentTime = System.nanoTime();
	    // Recorded before the part check, so whichever part finishes building first sets
	    // mFirstBuildEnd, even for an unrecognised part value.
	    setFirstBuildEnd(currentTime);
        switch (part) {
        case PART1:
            setBuildPart1End(currentTime);
            break;
            
        case PART2:
            setBuildPart2End(currentTime);
            break;
        default:
            break;
        }
    }
	
	public void setAid(String aid){
		// First-write-wins: an aid is taken only while the stored one is empty.
		if(StringUtils.isEmpty(this.aid))
			this.aid = aid;
	}

	public void setCid(int cid){
	    if(this.cid<0)
	        this.cid = cid;
	}
	public void setFromtype(int fromtype){
	    if(this.fromtype<0)
	        this.fromtype = fromtype;
	}
	
	public void setSubfromtype(int subfromtype){
	    if(this.subfromtype<0)
	        this.subfromtype = subfromtype;
	}
	
	public void setNetwork(){
		// The network type is looked up in a posted job rather than inline, so network may still
		// be null when sendPingback reads it.
		if(StringUtils.isEmpty(network))
			JobManagerUtils.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					network = NetWorkTypeUtils.getNetWorkType(PlayerGlobalStatus.playerGlobalContext);
					
				}
			}, TAG);
	}

	
	public void reset() {
	    // Every mark and identifier goes back to its unset value. The computed durations are left
	    // alone because logTime overwrites all of them.
	    mOnCreate = 0;
        mPart1RequestStart = 0;
        mPart1RequestEnd = 0;
        mPart2RequestStart = 0;
        mPart2RequestEnd = 0;
        mParsePart1Start = 0;
        mParsePart1End = 0;
        mParsePart2Start = 0;
        mParsePart2End = 0;
        mBuildPart1Start = 0;
        mBuildPart1End = 0;
        mBuildPart2Start = 0;
        mBuildPart2End = 0;
        network = null;
        cid = -1;
        aid = null;
        fromtype = -1;
        subfromtype = -1;
        mFirstBuildEnd = 0;
    }

    public void logTime(){
		long part1RequestEnd = mBuildPart2End;
		long part2RequestEnd = mBuildPart1End;
		// The end of the whole load is the later of the two build ends. If one part never built,
		// its mark is 0 and the other part's end is used.
		long lastestTime = Math.max(part1RequestEnd, part2RequestEnd);
        DebugLog.log(TAG, " mBuildPart2End = ", part1RequestEnd, "  mBuildPart1End = ", part2RequestEnd , "  mOnCreate = ", mOnCreate, "   endTime = ", lastestTime);
		// For example, mOnCreate at 1,000,000,000 ns and a latest build end at 1,350,000,000 ns
		// give 350,000,000 ns, logged as 350 ms.
		mTotalTime = lastestTime - mOnCreate;
	    DebugLog.log(TAG," player card time consuming total = ", (mTotalTime/TOMILL), "ms");
		// Time until whichever part finished building first, the quicker of the two totals.
		mTotalFastTime = mFirstBuildEnd - mOnCreate;
        DebugLog.log(TAG," player card time consuming fast total = ", (mTotalFastTime/TOMILL), "ms");
		// Span from onCreate to the first part-1 request being sent.
		mOncreateTIme = mPart1RequestStart - mOnCreate;
	    DebugLog.log(TAG,"from onClick to send request = ", (mOncreateTIme/TOMILL), "ms");
		// A part that never ran has both marks at 0 and yields 0. A part with only a start yields
		// a negative span, which sendPingback reports as 0.
		mPart1RequestTime = mPart1RequestEnd - mPart1RequestStart;
	    DebugLog.log(TAG,"part1 time consuming = ", (mPart1RequestTime/TOMILL), "ms");
		mPart2RequestTime = mPart2RequestEnd - mPart2RequestStart;
	    DebugLog.log(TAG,"part2 time consuming = ", (mPart2RequestTime/TOMILL), "ms");
		mParsePart1Time = mParsePart1End - mParsePart1Start;
	    DebugLog.log(TAG,"part1 data parse = ", (mParsePart1Time/TOMILL), "ms");
		mParsePart2Time = mParsePart2End - mParsePart2Start;
	    DebugLog.log(TAG,"part2 data parse = ", (mParsePart2Time/TOMILL), "ms");
		mBuildPart1Time = mBuildPart1End - mBuildPart1Start;
	    DebugLog.log(TAG,"part1 build = ", (mBuildPart1Time/TOMILL), "ms");
		mBuildPart2Time = mBuildPart2End - mBuildPart2Start;
	    DebugLog.log(TAG,"part2 build = ", (mBuildPart2Time/TOMILL), "ms");
		
		// The pingback goes out on every logTime call, using whatever marks are set at that
		// moment.
		sendPingback();
		
	}
    
    private void sendPingback() {
        HashMap<String,String> params = new HashMap<String,String>();
        // Each duration is sent in whole milliseconds, and any zero or negative span is sent as 0.
        params.put("part_tot",  StringUtils.toStr(mTotalTime>0?(mTotalTime/TOMILL):0, ""));
        params.put("part_first_end", StringUtils.toStr(mTotalFastTime>0?(mTotalFastTime/TOMILL):0, ""));
        params.put("start_to_req", StringUtils.toStr(mOncreateTIme>0?(mOncreateTIme/TOMILL):0, ""));
        params.put("part1_req", StringUtils.toStr(mPart1RequestTime>0?(mPart1RequestTime/TOMILL):0, ""));
        params.put("part2_req", StringUtils.toStr(mPart2RequestTime>0?(mPart2RequestTime/TOMILL):0, ""));
        params.put("part1_parse", StringUtils.toStr(mParsePart1Time>0?(mParsePart1Time/TOMILL):0, ""));
        params.put("part2_parse", StringUtils.toStr(mParsePart2Time>0?(mParsePart2Time/TOMILL):0, ""));
        params.put("part1_build", StringUtils.toStr(mBuildPart1Time>0?(mBuildPart1Time/TOMILL):0, ""));
        params.put("part2_build", StringUtils.toStr(mBuildPart2Time>0?(mBuildPart2Time/TOMILL):0, ""));
        // c1, s1 and s2 carry cid, fromtype and subfromtype; any that are still unset go out as
        // -1.
        params.put("c1", StringUtils.toStr(cid, "-1"));
        params.put("s1", StringUtils.toStr(fromtype, "-1"));
        params.put("s2", StringUtils.toStr(subfromtype, "-1"));
        // aid and network are put as they are, so they may be null if never set or not yet filled
        // in.
        params.put("aid", aid);
        params.put("net_work", network);
        String osVersionInfo = DeviceUtil.getOSVersionInfo();
        // The OS entry is added only when a non-empty value is available.
        if(!StringUtils.isEmpty(osVersionInfo))
            params.put("os", osVersionInfo);
        // The device model is URI-encoded because it may contain spaces or other reserved
        // characters.
        params.put("ua_model", Uri.encode(Build.MODEL));

        PlayerDeliverPingback.deliverPingbackToLoading(params);
    }
    
    private boolean isDebug() {
        return DebugLog.isDebug();
    }
}
