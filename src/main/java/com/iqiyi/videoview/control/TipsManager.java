/*
 * Shows player tips in two slots of the root view: a bottom strip for status tips and a centered
 * slot for info tips such as buffering. Each tip type is inflated once, given its TipViewHolder as
 * the view tag, wired to one shared action listener, then cached by type and reused. Each time a
 * tip is shown, the holder's reset or refresh fills the view from the tip model. The bottom slot
 * shows one tip at a time, fades in over 500 ms and is cleared by a posted hide runnable after the
 * tip's duration. Holder actions come back through the inner listener and go to the presenter
 * given in setPresenter.
 */
package com.iqiyi.videoview.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.iqiyi.videoview.R;
import com.iqiyi.videoview.tips.BlankTipHolder;
import com.iqiyi.videoview.tips.BufferingTipHolder;
import com.iqiyi.videoview.tips.DefaultTipHolder;
import com.iqiyi.videoview.tips.DolbyTipHolder;
import com.iqiyi.videoview.tips.LanguageTipHolder;
import com.iqiyi.videoview.tips.PlaceholderTipHolder;
import com.iqiyi.videoview.tips.RateChangeTipHolder;
import com.iqiyi.videoview.tips.RateSpeedTipHolder;
import com.iqiyi.videoview.tips.SubtitleTipHolder;
import com.iqiyi.videoview.tips.TipViewHolder;
import com.iqiyi.videoview.tips.model.TipModel;
import com.iqiyi.videoview.tips.model.TipTypes;
import com.iqiyi.videoview.tips.trywatch.TrySeeTipCallbacks;
import com.iqiyi.videoview.tips.trywatch.TrySeePresenter;
import com.iqiyi.videoview.tips.trywatch.TrySeeTipViewHolder;
import com.iqiyi.videoview.util.PlayerContextUtils;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;

import com.velreren.baselib.util.ui.ActivityUtils;

public class TipsManager implements PlayerContract.Listener {

    /**
     * Playback state given by onPlaybackState; it is read only when the Dolby holder is built, so
     * it has to arrive before the first Dolby tip is shown.
     */
    private PlaybackState tipCallback;
    /**
     * Presenter from setPresenter; the inner action listener forwards clicks and requests to it.
     */
    private PlayerContract.Presenter listener;
    /**
     * A single instance is handed to every holder created in createTipView.
     */
    private TipActionListener tipActionListener;

    /**
     * Tip views keyed by tip type, created on first use; a failed creation stores null, and since
     * get then returns null the next request tries again.
     */
    private SparseArray<View> viewCache;

    /**
     * Both containers are looked up in rootView on first need by initBottomContainer and
     * initCenterContainer, and stay null until then.
     */
    private FrameLayout bottomContainer;
    private FrameLayout centerContainer;
    /**
     * Bottom tips span the width at the bottom edge; the height is set from a dimension resource
     * before each add.
     */
    private LayoutParams bottomParams;
    private LayoutParams centerParams;

    /**
     * Posted on the bottom container to fade out and clear the current bottom tip; every show and
     * hide removes it first, so only the latest timer can fire.
     */
    private Runnable hideRunnable;

    /**
     * Read by each fade-in: while locked, a newly shown bottom tip keeps the container GONE.
     */
    private boolean locked;

    /**
     * The activity feeds the try-watch presenter and the login navigation; rootView holds both tip
     * containers.
     */
    private Activity activity;
    private View rootView;

