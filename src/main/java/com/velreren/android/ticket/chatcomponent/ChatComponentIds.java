/*
 * Copies the chat tab's R ids into three nested classes, one each for view ids, layouts and
 * strings, so that callers can write ChatComponentIds.ChatLayout.chat_content and the like. Each
 * constant is assigned straight from the R field of the same name, with no logic and no state. If
 * a resource is renamed or removed in XML, the build fails here. Id values come from the resource
 * build and can change from one build to the next, so they must not be saved and reused across app
 * updates.
 */
package com.velreren.android.ticket.chatcomponent;

import com.velreren.android.ticket.R;

/**
 * Resource ids of the chat tab, by type, under the names its files use.
 */
public final class ChatComponentIds {

    /**
     * View ids for findViewById or view binding. An id finds a view only inside a layout that
     * declares it; anywhere else the lookup gives null.
     */
    public static final class ChatId {
        public static final int chat_comment_close_imgv = R.id.chat_comment_close_imgv;
        public static final int chat_comment_et = R.id.chat_comment_et;
        public static final int chat_comment_root_view = R.id.chat_comment_root_view;
        public static final int chat_guid_bottom_lay = R.id.chat_guid_bottom_lay;
        public static final int chat_input_root_view = R.id.chat_input_root_view;
        public static final int chat_input_send_imgv = R.id.chat_input_send_imgv;
        public static final int chat_my_chat_frame = R.id.chat_my_chat_frame;
        public static final int test_ss = R.id.test_ss;
    }

    /**
     * Layout ids for setContentView or a LayoutInflater. Each names a whole XML layout file, not a
     * view in one.
     */
    public static final class ChatLayout {
        public static final int chat_activity_chat = R.layout.chat_activity_chat;
        public static final int chat_activity_comment = R.layout.chat_activity_comment;
        public static final int chat_activity_input = R.layout.chat_activity_input;
        public static final int chat_content = R.layout.chat_content;
        public static final int chat_fragment_chat = R.layout.chat_fragment_chat;
        public static final int chat_fragment_pic = R.layout.chat_fragment_pic;
        public static final int chat_fragment_video = R.layout.chat_fragment_video;
        public static final int chat_guide_layer = R.layout.chat_guide_layer;
        public static final int chat_item_card_push_loading = R.layout.chat_item_card_push_loading;
        public static final int chat_item_comment = R.layout.chat_item_comment;
        public static final int chat_item_my = R.layout.chat_item_my;
        public static final int chat_item_my_pic = R.layout.chat_item_my_pic;
        public static final int chat_item_my_text = R.layout.chat_item_my_text;
        public static final int chat_item_my_video = R.layout.chat_item_my_video;
        public static final int chat_my_chat = R.layout.chat_my_chat;
        public static final int chat_my_details = R.layout.chat_my_details;
        public static final int chat_share_bottom = R.layout.chat_share_bottom;
    }

    /**
     * String resource ids, to be read through getString or passed to APIs that take a string
     * resource. The int is the id, not the text, so printing it shows a number.
     */
    public static final class ChatStrings {
        public static final int chat_card_my_no_comment_data = R.string.chat_card_my_no_comment_data;
        public static final int chat_card_my_no_like_data = R.string.chat_card_my_no_like_data;
        public static final int chat_comment_delete_fail = R.string.chat_comment_delete_fail;
        public static final int chat_comment_delete_success = R.string.chat_comment_delete_success;
        public static final int chat_comment_deleted = R.string.chat_comment_deleted;
        public static final int chat_comment_no_data = R.string.chat_comment_no_data;
        public static final int chat_comment_no_data_and_submit = R.string.chat_comment_no_data_and_submit;
        public static final int chat_comment_send_fail = R.string.chat_comment_send_fail;
        public static final int chat_comment_send_success = R.string.chat_comment_send_success;
        public static final int chat_comment_will_delete = R.string.chat_comment_will_delete;
        public static final int chat_like_canceled = R.string.chat_like_canceled;
        public static final int chat_like_unlike_fail = R.string.chat_like_unlike_fail;
        public static final int chat_like_will_unlike = R.string.chat_like_will_unlike;
        public static final int chat_my_comment = R.string.chat_my_comment;
        public static final int chat_no_more_data = R.string.chat_no_more_data;
        public static final int chat_my_like = R.string.chat_my_like;
        /**
         * Unlike the other constants here, this one keeps the tk_ prefix of its resource. A
         * constant's name must match its resource name exactly.
         */
        public static final int tk_chat = R.string.tk_chat;
    }
}
