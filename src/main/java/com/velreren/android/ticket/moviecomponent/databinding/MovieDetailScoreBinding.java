/*
 * Binds a ScorePart's ScoreBean to the movie score panel. It shows the numeric score, the rating
 * count line, five star-share progress bars and the want-to-see texts, and it chooses which of the
 * score, hint and empty-score tip groups are shown. It also observes the bean itself:
 * updateRegistration puts a listener on the bean in slot 0, and onFieldChange turns bean changes
 * into dirty bits. The bits are 0x1 for a whole-bean change, 0x2 for a new ScorePart, 0x4 for bean
 * field 33, 0x8 for bean field 58 and 0x10 for a full refresh. executeBindings recomputes only the
 * groups whose masks those bits touch: 0x13 drives the type-dependent views, 0x17 the score count
 * and 0x1b the want-to-see texts.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.ScorePart;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.view.CustomizedFontTextView;

public class MovieDetailScoreBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views with no binding expression are located through these id entries at indices 14 to
        // 45. They are the background, the title tip, and for each star row its container and five
        // star icons.
        sViewsWithIds.put(R.id.movie_detail_score_bg, 14);
        sViewsWithIds.put(R.id.movie_detail_score_title_tip, 15);
        sViewsWithIds.put(R.id.movie_detail_score_star5_lay, 16);
        sViewsWithIds.put(R.id.movie_detail_score_start5_1, 17);
        sViewsWithIds.put(R.id.movie_detail_score_start5_2, 18);
        sViewsWithIds.put(R.id.movie_detail_score_start5_3, 19);
        sViewsWithIds.put(R.id.movie_detail_score_start5_4, 20);
        sViewsWithIds.put(R.id.movie_detail_score_start5_5, 21);
        sViewsWithIds.put(R.id.movie_detail_score_star4_lay, 22);
        sViewsWithIds.put(R.id.movie_detail_score_start4_1, 23);
        sViewsWithIds.put(R.id.movie_detail_score_start4_2, 24);
        sViewsWithIds.put(R.id.movie_detail_score_start4_3, 25);
        sViewsWithIds.put(R.id.movie_detail_score_start4_4, 26);
        sViewsWithIds.put(R.id.movie_detail_score_start4_5, 27);
        sViewsWithIds.put(R.id.movie_detail_score_star3_lay, 28);
        sViewsWithIds.put(R.id.movie_detail_score_start3_1, 29);
        sViewsWithIds.put(R.id.movie_detail_score_start3_2, 30);
        sViewsWithIds.put(R.id.movie_detail_score_start3_3, 31);
        sViewsWithIds.put(R.id.movie_detail_score_start3_4, 32);
        sViewsWithIds.put(R.id.movie_detail_score_start3_5, 33);
        sViewsWithIds.put(R.id.movie_detail_score_star2_lay, 34);
        sViewsWithIds.put(R.id.movie_detail_score_start2_1, 35);
        sViewsWithIds.put(R.id.movie_detail_score_start2_2, 36);
        sViewsWithIds.put(R.id.movie_detail_score_start2_3, 37);
        sViewsWithIds.put(R.id.movie_detail_score_start2_4, 38);
        sViewsWithIds.put(R.id.movie_detail_score_start2_5, 39);
        sViewsWithIds.put(R.id.movie_detail_score_star1_lay, 40);
        sViewsWithIds.put(R.id.movie_detail_score_start1_1, 41);
        sViewsWithIds.put(R.id.movie_detail_score_start1_2, 42);
        sViewsWithIds.put(R.id.movie_detail_score_start1_3, 43);
        sViewsWithIds.put(R.id.movie_detail_score_start1_4, 44);
        sViewsWithIds.put(R.id.movie_detail_score_start1_5, 45);
    }

    public final ImageView ivScoreBg;
    public final ImageView ivStar1_1;
    public final ImageView ivStar1_2;
    public final ImageView ivStar1_3;
    public final ImageView ivStar1_4;
    public final ImageView ivStar1_5;
    public final ImageView ivStar2_1;
    public final ImageView ivStar2_2;
    public final ImageView ivStar2_3;
    public final ImageView ivStar2_4;
    public final ImageView ivStar2_5;
    public final ImageView ivStar3_1;
    public final ImageView ivStar3_2;
    public final ImageView ivStar3_3;
    public final ImageView ivStar3_4;
    public final ImageView ivStar3_5;
    public final ImageView ivStar4_1;
    public final ImageView ivStar4_2;
    public final ImageView ivStar4_3;
    public final ImageView ivStar4_4;
    public final ImageView ivStar4_5;
    public final ImageView ivStar5_1;
    public final ImageView ivStar5_2;
    public final ImageView ivStar5_3;
    public final ImageView ivStar5_4;
    public final ImageView ivStar5_5;
    private final FrameLayout layScoreRootFrame;
    public final LinearLayout layStar1;
    public final LinearLayout layStar2;
    public final LinearLayout layStar3;
    public final LinearLayout layStar4;
    public final LinearLayout layStar5;
    public final ProgressBar pbStar1;
    public final ProgressBar pbStar2;
    public final ProgressBar pbStar3;
    public final ProgressBar pbStar4;
    public final ProgressBar pbStar5;
    public final TextView tvWantToSeeCount;
    public final TextView tvScoreCount;
    public final TextView tvScoreHint;
    public final TextView tvScoreLabel;
    public final CustomizedFontTextView tvScore;
    public final TextView tvScoreTitleTip;
    public final ConstraintLayout layScoreRoot;
    public final LinearLayout layScoreNoneTip;
    public final TextView tvWantToSee;
    // variables
    private ScorePart scoreItem;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x10.
     */
    private long mDirtyFlags = -1L;

    public MovieDetailScoreBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed-field slot, which executeBindings uses for the
        // ScoreBean registration.
        super(bindingComponent, root, 1);
        // There are 46 slots: 0 to 13 are the tagged views whose tags are cleared below, and 14 to
        // 45 come from sViewsWithIds and are only assigned.
        final Object[] bindings = mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds);
        this.layScoreRootFrame = (FrameLayout) bindings[0];
        this.layScoreRootFrame.setTag(null);
        this.tvScoreHint = (TextView) bindings[3];
        this.tvScoreHint.setTag(null);
        this.tvScoreLabel = (TextView) bindings[5];
        this.tvScoreLabel.setTag(null);
        this.ivScoreBg = (ImageView) bindings[14];
        this.tvScoreCount = (TextView) bindings[2];
        this.tvScoreCount.setTag(null);
        this.layStar1 = (LinearLayout) bindings[40];
        this.pbStar1 = (ProgressBar) bindings[10];
        this.pbStar1.setTag(null);
        this.layStar2 = (LinearLayout) bindings[34];
        this.pbStar2 = (ProgressBar) bindings[9];
        this.pbStar2.setTag(null);
        this.layStar3 = (LinearLayout) bindings[28];
        this.pbStar3 = (ProgressBar) bindings[8];
        this.pbStar3.setTag(null);
        this.layStar4 = (LinearLayout) bindings[22];
        this.pbStar4 = (ProgressBar) bindings[7];
        this.pbStar4.setTag(null);
        this.layStar5 = (LinearLayout) bindings[16];
        this.pbStar5 = (ProgressBar) bindings[6];
        this.pbStar5.setTag(null);
        this.ivStar1_1 = (ImageView) bindings[41];
        this.ivStar1_2 = (ImageView) bindings[42];
        this.ivStar1_3 = (ImageView) bindings[43];
        this.ivStar1_4 = (ImageView) bindings[44];
        this.ivStar1_5 = (ImageView) bindings[45];
        this.ivStar2_1 = (ImageView) bindings[35];
        this.ivStar2_2 = (ImageView) bindings[36];
        this.ivStar2_3 = (ImageView) bindings[37];
        this.ivStar2_4 = (ImageView) bindings[38];
        this.ivStar2_5 = (ImageView) bindings[39];
        this.ivStar3_1 = (ImageView) bindings[29];
        this.ivStar3_2 = (ImageView) bindings[30];
        this.ivStar3_3 = (ImageView) bindings[31];
        this.ivStar3_4 = (ImageView) bindings[32];
        this.ivStar3_5 = (ImageView) bindings[33];
        this.ivStar4_1 = (ImageView) bindings[23];
        this.ivStar4_2 = (ImageView) bindings[24];
        this.ivStar4_3 = (ImageView) bindings[25];
        this.ivStar4_4 = (ImageView) bindings[26];
        this.ivStar4_5 = (ImageView) bindings[27];
        this.ivStar5_1 = (ImageView) bindings[17];
        this.ivStar5_2 = (ImageView) bindings[18];
        this.ivStar5_3 = (ImageView) bindings[19];
        this.ivStar5_4 = (ImageView) bindings[20];
        this.ivStar5_5 = (ImageView) bindings[21];
        this.tvScore = (CustomizedFontTextView) bindings[4];
        this.tvScore.setTag(null);
        this.tvScoreTitleTip = (TextView) bindings[15];
        this.tvWantToSeeCount = (TextView) bindings[11];
        this.tvWantToSeeCount.setTag(null);
        this.layScoreNoneTip = (LinearLayout) bindings[12];
        this.layScoreNoneTip.setTag(null);
        this.tvWantToSee = (TextView) bindings[13];
        this.tvWantToSee.setTag(null);
        this.layScoreRoot = (ConstraintLayout) bindings[1];
        this.layScoreRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in all three executeBindings masks, so a full refresh recomputes and
            // writes every group.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 56:
                setScoreItem((ScorePart) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setScoreItem(ScorePart scoreItem) {
        // Raising 0x2 puts this change in every mask. The bean the new part holds is re-registered
        // for observation on the next pass.
        this.scoreItem = scoreItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the ScoreBean, is observed; events from any other slot report no change.
        switch (localFieldId) {
            case 0:
                return onScoreBeanChanged((MovieDetailData.DataBean.ScoreBean) object, fieldId);
        }
        return false;
    }

    private boolean onScoreBeanChanged(MovieDetailData.DataBean.ScoreBean ScoreBean, int fieldId) {
        // Field id 0 signals that every property may have changed. It maps to 0x1, which
        // recomputes everything just as a new item does. Ids 33 and 58 map to 0x4 and 0x8, which
        // refresh only the score count or only the want-to-see texts. Returning true tells the
        // framework a rebind is needed; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 33) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a bean change that arrives mid-pass raises
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String scoreBeanScoreText = null;
        MovieDetailData.DataBean.ScoreBean scoreBean = null;
        int scoreRootVisibility = 0;
        boolean scoreBeanTypeEqual3 = false;
        double scoreBeanScore = 0.0;
        int scoreNoneTipVisibility = 0;
        ScorePart scoreItem = this.scoreItem;
        String wantToSeeText = null;
        int scoreBeanType = 0;
        int scoreHintVisibility = 0;
        String scoreCountText = null;
        int scoreVisibility = 0;
        String wantToSeeCountText;
        if ((dirtyFlags & 0x1fL) != 0) {
            if (scoreItem != null) {
                // A null ScorePart, or one returning a null bean, leaves scoreBean null. Every
                // value below then falls back to type 0, score 0.0 and zero counts.
                scoreBean = scoreItem.getScore();
            }
            // Moves the observer to the current bean, so edits to a previously held bean no longer
            // raise bits here; with a null bean nothing stays observed.
            updateRegistration(0, scoreBean);
            if ((dirtyFlags & 0x13L) != 0) {
                if (scoreBean != null) {
                    scoreBeanScore = scoreBean.getScore();
                    scoreBeanType = scoreBean.getType();
                }
                // Concatenating a double gives, e.g., 8.5 as "8.5" and 8 as "8.0"; a null bean
                // shows "0.0".
                scoreBeanScoreText = scoreBeanScore + "";
                scoreBeanTypeEqual3 = scoreBeanType == 3;
                boolean scoreBeanTypeEqual2 = scoreBeanType == 2;
                boolean scoreBeanTypeEqual1 = scoreBeanType == 1;
                if ((dirtyFlags & 0x13L) != 0) {
                    // Type 3 raises all the branch bits that the star-progress lines below test,
                    // so star shares are read from the bean only for type 3.
                    if (scoreBeanTypeEqual3) {
                        dirtyFlags = dirtyFlags | 0x40L | 0x400L | 0x4000L | 0x40000L | 0x100000L | 0x400000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x20L | 0x200L | 0x2000L | 0x20000L | 0x80000L | 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (scoreBeanTypeEqual2) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (scoreBeanTypeEqual1) {
                        dirtyFlags = dirtyFlags | 0x100L | 0x1000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80L | 0x800L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE. Type 3 shows the score, label and count,
                // type 2 shows the hint, and type 1 hides the score panel and shows the no-score
                // tip. Any other type, including 0 from a null bean, keeps the panel visible with
                // the score, label, count, hint and tip all gone.
                scoreVisibility = scoreBeanTypeEqual3 ? 0 : 8;
                scoreHintVisibility = scoreBeanTypeEqual2 ? 0 : 8;
                scoreRootVisibility = scoreBeanTypeEqual1 ? 8 : 0;
                scoreNoneTipVisibility = scoreBeanTypeEqual1 ? 0 : 8;
            }
            if ((dirtyFlags & 0x17L) != 0) {
                // The count goes through StringUtils2.formatCount, with 0 used when the bean is
                // null. The line reads start string, then formatted count, then end string.
                String scoreNumText = com.velreren.android.ticket.utils.StringUtils2.formatCount(scoreBean != null ? scoreBean.getScoreNum() : 0L);
                String scoreCountStart = this.tvScoreCount.getResources()
                        .getString(R.string.movie_detail_score_real_count_start) + scoreNumText;
                scoreCountText = scoreCountStart + this.tvScoreCount.getResources().getString(R.string.movie_detail_score_real_count_end);
            } else {
                scoreCountText = null;
            }
            if ((dirtyFlags & 0x1bL) != 0) {
                String wantToSeeNumText = com.velreren.android.ticket.utils.StringUtils2.formatCount(scoreBean != null ? scoreBean.getWantToSee() : 0L);
                // tvWantToSee gets the movie_had prefix, the count and the suffix, while
                // tvWantToSeeCount gets the count and the same suffix only.
                String wantToSeeStart = this.tvWantToSee.getResources().getString(R.string.movie_had) + wantToSeeNumText;
                wantToSeeCountText = wantToSeeNumText + this.tvWantToSeeCount.getResources().getString(R.string.movie_people_want_to_see);
                wantToSeeText = wantToSeeStart + this.tvWantToSee.getResources().getString(R.string.movie_people_want_to_see);
            } else {
                wantToSeeCountText = null;
            }
        } else {
            wantToSeeCountText = null;
            // Reached only when no bit is set, and in that case every write below is skipped.
            scoreBean = null;
        }
        // star shares are fractions, the progress bars take percent
        int star5Progress = (dirtyFlags & 0x40L) != 0 ? (int) ((scoreBean != null ? scoreBean.getStar5() : 0.0) * 100.0) : 0;
        // Like the star-5 line above, each share is read only when its type-3 bit was raised and
        // is otherwise 0. The cast truncates, e.g. a share of 0.375 gives 37.
        int star4Progress = (dirtyFlags & 0x40000L) != 0 ? (int) ((scoreBean != null ? scoreBean.getStar4() : 0.0) * 100.0) : 0;
        int star3Progress = (dirtyFlags & 0x4000L) != 0 ? (int) ((scoreBean != null ? scoreBean.getStar3() : 0.0) * 100.0) : 0;
        int star2Progress = (dirtyFlags & 0x400000L) != 0 ? (int) ((scoreBean != null ? scoreBean.getStar2() : 0.0) * 100.0) : 0;
        int star1Progress = (dirtyFlags & 0x400L) != 0 ? (int) ((scoreBean != null ? scoreBean.getStar1() : 0.0) * 100.0) : 0;
        int pbStar4Progress;
        int pbStar2Progress;
        int pbStar3Progress;
        // Forces every bar to 0 unless the type is 3. When only 0x4 or 0x8 is set, the else branch
        // also zeroes the bars, but they are not written then, because the setProgress calls share
        // the 0x13 gate.
        if ((dirtyFlags & 0x13L) != 0) {
            if (!scoreBeanTypeEqual3) {
                star5Progress = 0;
            }
            if (!scoreBeanTypeEqual3) {
                star1Progress = 0;
            }
            pbStar4Progress = scoreBeanTypeEqual3 ? star4Progress : 0;
            pbStar2Progress = scoreBeanTypeEqual3 ? star2Progress : 0;
            pbStar3Progress = !scoreBeanTypeEqual3 ? 0 : star3Progress;
        } else {
            pbStar2Progress = 0;
            pbStar4Progress = 0;
            pbStar3Progress = 0;
            star1Progress = 0;
            star5Progress = 0;
        }
        // Visibility, bars and score text are written only when type-dependent state may have
        // changed; a change to field 33 or 58 alone skips them.
        if ((dirtyFlags & 0x13L) != 0) {
            this.tvScoreHint.setVisibility(scoreHintVisibility);
            this.tvScoreLabel.setVisibility(scoreVisibility);
            this.tvScoreCount.setVisibility(scoreVisibility);
            this.pbStar1.setProgress(star1Progress);
            this.pbStar2.setProgress(pbStar2Progress);
            this.pbStar3.setProgress(pbStar3Progress);
            this.pbStar4.setProgress(pbStar4Progress);
            this.pbStar5.setProgress(star5Progress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvScore, scoreBeanScoreText);
            this.tvScore.setVisibility(scoreVisibility);
            this.layScoreNoneTip.setVisibility(scoreNoneTipVisibility);
            this.layScoreRoot.setVisibility(scoreRootVisibility);
        }
        // A field 33 change reaches here through 0x4, so the count line updates without touching
        // visibility or bars.
        if ((dirtyFlags & 0x17L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvScoreCount, scoreCountText);
        }
        // A field 58 change reaches here through 0x8, and both want-to-see views are written
        // together so they show the same count.
        if ((dirtyFlags & 0x1bL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWantToSeeCount, wantToSeeCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWantToSee, wantToSeeText);
        }
    }
}
