/*
 * Binds a movie comment publishing screen to a MyMovieCommentData object and its nested DataBean.
 * The bean's score drives five star images, a score label, a rating phrase and which of two score
 * views is shown, while its default texts fill the comment hint and the default score label.
 * Setters and change callbacks only OR bits into mDirtyFlags under a lock and ask for a rebind;
 * executeBindings later takes and clears those bits and writes just the views they cover. The low
 * four bits record why a rebind is needed, and executeBindings adds higher bits of its own to note
 * which side of each score comparison was taken, so a half or gray star or a lower rating phrase
 * is only worked out when it can be shown. The outer object is watched as local field 1 and the
 * nested bean as local field 0, and the bean's registration follows whichever bean the outer
 * object returns on each pass.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.movie.MyMovieCommentData;

public class MovieCommentPublishBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions, mapped to slots 12 to 15 of the array from
     * mapBindings; slots 0 to 11 hold the bound views, whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_comment_publish_divider2, 12);
        sViewsWithIds.put(R.id.movie_comment_publish_ev_total_count_size, 13);
        sViewsWithIds.put(R.id.movie_comment_publish_ev_count, 14);
        sViewsWithIds.put(R.id.movie_comment_publish_tv_delete, 15);
    }
    // views
    public final com.velreren.android.ticket.view.ScrollEditText commentInput;
    /**
     * countText, divider, totalCountSizeText and deleteText are only exposed to callers;
     * executeBindings never writes to them.
     */
    public final android.widget.TextView countText;
    public final android.widget.TextView divider;
    public final android.widget.TextView commentStatusText;
    public final android.widget.ScrollView scrollView;
    public final android.widget.ImageView starFive;
    public final android.widget.ImageView starFour;
    public final android.widget.ImageView starOne;
    public final android.widget.ImageView starThree;
    public final android.widget.ImageView starTwo;
    public final android.widget.TextView totalCountSizeText;
    public final android.widget.LinearLayout hintContainer;
    public final com.velreren.android.ticket.view.baseView.TicketBaseTextView deleteText;
    public final android.widget.TextView defaultScoreText;
    public final com.velreren.android.ticket.view.CustomizedFontTextView scoreText;
    public final android.widget.LinearLayout scoreContainer;
    // variables
    private com.velreren.android.ticket.network.bean.movie.MyMovieCommentData mData;

    // runtime: bit set of pending binding updates
    private long mDirtyFlags = -1L;

    /**
     * The 2 passed to super is the number of observable local fields (0 for the nested bean, 1 for
     * the outer object), and 16 is the number of view slots mapBindings fills. invalidateAll at
     * the end replaces the all-ones starting value of mDirtyFlags with 0x8, so the first pass
     * fills every bound view from whatever data is set by then.
     */
    public MovieCommentPublishBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.commentInput = (com.velreren.android.ticket.view.ScrollEditText) bindings[11];
        this.commentInput.setTag(null);
        this.countText = (android.widget.TextView) bindings[14];
        this.divider = (android.widget.TextView) bindings[12];
        this.commentStatusText = (android.widget.TextView) bindings[4];
        this.commentStatusText.setTag(null);
        this.deleteText = (com.velreren.android.ticket.view.baseView.TicketBaseTextView) bindings[15];
        this.defaultScoreText = (android.widget.TextView) bindings[1];
        this.defaultScoreText.setTag(null);
        this.hintContainer = (android.widget.LinearLayout) bindings[5];
        this.hintContainer.setTag(null);
        this.scoreContainer = (android.widget.LinearLayout) bindings[2];
        this.scoreContainer.setTag(null);
        this.scoreText = (com.velreren.android.ticket.view.CustomizedFontTextView) bindings[3];
        this.scoreText.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.starFive = (android.widget.ImageView) bindings[10];
        this.starFive.setTag(null);
        this.starFour = (android.widget.ImageView) bindings[9];
        this.starFour.setTag(null);
        this.starOne = (android.widget.ImageView) bindings[6];
        this.starOne.setTag(null);
        this.starThree = (android.widget.ImageView) bindings[8];
        this.starThree.setTag(null);
        this.starTwo = (android.widget.ImageView) bindings[7];
        this.starTwo.setTag(null);
        this.totalCountSizeText = (android.widget.TextView) bindings[13];
        // Links the root view to this binding object so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x8 instead of ORing it in; 0x8 lies inside both the 0xb and 0xf masks, so on its
     * own it makes the next pass re-read every value and rewrite every bound view, and no other
     * bit is needed alongside it.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any bit is set, including the lone 0x8 from invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 56, the id setData notifies, is accepted; any other id returns false so the
     * caller knows this layout has no such variable. A value of the wrong type fails with
     * ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // data
            case 56 :
                setData((com.velreren.android.ticket.network.bean.movie.MyMovieCommentData) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
        }

    /**
     * Moves the local field 1 listener from the old object to the new one before storing it, so
     * whole-object notifications from the new object reach onChangeData. Bit 0x2 lies in both 0xb
     * and 0xf, so a new object refreshes all bound views, including the default texts. Null is
     * accepted: the registration is dropped and executeBindings then treats the score as 0.0 and
     * every text from the bean as null.
     */
    public void setData(com.velreren.android.ticket.network.bean.movie.MyMovieCommentData Data) {
        updateRegistration(1, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    /**
     * Routes a change callback by local field id: 0 is the nested bean registered in
     * executeBindings, 1 is the outer object registered in setData. Returning true tells the base
     * class a rebind is needed; unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataData((com.velreren.android.ticket.network.bean.movie.MyMovieCommentData.DataBean) object, fieldId);
            case 1 :
                return onChangeData((com.velreren.android.ticket.network.bean.movie.MyMovieCommentData) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-bean change (field 0) sets 0x1, which is in 0xb and so also refreshes the hint and
     * default score text. A score change (field 32) sets only 0x4, which is in 0xf but not 0xb, so
     * the default texts and hint container stay as they are. Changes to any other property of the
     * bean return false and cause no rebind.
     */
    private boolean onChangeDataData(com.velreren.android.ticket.network.bean.movie.MyMovieCommentData.DataBean Data, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // score
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only whole-object notifications from the outer object set a bit; property-specific ones
     * return false and cause no rebind.
     */
    private boolean onChangeData(com.velreren.android.ticket.network.bean.movie.MyMovieCommentData Data, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and clearing them in one locked step means a change that arrives while
        // views are being written sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable starOneHalfOrGray = null;
        Drawable starOneDrawable = null;
        int dataScoreGt5 = 0;
        java.lang.String dataDataDefaultCommentTxt = null;
        int dataScoreGt7 = 0;
        int dataScoreGt1 = 0;
        int scoreContainerVisibility = 0;
        int dataScoreGt9 = 0;
        boolean dataDataScoreEligible = false;
        int dataScoreGte7 = 0;
        Drawable starFourHalfOrGray = null;
        double dataScore = 0.0;
        Drawable starTwoDrawable = null;
        MyMovieCommentData.DataBean dataData = null;
        Drawable starThreeHalfOrGray = null;
        int defaultScoreTextVisibility = 0;
        Drawable starFourDrawable = null;
        int dataScoreGt3 = 0;
        Drawable starTwoHalfOrGray = null;
        int dataScoreGte9 = 0;
        Drawable starThreeDrawable = null;
        int dataScoreGt0 = 0;
        Drawable starFiveDrawable = null;
        java.lang.String dataDataDefaultScoreTxt = null;
        java.lang.String scoreTextText = null;
        MyMovieCommentData data = mData;
        int hintContainerVisibility = 0;

        // 0xf covers all four reason bits. With a null outer object or a null bean nothing is
        // read, so the score stays 0.0 and the texts stay null.
        if ((dirtyFlags & 0xfL) != 0) {
            if (data != null) {
                // read data.data
                dataData = data.getData();
            }
            // Re-registering local field 0 on each pass makes the listener follow the bean that
            // data.getData() currently returns; a null bean just drops the registration.
            updateRegistration(0, dataData);

            // 0xb leaves out the score-only bit 0x4, so eligibility and the default texts are not
            // re-read when only the score changed. hintContainer is shown when score_eligible is
            // true and GONE otherwise.
            if ((dirtyFlags & 0xbL) != 0) {
                if (dataData != null) {
                    // read data.data.default_comment_txt
                    dataDataDefaultCommentTxt = dataData.getDefaultCommentTxt();
                    // read data.data.score_eligible
                    dataDataScoreEligible = dataData.isScoreEligible();
                    // read data.data.default_score_txt
                    dataDataDefaultScoreTxt = dataData.getDefaultScoreTxt();
                }
                if ((dirtyFlags & 0xbL) != 0) {
                    if(dataDataScoreEligible) {
                            dirtyFlags |= 0x8000000000L;
                    } else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }

                // read data.data.score_eligible ? View.VISIBLE : View.GONE
                hintContainerVisibility = ((dataDataScoreEligible) ? (View.VISIBLE) : (View.GONE));
            }
            if (dataData != null) {
                // read data.data.score
                dataScore = dataData.getScore();
            }

            // read (data.data.score > 5)
            dataScoreGt5 = (dataScore > (((double)(5))) ? 1 : 0);
            // read (data.data.score > 7)
            dataScoreGt7 = (dataScore > (((double)(7))) ? 1 : 0);
            // read (data.data.score > 1)
            dataScoreGt1 = (dataScore > (((double)(1))) ? 1 : 0);
            // read (data.data.score > 9)
            dataScoreGt9 = (dataScore > (((double)(9))) ? 1 : 0);
            // read (data.data.score > 3)
            dataScoreGt3 = (dataScore > (((double)(3))) ? 1 : 0);
            // read (data.data.score > 0)
            dataScoreGt0 = (dataScore > (((double)(0))) ? 1 : 0);
            // read (data.data.score >= 9)
            dataScoreGte9 = (dataScore >= (((double)(9))) ? 1 : 0);

            // The score is printed as a double followed by the movie_score string, so a score of 8
            // shows as "8.0" and 7.5 as "7.5"; with no bean it shows "0.0".
            scoreTextText = (String.valueOf(dataScore)) + (scoreText.getResources().getString(R.string.movie_score));
            // Each block below stores which side of a threshold the score fell on as its own bit,
            // so later blocks test the bit instead of comparing again. For a score of 4.0 this
            // sets 0x80 (above 1), 0x800000 (above 3), 0x100000000 (not above 5), 0x10000000 (not
            // above 7), 0x400000000 (not above 9), 0x100 (below 9) and 0x20000 (above 0).
            if((dirtyFlags & 0xfL) != 0) {
                if(dataScoreGt5 != 0) {
                        dirtyFlags |= 0x200000000L;
                } else {
                        dirtyFlags |= 0x100000000L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(dataScoreGt7 != 0) {
                        dirtyFlags |= 0x20000000L;
                } else {
                        dirtyFlags |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(dataScoreGt1 != 0) {
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(dataScoreGt9 != 0) {
                        dirtyFlags |= 0x800000000L;
                } else {
                        dirtyFlags |= 0x400000000L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(dataScoreGt3 != 0) {
                        dirtyFlags |= 0x800000L;
                } else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(dataScoreGte9 != 0) {
                        dirtyFlags |= 0x200L;
                } else {
                        dirtyFlags |= 0x100L;
                }
            }
            // 0x40 means the score is not above 1, the only case where star one is not full and
            // its half-or-gray choice matters.
            if((dirtyFlags & 0x40L) != 0) {
                if(dataScoreGt0 != 0) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xfL) != 0) {
                if(dataScoreGt0 != 0) {
                        dirtyFlags |= 0x20000L;
                } else {
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        // Star one, when not full, is half for a score in (0, 1] and gray for 0 or less.
        if ((dirtyFlags & 0x40L) != 0) {
            starOneHalfOrGray = ((dataScoreGt0 != 0) ? (getDrawableFromResource(starOne, R.drawable.tk_star_half)) : (getDrawableFromResource(starOne, R.drawable.tk_star_gray)));
        }
        Drawable starFiveHalfOrGray = null;
        // The mask joins the not-full bits for stars two to five (0x400000, 0x100000000,
        // 0x10000000, 0x400000000), the below-9 bit 0x100 and the above-0 bit 0x20000; the bean is
        // read and registered again because this block can run on those bits alone.
        if ((dirtyFlags & 0x510420100L) != 0) {
            if (data != null) {
                // read data.data
                dataData = data.getData();
            }
            updateRegistration(0, dataData);

            // For a score-only change the 0xb block above did not read eligibility, so it is read
            // here whenever the score is above 0; the visibility choice further down then sees the
            // bean's real flag.
            if ((dirtyFlags & 0x20000L) != 0) {
                if (dataData != null) {
                    // read data.data.score_eligible
                    dataDataScoreEligible = dataData.isScoreEligible();
                }
                if ((dirtyFlags & 0xbL) != 0) {
                    if(dataDataScoreEligible) {
                            dirtyFlags |= 0x8000000000L;
                    } else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x510400100L) != 0) {
                if (dataData != null) {
                    // read data.data.score
                    dataScore = dataData.getScore();
                }
                // A star that is not full shows half when the score is above the even number just
                // below its full threshold and gray otherwise: star two above 2, star three above
                // 4, star four above 6, star five above 8. A score of 6.5 gives star four half and
                // star five gray.
                if ((dirtyFlags & 0x400000L) != 0) {
                    // read (data.data.score > 2)
                    int dataScoreGt2 = (dataScore > (((double)(2))) ? 1 : 0);
                    if ((dirtyFlags & 0x400000L) != 0) {
                        if(dataScoreGt2 != 0) {
                                dirtyFlags |= 0x80000000L;
                        } else {
                                dirtyFlags |= 0x40000000L;
                        }
                    }
                    starTwoHalfOrGray = ((dataScoreGt2 != 0) ? (getDrawableFromResource(starTwo, R.drawable.tk_star_half)) : (getDrawableFromResource(starTwo, R.drawable.tk_star_gray)));
                }
                if ((dirtyFlags & 0x100000000L) != 0) {
                    // read (data.data.score > 4)
                    int dataScoreGt4 = (dataScore > (((double)(4))) ? 1 : 0);
                    if ((dirtyFlags & 0x100000000L) != 0) {
                        if(dataScoreGt4 != 0) {
                                dirtyFlags |= 0x2000000L;
                        } else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }
                    starThreeHalfOrGray = ((dataScoreGt4 != 0) ? (getDrawableFromResource(starThree, R.drawable.tk_star_half)) : (getDrawableFromResource(starThree, R.drawable.tk_star_gray)));
                }
                // Below 9 the score is tested against 7; 0x4000 (below 7) later opens the test
                // against 5 for the rating phrase.
                if ((dirtyFlags & 0x100L) != 0) {
                    // read (data.data.score >= 7)
                    dataScoreGte7 = (dataScore >= (((double)(7))) ? 1 : 0);
                    if ((dirtyFlags & 0x100L) != 0) {
                        if(dataScoreGte7 != 0) {
                                dirtyFlags |= 0x8000L;
                        } else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x10000000L) != 0) {
                    // read (data.data.score > 6)
                    int dataScoreGt6 = (dataScore > (((double)(6))) ? 1 : 0);
                    if ((dirtyFlags & 0x10000000L) != 0) {
                        if(dataScoreGt6 != 0) {
                                dirtyFlags |= 0x200000L;
                        } else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                    starFourHalfOrGray = ((dataScoreGt6 != 0) ? (getDrawableFromResource(starFour, R.drawable.tk_star_half)) : (getDrawableFromResource(starFour, R.drawable.tk_star_gray)));
                }
                if ((dirtyFlags & 0x400000000L) != 0) {
                    // read (data.data.score > 8)
                    int dataScoreGt8 = (dataScore > (((double)(8))) ? 1 : 0);
                    if ((dirtyFlags & 0x400000000L) != 0) {
                        if(dataScoreGt8 != 0) {
                                dirtyFlags |= 0x800L;
                        } else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    starFiveHalfOrGray = ((dataScoreGt8 != 0) ? (getDrawableFromResource(starFive, R.drawable.tk_star_half)) : (getDrawableFromResource(starFive, R.drawable.tk_star_gray)));
                }
            }
        }
        // A star is full when the score is above an odd number: 1, 3, 5, 7 and 9 for stars one to
        // five; otherwise the half-or-gray drawable picked above is used. So 6.5 gives orange,
        // orange, orange, half, gray, and 10 gives five orange stars.
        if ((dirtyFlags & 0xfL) != 0) {
            starOneDrawable = ((dataScoreGt1 != 0) ? (getDrawableFromResource(starOne, R.drawable.tk_star_orange)) : (starOneHalfOrGray));
            // the score is only shown when it is eligible and above zero
            if (dataScoreGt0 == 0) {
                dataDataScoreEligible = false;
            }
            starTwoDrawable = ((dataScoreGt3 != 0) ? (getDrawableFromResource(starTwo, R.drawable.tk_star_orange)) : (starTwoHalfOrGray));
            starFourDrawable = ((dataScoreGt7 != 0) ? (getDrawableFromResource(starFour, R.drawable.tk_star_orange)) : (starFourHalfOrGray));
            starThreeDrawable = ((dataScoreGt5 != 0) ? (getDrawableFromResource(starThree, R.drawable.tk_star_orange)) : (starThreeHalfOrGray));
            // Star five keeps its half-or-gray variable for the orange case too, and
            // starFiveDrawable takes it over below.
            if (dataScoreGt9 != 0) {
                starFiveHalfOrGray = getDrawableFromResource(starFive, R.drawable.tk_star_orange);
            }
            if((dirtyFlags & 0xfL) != 0) {
                    if(dataDataScoreEligible) {
                            dirtyFlags = dirtyFlags | 0x80000L | 0x8000000L;
                    } else {
                            dirtyFlags = dirtyFlags | 0x40000L | 0x4000000L;
                    }
            }
            // With the adjusted flag, an eligible score above 0 shows scoreContainer and makes
            // defaultScoreText INVISIBLE, keeping its space; otherwise scoreContainer is GONE and
            // defaultScoreText is shown, so an eligible bean with score 0 still shows the default
            // text.
            scoreContainerVisibility = ((dataDataScoreEligible) ? (View.VISIBLE) : (View.GONE));
            starFiveDrawable = starFiveHalfOrGray;
            defaultScoreTextVisibility = ((dataDataScoreEligible) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        int dataScoreGte5 = 0;
        // 0x4000 means the score is below 7 and also below 9; only then is it tested against 5,
        // and a score under 5 sets 0x1000000000 for the last test against 3. The bean is read and
        // registered again since this block can run on that bit alone.
        if ((dirtyFlags & 0x4000L) != 0) {
            if (data != null) {
                // read data.data
                dataData = data.getData();
            }
            updateRegistration(0, dataData);
            if (dataData != null) {
                // read data.data.score
                dataScore = dataData.getScore();
            }
            // read (data.data.score >= 5)
            dataScoreGte5 = (dataScore >= (((double)(5))) ? 1 : 0);
            if ((dirtyFlags & 0x4000L) != 0) {
                if(dataScoreGte5 != 0) {
                        dirtyFlags |= 0x2000000000L;
                } else {
                        dirtyFlags |= 0x1000000000L;
                }
            }
        }
        java.lang.String commentStatusTextText = null;
        // The two lowest tiers: a score under 5 gets movie_comment_not_recommend when it is at
        // least 3, else movie_comment_bad; with no bean the score is 0.0, which gives the bad
        // text.
        if ((dirtyFlags & 0x1000000000L) != 0) {
            // read (data.data.score >= 3)
            int dataScoreGte3 = (dataScore >= (((double)(3))) ? 1 : 0);
            if ((dirtyFlags & 0x1000000000L) != 0) {
                if(dataScoreGte3 != 0) {
                        dirtyFlags |= 0x2000L;
                } else {
                        dirtyFlags |= 0x1000L;
                }
            }
            commentStatusTextText = ((dataScoreGte3 != 0) ? (commentStatusText.getResources().getString(R.string.movie_comment_not_recommend)) : (commentStatusText.getResources().getString(R.string.movie_comment_bad)));
        }
        // The rating phrase is built by overwriting in rising tiers: at least 5 gives normal, at
        // least 7 good, at least 9 great. Each else branch clears the text when its tier's gate
        // bit is absent, which happens once the score reaches a higher tier, so a lower phrase
        // never survives. For 8: 0x4000 is absent and clears it, 0x100 is present and 8 is at
        // least 7 so good is set, and 9 is not reached so good stays.
        if ((dirtyFlags & 0x4000L) != 0) {
            if (dataScoreGte5 != 0) {
                commentStatusTextText = commentStatusText.getResources().getString(R.string.movie_comment_normal);
            }
        } else {
            commentStatusTextText = null;
        }
        if ((dirtyFlags & 0x100L) != 0) {
            if (dataScoreGte7 != 0) {
                commentStatusTextText = commentStatusText.getResources().getString(R.string.movie_comment_good);
            }
        } else {
            commentStatusTextText = null;
        }
        // If no reason bit were set the text would end up null here, but the write to the view
        // below is gated on the same 0xf mask.
        if ((dirtyFlags & 0xfL) != 0) {
            if (dataScoreGte9 != 0) {
                commentStatusTextText = commentStatusText.getResources().getString(R.string.movie_comment_great);
            }
        } else {
            commentStatusTextText = null;
        }
        // Only whole-object changes and invalidateAll rewrite the hint, the hint container and the
        // default score text, matching the 0xb block that read them.
        if ((dirtyFlags & 0xbL) != 0) {
            this.commentInput.setHint(dataDataDefaultCommentTxt);
            this.hintContainer.setVisibility(hintContainerVisibility);
            TextViewBindingAdapter.setText(this.defaultScoreText, dataDataDefaultScoreTxt);
        }
        // Any reason bit, including a score-only change, rewrites the score label, the rating
        // phrase, all five star images and both score visibilities.
        if ((dirtyFlags & 0xfL) != 0) {
            this.scoreText.setText(scoreTextText);
            TextViewBindingAdapter.setText(this.commentStatusText, commentStatusTextText);
            this.scoreContainer.setVisibility(scoreContainerVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.starOne, starOneDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.starTwo, starTwoDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.starThree, starThreeDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.starFour, starFourDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.starFive, starFiveDrawable);
            this.defaultScoreText.setVisibility(defaultScoreTextVisibility);
        }
    }
}
