/*
 * Binds an ActorHeaderItem to an actor profile layout. It fills the name, occupation, region and
 * birthday texts and shows or hides them, and it sets the expandable description text and its
 * arrow icon. Two click targets both call the actor's toggleDescription. Setters and change
 * notifications only set bits in dirtyFlags and request a rebind. executeBindings later copies and
 * clears those bits under the object lock and writes only the views those bits affect. The
 * ActorInfoData reached through the actor is observed as local field 0, so a notification on it
 * refreshes the info texts without a new setActor call.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.ActorHeaderItem;
import com.velreren.android.ticket.network.bean.ActorInfoData;
import com.velreren.android.ticket.view.MyRecyclerView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;

/**
 * Implements the Listener callback so each OnClickListener wrapper created in the constructor
 * reports clicks to _internalCallbackOnClick with its own source id, 1 or 2.
 */
public class ActorInfoBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no include tags, so mapBindings gets null for included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that are only located, never written, to their slots in the bindings
     * array. Slots 0 to 7 are the tagged bound views, so these entries start at 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.artist_photo_iv, 8);
        sViewsWithIds.put(R.id.relative_movies_layout, 9);
        sViewsWithIds.put(R.id.relative_movies_num, 10);
        sViewsWithIds.put(R.id.relative_movies_recyclerView, 11);
        sViewsWithIds.put(R.id.relative_artists_layout, 12);
        sViewsWithIds.put(R.id.relative_artists_recyclerView, 13);
    }
    // views
    public final TextView birthdayText;
    public final TextView expandView;
    public final TextView occupationText;
    public final ImageView expandIcon;
    public final TextView nameText;
    public final TicketBaseImageView photoImage;
    public final TextView regionText;
    public final TicketBaseLinearLayout actorLayout;
    public final LinearLayout artistsLayout;
    public final MyRecyclerView artistsRecyclerView;
    public final LinearLayout moviesLayout;
    public final TextView moviesNum;
    public final MyRecyclerView moviesRecyclerView;
    /**
     * Slot 0, the root of the layout; it stays private because callers reach it through the
     * binding's root.
     */
    private final LinearLayout rootLayout;
    // variables
    private ActorHeaderItem actor;
    // dirty bits: 0x1 actor info, 0x2 actor, 0x4 full rebind
    private long dirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback2;
    /**
     * mCallback1 is attached to expandView and mCallback2 to actorLayout. Both reach
     * toggleDescription on whichever actor is set when the click happens.
     */
    private final View.OnClickListener mCallback1;


    public ActorInfoBinding(android.databinding.DataBindingComponent bindingComponent,
            View root) {
        // The last argument reserves one observable slot; onFieldChange handles only slot 0, the
        // actor info.
        super(bindingComponent, root, 1);
        // Walks the view tree under root and fills a 14-entry array: slots 0 to 7 come from
        // binding tags and slots 8 to 13 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.birthdayText = (TextView) bindings[4];
        // Clears the tag that mapBindings used to find this view. Views found through
        // sViewsWithIds, such as photoImage and the two recycler views, are not tagged this way.
        this.birthdayText.setTag(null);
        this.expandView = (TextView) bindings[5];
        this.expandView.setTag(null);
        this.occupationText = (TextView) bindings[2];
        this.occupationText.setTag(null);
        this.expandIcon = (ImageView) bindings[7];
        this.expandIcon.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.photoImage = (TicketBaseImageView) bindings[8];
        this.regionText = (TextView) bindings[3];
        this.regionText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actorLayout = (TicketBaseLinearLayout) bindings[6];
        this.actorLayout.setTag(null);
        this.artistsLayout = (LinearLayout) bindings[12];
        this.artistsRecyclerView = (MyRecyclerView) bindings[13];
        this.moviesLayout = (LinearLayout) bindings[9];
        this.moviesNum = (TextView) bindings[10];
        this.moviesRecyclerView = (MyRecyclerView) bindings[11];
        // Stores this binding on the root view so the data binding library can return it for that
        // view later.
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind; views stay empty until that pass runs.
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x4, which counts as everything changed. 0x4 & 0x7 and 0x4
     * & 0x6 are both nonzero, so every block in executeBindings runs, including the listener
     * block.
     */
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 56 is the only variable id this layout accepts. Any other id returns false so the caller
        // can tell the variable does not belong here.
        switch(variableId) {
                case 56 :
                    setActor((ActorHeaderItem) variable);
                    return true;
        }
        return false;
    }

    /**
     * The new ActorInfoData is not registered here. The next executeBindings pass calls
     * updateRegistration, so the observed object switches only after that pass runs.
     */
    public void setActor(ActorHeaderItem actor) {
        this.actor = actor;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onActorInfoChanged((com.velreren.android.ticket.network.bean.ActorInfoData) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and returns true. Notifications for any other property id return
     * false and schedule nothing.
     */
    private boolean onActorInfoChanged(com.velreren.android.ticket.network.bean.ActorInfoData ActorInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String actorActorInfoDataBaseInfoProper_name = null;
        java.lang.String actorActorDescription2 = null;
        int actorActorExpandIconVisibility = 0;
        java.lang.String actorActorInfoDataBaseInfoOccupation = null;
        int actorActorInfoDataBaseInfoOccupationVisibility = 0;
        java.lang.String actorActorInfoDataBaseInfobirthdayString = null;
        ActorHeaderItem actor = this.actor;
        java.lang.String actorActorInfoDataBaseInfobirthPlaceRegion;
        int actorActorInfoDataBaseInfobirthPlaceRegionVisibility;
        int actorActorInfoDataBaseInfobirthdayStringVisibility;

        // 0x7 covers actor info (0x1), actor (0x2) and full rebind (0x4). Any of them re-reads the
        // info fields, because each value comes through the actor.
        if ((dirtyFlags & 0x7L) != 0) {
            // The description and arrow depend only on the actor object, so they are recomputed
            // for 0x2 or 0x4 but not when only the actor info changed.
            if ((dirtyFlags & 0x6L) != 0) {
                boolean actorActorExpand;
                if (actor != null) {
                    actorActorDescription2 = actor.getDescription2();
                    actorActorExpand = actor.updateExpandArrow();
                } else {
                    actorActorExpand = false;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if(actorActorExpand) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // A null actor counts as false. For example, updateExpandArrow() returning true
                // gives VISIBLE, and false or no actor gives GONE.
                actorActorExpandIconVisibility = actorActorExpand ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                // Reached only when the mask is exactly 0x1. This value is never applied, because
                // the write at the end requires 0x6.
                actorActorExpandIconVisibility = 0;
            }

            ActorInfoData actorActorInfo;
            if (actor != null) {
                actorActorInfo = actor.getActorInfo();
            } else {
                actorActorInfo = null;
            }
            // Moves observable slot 0 to the current ActorInfoData, dropping the previous one.
            // With null, nothing is observed. This runs on every pass in this block because the
            // actor may now return a different object.
            updateRegistration(0, actorActorInfo);

            // Each step in this null chain passes null down, so a missing actor, data or base info
            // leaves every info string null.
            ActorInfoData.DataBean actorActorInfoData;
            if (actorActorInfo != null) {
                actorActorInfoData = actorActorInfo.getData();
            } else {
                actorActorInfoData = null;
            }

            ActorInfoData.DataBean.BaseInfoBean actorActorInfoDataBaseInfo;
            if (actorActorInfoData != null) {
                actorActorInfoDataBaseInfo = actorActorInfoData.getBaseInfo();
            } else {
                actorActorInfoDataBaseInfo = null;
            }

            ActorInfoData.DataBean.BaseInfoBean.BirthPlaceBean actorActorInfoDataBaseInfobirthPlace;
            ActorInfoData.DataBean.BaseInfoBean.BirthdayBean actorActorInfoDataBaseInfobirthday;
            if (actorActorInfoDataBaseInfo != null) {
                actorActorInfoDataBaseInfoProper_name = actorActorInfoDataBaseInfo.getProper_name();
                actorActorInfoDataBaseInfoOccupation = actorActorInfoDataBaseInfo.displayOccupation();
                actorActorInfoDataBaseInfobirthPlace = actorActorInfoDataBaseInfo.getBirth_place();
                actorActorInfoDataBaseInfobirthday = actorActorInfoDataBaseInfo.getBirthday();
            } else {
                actorActorInfoDataBaseInfobirthday = null;
                actorActorInfoDataBaseInfobirthPlace = null;
            }

            // TextUtils.isEmpty is true for both null and "". For example, a null occupation gives
            // true here and GONE at the visibility step.
            boolean actorActorInfoDataBaseInfoOccupationEmpty = TextUtils.isEmpty(actorActorInfoDataBaseInfoOccupation);
            if ((dirtyFlags & 0x7L) != 0) {
                if(actorActorInfoDataBaseInfoOccupationEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            if (actorActorInfoDataBaseInfobirthPlace != null) {
                actorActorInfoDataBaseInfobirthPlaceRegion = actorActorInfoDataBaseInfobirthPlace.getRegion();
            } else {
                actorActorInfoDataBaseInfobirthPlaceRegion = null;
            }
            if (actorActorInfoDataBaseInfobirthday != null) {
                actorActorInfoDataBaseInfobirthdayString = actorActorInfoDataBaseInfobirthday.displayBirthday();
            } else {
                actorActorInfoDataBaseInfobirthdayString = null;
            }

            actorActorInfoDataBaseInfoOccupationVisibility = actorActorInfoDataBaseInfoOccupationEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            // Region and birthday follow the same rule: an empty or null string hides its text
            // view.
            boolean actorActorInfoDataBaseInfobirthPlaceRegionEmpty = TextUtils.isEmpty(actorActorInfoDataBaseInfobirthPlaceRegion);
            boolean actorActorInfoDataBaseInfobirthdayStringEmpty = TextUtils.isEmpty(actorActorInfoDataBaseInfobirthdayString);
            if ((dirtyFlags & 0x7L) != 0) {
                if(actorActorInfoDataBaseInfobirthPlaceRegionEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if(actorActorInfoDataBaseInfobirthdayStringEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            actorActorInfoDataBaseInfobirthPlaceRegionVisibility = actorActorInfoDataBaseInfobirthPlaceRegionEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            actorActorInfoDataBaseInfobirthdayStringVisibility = actorActorInfoDataBaseInfobirthdayStringEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        } else {
            // Reached when no bit in 0x7 is set. None of these values is written to a view in that
            // case.
            actorActorInfoDataBaseInfobirthPlaceRegionVisibility = 0;
            actorActorInfoDataBaseInfobirthPlaceRegion = null;
            actorActorInfoDataBaseInfobirthdayStringVisibility = 0;
        }

        // The listeners are attached only on a full rebind. The wrappers read this.actor at click
        // time, so replacing the actor needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actorLayout.setOnClickListener(this.mCallback2);
            this.expandView.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one, which avoids needless relayouts on repeated passes.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.birthdayText, actorActorInfoDataBaseInfobirthdayString);
            this.birthdayText.setVisibility(actorActorInfoDataBaseInfobirthdayStringVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.occupationText, actorActorInfoDataBaseInfoOccupation);
            this.occupationText.setVisibility(actorActorInfoDataBaseInfoOccupationVisibility);
            // The name has no visibility rule: a missing name shows empty text, but the view stays
            // visible.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, actorActorInfoDataBaseInfoProper_name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.regionText, actorActorInfoDataBaseInfobirthPlaceRegion);
            this.regionText.setVisibility(actorActorInfoDataBaseInfobirthPlaceRegionVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expandView, actorActorDescription2);
            this.expandIcon.setVisibility(actorActorExpandIconVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is expandView and id 2 is actorLayout. Both toggle the description with the
        // clicked view, and a click while no actor is set does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                com.velreren.android.ticket.moviecomponent.item.ActorHeaderItem actor = this.actor;
                // actor != null
                boolean actorJavaLangObjectNull = false;

                actorJavaLangObjectNull = (actor) != (null);
                if (actorJavaLangObjectNull) {
                    actor.toggleDescription(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.velreren.android.ticket.moviecomponent.item.ActorHeaderItem actor = this.actor;
                // actor != null
                boolean actorJavaLangObjectNull = false;

                actorJavaLangObjectNull = (actor) != (null);
                if (actorJavaLangObjectNull) {
                    actor.toggleDescription(callbackArg_0);
                }
                break;
            }
        }
    }
}
