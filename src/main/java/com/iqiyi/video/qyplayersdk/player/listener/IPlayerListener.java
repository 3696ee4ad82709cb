/*
 * Combines 21 listener interfaces into one type, so a single implementing object receives every
 * player, ad, surface, progress, preload and snapshot callback; it adds no members of its own.
 * Where two parents declare the same method signature, one implementation serves both.
 */
package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.player.IContentBuyListener;
import com.iqiyi.video.qyplayersdk.snapshot.IConvertVideoListener;

public interface IPlayerListener extends IContentBuyListener, IAdBusinessListener, IAdStateListener,
        IBusinessLogicListener, ILiveListener, IOnBufferingUpdateListener, IOnCompletionListener, IOnErrorListener,
        IOnInitListener, IOnMovieStartListener, IOnPreparedListener, IOnSeekListener, IOnTrackInfoUpdateListener,
        IOnVideoSizeChangedListener, IPlayDataListener, IPlayStateListener, IPreloadSuccessListener,
        ISurfaceListener, ITrialWatchingListener, IVideoProgressListener, IConvertVideoListener
{
}
