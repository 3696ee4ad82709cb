/*
 * Binds one comment feed row: it looks up eighteen views from the inflated layout once, then fills
 * them from a CommentItem view model, the comment it holds and that comment's feed info, and puts
 * one click listener on the praise area and the comment button. The click-listener and view-model
 * setters and the feed-info change callback OR bits into a shared dirty mask under the object's
 * lock and ask for a rebind. executeBindings later swaps that mask to zero and updates only the
 * views whose bits are set. The feed info is observed through slot 0, so changes to its fields
 * reach onChangeFeedInfo without the view model being set again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.CommentItem;
import com.velreren.android.ticket.network.bean.movie.AllCommentsData;
import com.velreren.android.ticket.network.bean.movie.AllCommentsData.DataBean.FeedInfoBean;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class CommentFeedItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView buyLabel;
    private View.OnClickListener clickListener;
    public final ImageView commentButton;
    private CommentItem commentViewModel;
    public final TextView descriptionText;
    private long dirtyFlags = -1L;
    private View ownerView;
    private final ConstraintLayout rootLayout;

    public final TextView nameText;
    public final ImageView praiseButton;
    public final TextView praiseCountText;
    public final LinearLayout praiseLayout;
    public final TextView releaseDateText;
    public final LinearLayout scoreLayout;
    public final CustomizedFontTextView scoreText;
    public final ImageView star1Image;
    public final ImageView star2Image;
    public final ImageView star3Image;
    public final ImageView star4Image;
    public final ImageView star5Image;
    public final LinearLayout starsLayout;
    public final TicketBaseImageView userAvatar;

    public CommentFeedItemBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, which matches the single case handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        // Indices 0 to 17 follow the layout's view order; the casts below depend on each index
        // holding the matching view type.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.buyLabel = (TextView) bindings[5];
        // Clearing each tag drops the layout marker that mapBindings used to find the view, so a
        // later tag on the view holds only what the app sets.
        this.buyLabel.setTag(null);
        this.commentButton = (ImageView) bindings[1];
        this.commentButton.setTag(null);
        this.descriptionText = (TextView) bindings[13];
        this.descriptionText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.releaseDateText = (TextView) bindings[17];
        this.releaseDateText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.praiseButton = (ImageView) bindings[15];
        this.praiseButton.setTag(null);
        this.praiseLayout = (LinearLayout) bindings[14];
        this.praiseLayout.setTag(null);
        this.praiseCountText = (TextView) bindings[16];
        this.praiseCountText.setTag(null);
        this.scoreLayout = (LinearLayout) bindings[4];
        this.scoreLayout.setTag(null);
        this.scoreText = (CustomizedFontTextView) bindings[12];
        this.scoreText.setTag(null);
        this.star1Image = (ImageView) bindings[7];
        this.star1Image.setTag(null);
        this.star2Image = (ImageView) bindings[8];
        this.star2Image.setTag(null);
        this.star3Image = (ImageView) bindings[9];
        this.star3Image.setTag(null);
        this.star4Image = (ImageView) bindings[10];
        this.star4Image.setTag(null);
        this.star5Image = (ImageView) bindings[11];
        this.star5Image.setTag(null);
        this.starsLayout = (LinearLayout) bindings[6];
        this.starsLayout.setTag(null);
        this.userAvatar = (TicketBaseImageView) bindings[2];
        this.userAvatar.setTag(null);
        setRootTag(root);
        // Setting every bit before any variable is set makes the first pass of executeBindings
        // write every view, with empty or zero values if no view model is bound yet.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough because 0x40 appears in every mask that
            // executeBindings tests, so all bindings rerun.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or field change until executeBindings takes the mask and
            // clears it.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 55, 21 and 56 are this layout's variable ids; any other id returns false so the
        // caller knows the variable does not belong here.
        if (55 == variableId) {
            setOwnerView((View) variable);
        } else if (21 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (56 == variableId) {
            setCommentViewModel((CommentItem) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setOwnerView(View ownerView) {
        this.ownerView = ownerView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Bit 0x4 is tested only by the 0x44 mask, so a new listener reattaches click handlers
        // without reloading text, stars or the avatar.
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Bit 0x8 is in every data mask, so a new view model redraws all data-driven views, and the
     * next pass moves the feed-info observation to the new comment's feed info.
     */
    public void setCommentViewModel(CommentItem commentViewModel) {
        this.commentViewModel = commentViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one registered, through updateRegistration(0, feedInfo) in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeFeedInfo((FeedInfoBean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFeedInfo(FeedInfoBean feedInfo, int fieldId) {
        // Field id 0 means the whole object changed, so bit 0x1 reruns text, avatar, praise icon
        // and praise count together.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != 9) {
            return false;
        } else {
            // Bit 0x20 is only in the 0x69 mask, so this field change rewrites just the praise
            // count text.
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
    }

    // Dirty bits: 0x1 feed info, 0x4 click listener, 0x8 view model,
    // 0x10 / 0x20 feed info fields 8 / 9, 0x40 invalidate all.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a change that arrives during this pass sets
        // fresh bits and gets its own pass instead of being lost. Bits above 0x40 are set only on
        // this local copy, recording which branch a condition took so later blocks can test it;
        // they never reach the field.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable star1HalfDrawable = null;
        Drawable star1Drawable = null;
        boolean star3Full = false;
        int buyLabelVisibility = 0;
        String releaseDate = null;
        int scoreLayoutVisibility = 0;
        FeedInfoBean feedInfo = null;
        boolean star4Full = false;
        String name = null;
        boolean isBuy = false;
        String praiseCount = null;
        boolean star1Full = false;
        boolean star5Full = false;
        String icon = null;
        int scoreVisibility = 0;
        double score = 0.0;
        Drawable star2Drawable = null;
        AllCommentsData.DataBean comment = null;
        String description = null;
        View.OnClickListener clickListener = this.clickListener;
        boolean star2Full = false;
        Drawable star2HalfDrawable = null;
        String scoreString = null;
        CommentItem commentViewModel = this.commentViewModel;
        Drawable praiseDrawable;
        boolean hasScore;
        // 0x79 is every data bit; when only the click listener changed, the view model and feed
        // info are not read at all.
        if ((dirtyFlags & 0x79L) != 0) {
            if (commentViewModel != null) {
                comment = commentViewModel.getComment();
            }
            if (comment != null) {
                feedInfo = comment.getFeedInfo();
            }
            // Moves observation to the current feed info, so a new view model stops change events
            // from the previous comment's object.
            updateRegistration(0, feedInfo);
            // Name, release date, avatar and description change only with the whole feed info
            // (0x1), a new view model or a full invalidate; they stay null when feedInfo is null.
            if ((dirtyFlags & 0x49L) != 0 && feedInfo != null) {
                releaseDate = feedInfo.getReleaseDate();
                name = feedInfo.getName();
                icon = feedInfo.getIcon();
                description = feedInfo.getDescription();
            }
            if ((dirtyFlags & 0x59L) != 0) {
                // A missing feed info counts as not agreed, so the button shows the normal
                // drawable; any non-zero getAgree() selects the highlighted one.
                boolean agreed = (feedInfo != null ? feedInfo.getAgree() : 0) != 0;
                if ((dirtyFlags & 0x59L) != 0) {
                    if (agreed) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                praiseDrawable = agreed
                        ? getDrawableFromResource(this.praiseButton, R.drawable.movie_comment_list_praise_selected)
                        : getDrawableFromResource(this.praiseButton, R.drawable.mine_comment_list_praise_normal);
            } else {
                praiseDrawable = null;
            }
            if ((dirtyFlags & 0x69L) != 0) {
                // With no feed info the count text becomes "0" rather than empty.
                praiseCount = String.valueOf(feedInfo != null ? feedInfo.getAgreeCount() : 0);
            }
            // Score and buy state come from the comment itself, not the observed feed info, so
            // only a new view model or a full invalidate (0x48) recomputes them.
            if ((dirtyFlags & 0x48L) != 0) {
                int buyState;
                if (comment != null) {
                    score = comment.getScore();
                    buyState = comment.getIsBuy();
                } else {
                    buyState = 0;
                }
                // Star n is full when the score exceeds 2n - 1: a score of 6.5 fills stars 1 to 3,
                // because 6.5 > 5 but not > 7.
                star3Full = score > 5.0;
                star4Full = score > 7.0;
                star1Full = score > 1.0;
                star5Full = score > 9.0;
                star2Full = score > 3.0;
                hasScore = score > 0.0;
                // String.valueOf on a double always prints a decimal, so a score of 8 shows as
                // "8.0" and a missing comment shows "0.0".
                scoreString = String.valueOf(score);
                // Only a buy state of exactly 1 counts; any other value hides the buy label.
                isBuy = buyState == 1;
                if ((dirtyFlags & 0x48L) != 0) {
                    if (star3Full) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                if ((dirtyFlags & 0x48L) != 0) {
                    if (star4Full) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x48L) != 0) {
                    if (star1Full) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x48L) != 0) {
                    if (star5Full) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                if ((dirtyFlags & 0x48L) != 0) {
                    if (star2Full) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // Bit 0x200 marks star 1 as not full, so its half-or-gray drawable is computed
                // below.
                if ((dirtyFlags & 0x200L) != 0) {
                    if (hasScore) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x48L) != 0) {
                    if (hasScore) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x48L) != 0) {
                    if (isBuy) {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
                    }
                }
                // This uses hasScore before the buyer override further down, so the score text and
                // stars stay hidden for a buyer with a score of 0. Visibility 0 is View.VISIBLE
                // and 8 is View.GONE.
                if (hasScore) {
                    scoreVisibility = 0;
                } else {
                    scoreVisibility = 8;
                }
                buyLabelVisibility = isBuy ? 0 : 8;
            } else {
                hasScore = false;
            }
        } else {
            hasScore = false;
            praiseDrawable = null;
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Star 1 has no separate half threshold: any positive score up to 1 shows it half, and
            // a score of 0 shows it gray.
            star1HalfDrawable = hasScore
                    ? getDrawableFromResource(this.star1Image, R.drawable.tk_star_half)
                    : getDrawableFromResource(this.star1Image, R.drawable.tk_star_gray);
        }
        if ((dirtyFlags & 0x800000L) != 0) {
            // Each star that is not full shows half when the score exceeds 2n - 2, else gray; for
            // 6.5, star 4 is half (6.5 > 6) and star 5 gray (6.5 is not > 8).
            boolean star2Half = score > 2.0;
            if ((dirtyFlags & 0x800000L) != 0) {
                if (star2Half) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            star2HalfDrawable = star2Half
                    ? getDrawableFromResource(this.star2Image, R.drawable.tk_star_half)
                    : getDrawableFromResource(this.star2Image, R.drawable.tk_star_gray);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // the score row is also shown to buyers without a score
            if (isBuy) {
                hasScore = true;
            }
            if ((dirtyFlags & 0x48L) != 0) {
                if (hasScore) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            // hasScore now also covers buyers, so the outer score row can be visible while the
            // inner score text and stars stay gone.
            scoreLayoutVisibility = hasScore ? 0 : 8;
        }
        Drawable star3Drawable;
        // Bit 0x200000000 was set only when star 3 is not full, so this half-or-gray lookup runs
        // just in that case; stars 4 and 5 follow the same pattern below.
        if ((dirtyFlags & 0x200000000L) != 0) {
            boolean star3Half = score > 4.0;
            if ((dirtyFlags & 0x200000000L) != 0) {
                if (star3Half) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            star3Drawable = star3Half
                    ? getDrawableFromResource(this.star3Image, R.drawable.tk_star_half)
                    : getDrawableFromResource(this.star3Image, R.drawable.tk_star_gray);
        } else {
            star3Drawable = null;
        }
        Drawable star4Drawable;
        if ((dirtyFlags & 0x8000000L) != 0) {
            boolean star4Half = score > 6.0;
            if ((dirtyFlags & 0x8000000L) != 0) {
                if (star4Half) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            star4Drawable = star4Half
                    ? getDrawableFromResource(this.star4Image, R.drawable.tk_star_half)
                    : getDrawableFromResource(this.star4Image, R.drawable.tk_star_gray);
        } else {
            star4Drawable = null;
        }
        Drawable star5Drawable;
        if ((dirtyFlags & 0x800000000L) != 0) {
            boolean star5Half = score > 8.0;
            if ((dirtyFlags & 0x800000000L) != 0) {
                if (star5Half) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            star5Drawable = star5Half
                    ? getDrawableFromResource(this.star5Image, R.drawable.tk_star_half)
                    : getDrawableFromResource(this.star5Image, R.drawable.tk_star_gray);
        } else {
            star5Drawable = null;
        }
        // Full stars take the orange drawable and override the half-or-gray result; for 6.5 the
        // row reads orange, orange, orange, half, gray.
        if ((dirtyFlags & 0x48L) != 0) {
            star1Drawable = star1Full ? getDrawableFromResource(this.star1Image, R.drawable.tk_star_orange) : star1HalfDrawable;
            star2Drawable = star2Full ? getDrawableFromResource(this.star2Image, R.drawable.tk_star_orange) : star2HalfDrawable;
            if (star4Full) {
                star4Drawable = getDrawableFromResource(this.star4Image, R.drawable.tk_star_orange);
            }
            if (star3Full) {
                star3Drawable = getDrawableFromResource(this.star3Image, R.drawable.tk_star_orange);
            }
            if (star5Full) {
                star5Drawable = getDrawableFromResource(this.star5Image, R.drawable.tk_star_orange);
            }
        } else {
            // Nulling here matters only for clarity, since these drawables are applied solely
            // under the same 0x48 mask.
            star5Drawable = null;
            star3Drawable = null;
            star4Drawable = null;
        }
        // The avatar goes through the app's image loader rather than a drawable binding, and the
        // text views get null when no feed info is present.
        if ((dirtyFlags & 0x49L) != 0) {
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.userAvatar, icon);
            TextViewBindingAdapter.setText(this.descriptionText, description);
            TextViewBindingAdapter.setText(this.releaseDateText, releaseDate);
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.buyLabel.setVisibility(buyLabelVisibility);
            TextViewBindingAdapter.setText(this.scoreText, scoreString);
            // Score text and star row share one visibility, shown only for a positive score.
            this.scoreText.setVisibility(scoreVisibility);
            this.starsLayout.setVisibility(scoreVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.star1Image, star1Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.star2Image, star2Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.star3Image, star3Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.star4Image, star4Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.star5Image, star5Drawable);
            this.scoreLayout.setVisibility(scoreLayoutVisibility);
        }
        // The praise icon rebinds for a new view model, a whole feed info change or field change 8
        // (0x10).
        if ((dirtyFlags & 0x59L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.praiseButton, praiseDrawable);
        }
        // Both click targets share one listener and rebind only for a new listener or a full
        // invalidate, not for data changes.
        if ((dirtyFlags & 0x44L) != 0) {
            this.praiseLayout.setOnClickListener(clickListener);
            this.commentButton.setOnClickListener(clickListener);
        }
        // Field change 9 (0x20) reaches this text without touching the praise icon or other views.
        if ((dirtyFlags & 0x69L) != 0) {
            TextViewBindingAdapter.setText(this.praiseCountText, praiseCount);
        }
    }
}
