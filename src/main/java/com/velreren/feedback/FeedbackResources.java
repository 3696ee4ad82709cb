/*
 * Gathers the feedback screens' resource ids into nested holder classes, one per resource kind.
 * Each field copies the same-named value from the R class imported from
 * com.velreren.android.ticket. Because every field names its R counterpart exactly, renaming or
 * removing a resource in the res folder stops this file from compiling. The holders keep no state
 * beyond these constants and need no call order.
 */
package com.velreren.feedback;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the feedback screens (list, detail, album), by type, as the feedback files name them.
 */
public final class FeedbackResources {

    /**
     * Ids of XML layout files, for setContentView or LayoutInflater.inflate. They are not view
     * ids, so passing one to findViewById finds nothing.
     */
    public static final class Layout2 {
        public static final int activity_album_layout = R.layout.activity_album_layout;
        public static final int activity_feedback_layout = R.layout.activity_feedback_layout;
        public static final int albums_list_item = R.layout.albums_list_item;
        public static final int contact_hint_popop_layout = R.layout.contact_hint_popop_layout;
        /**
         * Each list has both a header layout and an item layout. The header is inflated separately
         * from the rows, so it must not be counted among the item positions.
         */
        public static final int feedback_detail_list_header = R.layout.feedback_detail_list_header;
        public static final int feedback_detail_list_item = R.layout.feedback_detail_list_item;
        public static final int feedback_list_header = R.layout.feedback_list_header;
        public static final int feedback_list_item = R.layout.feedback_list_item;
        public static final int fragment_album_layout = R.layout.fragment_album_layout;
        public static final int fragment_feedback_detail_layout = R.layout.fragment_feedback_detail_layout;
        public static final int fragment_feedback_list = R.layout.fragment_feedback_list;
        public static final int fragment_preview_photo_layout = R.layout.fragment_preview_photo_layout;
        public static final int selected_imags_item_layout = R.layout.selected_imags_item_layout;
    }

    /**
     * View ids declared inside the layouts above. findViewById returns null for any id that the
     * inflated tree does not contain. These fields are compile-time constants, usable as switch
     * case labels, only when the R values themselves are final constants.
     */
    public static final class Id {
        public static final int album_bottom_layout = R.id.album_bottom_layout;
        public static final int album_container = R.id.album_container;
        public static final int album_empty_layout = R.id.album_empty_layout;
        public static final int album_load_progress = R.id.album_load_progress;
        public static final int album_recyclerView = R.id.album_recyclerView;
        public static final int back_btn = R.id.back_btn;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int cancel_preview_btn = R.id.cancel_preview_btn;
        public static final int checkbox_single_image = R.id.checkbox_single_image;
        public static final int complete_selection_btn = R.id.complete_selection_btn;
        public static final int container = R.id.container;
        public static final int content_layout = R.id.content_layout;
        public static final int delete_selected_image_btn = R.id.delete_selected_image_btn;
        public static final int edittext_feedback_detail_advice = R.id.edittext_feedback_detail_advice;
        public static final int edittext_feedback_detail_contact = R.id.edittext_feedback_detail_contact;
        public static final int feedback_detail_list = R.id.feedback_detail_list;
        public static final int feedback_detail_list_item_checkbox = R.id.feedback_detail_list_item_checkbox;
        public static final int feedback_detail_list_item_divider = R.id.feedback_detail_list_item_divider;
        public static final int feedback_detail_list_item_title = R.id.feedback_detail_list_item_title;
        public static final int feedback_detail_send = R.id.feedback_detail_send;
        public static final int feedback_list = R.id.feedback_list;
        public static final int feedback_list_item_text = R.id.feedback_list_item_text;
        /**
         * The four hint_ ids are separate constants, not a range. Resource ids are not promised to
         * be consecutive, so code must not reach the others by adding an offset to one of them.
         */
        public static final int hint_163 = R.id.hint_163;
        public static final int hint_gmail = R.id.hint_gmail;
        public static final int hint_qq = R.id.hint_qq;
        public static final int hint_sina = R.id.hint_sina;
        public static final int preview_photo_viewpager = R.id.preview_photo_viewpager;
        public static final int preview_selection_btn = R.id.preview_selection_btn;
        public static final int select_image_layout = R.id.select_image_layout;
        public static final int selected_image = R.id.selected_image;
        public static final int thumbnail = R.id.thumbnail;
        public static final int thumbnail_checkbox = R.id.thumbnail_checkbox;
        public static final int thumbnail_checkbox_layout = R.id.thumbnail_checkbox_layout;
    }

    /**
     * String resource ids, not text. Context.getString or TextView.setText(int) resolves them, but
     * concatenating one into a String shows its number.
     */
    public static final class StringIds {
        public static final int albums_permission_request_dialog_message = R.string.albums_permission_request_dialog_message;
        public static final int albums_permission_request_dialog_title = R.string.albums_permission_request_dialog_title;
        public static final int albums_permission_request_error = R.string.albums_permission_request_error;
        public static final int albums_permission_request_rejected_toast = R.string.albums_permission_request_rejected_toast;
        public static final int allow_iqiyi_access_albums = R.string.allow_iqiyi_access_albums;
        public static final int at_most_three_pictures = R.string.at_most_three_pictures;
        public static final int cancel_request = R.string.cancel_request;
        public static final int compete_btn_text = R.string.compete_btn_text;
        public static final int feedback_submit_advice_empty_tips = R.string.feedback_submit_advice_empty_tips;
        public static final int feedback_submit_advice_too_short = R.string.feedback_submit_advice_too_short;
        public static final int feedback_submit_network_error = R.string.feedback_submit_network_error;
        public static final int feedback_submit_repeat_tip = R.string.feedback_submit_repeat_tip;
        public static final int feedback_success_toast = R.string.feedback_success_toast;
        public static final int forbid_iqiyi_access_albums = R.string.forbid_iqiyi_access_albums;
        public static final int load_more_albums_success = R.string.load_more_albums_success;
        public static final int loading_wait = R.string.loading_wait;
        public static final int mail_hint_163 = R.string.mail_hint_163;
        public static final int mail_hint_gmail = R.string.mail_hint_gmail;
        public static final int mail_hint_qq = R.string.mail_hint_qq;
        public static final int mail_hint_sina = R.string.mail_hint_sina;
        public static final int no_more_albums = R.string.no_more_albums;
    }

    /**
     * Drawable ids. Drawables loaded from the same id share constant state, so tinting one without
     * mutate() changes the others as well.
     */
    public static final class Drawable {
        public static final int add_images = R.drawable.add_images;
        public static final int album_placeholder = R.drawable.album_placeholder;
        public static final int help_check = R.drawable.help_check;
        public static final int help_checked = R.drawable.help_checked;
        public static final int image_checkbox_normal = R.drawable.image_checkbox_normal;
        public static final int image_checkbox_selected_in_order = R.drawable.image_checkbox_selected_in_order;
    }

    /**
     * Theme style id. An activity's setTheme takes effect only if it is called before the views
     * are created, which in practice means before setContentView.
     */
    public static final class Style {
        public static final int QYAppThemeForFeedBack = R.style.QYAppThemeForFeedBack;
    }
}
