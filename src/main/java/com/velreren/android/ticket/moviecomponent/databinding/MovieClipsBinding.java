/*
 * Holds the views of the clip page. These are a video area with a replay overlay; a movie info
 * block with time, score, title, types and a buy button; a refreshable recycler list; a play tips
 * text; a back image; and an included tip page. Nothing is bound from data. The constructor fills
 * 21 slots through mapBindings and exposes the views as fields for callers to drive. The dirty
 * flags only keep the included TipPageBinding in step: it is invalidated, observed and executed
 * together with this binding.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.videoview.player.QiyiVideoView;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseConstraintLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class MovieClipsBinding extends ViewDataBinding {
    /**
     * Describes which slot holds an included layout's binding, built once for all instances.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * View id to slot index; the order sets where each view sits in the mapBindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    public final ImageView backImage;
    /**
     * Slot 16, found by the movie_clips_buy_btn id.
     */
    public final TicketBaseTextView buyButton;
    public final TicketBaseConstraintLayout linearLayout;
    public final TextView playTipsText;
    /**
     * The root, slot 0, is kept private; callers reach the page through the other fields.
     */
    private final ConstraintLayout rootLayout;

    public final RecyclerView recyclerView;
    public final SmartRefreshLayoutNew refreshView;
    public final FrameLayout replayLayout;
    public final TextView replayText;
    public final LinearLayout scoreLayout;
    public final CustomizedFontTextView scoreText;
    public final TextView scoreText2;
    public final TextView timeText;
    /**
     * Child binding for the tk_tip_page include, slot 1; its lifecycle follows this binding's.
     */
    public final TipPageBinding tipPage;
    public final TextView titleText;
    public final LinearLayout typeLayout;
    public final TextView typeOneText;
    public final TextView typeText;
    public final TextView typeTwoText;
    /**
     * Slot 3, the video view inside videoViewLayout at slot 2.
     */
    public final QiyiVideoView videoView;
    public final RelativeLayout videoViewLayout;
    // runtime
    private long dirtyFlags = -1;

    static {
        // 21 slots: the root at 0, the tip page binding at 1, and the 19 ids below at 2 to 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // The view in slot 0 contains the tk_tip_page include, whose binding goes into slot 1.
        sIncludes.setIncludes(0, new String[]{"tk_tip_page"}, new int[]{1}, new int[]{R.layout.tk_tip_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_clips_videoview_layout, 2);
        sViewsWithIds.put(R.id.movie_clips_videoview, 3);
        sViewsWithIds.put(R.id.movie_clips_replay_layout, 4);
        sViewsWithIds.put(R.id.movie_clips_replay_tv, 5);
        sViewsWithIds.put(R.id.movie_clips_linear_rela, 6);
        sViewsWithIds.put(R.id.movie_clips_time_tv, 7);
        sViewsWithIds.put(R.id.movie_clips_score_lay, 8);
        sViewsWithIds.put(R.id.movie_clips_score_tv, 9);
        sViewsWithIds.put(R.id.movie_clips_score_tv2, 10);
        sViewsWithIds.put(R.id.movie_clips_title_tv, 11);
        sViewsWithIds.put(R.id.movie_clips_type_tv, 12);
        sViewsWithIds.put(R.id.movie_clips_type_linear, 13);
        sViewsWithIds.put(R.id.movie_clips_type_one_tv, 14);
        sViewsWithIds.put(R.id.movie_clips_type_two_tv, 15);
        sViewsWithIds.put(R.id.movie_clips_buy_btn, 16);
        sViewsWithIds.put(R.id.movie_clips_refreshview, 17);
        sViewsWithIds.put(R.id.movie_clips_recycler, 18);
        sViewsWithIds.put(R.id.movie_clips_play_tips_tv, 19);
        sViewsWithIds.put(R.id.movie_clips_back_imgv, 20);
    }

    public MovieClipsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, locator 0, which holds the included tip page.
        super(bindingComponent, root, 1);
        // The returned array is indexed by the slots above; each cast below must match the view
        // type at that slot in the layout.
        Object[] objects = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.backImage = (ImageView) objects[20];
        this.buyButton = (TicketBaseTextView) objects[16];
        this.linearLayout = (TicketBaseConstraintLayout) objects[6];
        this.playTipsText = (TextView) objects[19];
        this.recyclerView = (RecyclerView) objects[18];
        this.refreshView = (SmartRefreshLayoutNew) objects[17];
        this.replayLayout = (FrameLayout) objects[4];
        this.replayText = (TextView) objects[5];
        this.scoreLayout = (LinearLayout) objects[8];
        this.scoreText = (CustomizedFontTextView) objects[9];
        this.scoreText2 = (TextView) objects[10];
        this.timeText = (TextView) objects[7];
        this.tipPage = (TipPageBinding) objects[1];
        // Registers the child so its change notifications arrive at onFieldChange with locator 0.
        setContainedBinding(this.tipPage);
        this.titleText = (TextView) objects[11];
        this.typeLayout = (LinearLayout) objects[13];
        this.typeOneText = (TextView) objects[14];
        this.typeText = (TextView) objects[12];
        this.typeTwoText = (TextView) objects[15];
        this.videoView = (QiyiVideoView) objects[3];
        this.videoViewLayout = (RelativeLayout) objects[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full rebind bit; 0x1 is set when the tip page reports a change.
            dirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes a full rebind reach the tip page views.
        tipPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Callers checking for pending work also wait on the child.
        if (tipPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int locatorId, Object object, int fieldId) {
        switch (locatorId) {
            case 0:
                // Locator 0 is the only observed field, so every other locator returns false.
                return onChangeTipPage((TipPageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTipPage(TipPageBinding TipPage, int fieldId) {
        // Field id 0 means all of the child's properties changed; any other id leaves the flags
        // alone.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The copied flags select nothing here; the pass clears them and runs the tip page's
        // pending bindings right away.
        executeBindingsOn(tipPage);
    }
}
