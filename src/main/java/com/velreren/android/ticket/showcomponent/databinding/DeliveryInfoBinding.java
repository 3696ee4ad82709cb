/*
 * Binds three delivery-info beans and one click listener onto the delivery section of the order
 * confirmation layout: the pick-up point details, the person collecting, and the recipient
 * address. Each setter stores its value, sets its own bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock, then pushes text or
 * listeners only into the view groups whose bit, or the full-rebind bit 16, is set. Views are
 * located once in the constructor by mapBindings: slots 0 to 19 through binding tags and 20 to 31
 * through the id table.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData.DataBean.DeliveryInfoListBean;

/**
 * Holds every view of the delivery section that outside code needs, plus the three beans and the
 * listener waiting to be pushed into them. The public view fields are final and are set once in
 * the constructor.
 */
public class DeliveryInfoBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts; it is passed to mapBindings as is.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps plain view ids to slots 20 to 31 of the array mapBindings fills. These views carry no
     * binding expressions, so they are found by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final EditText getByMyselfNameEdit;
    public final EditText getByMyselfPhoneEdit;
    public final EditText pickUpPersonNameEdit;
    public final EditText pickUpPersonPhoneEdit;
    public final LinearLayout eticketExplainLayout;
    public final LinearLayout eticketLayout;
    public final LinearLayout expressInfoLayout;
    public final LinearLayout expressLayout;
    public final LinearLayout getByMyselfAddressLayout;
    public final LinearLayout getByMyselfDateLayout;
    public final LinearLayout getByMyselfExplainLayout;
    public final LinearLayout getByMyselfLayout;
    public final LinearLayout getByMyselfPhoneLayout;
    /**
     * This bean, the two below and clickListener are read only by executeBindings, so assigning
     * one changes nothing on screen until the rebind its setter requests has run.
     */
    private DeliveryInfoListBean pickUpInfo;
    private DeliveryInfoListBean pickUpPersonInfo;
    private DeliveryInfoListBean recipientInfo;
    public final RelativeLayout recipientLayout;
    private final LinearLayout rootLayout;
    public final TextView eticketTitleText;
    public final TextView expressPhoneText;
    public final TextView expressPhoneTitleText;
    public final TextView expressTitleText;
    public final TextView getByMyselfAddressText;
    public final TextView getByMyselfContactText;
    public final TextView getByMyselfDescriptionText;
    public final TextView getByMyselfTimeText;
    public final TextView pickUpAddressTitleText;
    public final TextView pickUpDescriptionText;
    public final TextView pickUpTitleText;
    public final TextView recipientAddressText;
    public final TextView recipientDescriptionText;
    public final TextView recipientNameText;
    public final TextView recipientTitleText;
    private OnClickListener clickListener;
    public final View getByMyselfSpaceView;
    /**
     * Starts with every bit set, so hasPendingBindings is true from creation; the constructor's
     * invalidateAll then narrows it to 16.
     */
    private long mDirtyFlags = -1;
    public final ImageView getByMyselfDividerImage;

    static {
        // Each slot number put here must stay below the 32 passed to mapBindings, or the view has
        // no slot to land in.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_getbymyself_linear, 20);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_getbymyself_divider_imgv, 21);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_getbymyself_address_linear, 22);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_getbymyself_phone_linear, 23);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_getbymyself_date_linear, 24);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_getbymyself_explain_linear, 25);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_getbymyself_space_view, 26);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_expressage_linear, 27);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_expressage_info_linear, 28);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_expressage_phone_tv, 29);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_eticket_linear, 30);
        sViewsWithIds.put(R.id.show_order_confirmation_distribution_eticket_explain_linear, 31);
    }

    public DeliveryInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and returns 32 slots, one per indexed view: slot 0 is the root,
        // 1 to 19 come from binding tags and 20 to 31 from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.eticketExplainLayout = (LinearLayout) bindings[31];
        this.eticketLayout = (LinearLayout) bindings[30];
        this.eticketTitleText = (TextView) bindings[1];
        // Clears the binding tag mapBindings used to find this view. Every tag-found view gets the
        // same treatment, while the id-found ones keep their tags.
        this.eticketTitleText.setTag(null);
        this.expressInfoLayout = (LinearLayout) bindings[28];
        this.expressLayout = (LinearLayout) bindings[27];
        this.expressPhoneTitleText = (TextView) bindings[4];
        this.expressPhoneTitleText.setTag(null);
        this.expressTitleText = (TextView) bindings[5];
        this.expressTitleText.setTag(null);
        this.expressPhoneText = (TextView) bindings[29];
        this.getByMyselfAddressLayout = (LinearLayout) bindings[22];
        this.getByMyselfAddressText = (TextView) bindings[8];
        this.getByMyselfAddressText.setTag(null);
        this.getByMyselfContactText = (TextView) bindings[9];
        this.getByMyselfContactText.setTag(null);
        this.getByMyselfDateLayout = (LinearLayout) bindings[24];
        this.getByMyselfDescriptionText = (TextView) bindings[11];
        this.getByMyselfDescriptionText.setTag(null);
        this.getByMyselfDividerImage = (ImageView) bindings[21];
        this.getByMyselfExplainLayout = (LinearLayout) bindings[25];
        this.getByMyselfLayout = (LinearLayout) bindings[20];
        this.getByMyselfNameEdit = (EditText) bindings[6];
        this.getByMyselfNameEdit.setTag(null);
        this.getByMyselfPhoneEdit = (EditText) bindings[7];
        this.getByMyselfPhoneEdit.setTag(null);
        this.getByMyselfPhoneLayout = (LinearLayout) bindings[23];
        this.getByMyselfSpaceView = (View) bindings[26];
        this.getByMyselfTimeText = (TextView) bindings[10];
        this.getByMyselfTimeText.setTag(null);
        this.pickUpAddressTitleText = (TextView) bindings[16];
        this.pickUpAddressTitleText.setTag(null);
        this.pickUpDescriptionText = (TextView) bindings[19];
        this.pickUpDescriptionText.setTag(null);
        this.pickUpPersonNameEdit = (EditText) bindings[17];
        this.pickUpPersonNameEdit.setTag(null);
        this.pickUpPersonPhoneEdit = (EditText) bindings[18];
        this.pickUpPersonPhoneEdit.setTag(null);
        this.pickUpTitleText = (TextView) bindings[3];
        this.pickUpTitleText.setTag(null);
        this.recipientAddressText = (TextView) bindings[14];
        this.recipientAddressText.setTag(null);
        this.recipientDescriptionText = (TextView) bindings[15];
        this.recipientDescriptionText.setTag(null);
        this.recipientLayout = (RelativeLayout) bindings[12];
        this.recipientLayout.setTag(null);
        this.recipientNameText = (TextView) bindings[13];
        this.recipientNameText.setTag(null);
        this.recipientTitleText = (TextView) bindings[2];
        this.recipientTitleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs last, once every field is assigned, so the first executeBindings sees all views and
        // binds every group, clearing the texts while the beans are still null.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 16 rather than OR-ing it in. Because 16 sits in every mask
     * executeBindings tests (17, 18, 20, 24), the next pass redoes the listener and all three text
     * groups.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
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
        if (4 == variableId) {
            setClickListener((OnClickListener) variable);
        } else if (2 == variableId) {
            setPickUpPersonInfo((DeliveryInfoListBean) variable);
        } else if (3 == variableId) {
            setRecipientInfo((DeliveryInfoListBean) variable);
        } else if (1 == variableId) {
            setPickUpInfo((DeliveryInfoListBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the listener, marks bit 1 and notifies observers under id 4, the same id setVariable
     * uses. The rebind it asks for attaches the listener to the seven title and recipient views.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Marks bit 2, which in executeBindings selects only the three pick-up person views.
     */
    public void setPickUpPersonInfo(DeliveryInfoListBean pickUpPersonInfo) {
        this.pickUpPersonInfo = pickUpPersonInfo;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Marks bit 4, which covers the recipient name, address and description views.
     */
    public void setRecipientInfo(DeliveryInfoListBean recipientInfo) {
        this.recipientInfo = recipientInfo;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Marks bit 8, which covers the six getByMyself views; the property id 1 it notifies with
     * differs from the bit value.
     */
    public void setPickUpInfo(DeliveryInfoListBean pickUpInfo) {
        this.pickUpInfo = pickUpInfo;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and zeroes the flags under the same lock the setters use. A setter that runs
        // during this pass sets its bit again for the next pass instead of having it wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String pickUpInfoPickUpTime;
        String pickUpInfoPickUpDescription;
        String pickUpInfoPickUpAddress;
        String pickUpInfoPickUpPersonName;
        String pickUpPersonInfoPickUpDescription;
        String pickUpPersonInfoPickUpPersonPhone;
        String pickUpPersonInfoPickUpPersonName = null;
        String pickUpInfoPickUpContactPhone = null;
        String pickUpInfoPickUpPersonPhone = null;
        String recipientInfoRecipientDescription = null;
        String recipientInfoRecipientName = null;
        String recipientInfoRecipientAddress = null;
        String recipientInfoRecipientDistrictFullName = null;
        String recipientFullAddress = null;
        // Reads each field once into a local, so the whole pass works on one set of values even if
        // a setter replaces a field meanwhile.
        OnClickListener clickListener = this.clickListener;
        DeliveryInfoListBean pickUpPersonInfo = this.pickUpPersonInfo;
        DeliveryInfoListBean recipientInfo = this.recipientInfo;
        DeliveryInfoListBean pickUpInfo = this.pickUpInfo;
        // Bit 1: listener, 2: pick-up person, 4: recipient, 8: pick-up point, 16: full rebind
        if ((18 & dirtyFlags) != 0 && pickUpPersonInfo != null) {
            pickUpPersonInfoPickUpPersonName = pickUpPersonInfo.getPickUpPersonName();
            pickUpPersonInfoPickUpDescription = pickUpPersonInfo.getPickUpDescription();
            pickUpPersonInfoPickUpPersonPhone = pickUpPersonInfo.getPickUpPersonPhone();
        } else {
            pickUpPersonInfoPickUpPersonPhone = null;
            pickUpPersonInfoPickUpDescription = null;
        }
        // Mask 20 is bit 4 or 16. Unlike the other groups, the address string is built here even
        // when the bean is null.
        if ((20 & dirtyFlags) != 0) {
            if (recipientInfo != null) {
                recipientInfoRecipientDescription = recipientInfo.getDescription();
                recipientInfoRecipientName = recipientInfo.getRecipientName();
                recipientInfoRecipientAddress = recipientInfo.getRecipientAddress();
                recipientInfoRecipientDistrictFullName = recipientInfo.getRecipientDistrictFullName();
            }
            // Joins district and street with one space: a district of "East" and an address of
            // "No. 5 Road" give "East No. 5 Road".
            String districtWithSpace = recipientInfoRecipientDistrictFullName + " ";
            recipientFullAddress = districtWithSpace + recipientInfoRecipientAddress;
        }
        // Mask 24 is bit 8 or 16; a null pick-up point bean leaves every pick-up string null.
        if ((24 & dirtyFlags) != 0 && pickUpInfo != null) {
            pickUpInfoPickUpPersonPhone = pickUpInfo.getPickUpPersonPhone();
            pickUpInfoPickUpContactPhone = pickUpInfo.getPickUpContactPhone();
            pickUpInfoPickUpTime = pickUpInfo.getPickUpTime();
            pickUpInfoPickUpDescription = pickUpInfo.getPickUpDescription();
            pickUpInfoPickUpAddress = pickUpInfo.getPickUpAddress();
            pickUpInfoPickUpPersonName = pickUpInfo.getPickUpPersonName();
        } else {
            pickUpInfoPickUpPersonName = null;
            pickUpInfoPickUpAddress = null;
            pickUpInfoPickUpDescription = null;
            pickUpInfoPickUpTime = null;
        }
        // Mask 17 is bit 1 or 16. One listener serves all seven views, so it tells them apart by
        // the View it receives; a null listener removes click handling from them.
        if ((17 & dirtyFlags) != 0) {
            this.expressPhoneTitleText.setOnClickListener(clickListener);
            this.expressTitleText.setOnClickListener(clickListener);
            this.pickUpAddressTitleText.setOnClickListener(clickListener);
            this.pickUpTitleText.setOnClickListener(clickListener);
            this.recipientLayout.setOnClickListener(clickListener);
            this.recipientTitleText.setOnClickListener(clickListener);
            this.eticketTitleText.setOnClickListener(clickListener);
        }
        if ((18 & dirtyFlags) != 0) {
            // TextViewBindingAdapter.setText leaves a view alone when the new text equals the old
            // one, so rebinding an unchanged value does not disturb an EditText being typed in. A
            // changed value does replace what the user typed.
            TextViewBindingAdapter.setText(this.pickUpDescriptionText, pickUpPersonInfoPickUpDescription);
            TextViewBindingAdapter.setText(this.pickUpPersonNameEdit, pickUpPersonInfoPickUpPersonName);
            TextViewBindingAdapter.setText(this.pickUpPersonPhoneEdit, pickUpPersonInfoPickUpPersonPhone);
        }
        if ((24 & dirtyFlags) != 0) {
            // Fills the getByMyself views, two of them EditTexts, from the pick-up point bean; its
            // person name and person phone go into the name and phone edits.
            TextViewBindingAdapter.setText(this.getByMyselfAddressText, pickUpInfoPickUpAddress);
            TextViewBindingAdapter.setText(this.getByMyselfContactText, pickUpInfoPickUpContactPhone);
            TextViewBindingAdapter.setText(this.getByMyselfDescriptionText, pickUpInfoPickUpDescription);
            TextViewBindingAdapter.setText(this.getByMyselfNameEdit, pickUpInfoPickUpPersonName);
            TextViewBindingAdapter.setText(this.getByMyselfPhoneEdit, pickUpInfoPickUpPersonPhone);
            TextViewBindingAdapter.setText(this.getByMyselfTimeText, pickUpInfoPickUpTime);
        }
        if ((20 & dirtyFlags) != 0) {
            // recipientFullAddress is built under the same mask 20 that guards this block, so it
            // is always current when written here.
            TextViewBindingAdapter.setText(this.recipientAddressText, recipientFullAddress);
            TextViewBindingAdapter.setText(this.recipientDescriptionText, recipientInfoRecipientDescription);
            TextViewBindingAdapter.setText(this.recipientNameText, recipientInfoRecipientName);
        }
    }
}
