/*
 * Fills a shareable comment card from a MovieCommentPublishData object: a title with the movie
 * name, the comment text, a numeric score, a five-star row and a rating phrase, plus the signed-in
 * user's icon and name. setData (or setVariable with id 56) stores the object, registers it for
 * change notices and marks bit 1. invalidateAll marks bit 2, and onChangeData marks bit 1 again
 * when the object reports a whole-object change. executeBindings reads and clears the flags,
 * derives every shown value from the content and score, and loads fallback star drawables only for
 * the branches the score reaches. The user icon and name are refreshed only on bit 2.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.bean.movie.MovieCommentPublishData;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class MovieShareCommentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Covers only slots 13 to 19; the tagged views fill slots 0 to 12.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout contentLayout;
    public final TextView contentText;
    private MovieCommentPublishData data;
    private long mDirtyFlags = -1;
    public final ConstraintLayout commentLayout;
    public final TextView commentLabel;
    public final TextView titleText;
    public final ImageView logoImage;
    public final CustomizedFontTextView scoreText;
    public final TicketBaseImageView posterImage;
    public final TextView ratingLabel;
    public final ImageView qrcodeImage;
    public final ImageView starImage2;
    public final ImageView starImage4;
    public final LinearLayout starsLayout;
    public final ConstraintLayout qrcodeLayout;
    public final TextView qrcodeTip;
    public final ImageView starImage1;
    public final ImageView starImage5;
    public final ImageView starImage3;
    public final TicketBaseImageView shareImage;
    /**
     * Root of the card, in slot 0; the shown code uses it only to clear its tag.
     */
    private final ScrollView scrollRoot;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_share_comment_lay, 13);
        sViewsWithIds.put(R.id.movie_share_comment_content_lay, 14);
        sViewsWithIds.put(R.id.movie_share_comment_movie_poster, 15);
        sViewsWithIds.put(R.id.movie_share_comment_qrcode_lay, 16);
        sViewsWithIds.put(R.id.movie_share_comment_qrcode_img, 17);
        sViewsWithIds.put(R.id.movie_share_comment_qrcode_tip, 18);
        sViewsWithIds.put(R.id.movie_share_comment_logo, 19);
    }

    public MovieShareCommentBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the superclass that one observed object, local field 0 (the data), may be
        // registered through updateRegistration.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[14];
        this.contentText = (TextView) bindings[10];
        this.contentText.setTag(null);
        this.ratingLabel = (TextView) bindings[9];
        this.ratingLabel.setTag(null);
        this.commentLayout = (ConstraintLayout) bindings[13];
        this.logoImage = (ImageView) bindings[19];
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.posterImage = (TicketBaseImageView) bindings[15];
        this.qrcodeImage = (ImageView) bindings[17];
        this.qrcodeLayout = (ConstraintLayout) bindings[16];
        this.qrcodeTip = (TextView) bindings[18];
        this.scoreText = (CustomizedFontTextView) bindings[8];
        this.scoreText.setTag(null);
        this.starImage2 = (ImageView) bindings[7];
        this.starImage2.setTag(null);
        this.starImage4 = (ImageView) bindings[6];
        this.starImage4.setTag(null);
        this.starsLayout = (LinearLayout) bindings[2];
        this.starsLayout.setTag(null);
        this.starImage1 = (ImageView) bindings[3];
        this.starImage1.setTag(null);
        this.starImage5 = (ImageView) bindings[5];
        this.starImage5.setTag(null);
        this.starImage3 = (ImageView) bindings[4];
        this.starImage3.setTag(null);
        this.shareImage = (TicketBaseImageView) bindings[11];
        this.shareImage.setTag(null);
        this.commentLabel = (TextView) bindings[12];
        this.commentLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (56 == variableId) {
            setData((MovieCommentPublishData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(MovieCommentPublishData Data) {
        // Registering under local field 0 routes later change notices from this object to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Data);
        this.data = Data;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((MovieCommentPublishData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeData(MovieCommentPublishData Data, int fieldId) {
        // Only fieldId 0, which signals a change of the whole object, marks the card dirty;
        // changes reported for single properties are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Returning true tells the superclass that a rebind is needed.
        return true;
    }

    // Bit 0x1 marks changed data, 0x2 a full rebind; the higher bits record
    // which score ranges still have to be evaluated.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String scoreString = null;
        Drawable starImage3Drawable = null;
        boolean scoreAbove7 = false;
        Drawable starImage1Drawable = null;
        String dataContent = null;
        Drawable starImage2Drawable = null;
        boolean scoreAbove9 = false;
        boolean scoreAtLeast7 = false;
        Drawable starImage3HalfOrGray = null;
        MovieCommentPublishData.DataBean dataBean = null;
        boolean scoreAbove3 = false;
        Drawable starImage4Drawable = null;
        MovieCommentPublishData data = this.data;
        boolean scoreAbove5 = false;
        Drawable starImage2HalfOrGray = null;
        String userIcon = null;
        int contentVisibility = 0;
        double score = 0.0d;
        String titleString = null;
        String movieName = null;
        boolean scoreAtLeast9 = false;
        Drawable starImage5Drawable = null;
        String commentLabelString = null;
        int scoreVisibility;
        if ((3L & dirtyFlags) != 0) {
            // A null data object or a null inner bean leaves the score at 0.0 and the content and
            // movie name null, which hides the content text and the whole score area.
            if (data != null) {
                dataBean = data.getData();
            } else {
                dataBean = null;
            }
            if (dataBean != null) {
                dataContent = dataBean.getContent();
                score = dataBean.getScore();
                movieName = dataBean.getMovieName();
            }
            boolean contentBlank = StringUtils2.isBlank(dataContent);
            // For example, 7.5 becomes "7.5". A score of 0 becomes "0.0", but it stays hidden
            // because scoreVisibility is GONE.
            scoreString = "" + score;
            scoreAbove7 = score > 7.0d;
            scoreAbove9 = score > 9.0d;
            scoreAbove3 = score > 3.0d;
            scoreAbove5 = score > 5.0d;
            boolean scoreAbove1 = score > 1.0d;
            scoreAtLeast9 = score >= 9.0d;
            boolean scoreAbove0 = score > 0.0d;
            String titlePrefix = new StringBuilder()
                    .append(this.titleText.getResources().getString(R.string.movie_title_num_left))
                    .append(movieName).toString();
            // Each pair of bits records which side of a threshold the score fell on. The later
            // blocks test the "not reached" bits 0x4, 0x100, 0x10000, 0x40000 and 0x40000000 to
            // decide which fallback drawables and rating checks to compute.
            dirtyFlags |= contentBlank ? 0x8000000L : 0x4000000L;
            dirtyFlags |= scoreAbove7 ? 0x20000L : 0x10000L;
            dirtyFlags |= scoreAbove9 ? 0x200L : 0x100L;
            dirtyFlags |= scoreAbove3 ? 0x8L : 0x4L;
            dirtyFlags |= scoreAbove5 ? 0x80000000L : 0x40000000L;
            dirtyFlags |= scoreAbove1 ? 0x80L : 0x40L;
            dirtyFlags |= scoreAtLeast9 ? 0x80000L : 0x40000L;
            dirtyFlags |= scoreAbove0 ? 0x2000L : 0x1000L;
            contentVisibility = contentBlank ? View.GONE : View.VISIBLE;
            // Star 1 never turns gray: any score up to 1 still gets a half star, and at 0 or below
            // the whole row is hidden anyway.
            starImage1Drawable = scoreAbove1
                    ? getDrawableFromResource(this.starImage1, R.drawable.tk_star_orange)
                    : getDrawableFromResource(this.starImage1, R.drawable.tk_star_half);
            // A score of 0 or less hides the score text, the rating label and the star row
            // together.
            scoreVisibility = scoreAbove0 ? View.VISIBLE : View.GONE;
            titleString = titlePrefix + this.titleText.getResources().getString(R.string.movie_title_num_right);
        } else {
            score = 0.0d;
            scoreVisibility = 0;
            dataContent = null;
        }
        if ((2L & dirtyFlags) != 0) {
            // The user details are read only on the full-rebind bit, so a setData call alone
            // leaves the icon and name as they were.
            userIcon = PassportUtil2.getUserIcon();
            commentLabelString = PassportUtil2.getUserName()
                    + this.commentLabel.getResources().getString(R.string.movie_comment);
        }
        Drawable starImage5HalfOrGray;
        Drawable starImage4HalfOrGray;
        // 0x40050104 combines the five "below threshold" bits, so this block runs only when some
        // star needs a half or gray drawable, or when the rating needs the 7-point check.
        if ((0x40050104L & dirtyFlags) != 0) {
            if (data != null) {
                dataBean = data.getData();
            }
            if (dataBean != null) {
                score = dataBean.getScore();
            }
            // Star 3 covers the band above 2: a score of 2.5 is not above 3, so bit 0x4 is set and
            // this branch picks the half star; a score of 1.5 picks the gray one.
            if ((0x4L & dirtyFlags) != 0) {
                boolean scoreAbove2 = score > 2.0d;
                dirtyFlags |= scoreAbove2 ? 0x8000L : 0x4000L;
                starImage3HalfOrGray = scoreAbove2
                        ? getDrawableFromResource(this.starImage3, R.drawable.tk_star_half)
                        : getDrawableFromResource(this.starImage3, R.drawable.tk_star_gray);
            }
            if ((0x40000L & dirtyFlags) != 0) {
                // Reached only for scores below 9, so this splits the 7-to-9 band off for the
                // rating phrase.
                scoreAtLeast7 = score >= 7.0d;
                dirtyFlags |= scoreAtLeast7 ? 0x800L : 0x400L;
            }
            if ((0x100L & dirtyFlags) != 0) {
                boolean scoreAbove8 = score > 8.0d;
                dirtyFlags |= scoreAbove8 ? 0x2000000L : 0x1000000L;
                starImage2HalfOrGray = scoreAbove8
                        ? getDrawableFromResource(this.starImage2, R.drawable.tk_star_half)
                        : getDrawableFromResource(this.starImage2, R.drawable.tk_star_gray);
            }
            if ((0x40000000L & dirtyFlags) != 0) {
                boolean scoreAbove4 = score > 4.0d;
                dirtyFlags |= scoreAbove4 ? 0x800000L : 0x400000L;
                starImage5HalfOrGray = scoreAbove4
                        ? getDrawableFromResource(this.starImage5, R.drawable.tk_star_half)
                        : getDrawableFromResource(this.starImage5, R.drawable.tk_star_gray);
            } else {
                starImage5HalfOrGray = null;
            }
            if ((0x10000L & dirtyFlags) != 0) {
                boolean scoreAbove6 = score > 6.0d;
                dirtyFlags |= scoreAbove6 ? 0x200000L : 0x100000L;
                starImage4HalfOrGray = scoreAbove6
                        ? getDrawableFromResource(this.starImage4, R.drawable.tk_star_half)
                        : getDrawableFromResource(this.starImage4, R.drawable.tk_star_gray);
            } else {
                starImage4HalfOrGray = null;
            }
        } else {
            starImage5HalfOrGray = null;
            starImage4HalfOrGray = null;
        }
        // The stars fill two points each in the order of their slots: starImage1 is orange above
        // 1, starImage3 above 3, starImage5 above 5, starImage4 above 7 and starImage2 above 9.
        // Each of the last four falls back to half a point lower and to gray otherwise. Example
        // 6.5: stars 1, 3 and 5 are orange, star 4 is half (6.5 > 6) and star 2 is gray (not above
        // 8).
        if ((3L & dirtyFlags) != 0) {
            starImage3Drawable = scoreAbove3
                    ? getDrawableFromResource(this.starImage3, R.drawable.tk_star_orange) : starImage3HalfOrGray;
            starImage2Drawable = scoreAbove9
                    ? getDrawableFromResource(this.starImage2, R.drawable.tk_star_orange) : starImage2HalfOrGray;
            starImage4Drawable = scoreAbove7
                    ? getDrawableFromResource(this.starImage4, R.drawable.tk_star_orange) : starImage4HalfOrGray;
            starImage5Drawable = scoreAbove5
                    ? getDrawableFromResource(this.starImage5, R.drawable.tk_star_orange) : starImage5HalfOrGray;
        }
        boolean scoreAtLeast5;
        if ((0x400L & dirtyFlags) != 0) {
            if (data != null) {
                dataBean = data.getData();
            }
            if (dataBean != null) {
                score = dataBean.getScore();
            }
            // Reached only for scores below 7 (bit 0x400), so this splits the 5-to-7 band from
            // lower scores.
            scoreAtLeast5 = score >= 5.0d;
            dirtyFlags |= scoreAtLeast5 ? 0x20000000L : 0x10000000L;
        } else {
            scoreAtLeast5 = false;
        }
        String ratingString;
        // Below 5, scores of 3 or more get the not-recommend phrase and lower scores get the bad
        // phrase.
        if ((0x10000000L & dirtyFlags) != 0) {
            boolean scoreAtLeast3 = score >= 3.0d;
            dirtyFlags |= scoreAtLeast3 ? 0x20L : 0x10L;
            ratingString = scoreAtLeast3
                    ? this.ratingLabel.getResources().getString(R.string.movie_comment_not_recommend)
                    : this.ratingLabel.getResources().getString(R.string.movie_comment_bad);
        } else {
            ratingString = null;
        }
        // The checks run from the lowest band up, and each one overwrites ratingString when its
        // band applies. When a band's bit is absent, the string is reset to null, and a higher
        // check then sets it. Examples: 4 gives not_recommend, 6 normal, 8 good and 9.5 great. The
        // bands use >=, while the stars use >, so a score of exactly 7 reads "good" with a half
        // fourth star.
        if ((0x400L & dirtyFlags) != 0) {
            if (scoreAtLeast5) {
                ratingString = this.ratingLabel.getResources().getString(R.string.movie_comment_normal);
            }
        } else {
            ratingString = null;
        }
        if ((0x40000L & dirtyFlags) != 0) {
            if (scoreAtLeast7) {
                ratingString = this.ratingLabel.getResources().getString(R.string.movie_comment_good);
            }
        } else {
            ratingString = null;
        }
        if ((3L & dirtyFlags) != 0) {
            if (scoreAtLeast9) {
                ratingString = this.ratingLabel.getResources().getString(R.string.movie_comment_great);
            }
        } else {
            ratingString = null;
        }
        if ((3L & dirtyFlags) != 0) {
            // All values computed above are written here together, and only when bit 1 or bit 2 is
            // set.
            TextViewBindingAdapter.setText(this.contentText, dataContent);
            this.contentText.setVisibility(contentVisibility);
            TextViewBindingAdapter.setText(this.ratingLabel, ratingString);
            this.ratingLabel.setVisibility(scoreVisibility);
            TextViewBindingAdapter.setText(this.titleText, titleString);
            TextViewBindingAdapter.setText(this.scoreText, scoreString);
            this.scoreText.setVisibility(scoreVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.starImage2, starImage2Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.starImage4, starImage4Drawable);
            this.starsLayout.setVisibility(scoreVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.starImage1, starImage1Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.starImage5, starImage5Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.starImage3, starImage3Drawable);
        }
        if ((2L & dirtyFlags) != 0) {
            // Loads the user's icon into shareImage through the app's image loader.
            com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.shareImage, userIcon);
            TextViewBindingAdapter.setText(this.commentLabel, commentLabelString);
        }
    }
}
