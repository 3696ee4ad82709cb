/*
 * Binds a MovieInfoPart view model, and the movie-info bean it returns, to the movie detail
 * header. That header holds the poster, name, reason, date and tag lines, a five-star score, the
 * want-to-see heart and label, and a background loaded from the URL that PassportUtil2.getUserIcon
 * returns. Setters and field-change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the object lock, derives the values, and
 * writes only the view groups whose mask matches a dirty bit. The bean is observed through
 * registration slot 0, so each of its property changes returns through onFieldChange with a field
 * id that picks the group to refresh.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.moviecomponent.item.MovieInfoPart;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;

public class MovieDetailBinding2 extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Views that carry an id but no binding expression, keyed by id to slots 21 to 27 of the
     * bindings array; the constructor keeps them as plain references and leaves their tags alone.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_detail_label_icon, 21);
        sViewsWithIds.put(R.id.movie_didetail_like_and_score, 22);
        sViewsWithIds.put(R.id.movie_detail_want_see_lay, 23);
        sViewsWithIds.put(R.id.movie_detail_seen_lay, 24);
        sViewsWithIds.put(R.id.movie_detail_seen_icon, 25);
        sViewsWithIds.put(R.id.movie_detail_seen_text, 26);
        sViewsWithIds.put(R.id.movie_detail_my_comment_tip, 27);
    }

    public final FrameLayout reasonLayout;

    public final TextView reasonText;

    public final TextView tagsText;

    /**
     * Layout root in slot 0, cleared of its tag like every expression-bound view.
     */
    private final ConstraintLayout mRootLayout;

    public final TextView myCommentTip;

    public final ImageView likeIcon;

    public final TicketBaseImageView backgroundImage;

    public final TextView labelIcon;

    public final TextView dateText;

    public final CustomizedFontTextView scoreText;

    public final ImageView star5;

    public final ImageView star4;

    public final ImageView star1;

    public final ImageView seenIcon;

    public final TextView seenText;

    public final ImageView clipIcon;

    public final TicketBaseImageView posterImage;

    public final TextView nameText;

    public final ImageView star3;

    public final TicketBaseLinearLayout seenLayout;

    public final TicketBaseLinearLayout wantScoreLayout;

    public final TextView wantSeeText;

    public final ImageView star2;

    public final TextView scoreTip;

    /**
     * Only source of data, set through setViewModel or setVariable with id 56; when it is null,
     * movieInfo stays null and every derived value keeps its default (false, 0.0, null).
     */
    private MovieInfoPart mViewModel;

    /**
     * Pending-change bits: 0x1 for a whole-bean change (field id 0), 0x2 for a new view model,
     * 0x4, 0x8, 0x10 and 0x20 for bean field ids 34, 53, 22 and 54, and 0x40 for invalidateAll. It
     * starts as all ones, but the constructor's invalidateAll replaces that with 0x40.
     */
    private long mDirtyFlags = -1;

    public final TicketBaseLinearLayout wantSeeLayout;

    public final ConstraintLayout scoreContainer;

    /**
     * Shown and hidden together with mScoreFrame, always opposite to wantScoreLayout, depending on
     * whether the bean counts as commented.
     */
    private final FrameLayout mLikeFrame;
    
    private final FrameLayout mScoreFrame;

    public MovieDetailBinding2(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable registration slot, used as slot 0 for the movie-info bean.
        super(bindingComponent, root, 1);
        // 28 slots: indices 0 to 20 are expression-bound views, and 21 to 27 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Bound views have their layout tag cleared, while views fetched only by id keep theirs.
        this.mRootLayout.setTag(null);
        this.mLikeFrame = (FrameLayout) bindings[11];
        this.mLikeFrame.setTag(null);
        this.mScoreFrame = (FrameLayout) bindings[8];
        this.mScoreFrame.setTag(null);
        this.labelIcon = (TextView) bindings[21];
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.wantScoreLayout = (TicketBaseLinearLayout) bindings[12];
        this.wantScoreLayout.setTag(null);
        this.scoreTip = (TextView) bindings[20];
        this.scoreTip.setTag(null);
        this.scoreText = (CustomizedFontTextView) bindings[14];
        this.scoreText.setTag(null);
        this.myCommentTip = (TextView) bindings[27];
        this.reasonText = (TextView) bindings[5];
        this.reasonText.setTag(null);
        this.reasonLayout = (FrameLayout) bindings[4];
        this.reasonLayout.setTag(null);
        this.posterImage = (TicketBaseImageView) bindings[1];
        this.posterImage.setTag(null);
        this.clipIcon = (ImageView) bindings[2];
        this.clipIcon.setTag(null);
        this.dateText = (TextView) bindings[7];
        this.dateText.setTag(null);
        this.seenIcon = (ImageView) bindings[25];
        this.seenLayout = (TicketBaseLinearLayout) bindings[24];
        this.seenText = (TextView) bindings[26];
        this.tagsText = (TextView) bindings[6];
        this.tagsText.setTag(null);
        this.backgroundImage = (TicketBaseImageView) bindings[13];
        this.backgroundImage.setTag(null);
        this.likeIcon = (ImageView) bindings[9];
        this.likeIcon.setTag(null);
        this.wantSeeLayout = (TicketBaseLinearLayout) bindings[23];
        this.wantSeeText = (TextView) bindings[10];
        this.wantSeeText.setTag(null);
        this.scoreContainer = (ConstraintLayout) bindings[22];
        this.star5 = (ImageView) bindings[19];
        this.star5.setTag(null);
        this.star4 = (ImageView) bindings[18];
        this.star4.setTag(null);
        this.star1 = (ImageView) bindings[15];
        this.star1.setTag(null);
        this.star3 = (ImageView) bindings[17];
        this.star3.setTag(null);
        this.star2 = (ImageView) bindings[16];
        this.star2.setTag(null);
        setRootTag(root);
        // Marks every group dirty, so the first executeBindings fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x40 lies inside every group mask (0x43, 0x4f, 0x53, 0x63,
            // 0x7f), so all groups refresh, and it is the only bit that reloads the background
            // image.
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including before the first pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 56 is the view-model variable id; any other id returns false and leaves this binding
        // unchanged.
        if (56 == variableId) {
            setViewModel((MovieInfoPart) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MovieInfoPart ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls in all four group masks, so a new view model refreshes every group
            // except the background image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration: the bean passed to updateRegistration in
        // executeBindings. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMovieInfo((MovieDetailData.DataBean.MovieInfoBean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMovieInfo(MovieDetailData.DataBean.MovieInfoBean ObjectuserScore, int fieldId) {
        // Each recognised field id sets one bit and returns true, so a rebind follows; unknown ids
        // return false. Id 0 reaches every group, including the 0x43 text group. Ids 34 and 53
        // reach only the 0x4f commented group, 22 only the 0x53 like group, and 54 only the 0x63
        // score group.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive mid-pass set fresh bits
            // for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable star1HalfDrawable = null;
        boolean scoreAboveZero = false;
        int tagsVisibility = 0;
        Drawable star3Drawable = null;
        boolean dateBlank = false;
        boolean areasBlank = false;
        MovieDetailData.DataBean.MovieInfoBean movieInfo = null;
        boolean scoreAbove5 = false;
        boolean showDate = false;
        String wantSeeLabel = null;
        String picUrl = null;
        String durationStr = null;
        String name = null;
        String scoreString = null;
        boolean scoreAbove9 = false;
        Drawable likeDrawable = null;
        boolean scored = false;
        MovieInfoPart viewModel = mViewModel;
        boolean scoreAbove3 = false;
        Drawable star4Drawable = null;
        int clipVisibility = 0;
        String reason = null;
        Drawable star3HalfDrawable = null;
        double userScore = 0.0;
        int myScoreVisibility = 0;
        String date = null;
        boolean durationBlank = false;
        Drawable star5HalfDrawable = null;
        Drawable star5Drawable = null;
        boolean dateNotBlank = false;
        Drawable star2Drawable = null;
        boolean scoreAbove7 = false;
        boolean scoreAbove1 = false;
        String tags = null;
        int scoreTextVisibility = 0;
        int reasonVisibility = 0;
        int scoreEntryVisibility = 0;
        int scoreTipVisibility = 0;
        boolean userCommented = false;
        boolean tagsBlank = false;
        String areas = null;
        Drawable star1Drawable = null;
        boolean tagsNotBlank = false;

        // 0x7f covers every bit that comes from outside, so the bean is read and re-registered
        // whenever anything changed.
        if ((dirtyFlags & 0x7fL) != 0) {
            if (viewModel != null) {
                movieInfo = viewModel.getMovieInfo();
            }
            // Moves the slot-0 listener to the current bean, so swapping the bean stops updates
            // from the old one; a null bean simply drops the listener.
            updateRegistration(0, movieInfo);
            // Text group: name, poster, reason, date, tags and clip icon refresh only on a
            // whole-bean change, a new view model or invalidateAll.
            if ((dirtyFlags & 0x43L) != 0) {
                boolean hasClip;
                if (movieInfo != null) {
                    hasClip = movieInfo.isHasClip();
                    picUrl = movieInfo.getPicUrl();
                    name = movieInfo.getName();
                    reason = movieInfo.getReason();
                    date = movieInfo.getDate();
                    tags = movieInfo.getTags();
                } else {
                    hasClip = false;
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    if (hasClip) {
                        // Bits above 0x40 never come from outside; they are set here to record
                        // which branch a condition took, so later blocks compute only the values
                        // that branch needs.
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // GONE removes the clip icon from the layout when the bean has no clip.
                clipVisibility = hasClip ? View.VISIBLE : View.GONE;
                boolean reasonBlank = StringUtils2.isBlank(reason);
                dateBlank = StringUtils2.isBlank(date);
                tagsBlank = StringUtils2.isBlank(tags);
                if ((dirtyFlags & 0x43L) != 0) {
                    if (reasonBlank) {
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    if (dateBlank) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    if (tagsBlank) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // INVISIBLE rather than GONE keeps the reason area's space when the reason is
                // blank.
                reasonVisibility = reasonBlank ? View.INVISIBLE : View.VISIBLE;
                dateNotBlank = !dateBlank;
                tagsNotBlank = !tagsBlank;
                if ((dirtyFlags & 0x43L) != 0) {
                    // 0x80000 (date blank) later lets the duration decide whether the date line
                    // shows.
                    if (dateNotBlank) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    if (tagsNotBlank) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
            }
            // Commented group: scored picks the branch, and only the unscored branch
            // (0x8000000000000) later reads isUserCommented.
            if ((dirtyFlags & 0x4fL) != 0) {
                if (movieInfo != null) {
                    scored = movieInfo.isScored();
                }
                if ((dirtyFlags & 0x4fL) != 0) {
                    if (scored) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
            }
            // Score group: one double feeds the score text, the tip and all five stars. Each
            // threshold's false branch sets the bit that makes the matching half-or-gray drawable
            // get built.
            if ((dirtyFlags & 0x63L) != 0) {
                if (movieInfo != null) {
                    userScore = movieInfo.getUserScore();
                }
                scoreAboveZero = userScore > 0.0;
                scoreAbove5 = userScore > 5.0;
                // Plain double concatenation, so a score of 8 shows as "8.0" and 7.5 as "7.5".
                scoreString = "" + userScore;
                scoreAbove9 = userScore > 9.0;
                scoreAbove3 = userScore > 3.0;
                scoreAbove7 = userScore > 7.0;
                scoreAbove1 = userScore > 1.0;
                if ((dirtyFlags & 0x800000000000000L) != 0) {
                    if (scoreAboveZero) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x63L) != 0) {
                    if (scoreAboveZero) {
                        dirtyFlags = dirtyFlags | 0x400000000000L | 0x400000000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200000000000L | 0x200000000000000L;
                    }
                }
                if ((dirtyFlags & 0x63L) != 0) {
                    if (scoreAbove5) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x63L) != 0) {
                    if (scoreAbove9) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                if ((dirtyFlags & 0x63L) != 0) {
                    if (scoreAbove3) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                if ((dirtyFlags & 0x63L) != 0) {
                    if (scoreAbove7) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x63L) != 0) {
                    if (scoreAbove1) {
                        dirtyFlags |= 0x1000000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000000L;
                    }
                }
                // A score of exactly 0.0 counts as unscored: the number is removed (GONE) and the
                // tip shows in its place.
                scoreTextVisibility = scoreAboveZero ? View.VISIBLE : View.GONE;
                scoreTipVisibility = scoreAboveZero ? View.GONE : View.VISIBLE;
            }
            // Like group: isLike alone chooses both the label string and the heart drawable.
            if ((dirtyFlags & 0x53L) != 0) {
                boolean like;
                if (movieInfo != null) {
                    like = movieInfo.isLike();
                } else {
                    like = false;
                }
                if ((dirtyFlags & 0x53L) != 0) {
                    if (like) {
                        dirtyFlags = dirtyFlags | 0x400000L | 0x10000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200000L | 0x8000000L;
                    }
                }
                wantSeeLabel = like ? wantSeeText.getResources().getString(R.string.movie_had_want_see)
                        : wantSeeText.getResources().getString(R.string.movie_want_see);
                likeDrawable = like ? getDrawableFromResource(likeIcon, R.drawable.tk_heart_red)
                        : getDrawableFromResource(likeIcon, R.drawable.tk_heart_gray);
            }
        }
        // Read only on the 0x40 bit, so setViewModel and bean changes never reload the background;
        // only invalidateAll does.
        String backgroundUrl = (dirtyFlags & 0x40L) != 0 ? PassportUtil2.getUserIcon() : null;
        // each star is orange above its full mark, half above the mark one point lower, else gray
        if ((dirtyFlags & 0x800000000000000L) != 0) {
            star1HalfDrawable = scoreAboveZero ? getDrawableFromResource(star1, R.drawable.tk_star_half)
                    : getDrawableFromResource(star1, R.drawable.tk_star_gray);
        }
        // 0x800 means the score is not above 5, so star 3 is not orange and needs its half-or-gray
        // drawable; this is the only case in which that drawable is built.
        if ((dirtyFlags & 0x800L) != 0) {
            boolean scoreAbove4 = userScore > 4.0;
            if ((dirtyFlags & 0x800L) != 0) {
                if (scoreAbove4) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            star3HalfDrawable = scoreAbove4 ? getDrawableFromResource(star3, R.drawable.tk_star_half)
                    : getDrawableFromResource(star3, R.drawable.tk_star_gray);
        }
        boolean showAreas = false;
        // Second read of the bean, for values only some branches need: the duration (date-line
        // bits), isUserCommented (unscored) and the areas (tags-line bits). The bean is fetched
        // and registered again from the same view model.
        if ((dirtyFlags & 0x80000060b8000L) != 0) {
            if (viewModel != null) {
                movieInfo = viewModel.getMovieInfo();
            }
            updateRegistration(0, movieInfo);
            // The duration is read whether or not the date is blank, since it either replaces the
            // date or follows it.
            if ((dirtyFlags & 0x6080000L) != 0) {
                if (movieInfo != null) {
                    durationStr = movieInfo.getDurationStr();
                }
                if ((dirtyFlags & 0x2080000L) != 0) {
                    durationBlank = StringUtils2.isBlank(durationStr);
                    if ((dirtyFlags & 0x2000000L) != 0) {
                        if (durationBlank) {
                            dirtyFlags |= 0x4000L;
                        } else {
                            dirtyFlags |= 0x2000L;
                        }
                    }
                    if ((dirtyFlags & 0x80000L) != 0) {
                        // With no date, the date line shows only if the duration is non-blank.
                        showDate = !durationBlank;
                    }
                }
            }
            // Read only when not scored, because a scored bean always counts as commented below.
            if ((dirtyFlags & 0x8000000000000L) != 0 && movieInfo != null) {
                userCommented = movieInfo.isUserCommented();
            }
            // The areas follow the duration rule for the tags line: they replace blank tags or
            // follow non-blank ones.
            if ((dirtyFlags & 0x38000L) != 0) {
                if (movieInfo != null) {
                    areas = movieInfo.getAreas();
                }
                if ((dirtyFlags & 0x28000L) != 0) {
                    areasBlank = StringUtils2.isBlank(areas);
                    if ((dirtyFlags & 0x8000L) != 0) {
                        if (areasBlank) {
                            dirtyFlags |= 0x1000000L;
                        } else {
                            dirtyFlags |= 0x800000L;
                        }
                    }
                    if ((dirtyFlags & 0x20000L) != 0) {
                        // With blank tags, the tags line shows only if the areas are non-blank.
                        showAreas = !areasBlank;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x8000000000L) != 0) {
            boolean scoreAbove8 = userScore > 8.0;
            if ((dirtyFlags & 0x8000000000L) != 0) {
                if (scoreAbove8) {
                    dirtyFlags |= 0x4000000000L;
                } else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
            star5HalfDrawable = scoreAbove8 ? getDrawableFromResource(star5, R.drawable.tk_star_half)
                    : getDrawableFromResource(star5, R.drawable.tk_star_gray);
        }
        Drawable star2HalfDrawable = null;
        if ((dirtyFlags & 0x80000000000L) != 0) {
            boolean scoreAbove2 = userScore > 2.0;
            if ((dirtyFlags & 0x80000000000L) != 0) {
                if (scoreAbove2) {
                    dirtyFlags |= 0x100000000000000L;
                } else {
                    dirtyFlags |= 0x80000000000000L;
                }
            }
            star2HalfDrawable = scoreAbove2 ? getDrawableFromResource(star2, R.drawable.tk_star_half)
                    : getDrawableFromResource(star2, R.drawable.tk_star_gray);
        }
        Drawable star4HalfDrawable = null;
        if ((dirtyFlags & 0x20000000L) != 0) {
            boolean scoreAbove6 = userScore > 6.0;
            if ((dirtyFlags & 0x20000000L) != 0) {
                if (scoreAbove6) {
                    dirtyFlags |= 0x40000000000L;
                } else {
                    dirtyFlags |= 0x20000000000L;
                }
            }
            star4HalfDrawable = scoreAbove6 ? getDrawableFromResource(star4, R.drawable.tk_star_half)
                    : getDrawableFromResource(star4, R.drawable.tk_star_gray);
        }
        // Worked example for a score of 6.5: stars 1 to 3 are orange (above 1, 3 and 5), star 4 is
        // half (above 6 but not 7), and star 5 is gray (not above 8). A score of 0.0 leaves all
        // five gray.
        if ((dirtyFlags & 0x63L) != 0) {
            star3Drawable = scoreAbove5 ? getDrawableFromResource(star3, R.drawable.tk_star_orange) : star3HalfDrawable;
            star4Drawable = scoreAbove7 ? getDrawableFromResource(star4, R.drawable.tk_star_orange) : star4HalfDrawable;
            star5Drawable = scoreAbove9 ? getDrawableFromResource(star5, R.drawable.tk_star_orange) : star5HalfDrawable;
            star2Drawable = scoreAbove3 ? getDrawableFromResource(star2, R.drawable.tk_star_orange) : star2HalfDrawable;
            star1Drawable = scoreAbove1 ? getDrawableFromResource(star1, R.drawable.tk_star_orange) : star1HalfDrawable;
        }
        int dateVisibility = 0;
        if ((dirtyFlags & 0x43L) != 0) {
            // Combines the earlier results: the tags line shows when tags or areas are non-blank,
            // and the date line when date or duration is non-blank.
            if (tagsNotBlank) {
                showAreas = true;
            }
            if (dateNotBlank) {
                showDate = true;
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (showAreas) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (showDate) {
                    dirtyFlags |= 0x1000000000000L;
                } else {
                    dirtyFlags |= 0x800000000000L;
                }
            }
            // When both parts of a line are blank, it goes INVISIBLE and holds its space.
            dateVisibility = showDate ? View.VISIBLE : View.INVISIBLE;
            tagsVisibility = showAreas ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x4fL) != 0) {
            // Scoring implies commenting, so isUserCommented matters only for unscored beans.
            if (scored) {
                userCommented = true;
            }
            if ((dirtyFlags & 0x4fL) != 0) {
                if (userCommented) {
                    dirtyFlags = dirtyFlags | 0x1000000000L | 0x40000000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x800000000L | 0x20000000000000L;
                }
            }
            // Commented beans show wantScoreLayout; all others show the like and score entry
            // frames instead.
            scoreEntryVisibility = userCommented ? View.GONE : View.VISIBLE;
            myScoreVisibility = userCommented ? View.VISIBLE : View.GONE;
        }
        String dateAndDuration = null;
        // 0x2000 and 0x4000 are the two duration branches; the date is re-read for both but joined
        // only when the duration is non-blank.
        if ((dirtyFlags & 0x6000L) != 0) {
            if (movieInfo != null) {
                date = movieInfo.getDate();
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                // For example, date "A" and duration "B" give "A | B".
                dateAndDuration = date + " | " + durationStr;
            }
        }
        String tagsAndAreas = null;
        if ((dirtyFlags & 0x1800000L) != 0) {
            if (movieInfo != null) {
                tags = movieInfo.getTags();
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                tagsAndAreas = tags + " | " + areas;
            }
        }
        // Date line for a non-blank date: the joined text if the duration is non-blank, otherwise
        // the date alone; null when the date was blank.
        String dateOrDateAndDuration = (dirtyFlags & 0x2000000L) != 0 ? (!durationBlank ? dateAndDuration : date) : null;
        String tagsOrTagsAndAreas = (dirtyFlags & 0x8000L) != 0 ? (areasBlank ? tags : tagsAndAreas) : null;
        String dateLine = null;
        String tagsLine = null;
        if ((dirtyFlags & 0x43L) != 0) {
            // A blank date leaves only the duration, so a blank date with duration "B" gives "B";
            // blank tags likewise leave only the areas.
            dateLine = dateBlank ? durationStr : dateOrDateAndDuration;
            tagsLine = tagsBlank ? areas : tagsOrTagsAndAreas;
        }
        // Views are written group by group from here, so a like-only change (0x10) touches the
        // heart and label and nothing else.
        if ((dirtyFlags & 0x4fL) != 0) {
            mLikeFrame.setVisibility(scoreEntryVisibility);
            mScoreFrame.setVisibility(scoreEntryVisibility);
            wantScoreLayout.setVisibility(myScoreVisibility);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(nameText, name);
            TextViewBindingAdapter.setText(reasonText, reason);
            reasonLayout.setVisibility(reasonVisibility);
            // The poster goes through the TicketImageLoader singleton with the bean's URL, which
            // is null when there is no bean.
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(posterImage, picUrl);
            clipIcon.setVisibility(clipVisibility);
            TextViewBindingAdapter.setText(dateText, dateLine);
            dateText.setVisibility(dateVisibility);
            TextViewBindingAdapter.setText(tagsText, tagsLine);
            tagsText.setVisibility(tagsVisibility);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            scoreTip.setVisibility(scoreTipVisibility);
            // The score text is always set, even while it is hidden for a zero score.
            TextViewBindingAdapter.setText(scoreText, scoreString);
            scoreText.setVisibility(scoreTextVisibility);
            ImageViewBindingAdapter.setImageDrawable(star5, star5Drawable);
            ImageViewBindingAdapter.setImageDrawable(star4, star4Drawable);
            ImageViewBindingAdapter.setImageDrawable(star1, star1Drawable);
            ImageViewBindingAdapter.setImageDrawable(star3, star3Drawable);
            ImageViewBindingAdapter.setImageDrawable(star2, star2Drawable);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Uses the URL read from PassportUtil2 at the top of this same pass.
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(backgroundImage, backgroundUrl);
        }
        if ((dirtyFlags & 0x53L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(likeIcon, likeDrawable);
            TextViewBindingAdapter.setText(wantSeeText, wantSeeLabel);
        }
    }
}
