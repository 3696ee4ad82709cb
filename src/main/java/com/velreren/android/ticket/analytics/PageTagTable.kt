/*
 * Holds a fixed table of analytics tag entries, each a String array for one page, block or row of
 * the app's screens. Each array has the page tag at index 0, the block tag at index 1 and the row
 * tag at index 2, and empty strings after that. Kotlin builds every entry once in the companion's
 * init, before any field can be read. Callers read the entries directly as companion fields,
 * through @JvmStatic getters or the aliases from Java, or through the named accessors at the end.
 * Those accessors only return entries that already exist and never build new arrays.
 */
package com.velreren.android.ticket.analytics

/**
 * 页面标签tag库
 */
class PageTagTable {

    companion object {

        /** The names Java callers reach the table by; each is this companion. */
        @JvmField val instance = this
        @JvmField val INSTANCE = this
        /**
         * Lets Java code written against this name, as in
         * PageTagTable.PingbackKeys.hotMoviePingback(), reach the same accessors as the other two
         * aliases with no extra object.
         */
        @JvmField val PingbackKeys = this

        /**
         * A root entry carries only the page tag. init builds this one as {"hotmovielist", "", "",
         * ""}, four elements, while the row entries of the same page have six. hotMovieTabRoot,
         * hotRootKey and hotMoviePingback() all return this one array, so editing its assignment
         * changes what all three report.
         */
        val hotMovieListRoot2: Array<String>
        /**
         * A row entry joins page, block and row: {"hotmovielist", "hotmovielist_b1",
         * "hotmovielist_b1_r1", "", "", ""}. The block tag repeats the page tag as a prefix, and
         * the row tag repeats the block tag. buyMovieWantButton(), storedButtonKey and
         * hotMovieStoredPingback() all return this array, so the three tag the same event.
         */
        val hotMovieListB1R1: Array<String>
        /**
         * Returned by buyMovieUnwantButton(), unstoredButtonKey and hotMovieUnstoredPingback(). It
         * shares block tag "hotmovielist_b1" with the entry above and differs only at index 2,
         * which is "hotmovielist_b1_r2".
         */
        val hotMovieListB1R2: Array<String>
        val hotMovieListB2R1: Array<String>
        val hotMovieListB2R2: Array<String>
        /**
         * Five accessors hand this array out: buyMovieItem(), hotMovieItem(), movieItemKey,
         * hotMovieItemPingback() and hotMoviePlayDetail(). Changing its strings in init moves all
         * five to the new tag together.
         */
        val hotMovieListB3R1: Array<String>
        /**
         * The most widely shared entry in the table. buyMovieBuyButton(), hotMovieButton(),
         * hotBuyKey, hotMovieBuyPingback() and hotMoviePlayBuy() each return it. Its row tag is
         * "hotmovielist_b3_r2".
         */
        val hotMovieListB3R2: Array<String>
        /**
         * Returned by buyMovieClip(), hotMovieClip(), hotClipKey and hotMovieClipPingback(). Its
         * row tag is "hotmovielist_b3_r3".
         */
        val hotMovieListB3R3: Array<String>
        /**
         * Rows 1 to 4 of block 4 go out through kingKongBlock1() to kingKongBlock4() in the same
         * order. The digit in each function name equals the row number, so kingKongBlock3() yields
         * "hotmovielist_b4_r3".
         */
        val hotMovieListB4R1: Array<String>
        val hotMovieListB4R2: Array<String>
        val hotMovieListB4R3: Array<String>
        val hotMovieListB4R4: Array<String>
        /**
         * The only entry of block 5 on this page. boxOfficeListClick() returns it.
         */
        val hotMovieListB5R1: Array<String>

        /**
         * The root of the upcoming list, {"upcominglist", "", "", ""}. Its row entries are reached
         * through comingClipPingback() (b2_r1), favoriteItemPingback() (b2_r2) and
         * favoriteStoredPingback() (b2_r3). favoriteUnstoredPingback() returns the b3_r1 entry, so
         * that accessor reports under block "upcominglist_b3" and not "upcominglist_b2".
         */
        val upcomingListRoot: Array<String>
        val upcomingListB1R1: Array<String>
        val upcomingListB2R1: Array<String>
        val upcomingListB2R2: Array<String>
        val upcomingListB2R3: Array<String>
        val upcomingListB3R1: Array<String>
        /**
         * Two accessors share this entry: buyMovieUpcomingButton() and bookButtonKey. Rows 3 to 5
         * of the same block go out as clipPosterKey, extInfoKey and releaseRemindKey.
         */
        val upcomingListB3R2: Array<String>
        val upcomingListB3R3: Array<String>
        val upcomingListB3R4: Array<String>
        val upcomingListB3R5: Array<String>

        /**
         * The root of the movie detail page. Its blocks run from b1 to b12, so some block tags
         * have two digits. The string "moviedetail_b10" begins with "moviedetail_b1", and any code
         * that matches tags by prefix would treat the two as one block.
         */
        val movieDetailRoot: Array<String>
        val movieDetailB1R1: Array<String>
        val movieDetailB1R2: Array<String>
        /**
         * Private, so outside code reaches this entry only through wantSeePingback(). The next
         * field is private too and goes out only through cancelWantSeePingback().
         */
        private val movieDetailB2R1: Array<String>
        private val movieDetailB2R2: Array<String>
        /**
         * commentEntryPingback() returns this b2_r3 entry and movieBriefExpand() returns b2_r4.
         */
        val movieDetailB2R3: Array<String>
        val movieDetailB2R4: Array<String>
        val movieDetailB2R5: Array<String>
        val movieDetailB2R6: Array<String>
        /**
         * A block-only entry: {"moviedetail", "moviedetail_b3", "", "", ""}, five elements. Index
         * 2 is an empty string in place of a row tag, so any reader that takes index 2 as the row
         * gets "" for it.
         */
        val movieDetailB3: Array<String>
        val movieDetailB4R1: Array<String>
        val movieDetailB5R1: Array<String>
        val movieDetailB6R1: Array<String>
        val movieDetailB6R2: Array<String>
        /**
         * Private and block-only, like movieDetailB3. informationPingback() is the accessor that
         * exposes it.
         */
        private val movieDetailB7: Array<String>
        /**
         * Block 8 maps to four accessors in row order: commentWriteTopPingback() (r1),
         * commentWriteButtonPingback() (r2, private), commentLike() (r3, private) and
         * commentUnlike() (r4).
         */
        val movieDetailB8R1: Array<String>
        private val movieDetailB8R2: Array<String>
        private val movieDetailB8R3: Array<String>
        val movieDetailB8R4: Array<String>
        /**
         * commentMoreClick() returns this entry, and commentReportConfirm() returns the b10_r1
         * entry below it. clipPingback() and stillPingback() take b5_r1 and b6_r1.
         */
        val movieDetailB9R1: Array<String>
        val movieDetailB10R1: Array<String>
        private val movieDetailB11: Array<String>
        val movieDetailB12R1: Array<String>

        val playerListRoot: Array<String>
        val playerListB1R1: Array<String>
        val playerListB2R1: Array<String>
        val playerListB2R2: Array<String>
        val playerListB2R3: Array<String>
        val playerListB2R4: Array<String>
        val playerListB2R5: Array<String>
        val playerListB3R1: Array<String>

        /**
         * The root of the order confirm page. orderPayPageTags() returns it, and
         * orderPayBackClick() returns b1_r1. Block 2 rows r1 to r3 go out as couponBlock(),
         * couponPopupPage() and giftPackageBlock(). Block 3 rows go out as priceDetailBlock() and
         * payButtonBlock().
         */
        val orderConfirmRoot: Array<String>
        val orderConfirmB1R1: Array<String>
        val orderConfirmB2R1: Array<String>
        val orderConfirmB2R2: Array<String>
        val orderConfirmB2R3: Array<String>
        val orderConfirmB3R1: Array<String>
        val orderConfirmB3R2: Array<String>

        /**
         * The root of the order detail page, which orderDetailPageTags() returns. Block 1 rows go
         * out as orderDetailBackClick() and purchaseNoticeClick(), and b2_r1 as cinemaInfo().
         * Block 3 rows go out as collectCinema(), cancelCollectCinema() and saveScreenShot().
         */
        val orderDetailRoot: Array<String>
        val orderDetailB1R1: Array<String>
        val orderDetailB1R2: Array<String>
        val orderDetailB2R1: Array<String>
        val orderDetailB3R1: Array<String>
        val orderDetailB3R2: Array<String>
        val orderDetailB3R3: Array<String>

        @JvmStatic val validCouponListRoot: Array<String>
        @JvmStatic val validCouponListB1R1: Array<String>
        @JvmStatic val validCouponListB1R2: Array<String>
        val validCouponListB2R1: Array<String>
        val validCouponListB2R2: Array<String>
        val validCouponListB2R3: Array<String>
        val validCouponListB2R4: Array<String>
        /**
         * Block-only, five elements, beside its two six-element rows b3_r1 and b3_r2. Only index 2
         * tells the block entry from its rows: it is "" here and "validcouponlist_b3_r1" in the
         * next entry.
         */
        @JvmStatic val validCouponListB3: Array<String>
        @JvmStatic val validCouponListB3R1: Array<String>
        @JvmStatic val validCouponListB3R2: Array<String>

        @JvmStatic val invalidCouponListRoot: Array<String>
        @JvmStatic val invalidCouponListB1R1: Array<String>
        val invalidCouponListB2R1: Array<String>
        val invalidCouponListB2R2: Array<String>
        val invalidCouponListB2R3: Array<String>

        val activityAndCouponSelectRoot: Array<String>
        /**
         * Private, and exposed only through plusCardBuyBlock().
         */
        private val activityAndCouponSelectB1R1: Array<String>
        val activityAndCouponSelectB2R1: Array<String>
        val activityAndCouponSelectB2R2: Array<String>
        val activityAndCouponSelectB2R3: Array<String>
        val activityAndCouponSelectB2R4: Array<String>
        val activityAndCouponSelectB3R1: Array<String>
        /**
         * Block-only entry for block 4, which has two rows, b4_r1 and b4_r2, declared just after
         * it.
         */
        val activityAndCouponSelectB4: Array<String>
        val activityAndCouponSelectB4R1: Array<String>
        val activityAndCouponSelectB4R2: Array<String>

        /**
         * Its page tag is "mcinemalist", which differs from the "cinemalist" of cinemaListRoot, so
         * the two lists report as separate pages. cinemaItem() returns b2_r1 and
         * cinemaSessionCard() returns b4_r1.
         */
        val mCinemaListRoot: Array<String>
        /**
         * Declared and assigned before b1_r1. Each val gets its own arrayOf call, so this order
         * does not change any tag.
         */
        val mCinemaListB1R2: Array<String>
        val mCinemaListB1R1: Array<String>
        val mCinemaListB2R1: Array<String>
        val mCinemaListB3R1: Array<String>
        val mCinemaListB3R2: Array<String>
        val mCinemaListB3R3: Array<String>
        val mCinemaListB4R1: Array<String>
        /**
         * Block-only entry for block 5, followed by its one row b5_r1.
         */
        val mCinemaListB5: Array<String>
        val mCinemaListB5R1: Array<String>
        val mCinemaListB6R1: Array<String>

        val cinemaListRoot: Array<String>
        val cinemaListB1R1: Array<String>
        val cinemaListB1R2: Array<String>
        val cinemaListB1R3: Array<String>
        val cinemaListB2R1: Array<String>
        val cinemaListB3R1: Array<String>

        /**
         * The root of the actor detail page. artistDetailHeader() returns b1_r1 and
         * actorDetailBack() returns the private b1_r2. Both carry page tag "actordetail".
         */
        val actorDetailRoot: Array<String>
        val actorDetailB1R1: Array<String>
        private val actorDetailB1R2: Array<String>
        val actorDetailB2R1: Array<String>
        val actorDetailB3R1: Array<String>
        val actorDetailB3R2: Array<String>
        val actorDetailB3R3: Array<String>
        val actorDetailB3R4: Array<String>
        val actorDetailB3R5: Array<String>
        val actorDetailB4R1: Array<String>

        @JvmStatic val mineHomepageRoot: Array<String>
        val mineHomepageB1R1: Array<String>
        val mineHomepageB1R2: Array<String>
        val mineHomepageB2R1: Array<String>
        val mineHomepageB3R1: Array<String>
        val mineHomepageB3R2: Array<String>
        val mineHomepageB3R3: Array<String>
        val mineHomepageB3R4: Array<String>
        val mineHomepageB3R5: Array<String>
        /**
         * Rows 1 to 3 of block 4 also go out under longer names: mineHomepageB4R1PageTags,
         * mineHomepageB4R2PageTags and mineHomepageB4R3PageTags. Each getter returns the same
         * array as the field it names.
         */
        val mineHomepageB4R1: Array<String>
        val mineHomepageB4R2: Array<String>
        val mineHomepageB4R3: Array<String>
        val mineHomepageB4R4: Array<String>
        val mineHomepageB5R1: Array<String>
        val mineHomepageB5R2: Array<String>
        val mineHomepageB5R3: Array<String>
        val mineHomepageB5R4: Array<String>
        val mineHomepageB6R1: Array<String>
        val mineHomepageB6R2: Array<String>
        private val mineHomepageB5R5: Array<String>

        val movieCommentEditRoot: Array<String>
        val movieCommentEditB1R1: Array<String>
        val movieCommentEditB1R2: Array<String>
        val movieCommentEditB1R3: Array<String>
        val movieCommentEditB2R1: Array<String>

        val movieCommentShareRoot: Array<String>
        val movieCommentShareB1R1: Array<String>
        val movieCommentShareB1R2: Array<String>

        /**
         * A page that has only a root entry, {"stagephotolist", "", "", ""}, with no block or row
         * entries in the table.
         */
        val stagePhotoListRoot: Array<String>

        val stagePhotoDetailRoot: Array<String>
        val stagePhotoDetailB1R1: Array<String>

        /**
         * Block 2 of the search list has the most rows of any block here, r1 to r7.
         */
        val searchListRoot: Array<String>
        val searchListB1R1: Array<String>
        val searchListB2R1: Array<String>
        val searchListB2R2: Array<String>
        val searchListB2R3: Array<String>
        val searchListB2R4: Array<String>
        val searchListB2R5: Array<String>
        val searchListB2R6: Array<String>
        val searchListB2R7: Array<String>
        val searchListB3R1: Array<String>
        val searchListB3R2: Array<String>

        @JvmStatic val myCommentRoot: Array<String>
        val myCommentB1R1: Array<String>
        val myCommentB1R2: Array<String>
        @JvmStatic val myCommentB2R1: Array<String>

        /**
         * settingsPageTags() returns this root, and settingsBackClick() returns settingB3R1, a
         * block 3 entry.
         */
        val settingRoot: Array<String>
        val settingB1R1: Array<String>
        val settingB1R2: Array<String>
        val settingB1R3: Array<String>
        val settingB1R4: Array<String>
        val settingB2R1: Array<String>
        val settingB2R3: Array<String>
        val settingB2R4: Array<String>
        val settingB2R5: Array<String>
        val settingB3R1: Array<String>

        @JvmStatic val messageListRoot: Array<String>
        val messageListB1R1: Array<String>
        @JvmStatic val messageListB3R1: Array<String>

        @JvmStatic val messageDetailRoot: Array<String>

        @JvmStatic val aboutUsRoot: Array<String>
        val aboutUsB1R1: Array<String>
        val aboutUsB1R2: Array<String>
        val aboutUsB1R3: Array<String>
        val aboutUsB1R4: Array<String>
        @JvmStatic val aboutUsB2R1: Array<String>

        /**
         * secretPageTags() returns this root. Its tag is "privacysetting" whatever the accessor is
         * called.
         */
        val privacySettingRoot: Array<String>
        val privacySettingB1R1: Array<String>
        val privacySettingB1R2: Array<String>
        val privacySettingB2R1: Array<String>
        val privacySettingB2R2: Array<String>
        val privacySettingB3R1: Array<String>
        val privacySettingB3R2: Array<String>

        /**
         * enjoyCardFaqClick() returns this entry. The table has no root entry for page
         * "enjoycard", so a lookup by a root name for this page finds nothing here.
         */
        val enjoyCardB1R1: Array<String>
        private val enjoyCardB2R1: Array<String>
        private val enjoyCardB3R1: Array<String>
        private val enjoyCardB4R1: Array<String>
        private val enjoyCardB4R2: Array<String>

        /**
         * Two rows of the same block: cinemaEnjoyCardBackClick() returns b1_r1 and
         * cinemaEnjoyCardFaqClick() returns b1_r2.
         */
        val cinemaEnjoyCardB1R1: Array<String>
        val cinemaEnjoyCardB1R2: Array<String>

        /**
         * enjoyCardDetailBackClick() and enjoyCardDetailFaqClick() return b1_r1 and b1_r2.
         * enjoyCardStatusBackClick() likewise returns enjoyCardStatusB1R1, under page tag
         * "enjoycardstatus".
         */
        val enjoyCardDetailB1R1: Array<String>
        val enjoyCardDetailB1R2: Array<String>
        private val enjoyCardDetailB2R1: Array<String>
        private val enjoyCardDetailB3R1: Array<String>
        private val enjoyCardDetailB3R2: Array<String>

        val enjoyCardStatusB1R1: Array<String>

        /**
         * The root of this card list. chatVideoClick() returns b1_r1. Block 2 rows r1 to r5 go out
         * in order as commentBlock(), commentInputBlock(), likeBlock(), shareBlock() and
         * unlikeBlock(). sendCommentBlock() returns the private b4_r1.
         */
        val qitanCardListRoot: Array<String>
        val qitanCardListB1R1: Array<String>
        val qitanCardListB2R1: Array<String>
        val qitanCardListB2R2: Array<String>
        val qitanCardListB2R3: Array<String>
        val qitanCardListB2R4: Array<String>
        val qitanCardListB3R1: Array<String>
        val qitanCardListB3R2: Array<String>
        private val qitanCardListB4R1: Array<String>
        private val qitanCardListB5R1: Array<String>
        private val qitanCardListB5R2: Array<String>
        /**
         * Declared after the block 5 entries but part of block 2: its tags are "qitancardlist_b2"
         * and "qitancardlist_b2_r5".
         */
        val qitanCardListB2R5: Array<String>
        val qitanCardListB6R1: Array<String>

        val myQitanListRoot: Array<String>
        val myQitanListB1R1: Array<String>

        val citySwitchRoot: Array<String>
        val citySwitchB1R1: Array<String>
        val citySwitchB2R1: Array<String>
        val citySwitchB3R1: Array<String>
        val citySwitchB4R1: Array<String>

        /**
         * sessionDatePingback() returns b1_r1 and cinemaDateItem() returns b1_r2. Both share block
         * tag "cinemaschedule_b1".
         */
        val cinemaScheduleRoot: Array<String>
        val cinemaScheduleB1R1: Array<String>
        val cinemaScheduleB1R2: Array<String>
        val cinemaScheduleB1R3: Array<String>
        val cinemaScheduleB2R1: Array<String>
        val cinemaScheduleB2R2: Array<String>
        val cinemaScheduleB3R1: Array<String>
        val cinemaScheduleB4R1: Array<String>
        val cinemaScheduleB5R1: Array<String>
        val cinemaScheduleB5R2: Array<String>
        val cinemaScheduleB5R3: Array<String>
        val cinemaScheduleB6R1: Array<String>

        val seatSelectRoot: Array<String>
        val seatSelectB1R1: Array<String>
        val seatSelectB2R1: Array<String>
        val seatSelectB2R2: Array<String>
        val seatSelectB3R1: Array<String>
        /**
         * Block-only entry (five elements) for block 4, whose rows b4_r1 and b4_r2 follow.
         */
        val seatSelectB4: Array<String>
        val seatSelectB4R1: Array<String>
        val seatSelectB4R2: Array<String>
        val seatSelectB5R1: Array<String>

        val cinemaDetailRoot: Array<String>
        val cinemaDetailB1R1: Array<String>
        val cinemaDetailB1R2: Array<String>
        val cinemaDetailB1R3: Array<String>
        val cinemaDetailB2R1: Array<String>
        val cinemaDetailB2R2: Array<String>

        /**
         * Tab entries leave the page tag empty: {"", "tab", "tab_yingpian", "", "", ""}. Their
         * block tag "tab" carries no page prefix, unlike page entries such as "hotmovielist_b1".
         * The five tab entries share index 0 and index 1 and differ only at index 2.
         */
        val tabYingpian: Array<String>
        val tabYingyuan: Array<String>
        val tabQitan: Array<String>
        val tabYanchu: Array<String>
        val tabWode: Array<String>

        /**
         * A common entry: {"", "_b1", "_b1_r1", "", "", ""}. Block "_b1" also appears at index 1
         * of hotMovieListB1R4, upcomingListB1R4 and movieTicketB1R4, so block and row tags alone
         * do not tell those entries apart. Index 0 does.
         */
        val commonB1R1: Array<String>
        val commonB1R2: Array<String>
        private val commonB1R7: Array<String>

        /**
         * Same page as hotMovieListB1R1, but index 1 is "_b1" and not "hotmovielist_b1". The two
         * block 1 rows therefore carry different block strings. Row r4 is "_b1_r4".
         */
        val hotMovieListB1R4: Array<String>
        val hotMovieListB1R5: Array<String>
        private val hotMovieListB1R6: Array<String>

        val upcomingListB1R4: Array<String>
        val upcomingListB1R5: Array<String>
        private val upcomingListB1R6: Array<String>

        /**
         * The page tag here is the string "movieticketroot", and its row entries repeat it at
         * index 0 with unprefixed block "_b1".
         */
        val movieTicketRoot: Array<String>
        val movieTicketB1R4: Array<String>
        val movieTicketB1R5: Array<String>
        private val movieTicketB1R6: Array<String>

        /**
         * userProtocolRoot and privacyPolicyRoot below are root-only pages with four-element
         * arrays.
         */
        val userProtocolRoot: Array<String>

        val privacyPolicyRoot: Array<String>

        /**
         * Block 2's row is declared before block 1's rows. The assignments in init follow the same
         * order, which has no effect on the contents.
         */
        val problemFeedbackRoot: Array<String>
        val problemFeedbackB2R1: Array<String>
        val problemFeedbackB1R1: Array<String>
        val problemFeedbackB1R2: Array<String>

        /**
         * The root of the comment list. movieCommentBack() and movieCommentWrite() return b1_r1
         * and b1_r2. Block 2 rows r1 to r5 go out as movieCommentAllTab(), movieCommentNewTab(),
         * movieCommentGoodTab(), movieCommentBadTab() and movieCommentBuyTab().
         */
        val commentListRoot: Array<String>
        val commentListB1R1: Array<String>
        val commentListB1R2: Array<String>
        val commentListB2R1: Array<String>
        val commentListB2R2: Array<String>
        val commentListB2R3: Array<String>
        val commentListB2R4: Array<String>
        val commentListB2R5: Array<String>
        val commentListB3R1: Array<String>
        val commentListB3R2: Array<String>
        val commentListB3R3: Array<String>
        val commentListB4R1: Array<String>

        /**
         * infoDetailsBackClick() returns this entry and infoDetailsShareClick() returns b1_r2. The
         * page has no root entry here.
         */
        val infoDetailsB1R1: Array<String>
        val infoDetailsB1R2: Array<String>

        val activityInfoRoot: Array<String>

        val couponQaRoot: Array<String>

        /**
         * Block 2 rows r1 to r3 of this preview page go out as the addressAdd property,
         * distributionSelect and purchasePersonClick().
         */
        val showOrderPreviewRoot: Array<String>
        val showOrderPreviewB1R1: Array<String>
        val showOrderPreviewB2R1: Array<String>
        val showOrderPreviewB2R2: Array<String>
        val showOrderPreviewB2R3: Array<String>
        val showOrderPreviewB3R1: Array<String>
        val showOrderPreviewB3R2: Array<String>

        val showSearchListRoot: Array<String>
        val showSearchListB1R1: Array<String>
        val showSearchListB2R1: Array<String>

        /**
         * The rows of blocks 3 and 4 of this page are declared further down with seven elements
         * each, while the block 2 rows here have six.
         */
        val showTicketSelectionRoot: Array<String>
        val showTicketSelectionB1R1: Array<String>
        val showTicketSelectionB2R1: Array<String>
        val showTicketSelectionB2R2: Array<String>
        val showTicketSelectionB2R3: Array<String>
        val showTicketSelectionB2R4: Array<String>

        val showCategoriesRoot: Array<String>
        val showCategoriesB1R1: Array<String>
        val showCategoriesB1R2: Array<String>
        val showCategoriesB3R1: Array<String>

        val showHomeRoot: Array<String>
        val showHomeB1R1: Array<String>
        val showHomeB1R2: Array<String>
        val showHomeB3R1: Array<String>
        val showHomeB4R1: Array<String>
        val showHomeB4R2: Array<String>
        val showHomeB4R3: Array<String>
        val showHomeB4R4: Array<String>

        /**
         * Block 5's rows are declared ahead of blocks 2 to 4. Their tags still read
         * "showorderdetail_b5_r1" and "showorderdetail_b5_r2".
         */
        val showOrderDetailRoot: Array<String>
        val showOrderDetailB1R1: Array<String>
        val showOrderDetailB5R1: Array<String>
        val showOrderDetailB5R2: Array<String>
        val showOrderDetailB2R1: Array<String>
        val showOrderDetailB3R1: Array<String>
        val showOrderDetailB3R2: Array<String>
        val showOrderDetailB3R3: Array<String>
        val showOrderDetailB4R1: Array<String>
        val showOrderDetailB4R2: Array<String>

        @JvmStatic val orderListRoot: Array<String>
        val orderListB1R1: Array<String>
        val orderListB1R2: Array<String>
        val orderListB1R3: Array<String>
        val orderListB1R4: Array<String>
        val orderListB2R1: Array<String>
        val orderListB2R2: Array<String>
        val orderListB3R1: Array<String>
        val orderListB3R3: Array<String>
        val orderListB3R2: Array<String>
        val orderListB3R4: Array<String>
        val orderListB3R5: Array<String>
        val orderListB4R1: Array<String>
        /**
         * Two accessors return this b4_r2 entry: deleteCancelClick() and the cancelDeleteClick
         * property.
         */
        val orderListB4R2: Array<String>
        @JvmStatic val orderListB5R1: Array<String>

        val showDetailRoot: Array<String>
        val showDetailB1R1: Array<String>
        val showDetailB2R1: Array<String>
        val showDetailB2R2: Array<String>
        val showDetailB2R3: Array<String>
        /**
         * Holds the same strings as showDetailB2R5Extra but is a separate array. In Kotlin, == on
         * arrays compares references, so the two are not equal that way, while contentEquals
         * reports true.
         */
        val showDetailB2R5: Array<String>

        @JvmStatic val addressListRoot: Array<String>
        @JvmStatic val addressListB1R1: Array<String>
        @JvmStatic val addressListB1R2: Array<String>
        val addressListB2R1: Array<String>

        /**
         * addressSaveClick returns b2_r1, addressDefaultSwitch returns b3_r1 and
         * addressCancelClick returns b3_r2. The first three entries here are static for Java and
         * these three are not.
         */
        @JvmStatic val addNewAddressRoot: Array<String>
        @JvmStatic val addNewAddressB1R1: Array<String>
        @JvmStatic val addNewAddressB1R2: Array<String>
        val addNewAddressB2R1: Array<String>
        val addNewAddressB3R1: Array<String>
        val addNewAddressB3R2: Array<String>

        /**
         * The root has four elements and the row entries of this page have seven.
         * consumerSelectPageTags returns the root, contactSelectBlock returns b2_r1 and
         * contactSelectClick returns b2_r2.
         */
        val consumerSelectRoot: Array<String>
        val consumerSelectB1R1: Array<String>
        val consumerSelectB1R2: Array<String>
        val consumerSelectB2R1: Array<String>
        val consumerSelectB2R2: Array<String>
        val consumerSelectB2R3: Array<String>

        /**
         * consumerListPageTags returns this root and contactBlock returns b2_r1. The row entries
         * are seven elements long.
         */
        val consumerListRoot: Array<String>
        val consumerListB1R1: Array<String>
        val consumerListB1R2: Array<String>
        val consumerListB2R1: Array<String>

        /**
         * Unlike most roots, this one is built with five elements. consumerEditPageTags returns
         * it, so the array length a caller sees through that property is 5.
         */
        val consumerEditRoot: Array<String>
        val consumerEditB1R1: Array<String>
        val consumerEditB1R2: Array<String>
        val consumerEditB2R1: Array<String>
        val consumerEditB2R2: Array<String>

        /**
         * Block-only entries for blocks 1 and 2 of this page, built with five elements. Their rows
         * are built with seven.
         */
        val appAlertB1: Array<String>
        val appAlertB2: Array<String>
        val appAlertB1R1: Array<String>
        val appAlertB1R2: Array<String>
        val appAlertB2R1: Array<String>

        /**
         * A five-element root. Among this page's entries, videoFeedB3 is block-only, and the rows
         * have seven elements.
         */
        val videoFeedRoot: Array<String>
        val videoFeedB1R1: Array<String>
        val videoFeedB2R1: Array<String>
        val videoFeedB2R2: Array<String>
        val videoFeedB2R3: Array<String>
        val videoFeedB3: Array<String>
        val videoFeedB3R1: Array<String>

        /**
         * Three separate pages with five-element roots. questionMoreBlock() returns
         * giftPacketsQaRoot, so that accessor yields a page tag with empty block and row slots.
         */
        val giftPacketsStatusRoot: Array<String>
        val giftPacketsQaRoot: Array<String>
        val giftPacketsRoot: Array<String>
        /**
         * boundPackageBlock() returns b1_r1 and expiredPackageBlock() returns b3_r1.
         * unboundPackageBlock() returns giftPacketsB2, a block-only entry built with seven
         * elements.
         */
        val giftPacketsB1R1: Array<String>
        val giftPacketsB3R1: Array<String>
        val giftPacketsB2: Array<String>

        /**
         * Rows of blocks 3 and 4 for the ticket selection page and block 3 for the detail page,
         * declared apart from their pages' other entries. They are built with seven elements.
         */
        val showTicketSelectionB3R1: Array<String>
        val showTicketSelectionB4R1: Array<String>
        val showDetailB3R1: Array<String>
        val showTicketSelectionB3: Array<String>
        val showTicketSelectionB4: Array<String>
        val showDetailB3: Array<String>

        /**
         * pushAlertB1 is block-only with five elements, and its two rows have seven.
         */
        val pushAlertB1: Array<String>
        val pushAlertB1R1: Array<String>
        val pushAlertB1R2: Array<String>

        /**
         * The root and block-only entry each have five elements, and the two rows have seven.
         */
        val preDoseRoot: Array<String>
        val preDoseB1: Array<String>
        val preDoseB1R1: Array<String>
        val preDoseB1R2: Array<String>

        /**
         * Built from the same strings as showDetailB2R5, page "showdetail", block "showdetail_b2",
         * row "showdetail_b2_r5". It is its own array, so changes written into one are not seen
         * through the other.
         */
        val showDetailB2R5Extra: Array<String>

        /**
         * Runs once, as part of class initialization, before any field or accessor can be read.
         * Each arrayOf call creates a new array, so entries with equal contents stay distinct
         * objects. The accessors return these arrays and not copies. Because Kotlin arrays are
         * mutable, a write into an element by any caller is seen by every later reader of that
         * entry.
         */
        init {
            // A root entry: page tag first, then three empty strings, length 4.
            hotMovieListRoot2 = arrayOf("hotmovielist", "", "", "")
            // A row entry: index 0 "hotmovielist", index 1 "hotmovielist_b1", index 2
            // "hotmovielist_b1_r1", then three empty strings, length 6.
            hotMovieListB1R1 = arrayOf("hotmovielist", "hotmovielist_b1", "hotmovielist_b1_r1", "", "", "")
            hotMovieListB1R2 = arrayOf("hotmovielist", "hotmovielist_b1", "hotmovielist_b1_r2", "", "", "")
            hotMovieListB2R1 = arrayOf("hotmovielist", "hotmovielist_b2", "hotmovielist_b2_r1", "", "", "")
            hotMovieListB2R2 = arrayOf("hotmovielist", "hotmovielist_b2", "hotmovielist_b2_r2", "", "", "")
            hotMovieListB3R1 = arrayOf("hotmovielist", "hotmovielist_b3", "hotmovielist_b3_r1", "", "", "")
            hotMovieListB3R2 = arrayOf("hotmovielist", "hotmovielist_b3", "hotmovielist_b3_r2", "", "", "")
            hotMovieListB3R3 = arrayOf("hotmovielist", "hotmovielist_b3", "hotmovielist_b3_r3", "", "", "")
            hotMovieListB4R1 = arrayOf("hotmovielist", "hotmovielist_b4", "hotmovielist_b4_r1", "", "", "")
            hotMovieListB4R2 = arrayOf("hotmovielist", "hotmovielist_b4", "hotmovielist_b4_r2", "", "", "")
            hotMovieListB4R3 = arrayOf("hotmovielist", "hotmovielist_b4", "hotmovielist_b4_r3", "", "", "")
            hotMovieListB4R4 = arrayOf("hotmovielist", "hotmovielist_b4", "hotmovielist_b4_r4", "", "", "")
            hotMovieListB5R1 = arrayOf("hotmovielist", "hotmovielist_b5", "hotmovielist_b5_r1", "", "", "")
            upcomingListRoot = arrayOf("upcominglist", "", "", "")
            upcomingListB1R1 = arrayOf("upcominglist", "upcominglist_b1", "upcominglist_b1_r1", "", "", "")
            upcomingListB2R1 = arrayOf("upcominglist", "upcominglist_b2", "upcominglist_b2_r1", "", "", "")
            upcomingListB2R2 = arrayOf("upcominglist", "upcominglist_b2", "upcominglist_b2_r2", "", "", "")
            upcomingListB2R3 = arrayOf("upcominglist", "upcominglist_b2", "upcominglist_b2_r3", "", "", "")
            upcomingListB3R1 = arrayOf("upcominglist", "upcominglist_b3", "upcominglist_b3_r1", "", "", "")
            upcomingListB3R2 = arrayOf("upcominglist", "upcominglist_b3", "upcominglist_b3_r2", "", "", "")
            upcomingListB3R3 = arrayOf("upcominglist", "upcominglist_b3", "upcominglist_b3_r3", "", "", "")
            upcomingListB3R4 = arrayOf("upcominglist", "upcominglist_b3", "upcominglist_b3_r4", "", "", "")
            upcomingListB3R5 = arrayOf("upcominglist", "upcominglist_b3", "upcominglist_b3_r5", "", "", "")
            movieDetailRoot = arrayOf("moviedetail", "", "", "")
            movieDetailB1R1 = arrayOf("moviedetail", "moviedetail_b1", "moviedetail_b1_r1", "", "", "")
            movieDetailB1R2 = arrayOf("moviedetail", "moviedetail_b1", "moviedetail_b1_r2", "", "", "")
            movieDetailB2R1 = arrayOf("moviedetail", "moviedetail_b2", "moviedetail_b2_r1", "", "", "")
            movieDetailB2R2 = arrayOf("moviedetail", "moviedetail_b2", "moviedetail_b2_r2", "", "", "")
            movieDetailB2R3 = arrayOf("moviedetail", "moviedetail_b2", "moviedetail_b2_r3", "", "", "")
            movieDetailB2R4 = arrayOf("moviedetail", "moviedetail_b2", "moviedetail_b2_r4", "", "", "")
            movieDetailB2R5 = arrayOf("moviedetail", "moviedetail_b2", "moviedetail_b2_r5", "", "", "")
            movieDetailB2R6 = arrayOf("moviedetail", "moviedetail_b2", "moviedetail_b2_r6", "", "", "")
            // A block-only entry: page, block, then three empty strings, length 5. Index 2 is ""
            // here.
            movieDetailB3 = arrayOf("moviedetail", "moviedetail_b3", "", "", "")
            movieDetailB4R1 = arrayOf("moviedetail", "moviedetail_b4", "moviedetail_b4_r1", "", "", "")
            movieDetailB5R1 = arrayOf("moviedetail", "moviedetail_b5", "moviedetail_b5_r1", "", "", "")
            movieDetailB6R1 = arrayOf("moviedetail", "moviedetail_b6", "moviedetail_b6_r1", "", "", "")
            movieDetailB6R2 = arrayOf("moviedetail", "moviedetail_b6", "moviedetail_b6_r2", "", "", "")
            movieDetailB7 = arrayOf("moviedetail", "moviedetail_b7", "", "", "")
            movieDetailB8R1 = arrayOf("moviedetail", "moviedetail_b8", "moviedetail_b8_r1", "", "", "")
            movieDetailB8R2 = arrayOf("moviedetail", "moviedetail_b8", "moviedetail_b8_r2", "", "", "")
            movieDetailB8R3 = arrayOf("moviedetail", "moviedetail_b8", "moviedetail_b8_r3", "", "", "")
            movieDetailB8R4 = arrayOf("moviedetail", "moviedetail_b8", "moviedetail_b8_r4", "", "", "")
            movieDetailB9R1 = arrayOf("moviedetail", "moviedetail_b9", "moviedetail_b9_r1", "", "", "")
            movieDetailB10R1 = arrayOf("moviedetail", "moviedetail_b10", "moviedetail_b10_r1", "", "", "")
            movieDetailB11 = arrayOf("moviedetail", "moviedetail_b11", "", "", "")
            movieDetailB12R1 = arrayOf("moviedetail", "moviedetail_b12", "moviedetail_b12_r1", "", "", "")
            playerListRoot = arrayOf("playerlist", "", "", "")
            playerListB1R1 = arrayOf("playerlist", "playerlist_b1", "playerlist_b1_r1", "", "", "")
            playerListB2R1 = arrayOf("playerlist", "playerlist_b2", "playerlist_b2_r1", "", "", "")
            playerListB2R2 = arrayOf("playerlist", "playerlist_b2", "playerlist_b2_r2", "", "", "")
            playerListB2R3 = arrayOf("playerlist", "playerlist_b2", "playerlist_b2_r3", "", "", "")
            playerListB2R4 = arrayOf("playerlist", "playerlist_b2", "playerlist_b2_r4", "", "", "")
            playerListB2R5 = arrayOf("playerlist", "playerlist_b2", "playerlist_b2_r5", "", "", "")
            playerListB3R1 = arrayOf("playerlist", "playerlist_b3", "playerlist_b3_r1", "", "", "")
            orderConfirmRoot = arrayOf("orderconfirm", "", "", "")
            orderConfirmB1R1 = arrayOf("orderconfirm", "orderconfirm_b1", "orderconfirm_b1_r1", "", "", "")
            orderConfirmB2R1 = arrayOf("orderconfirm", "orderconfirm_b2", "orderconfirm_b2_r1", "", "", "")
            orderConfirmB2R2 = arrayOf("orderconfirm", "orderconfirm_b2", "orderconfirm_b2_r2", "", "", "")
            orderConfirmB2R3 = arrayOf("orderconfirm", "orderconfirm_b2", "orderconfirm_b2_r3", "", "", "")
            orderConfirmB3R1 = arrayOf("orderconfirm", "orderconfirm_b3", "orderconfirm_b3_r1", "", "", "")
            orderConfirmB3R2 = arrayOf("orderconfirm", "orderconfirm_b3", "orderconfirm_b3_r2", "", "", "")
            orderDetailRoot = arrayOf("orderdetail", "", "", "")
            orderDetailB1R1 = arrayOf("orderdetail", "orderdetail_b1", "orderdetail_b1_r1", "", "", "")
            orderDetailB1R2 = arrayOf("orderdetail", "orderdetail_b1", "orderdetail_b1_r2", "", "", "")
            orderDetailB2R1 = arrayOf("orderdetail", "orderdetail_b2", "orderdetail_b2_r1", "", "", "")
            orderDetailB3R1 = arrayOf("orderdetail", "orderdetail_b3", "orderdetail_b3_r1", "", "", "")
            orderDetailB3R2 = arrayOf("orderdetail", "orderdetail_b3", "orderdetail_b3_r2", "", "", "")
            orderDetailB3R3 = arrayOf("orderdetail", "orderdetail_b3", "orderdetail_b3_r3", "", "", "")
            validCouponListRoot = arrayOf("validcouponlist", "", "", "")
            validCouponListB1R1 = arrayOf("validcouponlist", "validcouponlist_b1", "validcouponlist_b1_r1", "", "", "")
            validCouponListB1R2 = arrayOf("validcouponlist", "validcouponlist_b1", "validcouponlist_b1_r2", "", "", "")
            validCouponListB2R1 = arrayOf("validcouponlist", "validcouponlist_b2", "validcouponlist_b2_r1", "", "", "")
            validCouponListB2R2 = arrayOf("validcouponlist", "validcouponlist_b2", "validcouponlist_b2_r2", "", "", "")
            validCouponListB2R3 = arrayOf("validcouponlist", "validcouponlist_b2", "validcouponlist_b2_r3", "", "", "")
            validCouponListB2R4 = arrayOf("validcouponlist", "validcouponlist_b2", "validcouponlist_b2_r4", "", "", "")
            validCouponListB3 = arrayOf("validcouponlist", "validcouponlist_b3", "", "", "")
            validCouponListB3R1 = arrayOf("validcouponlist", "validcouponlist_b3", "validcouponlist_b3_r1", "", "", "")
            validCouponListB3R2 = arrayOf("validcouponlist", "validcouponlist_b3", "validcouponlist_b3_r2", "", "", "")
            invalidCouponListRoot = arrayOf("invalidcouponlist", "", "", "")
            invalidCouponListB1R1 = arrayOf("invalidcouponlist", "invalidcouponlist_b1", "invalidcouponlist_b1_r1", "", "", "")
            invalidCouponListB2R1 = arrayOf("invalidcouponlist", "invalidcouponlist_b2", "invalidcouponlist_b2_r1", "", "", "")
            invalidCouponListB2R2 = arrayOf("invalidcouponlist", "invalidcouponlist_b2", "invalidcouponlist_b2_r2", "", "", "")
            invalidCouponListB2R3 = arrayOf("invalidcouponlist", "invalidcouponlist_b2", "invalidcouponlist_b2_r3", "", "", "")
            activityAndCouponSelectRoot = arrayOf("activityandcouponselect", "", "", "")
            activityAndCouponSelectB1R1 = arrayOf("activityandcouponselect", "activityandcouponselect_b1", "activityandcouponselect_b1_r1", "", "", "")
            activityAndCouponSelectB2R1 = arrayOf("activityandcouponselect", "activityandcouponselect_b2", "activityandcouponselect_b2_r1", "", "", "")
            activityAndCouponSelectB2R2 = arrayOf("activityandcouponselect", "activityandcouponselect_b2", "activityandcouponselect_b2_r2", "", "", "")
            activityAndCouponSelectB2R3 = arrayOf("activityandcouponselect", "activityandcouponselect_b2", "activityandcouponselect_b2_r3", "", "", "")
            activityAndCouponSelectB2R4 = arrayOf("activityandcouponselect", "activityandcouponselect_b2", "activityandcouponselect_b2_r4", "", "", "")
            activityAndCouponSelectB3R1 = arrayOf("activityandcouponselect", "activityandcouponselect_b3", "activityandcouponselect_b3_r1", "", "", "")
            activityAndCouponSelectB4 = arrayOf("activityandcouponselect", "activityandcouponselect_b4", "", "", "")
            activityAndCouponSelectB4R1 = arrayOf("activityandcouponselect", "activityandcouponselect_b4", "activityandcouponselect_b4_r1", "", "", "")
            activityAndCouponSelectB4R2 = arrayOf("activityandcouponselect", "activityandcouponselect_b4", "activityandcouponselect_b4_r2", "", "", "")
            mCinemaListRoot = arrayOf("mcinemalist", "", "", "")
            mCinemaListB1R2 = arrayOf("mcinemalist", "mcinemalist_b1", "mcinemalist_b1_r2", "", "", "")
            mCinemaListB1R1 = arrayOf("mcinemalist", "mcinemalist_b1", "mcinemalist_b1_r1", "", "", "")
            mCinemaListB2R1 = arrayOf("mcinemalist", "mcinemalist_b2", "mcinemalist_b2_r1", "", "", "")
            mCinemaListB3R1 = arrayOf("mcinemalist", "mcinemalist_b3", "mcinemalist_b3_r1", "", "", "")
            mCinemaListB3R2 = arrayOf("mcinemalist", "mcinemalist_b3", "mcinemalist_b3_r2", "", "", "")
            mCinemaListB3R3 = arrayOf("mcinemalist", "mcinemalist_b3", "mcinemalist_b3_r3", "", "", "")
            mCinemaListB4R1 = arrayOf("mcinemalist", "mcinemalist_b4", "mcinemalist_b4_r1", "", "", "")
            mCinemaListB5 = arrayOf("mcinemalist", "mcinemalist_b5", "", "", "")
            mCinemaListB5R1 = arrayOf("mcinemalist", "mcinemalist_b5", "mcinemalist_b5_r1", "", "", "")
            mCinemaListB6R1 = arrayOf("mcinemalist", "mcinemalist_b6", "mcinemalist_b6_r1", "", "", "")
            cinemaListRoot = arrayOf("cinemalist", "", "", "")
            cinemaListB1R1 = arrayOf("cinemalist", "cinemalist_b1", "cinemalist_b1_r1", "", "", "")
            cinemaListB1R2 = arrayOf("cinemalist", "cinemalist_b1", "cinemalist_b1_r2", "", "", "")
            cinemaListB1R3 = arrayOf("cinemalist", "cinemalist_b1", "cinemalist_b1_r3", "", "", "")
            cinemaListB2R1 = arrayOf("cinemalist", "cinemalist_b2", "cinemalist_b2_r1", "", "", "")
            cinemaListB3R1 = arrayOf("cinemalist", "cinemalist_b3", "cinemalist_b3_r1", "", "", "")
            actorDetailRoot = arrayOf("actordetail", "", "", "")
            actorDetailB1R1 = arrayOf("actordetail", "actordetail_b1", "actordetail_b1_r1", "", "", "")
            actorDetailB1R2 = arrayOf("actordetail", "actordetail_b1", "actordetail_b1_r2", "", "", "")
            actorDetailB2R1 = arrayOf("actordetail", "actordetail_b2", "actordetail_b2_r1", "", "", "")
            actorDetailB3R1 = arrayOf("actordetail", "actordetail_b3", "actordetail_b3_r1", "", "", "")
            actorDetailB3R2 = arrayOf("actordetail", "actordetail_b3", "actordetail_b3_r2", "", "", "")
            actorDetailB3R3 = arrayOf("actordetail", "actordetail_b3", "actordetail_b3_r3", "", "", "")
            actorDetailB3R4 = arrayOf("actordetail", "actordetail_b3", "actordetail_b3_r4", "", "", "")
            actorDetailB3R5 = arrayOf("actordetail", "actordetail_b3", "actordetail_b3_r5", "", "", "")
            actorDetailB4R1 = arrayOf("actordetail", "actordetail_b4", "actordetail_b4_r1", "", "", "")
            mineHomepageRoot = arrayOf("minehomepage", "", "", "")
            mineHomepageB1R1 = arrayOf("minehomepage", "minehomepage_b1", "minehomepage_b1_r1", "", "", "")
            mineHomepageB1R2 = arrayOf("minehomepage", "minehomepage_b1", "minehomepage_b1_r2", "", "", "")
            mineHomepageB2R1 = arrayOf("minehomepage", "minehomepage_b2", "minehomepage_b2_r1", "", "", "")
            mineHomepageB3R1 = arrayOf("minehomepage", "minehomepage_b3", "minehomepage_b3_r1", "", "", "")
            mineHomepageB3R2 = arrayOf("minehomepage", "minehomepage_b3", "minehomepage_b3_r2", "", "", "")
            mineHomepageB3R3 = arrayOf("minehomepage", "minehomepage_b3", "minehomepage_b3_r3", "", "", "")
            mineHomepageB3R4 = arrayOf("minehomepage", "minehomepage_b3", "minehomepage_b3_r4", "", "", "")
            mineHomepageB3R5 = arrayOf("minehomepage", "minehomepage_b3", "minehomepage_b3_r5", "", "", "")
            mineHomepageB4R1 = arrayOf("minehomepage", "minehomepage_b4", "minehomepage_b4_r1", "", "", "")
            mineHomepageB4R2 = arrayOf("minehomepage", "minehomepage_b4", "minehomepage_b4_r2", "", "", "")
            mineHomepageB4R3 = arrayOf("minehomepage", "minehomepage_b4", "minehomepage_b4_r3", "", "", "")
            mineHomepageB4R4 = arrayOf("minehomepage", "minehomepage_b4", "minehomepage_b4_r4", "", "", "")
            mineHomepageB5R1 = arrayOf("minehomepage", "minehomepage_b5", "minehomepage_b5_r1", "", "", "")
            mineHomepageB5R2 = arrayOf("minehomepage", "minehomepage_b5", "minehomepage_b5_r2", "", "", "")
            mineHomepageB5R3 = arrayOf("minehomepage", "minehomepage_b5", "minehomepage_b5_r3", "", "", "")
            mineHomepageB5R4 = arrayOf("minehomepage", "minehomepage_b5", "minehomepage_b5_r4", "", "", "")
            mineHomepageB6R1 = arrayOf("minehomepage", "minehomepage_b6", "minehomepage_b6_r1", "", "", "")
            mineHomepageB6R2 = arrayOf("minehomepage", "minehomepage_b6", "minehomepage_b6_r2", "", "", "")
            mineHomepageB5R5 = arrayOf("minehomepage", "minehomepage_b5", "minehomepage_b5_r5", "", "", "")
            movieCommentEditRoot = arrayOf("moviecommentedit", "", "", "")
            movieCommentEditB1R1 = arrayOf("moviecommentedit", "moviecommentedit_b1", "moviecommentedit_b1_r1", "", "", "")
            movieCommentEditB1R2 = arrayOf("moviecommentedit", "moviecommentedit_b1", "moviecommentedit_b1_r2", "", "", "")
            movieCommentEditB1R3 = arrayOf("moviecommentedit", "moviecommentedit_b1", "moviecommentedit_b1_r3", "", "", "")
            movieCommentEditB2R1 = arrayOf("moviecommentedit", "moviecommentedit_b2", "moviecommentedit_b2_r1", "", "", "")
            movieCommentShareRoot = arrayOf("moviecommentshare", "", "", "")
            movieCommentShareB1R1 = arrayOf("moviecommentshare", "moviecommentshare_b1", "moviecommentshare_b1_r1", "", "", "")
            movieCommentShareB1R2 = arrayOf("moviecommentshare", "moviecommentshare_b1", "moviecommentshare_b1_r2", "", "", "")
            stagePhotoListRoot = arrayOf("stagephotolist", "", "", "")
            stagePhotoDetailRoot = arrayOf("stagephotodetail", "", "", "")
            stagePhotoDetailB1R1 = arrayOf("stagephotodetail", "stagephotodetail_b1", "stagephotodetail_b1_r1", "", "", "")
            searchListRoot = arrayOf("searchlist", "", "", "")
            searchListB1R1 = arrayOf("searchlist", "searchlist_b1", "searchlist_b1_r1", "", "", "")
            searchListB2R1 = arrayOf("searchlist", "searchlist_b2", "searchlist_b2_r1", "", "", "")
            searchListB2R2 = arrayOf("searchlist", "searchlist_b2", "searchlist_b2_r2", "", "", "")
            searchListB2R3 = arrayOf("searchlist", "searchlist_b2", "searchlist_b2_r3", "", "", "")
            searchListB2R4 = arrayOf("searchlist", "searchlist_b2", "searchlist_b2_r4", "", "", "")
            searchListB2R5 = arrayOf("searchlist", "searchlist_b2", "searchlist_b2_r5", "", "", "")
            searchListB2R6 = arrayOf("searchlist", "searchlist_b2", "searchlist_b2_r6", "", "", "")
            searchListB2R7 = arrayOf("searchlist", "searchlist_b2", "searchlist_b2_r7", "", "", "")
            searchListB3R1 = arrayOf("searchlist", "searchlist_b3", "searchlist_b3_r1", "", "", "")
            searchListB3R2 = arrayOf("searchlist", "searchlist_b3", "searchlist_b3_r2", "", "", "")
            myCommentRoot = arrayOf("mycomment", "", "", "")
            myCommentB1R1 = arrayOf("mycomment", "mycomment_b1", "mycomment_b1_r1", "", "", "")
            myCommentB1R2 = arrayOf("mycomment", "mycomment_b1", "mycomment_b1_r2", "", "", "")
            myCommentB2R1 = arrayOf("mycomment", "mycomment_b2", "mycomment_b2_r1", "", "", "")
            settingRoot = arrayOf("setting", "", "", "")
            settingB1R1 = arrayOf("setting", "setting_b1", "setting_b1_r1", "", "", "")
            settingB1R2 = arrayOf("setting", "setting_b1", "setting_b1_r2", "", "", "")
            settingB1R3 = arrayOf("setting", "setting_b1", "setting_b1_r3", "", "", "")
            settingB1R4 = arrayOf("setting", "setting_b1", "setting_b1_r4", "", "", "")
            settingB2R1 = arrayOf("setting", "setting_b2", "setting_b2_r1", "", "", "")
            settingB2R3 = arrayOf("setting", "setting_b2", "setting_b2_r3", "", "", "")
            settingB2R4 = arrayOf("setting", "setting_b2", "setting_b2_r4", "", "", "")
            settingB2R5 = arrayOf("setting", "setting_b2", "setting_b2_r5", "", "", "")
            settingB3R1 = arrayOf("setting", "setting_b3", "setting_b3_r1", "", "", "")
            messageListRoot = arrayOf("messagelist", "", "", "")
            messageListB1R1 = arrayOf("messagelist", "messagelist_b1", "messagelist_b1_r1", "", "", "")
            messageListB3R1 = arrayOf("messagelist", "messagelist_b3", "messagelist_b3_r1", "", "", "")
            messageDetailRoot = arrayOf("messagedetail", "", "", "")
            aboutUsRoot = arrayOf("aboutus", "", "", "")
            aboutUsB1R1 = arrayOf("aboutus", "aboutus_b1", "aboutus_b1_r1", "", "", "")
            aboutUsB1R2 = arrayOf("aboutus", "aboutus_b1", "aboutus_b1_r2", "", "", "")
            aboutUsB1R3 = arrayOf("aboutus", "aboutus_b1", "aboutus_b1_r3", "", "", "")
            aboutUsB1R4 = arrayOf("aboutus", "aboutus_b1", "aboutus_b1_r4", "", "", "")
            aboutUsB2R1 = arrayOf("aboutus", "aboutus_b2", "aboutus_b2_r1", "", "", "")
            privacySettingRoot = arrayOf("privacysetting", "", "", "")
            privacySettingB1R1 = arrayOf("privacysetting", "privacysetting_b1", "privacysetting_b1_r1", "", "", "")
            privacySettingB1R2 = arrayOf("privacysetting", "privacysetting_b1", "privacysetting_b1_r2", "", "", "")
            privacySettingB2R1 = arrayOf("privacysetting", "privacysetting_b2", "privacysetting_b2_r1", "", "", "")
            privacySettingB2R2 = arrayOf("privacysetting", "privacysetting_b2", "privacysetting_b2_r2", "", "", "")
            privacySettingB3R1 = arrayOf("privacysetting", "privacysetting_b3", "privacysetting_b3_r1", "", "", "")
            privacySettingB3R2 = arrayOf("privacysetting", "privacysetting_b3", "privacysetting_b3_r2", "", "", "")
            enjoyCardB1R1 = arrayOf("enjoycard", "enjoycard_b1", "enjoycard_b1_r1", "", "", "")
            enjoyCardB2R1 = arrayOf("enjoycard", "enjoycard_b2", "enjoycard_b2_r1", "", "", "")
            enjoyCardB3R1 = arrayOf("enjoycard", "enjoycard_b3", "enjoycard_b3_r1", "", "", "")
            enjoyCardB4R1 = arrayOf("enjoycard", "enjoycard_b4", "enjoycard_b4_r1", "", "", "")
            enjoyCardB4R2 = arrayOf("enjoycard", "enjoycard_b4", "enjoycard_b4_r2", "", "", "")
            cinemaEnjoyCardB1R1 = arrayOf("cinemaenjoycard", "cinemaenjoycard_b1", "cinemaenjoycard_b1_r1", "", "", "")
            cinemaEnjoyCardB1R2 = arrayOf("cinemaenjoycard", "cinemaenjoycard_b1", "cinemaenjoycard_b1_r2", "", "", "")
            enjoyCardDetailB1R1 = arrayOf("enjoycarddetail", "enjoycarddetail_b1", "enjoycarddetail_b1_r1", "", "", "")
            enjoyCardDetailB1R2 = arrayOf("enjoycarddetail", "enjoycarddetail_b1", "enjoycarddetail_b1_r2", "", "", "")
            enjoyCardDetailB2R1 = arrayOf("enjoycarddetail", "enjoycarddetail_b2", "enjoycarddetail_b2_r1", "", "", "")
            enjoyCardDetailB3R1 = arrayOf("enjoycarddetail", "enjoycarddetail_b3", "enjoycarddetail_b3_r1", "", "", "")
            enjoyCardDetailB3R2 = arrayOf("enjoycarddetail", "enjoycarddetail_b3", "enjoycarddetail_b3_r2", "", "", "")
            enjoyCardStatusB1R1 = arrayOf("enjoycardstatus", "enjoycardstatus_b1", "enjoycardstatus_b1_r1", "", "", "")
            qitanCardListRoot = arrayOf("qitancardlist", "", "", "")
            qitanCardListB1R1 = arrayOf("qitancardlist", "qitancardlist_b1", "qitancardlist_b1_r1", "", "", "")
            qitanCardListB2R1 = arrayOf("qitancardlist", "qitancardlist_b2", "qitancardlist_b2_r1", "", "", "")
            qitanCardListB2R2 = arrayOf("qitancardlist", "qitancardlist_b2", "qitancardlist_b2_r2", "", "", "")
            qitanCardListB2R3 = arrayOf("qitancardlist", "qitancardlist_b2", "qitancardlist_b2_r3", "", "", "")
            qitanCardListB2R4 = arrayOf("qitancardlist", "qitancardlist_b2", "qitancardlist_b2_r4", "", "", "")
            qitanCardListB3R1 = arrayOf("qitancardlist", "qitancardlist_b3", "qitancardlist_b3_r1", "", "", "")
            qitanCardListB3R2 = arrayOf("qitancardlist", "qitancardlist_b3", "qitancardlist_b3_r2", "", "", "")
            qitanCardListB4R1 = arrayOf("qitancardlist", "qitancardlist_b4", "qitancardlist_b4_r1", "", "", "")
            qitanCardListB5R1 = arrayOf("qitancardlist", "qitancardlist_b5", "qitancardlist_b5_r1", "", "", "")
            qitanCardListB5R2 = arrayOf("qitancardlist", "qitancardlist_b5", "qitancardlist_b5_r2", "", "", "")
            qitanCardListB2R5 = arrayOf("qitancardlist", "qitancardlist_b2", "qitancardlist_b2_r5", "", "", "")
            qitanCardListB6R1 = arrayOf("qitancardlist", "qitancardlist_b6", "qitancardlist_b6_r1", "", "", "")
            myQitanListRoot = arrayOf("myqitanlist", "", "", "")
            myQitanListB1R1 = arrayOf("myqitanlist", "myqitanlist_b1", "myqitanlist_b1_r1", "", "", "")
            citySwitchRoot = arrayOf("cityswitch", "", "", "")
            citySwitchB1R1 = arrayOf("cityswitch", "cityswitch_b1", "cityswitch_b1_r1", "", "", "")
            citySwitchB2R1 = arrayOf("cityswitch", "cityswitch_b2", "cityswitch_b2_r1", "", "", "")
            citySwitchB3R1 = arrayOf("cityswitch", "cityswitch_b3", "cityswitch_b3_r1", "", "", "")
            citySwitchB4R1 = arrayOf("cityswitch", "cityswitch_b4", "cityswitch_b4_r1", "", "", "")
            cinemaScheduleRoot = arrayOf("cinemaschedule", "", "", "")
            cinemaScheduleB1R1 = arrayOf("cinemaschedule", "cinemaschedule_b1", "cinemaschedule_b1_r1", "", "", "")
            cinemaScheduleB1R2 = arrayOf("cinemaschedule", "cinemaschedule_b1", "cinemaschedule_b1_r2", "", "", "")
            cinemaScheduleB1R3 = arrayOf("cinemaschedule", "cinemaschedule_b1", "cinemaschedule_b1_r3", "", "", "")
            cinemaScheduleB2R1 = arrayOf("cinemaschedule", "cinemaschedule_b2", "cinemaschedule_b2_r1", "", "", "")
            cinemaScheduleB2R2 = arrayOf("cinemaschedule", "cinemaschedule_b2", "cinemaschedule_b2_r2", "", "", "")
            cinemaScheduleB3R1 = arrayOf("cinemaschedule", "cinemaschedule_b3", "cinemaschedule_b3_r1", "", "", "")
            cinemaScheduleB4R1 = arrayOf("cinemaschedule", "cinemaschedule_b4", "cinemaschedule_b4_r1", "", "", "")
            cinemaScheduleB5R1 = arrayOf("cinemaschedule", "cinemaschedule_b5", "cinemaschedule_b5_r1", "", "", "")
            cinemaScheduleB5R2 = arrayOf("cinemaschedule", "cinemaschedule_b5", "cinemaschedule_b5_r2", "", "", "")
            cinemaScheduleB5R3 = arrayOf("cinemaschedule", "cinemaschedule_b5", "cinemaschedule_b5_r3", "", "", "")
            cinemaScheduleB6R1 = arrayOf("cinemaschedule", "cinemaschedule_b6", "cinemaschedule_b6_r1", "", "", "")
            seatSelectRoot = arrayOf("seatselect", "", "", "")
            seatSelectB1R1 = arrayOf("seatselect", "seatselect_b1", "seatselect_b1_r1", "", "", "")
            seatSelectB2R1 = arrayOf("seatselect", "seatselect_b2", "seatselect_b2_r1", "", "", "")
            seatSelectB2R2 = arrayOf("seatselect", "seatselect_b2", "seatselect_b2_r2", "", "", "")
            seatSelectB3R1 = arrayOf("seatselect", "seatselect_b3", "seatselect_b3_r1", "", "", "")
            seatSelectB4 = arrayOf("seatselect", "seatselect_b4", "", "", "")
            seatSelectB4R1 = arrayOf("seatselect", "seatselect_b4", "seatselect_b4_r1", "", "", "")
            seatSelectB4R2 = arrayOf("seatselect", "seatselect_b4", "seatselect_b4_r2", "", "", "")
            seatSelectB5R1 = arrayOf("seatselect", "seatselect_b5", "seatselect_b5_r1", "", "", "")
            cinemaDetailRoot = arrayOf("cinemadetail", "", "", "")
            cinemaDetailB1R1 = arrayOf("cinemadetail", "cinemadetail_b1", "cinemadetail_b1_r1", "", "", "")
            cinemaDetailB1R2 = arrayOf("cinemadetail", "cinemadetail_b1", "cinemadetail_b1_r2", "", "", "")
            cinemaDetailB1R3 = arrayOf("cinemadetail", "cinemadetail_b1", "cinemadetail_b1_r3", "", "", "")
            cinemaDetailB2R1 = arrayOf("cinemadetail", "cinemadetail_b2", "cinemadetail_b2_r1", "", "", "")
            cinemaDetailB2R2 = arrayOf("cinemadetail", "cinemadetail_b2", "cinemadetail_b2_r2", "", "", "")
            // Tab entries start with an empty page tag and use the bare block tag "tab".
            tabYingpian = arrayOf("", "tab", "tab_yingpian", "", "", "")
            tabYingyuan = arrayOf("", "tab", "tab_yingyuan", "", "", "")
            tabQitan = arrayOf("", "tab", "tab_qitan", "", "", "")
            tabYanchu = arrayOf("", "tab", "tab_yanchu", "", "", "")
            tabWode = arrayOf("", "tab", "tab_wode", "", "", "")
            // Empty page tag, and block and row tags that start with an underscore and carry no
            // page name.
            commonB1R1 = arrayOf("", "_b1", "_b1_r1", "", "", "")
            commonB1R2 = arrayOf("", "_b1", "_b1_r2", "", "", "")
            commonB1R7 = arrayOf("", "_b1", "_b1_r7", "", "", "")
            // The page tag is set while block and row keep the underscore-only form of the common
            // entries, so index 1 here ("_b1") differs from index 1 of hotMovieListB1R1
            // ("hotmovielist_b1").
            hotMovieListB1R4 = arrayOf("hotmovielist", "_b1", "_b1_r4", "", "", "")
            hotMovieListB1R5 = arrayOf("hotmovielist", "_b1", "_b1_r5", "", "", "")
            hotMovieListB1R6 = arrayOf("hotmovielist", "_b1", "_b1_r6", "", "", "")
            upcomingListB1R4 = arrayOf("upcominglist", "_b1", "_b1_r4", "", "", "")
            upcomingListB1R5 = arrayOf("upcominglist", "_b1", "_b1_r5", "", "", "")
            upcomingListB1R6 = arrayOf("upcominglist", "_b1", "_b1_r6", "", "", "")
            movieTicketRoot = arrayOf("movieticketroot", "", "", "")
            movieTicketB1R4 = arrayOf("movieticketroot", "_b1", "_b1_r4", "", "", "")
            movieTicketB1R5 = arrayOf("movieticketroot", "_b1", "_b1_r5", "", "", "")
            movieTicketB1R6 = arrayOf("movieticketroot", "_b1", "_b1_r6", "", "", "")
            userProtocolRoot = arrayOf("userprotocol", "", "", "")
            privacyPolicyRoot = arrayOf("privacypolicy", "", "", "")
            problemFeedbackRoot = arrayOf("problemfeedback", "", "", "")
            problemFeedbackB2R1 = arrayOf("problemfeedback", "problemfeedback_b2", "problemfeedback_b2_r1", "", "", "")
            problemFeedbackB1R1 = arrayOf("problemfeedback", "problemfeedback_b1", "problemfeedback_b1_r1", "", "", "")
            problemFeedbackB1R2 = arrayOf("problemfeedback", "problemfeedback_b1", "problemfeedback_b1_r2", "", "", "")
            commentListRoot = arrayOf("commentlist", "", "", "")
            commentListB1R1 = arrayOf("commentlist", "commentlist_b1", "commentlist_b1_r1", "", "", "")
            commentListB1R2 = arrayOf("commentlist", "commentlist_b1", "commentlist_b1_r2", "", "", "")
            commentListB2R1 = arrayOf("commentlist", "commentlist_b2", "commentlist_b2_r1", "", "", "")
            commentListB2R2 = arrayOf("commentlist", "commentlist_b2", "commentlist_b2_r2", "", "", "")
            commentListB2R3 = arrayOf("commentlist", "commentlist_b2", "commentlist_b2_r3", "", "", "")
            commentListB2R4 = arrayOf("commentlist", "commentlist_b2", "commentlist_b2_r4", "", "", "")
            commentListB2R5 = arrayOf("commentlist", "commentlist_b2", "commentlist_b2_r5", "", "", "")
            commentListB3R1 = arrayOf("commentlist", "commentlist_b3", "commentlist_b3_r1", "", "", "")
            commentListB3R2 = arrayOf("commentlist", "commentlist_b3", "commentlist_b3_r2", "", "", "")
            commentListB3R3 = arrayOf("commentlist", "commentlist_b3", "commentlist_b3_r3", "", "", "")
            commentListB4R1 = arrayOf("commentlist", "commentlist_b4", "commentlist_b4_r1", "", "", "")
            infoDetailsB1R1 = arrayOf("infodetails", "infodetails_b1", "infodetails_b1_r1", "", "", "")
            infoDetailsB1R2 = arrayOf("infodetails", "infodetails_b1", "infodetails_b1_r2", "", "", "")
            activityInfoRoot = arrayOf("activityinfo", "", "", "")
            couponQaRoot = arrayOf("couponqa", "", "", "")
            showOrderPreviewRoot = arrayOf("showorderpreview", "", "", "")
            showOrderPreviewB1R1 = arrayOf("showorderpreview", "showorderpreview_b1", "showorderpreview_b1_r1", "", "", "")
            showOrderPreviewB2R1 = arrayOf("showorderpreview", "showorderpreview_b2", "showorderpreview_b2_r1", "", "", "")
            showOrderPreviewB2R2 = arrayOf("showorderpreview", "showorderpreview_b2", "showorderpreview_b2_r2", "", "", "")
            showOrderPreviewB2R3 = arrayOf("showorderpreview", "showorderpreview_b2", "showorderpreview_b2_r3", "", "", "")
            showOrderPreviewB3R1 = arrayOf("showorderpreview", "showorderpreview_b3", "showorderpreview_b3_r1", "", "", "")
            showOrderPreviewB3R2 = arrayOf("showorderpreview", "showorderpreview_b3", "showorderpreview_b3_r2", "", "", "")
            showSearchListRoot = arrayOf("showsearchlist", "", "", "")
            showSearchListB1R1 = arrayOf("showsearchlist", "showsearchlist_b1", "showsearchlist_b1_r1", "", "", "")
            showSearchListB2R1 = arrayOf("showsearchlist", "showsearchlist_b2", "showsearchlist_b2_r1", "", "", "")
            showTicketSelectionRoot = arrayOf("showticketselection", "", "", "")
            showTicketSelectionB1R1 = arrayOf("showticketselection", "showticketselection_b1", "showticketselection_b1_r1", "", "", "")
            showTicketSelectionB2R1 = arrayOf("showticketselection", "showticketselection_b2", "showticketselection_b2_r1", "", "", "")
            showTicketSelectionB2R2 = arrayOf("showticketselection", "showticketselection_b2", "showticketselection_b2_r2", "", "", "")
            showTicketSelectionB2R3 = arrayOf("showticketselection", "showticketselection_b2", "showticketselection_b2_r3", "", "", "")
            showTicketSelectionB2R4 = arrayOf("showticketselection", "showticketselection_b2", "showticketselection_b2_r4", "", "", "")
            showCategoriesRoot = arrayOf("showcategories", "", "", "")
            showCategoriesB1R1 = arrayOf("showcategories", "showcategories_b1", "showcategories_b1_r1", "", "", "")
            showCategoriesB1R2 = arrayOf("showcategories", "showcategories_b1", "showcategories_b1_r2", "", "", "")
            showCategoriesB3R1 = arrayOf("showcategories", "showcategories_b3", "showcategories_b3_r1", "", "", "")
            showHomeRoot = arrayOf("showhome", "", "", "")
            showHomeB1R1 = arrayOf("showhome", "showhome_b1", "showhome_b1_r1", "", "", "")
            showHomeB1R2 = arrayOf("showhome", "showhome_b1", "showhome_b1_r2", "", "", "")
            showHomeB3R1 = arrayOf("showhome", "showhome_b3", "showhome_b3_r1", "", "", "")
            showHomeB4R1 = arrayOf("showhome", "showhome_b4", "showhome_b4_r1", "", "", "")
            showHomeB4R2 = arrayOf("showhome", "showhome_b4", "showhome_b4_r2", "", "", "")
            showHomeB4R3 = arrayOf("showhome", "showhome_b4", "showhome_b4_r3", "", "", "")
            showHomeB4R4 = arrayOf("showhome", "showhome_b4", "showhome_b4_r4", "", "", "")
            showOrderDetailRoot = arrayOf("showorderdetail", "", "", "")
            showOrderDetailB1R1 = arrayOf("showorderdetail", "showorderdetail_b1", "showorderdetail_b1_r1", "", "", "")
            showOrderDetailB5R1 = arrayOf("showorderdetail", "showorderdetail_b5", "showorderdetail_b5_r1", "", "", "")
            showOrderDetailB5R2 = arrayOf("showorderdetail", "showorderdetail_b5", "showorderdetail_b5_r2", "", "", "")
            showOrderDetailB2R1 = arrayOf("showorderdetail", "showorderdetail_b2", "showorderdetail_b2_r1", "", "", "")
            showOrderDetailB3R1 = arrayOf("showorderdetail", "showorderdetail_b3", "showorderdetail_b3_r1", "", "", "")
            showOrderDetailB3R2 = arrayOf("showorderdetail", "showorderdetail_b3", "showorderdetail_b3_r2", "", "", "")
            showOrderDetailB3R3 = arrayOf("showorderdetail", "showorderdetail_b3", "showorderdetail_b3_r3", "", "", "")
            showOrderDetailB4R1 = arrayOf("showorderdetail", "showorderdetail_b4", "showorderdetail_b4_r1", "", "", "")
            showOrderDetailB4R2 = arrayOf("showorderdetail", "showorderdetail_b4", "showorderdetail_b4_r2", "", "", "")
            orderListRoot = arrayOf("orderlist", "", "", "")
            orderListB1R1 = arrayOf("orderlist", "orderlist_b1", "orderlist_b1_r1", "", "", "")
            orderListB1R2 = arrayOf("orderlist", "orderlist_b1", "orderlist_b1_r2", "", "", "")
            orderListB1R3 = arrayOf("orderlist", "orderlist_b1", "orderlist_b1_r3", "", "", "")
            orderListB1R4 = arrayOf("orderlist", "orderlist_b1", "orderlist_b1_r4", "", "", "")
            orderListB2R1 = arrayOf("orderlist", "orderlist_b2", "orderlist_b2_r1", "", "", "")
            orderListB2R2 = arrayOf("orderlist", "orderlist_b2", "orderlist_b2_r2", "", "", "")
            orderListB3R1 = arrayOf("orderlist", "orderlist_b3", "orderlist_b3_r1", "", "", "")
            orderListB3R3 = arrayOf("orderlist", "orderlist_b3", "orderlist_b3_r3", "", "", "")
            orderListB3R2 = arrayOf("orderlist", "orderlist_b3", "orderlist_b3_r2", "", "", "")
            orderListB3R4 = arrayOf("orderlist", "orderlist_b3", "orderlist_b3_r4", "", "", "")
            orderListB3R5 = arrayOf("orderlist", "orderlist_b3", "orderlist_b3_r5", "", "", "")
            orderListB4R1 = arrayOf("orderlist", "orderlist_b4", "orderlist_b4_r1", "", "", "")
            orderListB4R2 = arrayOf("orderlist", "orderlist_b4", "orderlist_b4_r2", "", "", "")
            orderListB5R1 = arrayOf("orderlist", "orderlist_b5", "orderlist_b5_r1", "", "", "")
            showDetailRoot = arrayOf("showdetail", "", "", "")
            showDetailB1R1 = arrayOf("showdetail", "showdetail_b1", "showdetail_b1_r1", "", "", "")
            showDetailB2R1 = arrayOf("showdetail", "showdetail_b2", "showdetail_b2_r1", "", "", "")
            showDetailB2R2 = arrayOf("showdetail", "showdetail_b2", "showdetail_b2_r2", "", "", "")
            showDetailB2R3 = arrayOf("showdetail", "showdetail_b2", "showdetail_b2_r3", "", "", "")
            showDetailB2R5 = arrayOf("showdetail", "showdetail_b2", "showdetail_b2_r5", "", "", "")
            addressListRoot = arrayOf("addresslist", "", "", "")
            addressListB1R1 = arrayOf("addresslist", "addresslist_b1", "addresslist_b1_r1", "", "", "")
            addressListB1R2 = arrayOf("addresslist", "addresslist_b1", "addresslist_b1_r2", "", "", "")
            addressListB2R1 = arrayOf("addresslist", "addresslist_b2", "addresslist_b2_r1", "", "", "")
            addNewAddressRoot = arrayOf("addnewaddress", "", "", "")
            addNewAddressB1R1 = arrayOf("addnewaddress", "addnewaddress_b1", "addnewaddress_b1_r1", "", "", "")
            addNewAddressB1R2 = arrayOf("addnewaddress", "addnewaddress_b1", "addnewaddress_b1_r2", "", "", "")
            addNewAddressB2R1 = arrayOf("addnewaddress", "addnewaddress_b2", "addnewaddress_b2_r1", "", "", "")
            addNewAddressB3R1 = arrayOf("addnewaddress", "addnewaddress_b3", "addnewaddress_b3_r1", "", "", "")
            addNewAddressB3R2 = arrayOf("addnewaddress", "addnewaddress_b3", "addnewaddress_b3_r2", "", "", "")
            consumerSelectRoot = arrayOf("consumerselect", "", "", "")
            // Row entries from here on are built with one more trailing empty string, length 7
            // instead of 6. Index 0 to 2 keep the same layout.
            consumerSelectB1R1 = arrayOf("consumerselect", "consumerselect_b1", "consumerselect_b1_r1", "", "", "", "")
            consumerSelectB1R2 = arrayOf("consumerselect", "consumerselect_b1", "consumerselect_b1_r2", "", "", "", "")
            consumerSelectB2R1 = arrayOf("consumerselect", "consumerselect_b2", "consumerselect_b2_r1", "", "", "", "")
            consumerSelectB2R2 = arrayOf("consumerselect", "consumerselect_b2", "consumerselect_b2_r2", "", "", "", "")
            consumerSelectB2R3 = arrayOf("consumerselect", "consumerselect_b2", "consumerselect_b2_r3", "", "", "", "")
            consumerListRoot = arrayOf("consumerlist", "", "", "")
            consumerListB1R1 = arrayOf("consumerlist", "consumerlist_b1", "consumerlist_b1_r1", "", "", "", "")
            consumerListB1R2 = arrayOf("consumerlist", "consumerlist_b1", "consumerlist_b1_r2", "", "", "", "")
            consumerListB2R1 = arrayOf("consumerlist", "consumerlist_b2", "consumerlist_b2_r1", "", "", "", "")
            // A root built with five elements, one more than the roots above.
            consumerEditRoot = arrayOf("consumeredit", "", "", "", "")
            consumerEditB1R1 = arrayOf("consumeredit", "consumeredit_b1", "consumeredit_b1_r1", "", "", "", "")
            consumerEditB1R2 = arrayOf("consumeredit", "consumeredit_b1", "consumeredit_b1_r2", "", "", "", "")
            consumerEditB2R1 = arrayOf("consumeredit", "consumeredit_b2", "consumeredit_b2_r1", "", "", "", "")
            consumerEditB2R2 = arrayOf("consumeredit", "consumeredit_b2", "consumeredit_b2_r2", "", "", "", "")
            appAlertB1 = arrayOf("appalert", "appalert_b1", "", "", "")
            appAlertB2 = arrayOf("appalert", "appalert_b2", "", "", "")
            appAlertB1R1 = arrayOf("appalert", "appalert_b1", "appalert_b1_r1", "", "", "", "")
            appAlertB1R2 = arrayOf("appalert", "appalert_b1", "appalert_b1_r2", "", "", "", "")
            appAlertB2R1 = arrayOf("appalert", "appalert_b2", "appalert_b2_r1", "", "", "", "")
            videoFeedRoot = arrayOf("videofeed", "", "", "", "")
            videoFeedB1R1 = arrayOf("videofeed", "videofeed_b1", "videofeed_b1_r1", "", "", "", "")
            videoFeedB2R1 = arrayOf("videofeed", "videofeed_b2", "videofeed_b2_r1", "", "", "", "")
            videoFeedB2R2 = arrayOf("videofeed", "videofeed_b2", "videofeed_b2_r2", "", "", "", "")
            videoFeedB2R3 = arrayOf("videofeed", "videofeed_b2", "videofeed_b2_r3", "", "", "", "")
            videoFeedB3 = arrayOf("videofeed", "videofeed_b3", "", "", "")
            videoFeedB3R1 = arrayOf("videofeed", "videofeed_b3", "videofeed_b3_r1", "", "", "", "")
            giftPacketsStatusRoot = arrayOf("giftpacketsstatus", "", "", "", "")
            giftPacketsQaRoot = arrayOf("giftpacketsqa", "", "", "", "")
            giftPacketsRoot = arrayOf("giftpackets", "", "", "", "")
            giftPacketsB1R1 = arrayOf("giftpackets", "giftpackets_b1", "giftpackets_b1_r1", "", "", "", "")
            giftPacketsB3R1 = arrayOf("giftpackets", "giftpackets_b3", "giftpackets_b3_r1", "", "", "", "")
            // A block-only entry with four trailing empty strings, length 7, where the block-only
            // entries above have length 5.
            giftPacketsB2 = arrayOf("giftpackets", "giftpackets_b2", "", "", "", "", "")
            showTicketSelectionB3R1 = arrayOf("showticketselection", "showticketselection_b3", "showticketselection_b3_r1", "", "", "", "")
            showTicketSelectionB4R1 = arrayOf("showticketselection", "showticketselection_b4", "showticketselection_b4_r1", "", "", "", "")
            showDetailB3R1 = arrayOf("showdetail", "showdetail_b3", "showdetail_b3_r1", "", "", "", "")
            showTicketSelectionB3 = arrayOf("showticketselection", "showticketselection_b3", "", "", "")
            showTicketSelectionB4 = arrayOf("showticketselection", "showticketselection_b4", "", "", "")
            showDetailB3 = arrayOf("showdetail", "showdetail_b3", "", "", "")
            pushAlertB1 = arrayOf("pushalert", "pushalert_b1", "", "", "")
            pushAlertB1R1 = arrayOf("pushalert", "pushalert_b1", "pushalert_b1_r1", "", "", "", "")
            pushAlertB1R2 = arrayOf("pushalert", "pushalert_b1", "pushalert_b1_r2", "", "", "", "")
            preDoseRoot = arrayOf("predose", "", "", "", "")
            preDoseB1 = arrayOf("predose", "predose_b1", "", "", "")
            preDoseB1R1 = arrayOf("predose", "predose_b1", "predose_b1_r1", "", "", "", "")
            preDoseB1R2 = arrayOf("predose", "predose_b1", "predose_b1_r2", "", "", "", "")
            // Same three tags as the showDetailB2R5 assignment earlier in init, built as a second
            // array.
            showDetailB2R5Extra = arrayOf("showdetail", "showdetail_b2", "showdetail_b2_r5", "", "", "")
        }

        /*
         * The names the screens read their tags by. Each one hands back the entry built in init for
         * that page, block and row (the same shared array), so a screen and the table agree.
         */
        fun actorDetailBack(): Array<String> = actorDetailB1R2
        fun artistDetailHeader(): Array<String> = actorDetailB1R1
        fun boundPackageBlock(): Array<String> = giftPacketsB1R1
        /**
         * The names of these accessors do not always follow the field they return. buyMovieItem()
         * and hotMovieItem() both return hotMovieListB3R1, and buyMovieUpcomingButton() returns an
         * upcoming-list entry. Check the right-hand side before reusing an accessor for a new
         * event.
         */
        fun boxOfficeListClick(): Array<String> = hotMovieListB5R1
        fun buyMovieItem(): Array<String> = hotMovieListB3R1
        fun buyMovieBuyButton(): Array<String> = hotMovieListB3R2
        fun buyMovieUpcomingButton(): Array<String> = upcomingListB3R2
        fun buyMovieWantButton(): Array<String> = hotMovieListB1R1
        fun buyMovieUnwantButton(): Array<String> = hotMovieListB1R2
        fun buyMovieClip(): Array<String> = hotMovieListB3R3
        fun hotMovieItem(): Array<String> = hotMovieListB3R1
        fun hotMovieButton(): Array<String> = hotMovieListB3R2
        fun hotMovieClip(): Array<String> = hotMovieListB3R3
        /**
         * collectCinema() and cancelCollectCinema() return orderDetailB3R1 and orderDetailB3R2, so
         * these two tags report under page "orderdetail".
         */
        fun cancelCollectCinema(): Array<String> = orderDetailB3R2
        fun cancelWantSeePingback(): Array<String> = movieDetailB2R2
        fun chatVideoClick(): Array<String> = qitanCardListB1R1
        fun cinemaDateItem(): Array<String> = cinemaScheduleB1R2
        fun cinemaEnjoyCardBackClick(): Array<String> = cinemaEnjoyCardB1R1
        fun cinemaEnjoyCardFaqClick(): Array<String> = cinemaEnjoyCardB1R2
        fun cinemaInfo(): Array<String> = orderDetailB2R1
        fun cinemaItem(): Array<String> = mCinemaListB2R1
        fun cinemaSessionCard(): Array<String> = mCinemaListB4R1
        fun clipPingback(): Array<String> = movieDetailB5R1
        fun collectCinema(): Array<String> = orderDetailB3R1
        fun comingClipPingback(): Array<String> = upcomingListB2R1
        fun commentBlock(): Array<String> = qitanCardListB2R1
        fun commentEntryPingback(): Array<String> = movieDetailB2R3
        fun commentInputBlock(): Array<String> = qitanCardListB2R2
        fun commentLike(): Array<String> = movieDetailB8R3
        fun commentMoreClick(): Array<String> = movieDetailB9R1
        fun commentReportConfirm(): Array<String> = movieDetailB10R1
        fun commentUnlike(): Array<String> = movieDetailB8R4
        fun commentWriteButtonPingback(): Array<String> = movieDetailB8R2
        fun commentWriteTopPingback(): Array<String> = movieDetailB8R1
        fun couponBlock(): Array<String> = orderConfirmB2R1
        fun couponPopupPage(): Array<String> = orderConfirmB2R2
        fun deleteCancelClick(): Array<String> = orderListB4R2
        fun deleteConfirmClick(): Array<String> = orderListB4R1
        fun enjoyCardDetailBackClick(): Array<String> = enjoyCardDetailB1R1
        fun enjoyCardDetailFaqClick(): Array<String> = enjoyCardDetailB1R2
        fun enjoyCardFaqClick(): Array<String> = enjoyCardB1R1
        fun enjoyCardStatusBackClick(): Array<String> = enjoyCardStatusB1R1
        fun expiredPackageBlock(): Array<String> = giftPacketsB3R1
        fun favoriteItemPingback(): Array<String> = upcomingListB2R2
        fun favoriteStoredPingback(): Array<String> = upcomingListB2R3
        fun favoriteUnstoredPingback(): Array<String> = upcomingListB3R1
        /**
         * Properties with a custom get() keep no field of their own. Each read runs the getter,
         * which returns the stored companion entry. Java sees it as a getter such as
         * getAddressAdd() on the companion.
         */
        val addressAdd: Array<String> get() = showOrderPreviewB2R1
        val addressCancelClick: Array<String> get() = addNewAddressB3R2
        val addressDefaultSwitch: Array<String> get() = addNewAddressB3R1
        val addressSaveClick: Array<String> get() = addNewAddressB2R1
        val bookButtonKey: Array<String> get() = upcomingListB3R2
        val cancelDeleteClick: Array<String> get() = orderListB4R2
        val clipPosterKey: Array<String> get() = upcomingListB3R3
        val consumerEditPageTags: Array<String> get() = consumerEditRoot
        val consumerListPageTags: Array<String> get() = consumerListRoot
        val consumerSelectPageTags: Array<String> get() = consumerSelectRoot
        val contactBlock: Array<String> get() = consumerListB2R1
        val contactSelectBlock: Array<String> get() = consumerSelectB2R1
        val contactSelectClick: Array<String> get() = consumerSelectB2R2
        val deleteOrderClick: Array<String> get() = orderListB3R5
        val distributionSelect: Array<String> get() = showOrderPreviewB2R2
        val extInfoKey: Array<String> get() = upcomingListB3R4
        val hotBuyKey: Array<String> get() = hotMovieListB3R2
        val hotClipKey: Array<String> get() = hotMovieListB3R3
        val hotMovieTabRoot: Array<String> get() = hotMovieListRoot2
        /**
         * hotMovieTabRoot, hotRootKey and hotMoviePingback() all return hotMovieListRoot2. The
         * three names give identical arrays by reference.
         */
        val hotRootKey: Array<String> get() = hotMovieListRoot2
        val mineHomepageB4R1PageTags: Array<String> get() = mineHomepageB4R1
        val mineHomepageB4R2PageTags: Array<String> get() = mineHomepageB4R2
        val mineHomepageB4R3PageTags: Array<String> get() = mineHomepageB4R3
        val movieItemKey: Array<String> get() = hotMovieListB3R1
        val orderItemBlock: Array<String> get() = orderListB3R2
        /**
         * A property and a function in this companion both carry the name orderItemClick. Kotlin
         * keeps properties and functions apart, so both exist and both return orderListB3R1. Java
         * sees them as getOrderItemClick() and orderItemClick().
         */
        val orderItemClick: Array<String> get() = orderListB3R1
        val orderItemLongPress: Array<String> get() = orderListB3R3
        val releaseRemindKey: Array<String> get() = upcomingListB3R5
        val storedButtonKey: Array<String> get() = hotMovieListB1R1
        val unstoredButtonKey: Array<String> get() = hotMovieListB1R2
        /**
         * Returns orderConfirmB2R3, so this accessor's tag belongs to page "orderconfirm" and not
         * to the gift packets page.
         */
        fun giftPackageBlock(): Array<String> = orderConfirmB2R3
        fun hotMovieBuyPingback(): Array<String> = hotMovieListB3R2
        fun hotMovieClipPingback(): Array<String> = hotMovieListB3R3
        fun hotMovieItemPingback(): Array<String> = hotMovieListB3R1
        fun hotMoviePingback(): Array<String> = hotMovieListRoot2
        fun hotMoviePlayBuy(): Array<String> = hotMovieListB3R2
        fun hotMoviePlayDetail(): Array<String> = hotMovieListB3R1
        fun hotMovieStoredPingback(): Array<String> = hotMovieListB1R1
        fun hotMovieUnstoredPingback(): Array<String> = hotMovieListB1R2
        fun infoDetailsBackClick(): Array<String> = infoDetailsB1R1
        fun infoDetailsShareClick(): Array<String> = infoDetailsB1R2
        fun informationPingback(): Array<String> = movieDetailB7
        /**
         * Rows r1 to r4 of hotMovieListB4 go out through these four functions, one per row in
         * order.
         */
        fun kingKongBlock1(): Array<String> = hotMovieListB4R1
        fun kingKongBlock2(): Array<String> = hotMovieListB4R2
        fun kingKongBlock3(): Array<String> = hotMovieListB4R3
        fun kingKongBlock4(): Array<String> = hotMovieListB4R4
        fun likeBlock(): Array<String> = qitanCardListB2R3
        fun movieBriefExpand(): Array<String> = movieDetailB2R4
        fun movieCommentAllTab(): Array<String> = commentListB2R1
        fun movieCommentBack(): Array<String> = commentListB1R1
        fun movieCommentBadTab(): Array<String> = commentListB2R4
        fun movieCommentBuyTab(): Array<String> = commentListB2R5
        fun movieCommentGoodTab(): Array<String> = commentListB2R3
        fun movieCommentNewTab(): Array<String> = commentListB2R2
        fun movieCommentWrite(): Array<String> = commentListB1R2
        fun orderDetailBackClick(): Array<String> = orderDetailB1R1
        /**
         * Returns the root entry, so a caller gets four elements with empty block and row slots.
         * orderPayPageTags() and settingsPageTags() do the same for their pages.
         */
        fun orderDetailPageTags(): Array<String> = orderDetailRoot
        fun orderItemClick(): Array<String> = orderListB3R1
        fun orderLongPress(): Array<String> = orderListB3R3
        fun orderPayBackClick(): Array<String> = orderConfirmB1R1
        fun orderPayPageTags(): Array<String> = orderConfirmRoot
        fun payButtonBlock(): Array<String> = orderConfirmB3R2
        fun payNowClick(): Array<String> = orderListB3R4
        /**
         * The only way code outside the companion gets the private activityAndCouponSelectB1R1
         * entry.
         */
        fun plusCardBuyBlock(): Array<String> = activityAndCouponSelectB1R1
        fun priceDetailBlock(): Array<String> = orderConfirmB3R1
        fun purchaseNoticeClick(): Array<String> = orderDetailB1R2
        fun purchasePersonClick(): Array<String> = showOrderPreviewB2R3
        /**
         * Returns a root entry, giftPacketsQaRoot, which has five elements: the page tag
         * "giftpacketsqa" and four empty strings.
         */
        fun questionMoreBlock(): Array<String> = giftPacketsQaRoot
        fun saveScreenShot(): Array<String> = orderDetailB3R3
        /**
         * Returns privacySettingRoot, page tag "privacysetting".
         */
        fun secretPageTags(): Array<String> = privacySettingRoot
        /**
         * Exposes the private qitanCardListB4R1 entry. Its row tag is "qitancardlist_b4_r1".
         */
        fun sendCommentBlock(): Array<String> = qitanCardListB4R1
        fun sessionDatePingback(): Array<String> = cinemaScheduleB1R1
        fun settingsBackClick(): Array<String> = settingB3R1
        fun settingsPageTags(): Array<String> = settingRoot
        fun shareBlock(): Array<String> = qitanCardListB2R4
        fun stillPingback(): Array<String> = movieDetailB6R1
        /**
         * Returns giftPacketsB2, a block-only entry of seven elements whose index 2 is an empty
         * string.
         */
        fun unboundPackageBlock(): Array<String> = giftPacketsB2
        fun unlikeBlock(): Array<String> = qitanCardListB2R5
        /**
         * Exposes the private movieDetailB2R1 entry. cancelWantSeePingback() does the same for its
         * b2_r2 neighbour.
         */
        fun wantSeePingback(): Array<String> = movieDetailB2R1
    }
}