    public TipsManager(Activity activity, View rootView) {
        tipActionListener = new TipActionListener();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideBottomTips(true);
            }
        };
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void setPresenter(PlayerContract.Presenter presenter) {
        this.listener = presenter;
    }

    @Override
    public void onStatus(TipModel.Tip tip) {
        // Clears the bottom slot at once and cancels any pending hide; this also looks up the
        // bottom container, which must exist before a bottom tip view can be inflated into it.
        hideBottomTips(false);
        View view;
        // A ViewTip brings its own view, which is not cached; every other tip uses the cached view
        // for its type.
        if (tip instanceof TipModel.ViewTip) {
            view = bindCustomView((TipModel.ViewTip) tip);
        } else {
            view = getTipView(tip.getTipType());
        }
        if (view != null) {
            ((TipViewHolder) view.getTag()).reset(tip);
            // The holder is filled before the view is attached, and the height is read again from
            // the dimension resource on each show.
            bottomParams.height = bottomContainer.getResources().getDimensionPixelSize(R.dimen.height_bottom_tips);
            bottomContainer.addView(view, bottomParams);
            animateTip(bottomContainer, true, false);
            // A duration of zero or less keeps the tip until something else hides it; 3000, for
            // example, hides it after 3000 ms.
            if (tip.getDuration() > 0) {
                bottomContainer.postDelayed(hideRunnable, tip.getDuration());
            }
        }
    }

    @Override
    public void onStatusCleared(TipModel.Tip tip) {
        View view;
        view = getTipView(tip.getTipType());
        if (view != null) {
            // A view that was cleared from the slot has no parent, so the tip is shown afresh; if
            // it is still attached, it is refilled in place and its hide timer restarts with the
            // new duration.
            if (view.getParent() == null) {
                onStatus(tip);
            }
            else {
                ((TipViewHolder) view.getTag()).reset(tip);
                bottomContainer.removeCallbacks(hideRunnable);
                if (tip.getDuration() > 0) {
                    bottomContainer.postDelayed(hideRunnable, tip.getDuration());
                }
            }
        }
    }

    @Override
    public void hideBottomTips(boolean animated) {
        // Looks up the container if needed, so this call also acts as the bottom slot's lazy init
        // for the show methods.
        initBottomContainer();
        bottomContainer.removeCallbacks(hideRunnable);
        if (animated) {
            // The animated hide fades the whole container out and removes its children when the
            // fade ends; the container stays at alpha 0 until the next fade-in resets it.
            animateTip(bottomContainer, false, true);
        }
        else {
            bottomContainer.removeAllViews();
        }
    }

    @Override
    public void onInfo(TipModel.TipType type) {
        // The container has to be found before getTipView, because the buffering view is inflated
        // into it; with no container no view is made.
        initCenterContainer();
        // The center slot holds one tip; the previous one is dropped without animation.
        centerContainer.removeAllViews();
        View view = getTipView(type.getType());
        if (view != null) {
            ((TipViewHolder) view.getTag()).reset(type);
            centerContainer.addView(view, centerParams);
        }
    }

    @Override
    public void onInfoCleared(TipModel.TipType type) {
        if (centerContainer != null) {
            centerContainer.removeAllViews();
        }
    }

    @Override
    public void onPlaybackState(PlaybackState positionProvider) {
        this.tipCallback = positionProvider;
    }

    private void initCenterContainer() {
        if (centerContainer == null) {
            centerContainer = (FrameLayout) rootView.findViewById(R.id.center_tips_container);
            centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            centerParams.gravity = Gravity.CENTER;
        }
    }

    private void initBottomContainer() {
        if (bottomContainer == null) {
            bottomContainer = (FrameLayout) rootView.findViewById(R.id.bottom_tips_container);
            bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bottomParams.gravity = Gravity.BOTTOM;
        }
    }

    /**
     * Returns the cached view for the type or builds one; the first DOLBY request, for example,
     * inflates and caches a view with its holder, and later requests return that same view.
     */
    private View getTipView(int tipType) {
        if (viewCache == null) {
            viewCache = new SparseArray<>();
        }
        View view = viewCache.get(tipType);
        if (view == null) {
            view = createTipView(tipType);
            viewCache.put(tipType, view);
        }
        return view == null ? null : view;
    }

    /**
     * Maps a tip type to its layout and holder, inflating bottom tips against the bottom container
     * and BUFFERING against the center one. COMMON and any unlisted type, such as the 1000 a
     * ViewTip reports, use the default layout, with PlaceholderTipHolder and DefaultTipHolder
     * respectively.
     */
    private View createTipView(final int tipType) {
        View view;
        TipViewHolder holder;
        switch (tipType) {
            case TipTypes.TRY_WATCH: {
                view = inflateTipView(R.layout.player_bottom_tips_try_see, bottomContainer);
                if (view != null) {
                    // The try-watch presenter and holder refer to each other, so the holder is set
                    // on the presenter right after it is made.
                    TrySeeTipCallbacks.ConsumeCallback presenter = new TrySeePresenter(activity);
                    holder = new TrySeeTipViewHolder(view, presenter);
                    presenter.setView((TrySeeTipViewHolder) holder);
                } else {
                    holder = null;
                }
                break;
            }
            case TipTypes.COMMON:
                view = inflateTipView(R.layout.player_bottom_tips_default, bottomContainer);
                if (view != null) {
                    holder = new PlaceholderTipHolder(view);
                } else {
                    holder = null;
                }
                break;
            case TipTypes.CHANGE_RATE:
                view = inflateTipView(R.layout.player_bottom_tips_change_rate, bottomContainer);
                if (view != null) {
                    holder = new RateChangeTipHolder(view);
                } else {
                    holder = null;
                }
                break;
            case TipTypes.SUBTITLE:
                view = inflateTipView(R.layout.player_bottom_tips_subtitle, bottomContainer);
                if (view != null) {
                    holder = new SubtitleTipHolder(view);
                } else {
                    holder = null;
                }
                break;
            case TipTypes.DOLBY:
                view = inflateTipView(R.layout.player_bottom_tips_dolby, bottomContainer);
                if (view != null) {
                    // The Dolby holder keeps the playback listener it was given here. Because the
                    // view is cached, a later onPlaybackState does not reach a holder that
                    // already exists.
                    holder = new DolbyTipHolder(view, tipCallback);
                } else {
                    holder = null;
                }
                break;
            case TipTypes.LANGUAGE:
                view = inflateTipView(R.layout.player_bottom_tips_language, bottomContainer);
                if (view != null) {
                    holder = new LanguageTipHolder(view);
                } else {
                    holder = null;
                }
                break;
            case TipTypes.CHANGE_SPEED:
                view = inflateTipView(R.layout.player_bottom_tips_change_speed, bottomContainer);
                if (view != null) {
                    holder = new RateSpeedTipHolder(view);
                } else {
                    holder = null;
                }
                break;
            case TipTypes.BUFFERING:
                view = inflateTipView(R.layout.player_center_tips_buffering, centerContainer);
                if (view != null) {
                    holder = new BufferingTipHolder(view);
                } else {
                    holder = null;
                }
                break;
            default:
                view = inflateTipView(R.layout.player_bottom_tips_default, bottomContainer);
                if (view != null) {
                    holder = new DefaultTipHolder(view);
                } else {
                    holder = null;
                }
                break;
        }
        // The holder is stored as the view tag, which every show method casts back to
        // TipViewHolder; when inflation fails the result is null, so this method never returns an
        // untagged view.
        if (holder != null) {
            holder.setListener2(tipActionListener);
            view.setTag(holder);
        } else {
            view = null;
        }
        return view;
    }

    /**
     * Inflates with the original context behind the container's context and passes the container
     * as parent without attaching, so the view gets layout params for it; returns null while the
     * container is still unknown.
     */
    private View inflateTipView(int layoutRes, FrameLayout container) {
        return container != null ? LayoutInflater.from(PlayerContextUtils.getOriginalContext(container.getContext()))
                .inflate(layoutRes, container, false) : null;
    }

    /**
     * Fades over 500 ms. Fading in always starts from alpha 0 and makes the view VISIBLE unless
     * the player is locked.
     */
    private void animateTip(final View view, boolean in, boolean removeChildren) {
        if (in) {
            view.setVisibility(locked ? View.GONE : View.VISIBLE);
            view.setAlpha(0);
            // Clearing the listener means a fade-out still running no longer reports its end to
            // the remove-children listener, so it cannot clear the tip just added.
            view.animate().alpha(1).setDuration(500L).setListener(null);
        } else {
            view.setAlpha(1);
            // A fade-out either removes the children when it ends, as the animated hide asks, or
            // only sets the view GONE.
            AnimatorListenerAdapter adapter = removeChildren ? new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (view instanceof ViewGroup) {
                        ((ViewGroup) view).removeAllViews();
                    }
                }
            } : new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            };
            view.animate().alpha(0).setDuration(500L).setListener(adapter);
        }
    }

    @Override
    public void onStatusUpdated(final TipModel.Tip tip) {
        // Same flow as onStatus, except that the holder's refresh is called instead of reset and
        // the tip always hides after 10000 ms, whatever its duration.
        hideBottomTips(false);
        View view;
        view = getTipView(tip.getTipType());
        if (view != null) {
            ((TipViewHolder) view.getTag()).refresh(tip);
            bottomParams.height = bottomContainer.getResources().getDimensionPixelSize(R.dimen.height_bottom_tips);
            bottomContainer.addView(view, bottomParams);
            animateTip(bottomContainer, true, false);
            bottomContainer.postDelayed(hideRunnable, 10000L);
        }

    }

    @Override
    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
        // With no container or no child, the flag is only stored and takes effect at the next
        // fade-in.
        if (bottomContainer != null && bottomContainer.getChildCount() >= 1) {
            if (isLocked) {
                bottomContainer.setVisibility(View.GONE);
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tags the caller's view with a BlankTipHolder so the cast in onStatus works, replacing any
     * tag it had; a null view yields null and nothing is shown.
     */
    private View bindCustomView(TipModel.ViewTip tip) {
        View view = tip.getView();
        if (view != null) {
            view.setTag(new BlankTipHolder(view));
        }
        return view;
    }

    /**
     * Receives the actions holders report and turns them into hiding the bottom tip or presenter
     * calls.
     */
    private class TipActionListener implements TipViewHolder.Callback2 {

        @Override
        public void onCloseClick() {
            hideBottomTips(false);
        }

        @Override
        public void onVipClick() {
            // The login page is marked as full-screen or half-screen play depending on the
            // activity's current state.
            String rpage = ActivityUtils.isFullScreen(activity) ? SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY
                    : SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY;
            PlayerPassportUtils.toLoginActivity(activity, rpage, "ply_screen", "BFQ-5ygmbp", false);
        }

        @Override
        public void onRetryClick() {
            // Retry goes through the presenter's back handling and does nothing while no presenter
            // is set.
            if (listener != null) {
                listener.onBackPressed();
            }
        }

        @Override
        public void onBuyInfoLoaded(IPlayerRequestCallBack<BuyInfo> callBack) {
            listener.requestBuyInfo(callBack);
        }

        @Override
        public void onDismiss() {
            listener.updateVideo();
        }

        @Override
        public void onRateSelected(TipModel.Tip tip) {
            // Only Dolby tips are passed on; the Dolby holder's delayed refresh is what sends them
            // here.
            if (tip.getTipType() == TipTypes.DOLBY) {
                listener.updateStatus(tip);
            }
        }

    }
}
