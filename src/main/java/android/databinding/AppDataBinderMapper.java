/*
 * Maps data-binding layouts from the chatcomponent, mecomponent, moviecomponent, showcomponent,
 * main and base ticket packages to the binding classes made for them. getLayoutId turns a root
 * view's tag string, such as "layout/movie_clips_0", into its R.layout id. getDataBinder takes
 * that id back with the view, checks that the view carries exactly the matching tag, and builds
 * the binding class picked for that layout around the view. The two switch statements list the
 * same layouts in the same alphabetical order, so a layout added to or removed from one must
 * change in the other too. No state is kept between calls. An unknown id gives null, an unknown or
 * null tag gives 0, and the multi-view and BR-name lookups always return null.
 */
package android.databinding;

import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemCommentBinding;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemMyListBinding;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemMyBinding;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemMyBinding2;
import com.velreren.android.ticket.chatcomponent.databinding.ChatItemMyVideoBinding;
import com.velreren.android.ticket.chatcomponent.databinding.ChatMyLikeBinding;
import com.velreren.android.ticket.chatcomponent.databinding.ChatMyDetailsBinding;
import com.velreren.android.ticket.chatcomponent.databinding.ChatShareBottomBinding;
import com.velreren.android.ticket.mecomponent.binding.DisplayBoardBinding;
import com.velreren.android.ticket.mecomponent.binding.SignInBinding;
import com.velreren.android.ticket.mecomponent.binding.SignInPopBinding;
import com.velreren.android.ticket.mecomponent.binding.DisplayBoardWaitCommentBinding;
import com.velreren.android.ticket.moviecomponent.databinding.FilterTagItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.FilterTitleBinding;
import com.velreren.android.ticket.moviecomponent.databinding.FilterItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.FilterGridBinding;
import com.velreren.android.ticket.moviecomponent.databinding.BrandAreaItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CouponDialogBinding;
import com.velreren.android.ticket.moviecomponent.databinding.HotMovieItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.LocationBarBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaActiveDesBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaTitleBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaSessionCardBinding;
import com.velreren.android.ticket.moviecomponent.databinding.PromotionBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaDateBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieClipItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieClipsBinding;
import com.velreren.android.ticket.moviecomponent.databinding.ComingListBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentFragmentBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CommentFeedItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentPublishBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieShareCommentBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentActionBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieKingkongBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CityChangeBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieHomeBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBoxOfficeBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailEggBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBriefBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailScoreBinding;
import com.velreren.android.ticket.moviecomponent.databinding.ActorItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.ClipItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.InformationItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.HotMovieItemBinding2;
import com.velreren.android.ticket.moviecomponent.databinding.StillItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SingleLinearLayoutBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SingleLinearLayoutBinding2;
import com.velreren.android.ticket.moviecomponent.databinding.SingleRelativeLayoutBinding;
import com.velreren.android.ticket.moviecomponent.databinding.FilterGridBinding2;
import com.velreren.android.ticket.moviecomponent.databinding.LinearLayoutBinding;
import com.velreren.android.ticket.moviecomponent.databinding.HotListBinding;
import com.velreren.android.ticket.moviecomponent.databinding.IndicatorBinding;
import com.velreren.android.ticket.moviecomponent.databinding.ComingItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieHotItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieKingkongBinding2;
import com.velreren.android.ticket.moviecomponent.databinding.MoviePlayerItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieItemTabBinding;
import com.velreren.android.ticket.moviecomponent.databinding.TkTipPageContainerBinding;
import com.velreren.android.ticket.moviecomponent.databinding.ResourceViewPagerBinding;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaItemBinding2;
import com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBinding3;
import com.velreren.android.ticket.moviecomponent.databinding.QuickBuySessionItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.DateItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieClipItemBinding2;
import com.velreren.android.ticket.moviecomponent.databinding.MovieFavoriteItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SeatSelectionBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SelectedSeatItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieCommentListBinding;
import com.velreren.android.ticket.moviecomponent.databinding.ShortVideoListBinding;
import com.velreren.android.ticket.moviecomponent.databinding.ShortVideoFrameBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieShortVideoItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieStillDetailBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieImageBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieStillRecyclerBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SearchPageBinding;
import com.velreren.android.ticket.moviecomponent.databinding.TicketPriceBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SearchAllBinding;
import com.velreren.android.ticket.moviecomponent.databinding.LinearTextBinding;
import com.velreren.android.ticket.moviecomponent.databinding.TextBinding;
import com.velreren.android.ticket.moviecomponent.databinding.TicketTextBinding;
import com.velreren.android.ticket.moviecomponent.databinding.ThreeTextBinding;
import com.velreren.android.ticket.moviecomponent.databinding.RecyclerBinding;
import com.velreren.android.ticket.moviecomponent.databinding.PriceIntroBinding;
import com.velreren.android.ticket.moviecomponent.databinding.ResViewPagerBinding;
import com.velreren.android.ticket.moviecomponent.databinding.AreaPriceBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SelectableMovieItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.TicketDetailBinding;
import com.velreren.android.ticket.moviecomponent.databinding.SingleViewBinding;

/**
 * Declared without an access modifier, so only code in the android.databinding package can name it
 * directly, yet it overrides the public DataBinderMapper methods that the binding runtime calls.
 * It declares no fields, so every answer comes only from the arguments and the R.layout constants.
 * One instance can therefore serve every lookup.
 */
class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Needs no setup because there is no state. A caller can create the mapper and use it at once,
     * and any number of instances behave the same.
     */
    public AppDataBinderMapper() {
    }

    /**
     * Gets its result by switching on layoutId and, for each known layout, checking the view's tag
     * before building that layout's binding class with the same bindingComponent and view. The id
     * normally comes from getLayoutId on the same tag, so the two methods form a round trip: for
     * "layout/movie_comment_0" getLayoutId returns R.layout.movie_comment, and this method then
     * returns a new MovieCommentBinding. Both exceptions are unchecked, which is why no throws
     * clause appears. A null view throws NullPointerException at the first getTag call of any
     * matching case.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Starts as null because the switch has no default branch. An id that matches no case,
        // such as 0 from getLayoutId on an unknown tag, falls straight through and null is
        // returned, so callers must check for null rather than expect an exception.
        ViewDataBinding viewDataBinding = null;
        // Switching on R.layout fields compiles only because in this module they are compile-time
        // constant ints. The compiler rejects two case labels with the same value, so two layouts
        // can never share an id here. Each case runs the same three steps: reject a missing tag,
        // reject a tag that is not the exact expected string, then construct one binding class.
        switch (layoutId) {
            // First of the cases. Each later case repeats its guard pattern with only the layout
            // name, the tag string and the binding class changed.
            case R.layout.account_manager_activity:
                // getTag returns Object and is null when the inflated root was never tagged.
                // Testing for null first means a view with no tag gets the plain "view must have a
                // tag" error, not the tag-mismatch message with "null" printed in it.
                if (view.getTag() == null) {
                    // RuntimeException is the parent of the IllegalArgumentException thrown just
                    // after, so a caller that catches RuntimeException handles both tag failures
                    // together, while one catching only IllegalArgumentException lets this one
                    // through.
                    throw new RuntimeException("view must have a tag");
                }
                // The literal is the receiver of equals, so a tag of any type can be passed. A
                // non-String tag, or a String that differs at all (another suffix such as
                // "layout/account_manager_activity_1", other letter case, or extra spaces), fails
                // the test. Only the suffix "_0" is accepted.
                if (!"layout/account_manager_activity_0".equals(view.getTag())) {
                    // The message joins the rejected tag through string concatenation, which calls
                    // its toString. An Integer tag of 5 would read "Received: 5", which helps find
                    // the view that was tagged by other code.
                    throw new IllegalArgumentException("The tag for account_manager_activity is invalid. Received: " + view.getTag());
                }
                // The binding class comes from mecomponent.binding, a package named binding rather
                // than databinding like the chat, movie and show modules. Its class name does not
                // contain the layout name, so search for account_manager_activity here to find
                // which class wraps it.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.TicketsClickBinding(bindingComponent, view);
                // Each case ends with break, not return, so every path leaves through the single
                // return at the end of the method. A missing break would fall into the next case
                // and fail its tag check, because the tags differ.
                break;
            case R.layout.activity_fix_title_base:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_fix_title_base_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for activity_fix_title_base is invalid. Received: " + view.getTag());
                }
                // Comes from the base com.velreren.android.ticket.databinding package. The sibling
                // layout fragment_fix_title_base is bound to ExceptionLayoutBinding from the same
                // package, so the two fix_title_base layouts get different classes despite their
                // shared suffix.
                viewDataBinding = new com.velreren.android.ticket.databinding.TitleTipPageBinding(bindingComponent, view);
                break;
            case R.layout.activity_main:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_main_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + view.getTag());
                }
                // Built only when the root tag reads exactly "layout/activity_main_0". The class
                // comes from the main module's databinding package, one of only a few cases that
                // use that package rather than the base one.
                viewDataBinding = new com.velreren.android.ticket.main.databinding.ActivityMainBinding(bindingComponent, view);
                break;
            case R.layout.activity_map:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_map_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for activity_map is invalid. Received: " + view.getTag());
                }
                // Built from the base databinding package. The class name does not include
                // "activity_map", so renaming the layout needs the case label, the tag literal,
                // the message and the getLayoutId entry changed together, with this class name
                // left as it is.
                viewDataBinding = new com.velreren.android.ticket.databinding.BaiduMapBinding(bindingComponent, view);
                break;
            case R.layout.activity_rn_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_rn_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for activity_rn_fragment is invalid. Received: " + view.getTag());
                }
                // A view tagged "layout/activity_rn_fragment_0" goes through getLayoutId to
                // R.layout.activity_rn_fragment and then here, giving an ActivityRnBinding from
                // the base package wrapped around that same view.
                viewDataBinding = new com.velreren.android.ticket.databinding.ActivityRnBinding(bindingComponent, view);
                break;
            case R.layout.activity_user_privacy_protocol:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/activity_user_privacy_protocol_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for activity_user_privacy_protocol is invalid. Received: " + view.getTag());
                }
                // From the main module. It is written with its full package because none of the
                // main.databinding classes are imported; only the chat, me and movie packages have
                // import lines.
                viewDataBinding = new com.velreren.android.ticket.main.databinding.ActivityUserPrivacyProtocolBinding(bindingComponent, view);
                break;
            case R.layout.adapter_send_coupons:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/adapter_send_coupons_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for adapter_send_coupons is invalid. Received: " + view.getTag());
                }
                // Paired by name with dialog_send_coupons, which is bound to
                // ActivitySendCouponsBinding. Both classes live in main.databinding, and the
                // adapter layout gets AdapterSendCouponsBinding, so the two coupon-sending layouts
                // never share a class.
                viewDataBinding = new com.velreren.android.ticket.main.databinding.AdapterSendCouponsBinding(bindingComponent, view);
                break;
            case R.layout.chat_activity_comment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_activity_comment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_activity_comment is invalid. Received: " + view.getTag());
                }
                // First of the chat cases written with the full chatcomponent.databinding package.
                // Some chat bindings further down are imported and used by simple name instead;
                // both forms resolve to the same package.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatCommentBinding(bindingComponent, view);
                break;
            case R.layout.chat_activity_input:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_activity_input_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_activity_input is invalid. Received: " + view.getTag());
                }
                // Built for chat_activity_input. Like every case it hands the same
                // bindingComponent through unchanged, so whatever component the caller supplied
                // reaches this binding's constructor as is.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatInputBinding(bindingComponent, view);
                break;
            case R.layout.chat_card_bottom:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_card_bottom_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_card_bottom is invalid. Received: " + view.getTag());
                }
                // Tag "layout/chat_card_bottom_0" is required. The similar chat_item_bottom and
                // chat_share_bottom layouts have their own tags and classes, so a view inflated
                // from one of them and passed with this layout's id fails the tag check.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatCardBottomBinding(bindingComponent, view);
                break;
            case R.layout.chat_content:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_content_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_content is invalid. Received: " + view.getTag());
                }
                // Worked path: tag "layout/chat_content_0" gives R.layout.chat_content from
                // getLayoutId, this case matches, and the method returns a ChatContentBinding
                // typed only as ViewDataBinding. A caller must cast it back, and casting to
                // another binding class throws ClassCastException.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatContentBinding(bindingComponent, view);
                break;
            case R.layout.chat_fragment_chat:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_fragment_chat_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_fragment_chat is invalid. Received: " + view.getTag());
                }
                // chat_fragment_chat maps to ChatFragmentBinding, while the sibling fragments
                // chat_fragment_pic and chat_fragment_video map to ChatFragmentPicBinding and
                // ChatFragmentVideoBinding. The class names drop the second "chat", so match them
                // by this table, not by deriving names.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatFragmentBinding(bindingComponent, view);
                break;
            case R.layout.chat_fragment_pic:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_fragment_pic_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_fragment_pic is invalid. Received: " + view.getTag());
                }
                // One of three chat_fragment_* cases. The tag must end in "_pic_0"; passing the
                // pic id with a view tagged for chat_fragment_video throws
                // IllegalArgumentException naming chat_fragment_pic.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatFragmentPicBinding(bindingComponent, view);
                break;
            case R.layout.chat_fragment_video:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_fragment_video_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_fragment_video is invalid. Received: " + view.getTag());
                }
                // Built for chat_fragment_video. The layout chat_item_card_video maps to a
                // different class, ChatItemCardVideoBinding, and chat_item_my_video to
                // ChatItemMyVideoBinding, so three video-named chat layouts use three binding
                // classes.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatFragmentVideoBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_bottom:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_bottom_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_bottom is invalid. Received: " + view.getTag());
                }
                // chat_item_bottom has its own class. Its tag string differs from
                // chat_card_bottom's only by the "item_" part, so copying a case and forgetting
                // that part would make the tag check fail for every view.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatItemBottomBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_card:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_card_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_card is invalid. Received: " + view.getTag());
                }
                // Base case of the chat_item_card family. Its four sub-layouts (author, pic,
                // push_loading, text) use classes whose names share nothing with the layout name,
                // while the video one keeps the family name.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatItemCardBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_card_author:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_card_author_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_card_author is invalid. Received: " + view.getTag());
                }
                // chat_item_card_author is bound to TextOnlyBinding, a name unrelated to the
                // layout. Any search that starts from the class name has to come back here or to
                // getLayoutId to learn which layout it wraps.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.TextOnlyBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_card_pic:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_card_pic_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_card_pic is invalid. Received: " + view.getTag());
                }
                // Paired with chat_item_card_author: the pic card gets ImageOnlyBinding, the
                // author card TextOnlyBinding. Both come from chatcomponent.databinding and are
                // written with the full package.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ImageOnlyBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_card_push_loading:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_card_push_loading_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_card_push_loading is invalid. Received: " + view.getTag());
                }
                // Built for chat_item_card_push_loading. The tag literal has to carry the whole
                // name, "layout/chat_item_card_push_loading_0", and getLayoutId holds the same
                // literal, so both must change if the layout file is renamed.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatPushLoadingBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_card_text:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_card_text_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_card_text is invalid. Received: " + view.getTag());
                }
                // The chat module's SingleTextBinding. The movie module has a class with the same
                // simple name, used for cinema_session_no_data_hint. Both are written with their
                // package, so neither name is imported and the two cannot be confused.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.SingleTextBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_card_video:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_card_video_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_card_video is invalid. Received: " + view.getTag());
                }
                // Keeps the layout's name in its class, unlike the other chat_item_card_*
                // sub-layouts. It is written with the full chatcomponent package even though
                // several chat classes further down are imported.
                viewDataBinding = new com.velreren.android.ticket.chatcomponent.databinding.ChatItemCardVideoBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_comment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_comment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_comment is invalid. Received: " + view.getTag());
                }
                // First case to use an imported chat class by its simple name. The import line at
                // the top resolves it to chatcomponent.databinding, so moving the class to another
                // package needs the import changed, not this line.
                viewDataBinding = new ChatItemCommentBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_my:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_my_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_my is invalid. Received: " + view.getTag());
                }
                // chat_item_my, the parent of the chat_item_my_* layouts, gets
                // ChatItemMyListBinding. The plain ChatItemMyBinding name belongs to
                // chat_item_my_pic, so the class whose name matches the layout most closely is not
                // the one used here.
                viewDataBinding = new ChatItemMyListBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_my_pic:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_my_pic_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_my_pic is invalid. Received: " + view.getTag());
                }
                // chat_item_my_pic uses ChatItemMyBinding, and chat_item_my_text uses
                // ChatItemMyBinding2. Both are imported from chatcomponent.databinding, and only
                // the numeral tells them apart.
                viewDataBinding = new ChatItemMyBinding(bindingComponent, view);
                break;
            case R.layout.chat_item_my_text:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_my_text_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_my_text is invalid. Received: " + view.getTag());
                }
                // Built for chat_item_my_text. If a view inflated from chat_item_my_pic came here
                // with this id, its tag "layout/chat_item_my_pic_0" would fail the check and no
                // ChatItemMyBinding2 would be built around it.
                viewDataBinding = new ChatItemMyBinding2(bindingComponent, view);
                break;
            case R.layout.chat_item_my_video:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_item_my_video_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_item_my_video is invalid. Received: " + view.getTag());
                }
                // Imported chat class whose name follows the layout. It is one of three classes
                // used for video-named chat layouts.
                viewDataBinding = new ChatItemMyVideoBinding(bindingComponent, view);
                break;
            case R.layout.chat_my_chat:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_my_chat_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_my_chat is invalid. Received: " + view.getTag());
                }
                // chat_my_chat is bound to ChatMyLikeBinding. The layout name and class name share
                // only the "ChatMy" prefix, so this table is the only link between them.
                viewDataBinding = new ChatMyLikeBinding(bindingComponent, view);
                break;
            case R.layout.chat_my_details:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_my_details_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_my_details is invalid. Received: " + view.getTag());
                }
                // Worked path: tag "layout/chat_my_details_0" gives R.layout.chat_my_details, this
                // case passes both guards, and an imported ChatMyDetailsBinding wraps the view.
                viewDataBinding = new ChatMyDetailsBinding(bindingComponent, view);
                break;
            case R.layout.chat_share_bottom:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/chat_share_bottom_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for chat_share_bottom is invalid. Received: " + view.getTag());
                }
                // Last chat case. It is imported, and its name follows the layout name word for
                // word.
                viewDataBinding = new ChatShareBottomBinding(bindingComponent, view);
                break;
            case R.layout.cinema_loc_bar:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/cinema_loc_bar_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for cinema_loc_bar is invalid. Received: " + view.getTag());
                }
                // First movie-module case. cinema_loc_bar gets LocationBarBinding, imported from
                // moviecomponent.databinding, although the layout name starts with cinema_ and not
                // movie_.
                viewDataBinding = new LocationBarBinding(bindingComponent, view);
                break;
            case R.layout.cinema_session_no_data_hint:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/cinema_session_no_data_hint_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for cinema_session_no_data_hint is invalid. Received: " + view.getTag());
                }
                // The movie module's SingleTextBinding, written with its package so it stays apart
                // from the chat module class of the same name used for chat_item_card_text. An
                // import of either one would change which class the simple name means elsewhere.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.SingleTextBinding(bindingComponent, view);
                break;
            case R.layout.cinema_session_schedule_loading_fail:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/cinema_session_schedule_loading_fail_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for cinema_session_schedule_loading_fail is invalid. Received: " + view.getTag());
                }
                // Built for cinema_session_schedule_loading_fail. The tag check compares all of
                // "layout/cinema_session_schedule_loading_fail_0", so a shortened tag fails even
                // though the id matched.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.LoadingSessionBinding(bindingComponent, view);
                break;
            case R.layout.data_binding_variable_id:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/data_binding_variable_id_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for data_binding_variable_id is invalid. Received: " + view.getTag());
                }
                // The package is spelled out because this file also imports a SingleViewBinding,
                // from the movie component, and uses it for empty_item_view_layout below. With the
                // bare name here, data_binding_variable_id would be bound to that movie component
                // class instead of the app's one. It would still compile, since both constructors
                // take the same two arguments.
                viewDataBinding = new com.velreren.android.ticket.databinding.SingleViewBinding(bindingComponent, view);
                // The class chosen for data_binding_variable_id keeps this case apart from
                // empty_item_view_layout, whose case uses the imported movie SingleViewBinding.
                break;
            case R.layout.dialog_big_pic:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/dialog_big_pic_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for dialog_big_pic is invalid. Received: " + view.getTag());
                }
                // Base-package binding whose name follows dialog_big_pic. Like the other dialog_*
                // layouts it depends on the root tag being set, since the guard rejects an
                // untagged view.
                viewDataBinding = new com.velreren.android.ticket.databinding.DialogBigPicBinding(bindingComponent, view);
                break;
            case R.layout.dialog_fragment_test:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/dialog_fragment_test_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for dialog_fragment_test is invalid. Received: " + view.getTag());
                }
                // dialog_fragment_test gets TvTestBinding, and fragment_test gets
                // TvTestLayoutBinding, both from main.databinding. The names differ only by
                // "Layout", so check this table before swapping one for the other.
                viewDataBinding = new com.velreren.android.ticket.main.databinding.TvTestBinding(bindingComponent, view);
                break;
            case R.layout.dialog_gift_pack_exchange:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/dialog_gift_pack_exchange_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for dialog_gift_pack_exchange is invalid. Received: " + view.getTag());
                }
                // From the base databinding package, named after its layout. A view tagged
                // "layout/dialog_gift_pack_exchange_0" is the only input that reaches this
                // constructor.
                viewDataBinding = new com.velreren.android.ticket.databinding.DialogGiftPackExchangeBinding(bindingComponent, view);
                break;
            case R.layout.dialog_report:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/dialog_report_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for dialog_report is invalid. Received: " + view.getTag());
                }
                // Base-package class for dialog_report. Its tag string is the shortest among the
                // dialog cases, but the same exact-match rule applies.
                viewDataBinding = new com.velreren.android.ticket.databinding.DialogReportBinding(bindingComponent, view);
                break;
            case R.layout.dialog_send_coupons:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/dialog_send_coupons_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for dialog_send_coupons is invalid. Received: " + view.getTag());
                }
                // dialog_send_coupons uses ActivitySendCouponsBinding from main.databinding, while
                // adapter_send_coupons uses AdapterSendCouponsBinding. The "Activity" prefix in
                // this class name does not match the layout's dialog_ prefix.
                viewDataBinding = new com.velreren.android.ticket.main.databinding.ActivitySendCouponsBinding(bindingComponent, view);
                break;
            case R.layout.dialog_sign_pop:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/dialog_sign_pop_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for dialog_sign_pop is invalid. Received: " + view.getTag());
                }
                // dialog_sign_pop gets DialogCommonBinding from main.databinding. Two other
                // sign-in pop layouts in the me module, me_checkin_pop_dialog and
                // me_checkin_chou_jiang_pop_dialog, use different classes from
                // mecomponent.binding.
                viewDataBinding = new com.velreren.android.ticket.main.databinding.DialogCommonBinding(bindingComponent, view);
                break;
            case R.layout.discount_package_coupon_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/discount_package_coupon_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for discount_package_coupon_item is invalid. Received: " + view.getTag());
                }
                // A layout whose name starts with discount_ is bound to the imported movie class
                // SelectableMovieItemBinding. The related fragment_dicount_package_coupon maps to
                // CouponDialogBinding, so the two discount-package layouts use unrelated class
                // names.
                viewDataBinding = new SelectableMovieItemBinding(bindingComponent, view);
                break;
            case R.layout.editor_contact_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/editor_contact_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for editor_contact_layout is invalid. Received: " + view.getTag());
                }
                // From mecomponent.binding. editor_contact_layout has no prefix naming its module,
                // so the package in this expression is the only hint of where its binding lives.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.EditorContactBinding(bindingComponent, view);
                break;
            case R.layout.empty_item_view_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/empty_item_view_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for empty_item_view_layout is invalid. Received: " + view.getTag());
                }
                // Resolves through the import to the movie component's SingleViewBinding, unlike
                // data_binding_variable_id above, which names the base-package class. Adding an
                // import of the base class would clash with this one at compile time.
                viewDataBinding = new SingleViewBinding(bindingComponent, view);
                break;
            case R.layout.empty_schedule_data_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/empty_schedule_data_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for empty_schedule_data_layout is invalid. Received: " + view.getTag());
                }
                // empty_schedule_data_layout gets EmptySessionBinding, while
                // empty_sessiondata_layout gets PhoneCinemaNoSessionBinding. Both come from
                // moviecomponent.databinding, and their tags differ only in the middle of the
                // name.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.EmptySessionBinding(bindingComponent, view);
                break;
            case R.layout.empty_sessiondata_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/empty_sessiondata_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for empty_sessiondata_layout is invalid. Received: " + view.getTag());
                }
                // Built for empty_sessiondata_layout, written with no underscore between "session"
                // and "data". The tag literal uses that same spelling, so a tag written
                // "empty_session_data_layout_0" would not match.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.PhoneCinemaNoSessionBinding(bindingComponent, view);
                break;
            case R.layout.fragment_dicount_package_coupon:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_dicount_package_coupon_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for fragment_dicount_package_coupon is invalid. Received: " + view.getTag());
                }
                // The layout name keeps the spelling "dicount", and both the tag literal here and
                // the getLayoutId entry use it. Correcting only one of them would break the round
                // trip between the two methods.
                viewDataBinding = new CouponDialogBinding(bindingComponent, view);
                break;
            case R.layout.fragment_fix_title_base:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_fix_title_base_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for fragment_fix_title_base is invalid. Received: " + view.getTag());
                }
                // fragment_fix_title_base gets ExceptionLayoutBinding from the base package, while
                // activity_fix_title_base gets TitleTipPageBinding. The two layouts share a name
                // stem but not a binding.
                viewDataBinding = new com.velreren.android.ticket.databinding.ExceptionLayoutBinding(bindingComponent, view);
                break;
            case R.layout.fragment_test:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/fragment_test_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for fragment_test is invalid. Received: " + view.getTag());
                }
                // fragment_test maps to TvTestLayoutBinding, while dialog_fragment_test maps to
                // TvTestBinding. Both are in main.databinding and neither class name contains
                // "fragment".
                viewDataBinding = new com.velreren.android.ticket.main.databinding.TvTestLayoutBinding(bindingComponent, view);
                break;
            case R.layout.me_activity_about:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_activity_about_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_activity_about is invalid. Received: " + view.getTag());
                }
                // First of the me_* layouts. It uses mecomponent.binding, whose package ends in
                // binding, not databinding, so an import copied from a movie or chat case would
                // point at the wrong package.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.AboutBinding(bindingComponent, view);
                break;
            case R.layout.me_activity_main:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_activity_main_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_activity_main is invalid. Received: " + view.getTag());
                }
                // me_activity_main is bound to TestBinding. The class name does not contain the
                // layout name, so the link between them exists only in this case and the matching
                // getLayoutId entry.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.TestBinding(bindingComponent, view);
                break;
            case R.layout.me_address_edit_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_address_edit_page_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_address_edit_page is invalid. Received: " + view.getTag());
                }
                // Worked path: tag "layout/me_address_edit_page_0" gives
                // R.layout.me_address_edit_page, and this case builds AddressEditPageBinding from
                // mecomponent.binding. The class name drops the layout's "me_" prefix.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.AddressEditPageBinding(bindingComponent, view);
                break;
            case R.layout.me_address_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_address_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_address_item is invalid. Received: " + view.getTag());
                }
                // Built for list rows tagged "layout/me_address_item_0". Its sibling pages
                // me_address_edit_page and me_address_list_page use AddressEditPageBinding and
                // AddressListBinding from the same package.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.AddressItemBinding(bindingComponent, view);
                break;
            case R.layout.me_address_list_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_address_list_page_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_address_list_page is invalid. Received: " + view.getTag());
                }
                // me_address_list_page gets AddressListBinding. The name drops both "me_" and
                // "_page", as the other address cases do.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.AddressListBinding(bindingComponent, view);
                break;
            case R.layout.me_checkin_chou_jiang_pop_dialog:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_checkin_chou_jiang_pop_dialog_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_checkin_chou_jiang_pop_dialog is invalid. Received: " + view.getTag());
                }
                // Uses SigninPopBinding, with a lower-case "i", written with its full package. The
                // imported SignInPopBinding, with an upper-case "I", is a different class used for
                // me_checkin_pop_dialog; both live in mecomponent.binding and differ only in
                // letter case.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.SigninPopBinding(bindingComponent, view);
                break;
            case R.layout.me_checkin_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_checkin_page_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_checkin_page is invalid. Received: " + view.getTag());
                }
                // Imported SignInBinding from mecomponent.binding. me_checkin_page is the only
                // checkin layout whose class name contains neither "Pop" nor "Load".
                viewDataBinding = new SignInBinding(bindingComponent, view);
                break;
            case R.layout.me_checkin_pop_dialog:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_checkin_pop_dialog_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_checkin_pop_dialog is invalid. Received: " + view.getTag());
                }
                // The imported SignInPopBinding, upper-case "I". Swapping it with the lower-case
                // SigninPopBinding of the chou_jiang dialog still compiles, because both
                // constructors take the same arguments, but each layout would then get the other's
                // binding.
                viewDataBinding = new SignInPopBinding(bindingComponent, view);
                break;
            case R.layout.me_checkin_signin_loading:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_checkin_signin_loading_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_checkin_signin_loading is invalid. Received: " + view.getTag());
                }
                // me_checkin_signin_loading gets TipPageLoadBinding from mecomponent.binding. The
                // base package and the movie package each have a TipPageBinding, but this class
                // carries an extra "Load", so it is neither of them.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.TipPageLoadBinding(bindingComponent, view);
                break;
            case R.layout.me_display_board_wait_comment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_display_board_wait_comment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_display_board_wait_comment is invalid. Received: " + view.getTag());
                }
                // Imported from mecomponent.binding. One of three me_display_board_* layouts:
                // wait_comment and wait_using use imported classes, while wait_paying is written
                // with its full package.
                viewDataBinding = new DisplayBoardWaitCommentBinding(bindingComponent, view);
                break;
            case R.layout.me_display_board_wait_paying:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_display_board_wait_paying_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_display_board_wait_paying is invalid. Received: " + view.getTag());
                }
                // The only display-board binding written with its full package, although its
                // sibling classes are imported from the same mecomponent.binding package. Both
                // forms name classes in that package.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.DisplayBoardWaitPayingBinding(bindingComponent, view);
                break;
            case R.layout.me_display_board_wait_using:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_display_board_wait_using_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_display_board_wait_using is invalid. Received: " + view.getTag());
                }
                // me_display_board_wait_using gets the plain DisplayBoardBinding, with no
                // "WaitUsing" in its name. The board layouts for comment and paying keep their
                // state in the class name; this one does not.
                viewDataBinding = new DisplayBoardBinding(bindingComponent, view);
                break;
            case R.layout.me_fragment_main:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_fragment_main_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_fragment_main is invalid. Received: " + view.getTag());
                }
                // Worked path: tag "layout/me_fragment_main_0" leads to MeFragmentMainBinding, one
                // of the few me bindings whose name keeps the "Me" prefix.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MeFragmentMainBinding(bindingComponent, view);
                break;
            case R.layout.me_score_detail_list_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_score_detail_list_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_score_detail_list_activity is invalid. Received: " + view.getTag());
                }
                // me_score_detail_list_activity maps to MeScoreDetailBinding, and the matching row
                // layout me_score_detail_list_item maps to MeScoreDetailItemBinding. Both drop
                // "List" and "Activity" from their names.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MeScoreDetailBinding(bindingComponent, view);
                break;
            case R.layout.me_score_detail_list_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/me_score_detail_list_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for me_score_detail_list_item is invalid. Received: " + view.getTag());
                }
                // Row binding for the score detail list, built when the tag is
                // "layout/me_score_detail_list_item_0".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MeScoreDetailItemBinding(bindingComponent, view);
                break;
            case R.layout.message_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/message_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for message_activity is invalid. Received: " + view.getTag());
                }
                // message_activity is bound to MessageListItemBinding, while message_list_item
                // gets MessageItemBinding. The class whose name contains "ListItem" belongs to the
                // activity layout, so match these by this table, not by name.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MessageListItemBinding(bindingComponent, view);
                break;
            case R.layout.message_list_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/message_list_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for message_list_activity is invalid. Received: " + view.getTag());
                }
                // message_list_activity gets MessageListActivityBinding, the only message case
                // whose class name repeats its layout name in full.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MessageListActivityBinding(bindingComponent, view);
                break;
            case R.layout.message_list_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/message_list_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for message_list_item is invalid. Received: " + view.getTag());
                }
                // message_list_item maps to MessageItemBinding, not to the similarly named
                // MessageListItemBinding used for message_activity. A view tagged
                // "layout/message_list_item_0" reaches only this case.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MessageItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_activity_artist_detail:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_activity_artist_detail_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_activity_artist_detail is invalid. Received: " + view.getTag());
                }
                // First movie_* case. It is written with the full moviecomponent.databinding
                // package, although many movie classes are imported; both forms resolve to the
                // same package.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.ArtistDetailBinding(bindingComponent, view);
                break;
            case R.layout.movie_activity_artist_detail_header:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_activity_artist_detail_header_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_activity_artist_detail_header is invalid. Received: " + view.getTag());
                }
                // The header layout of the artist detail page gets ActorInfoBinding, while the
                // page itself gets ArtistDetailBinding. The two names do not share a stem.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.ActorInfoBinding(bindingComponent, view);
                break;
            case R.layout.movie_all_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_all_page_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_all_page is invalid. Received: " + view.getTag());
                }
                // movie_all_page is bound to the imported MovieHomeBinding. The tag must read
                // "layout/movie_all_page_0"; a tag built from the class name, such as
                // "layout/movie_home_0", would fail the check.
                viewDataBinding = new MovieHomeBinding(bindingComponent, view);
                break;
            case R.layout.movie_banner_resource:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_banner_resource_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_banner_resource is invalid. Received: " + view.getTag());
                }
                // movie_banner_resource uses ResViewPagerBinding, and movie_item_top_with_resource
                // uses ResourceViewPagerBinding. Both are imported movie classes whose names
                // differ only by "Res" against "Resource".
                viewDataBinding = new ResViewPagerBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema is invalid. Received: " + view.getTag());
                }
                // movie_cinema maps to CinemaListBinding, written with its full package. Its name
                // adds "List", which the layout name lacks.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.CinemaListBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_active_des:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_active_des_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_active_des is invalid. Received: " + view.getTag());
                }
                // Imported CinemaActiveDesBinding, named after movie_cinema_active_des without the
                // "movie_" prefix.
                viewDataBinding = new CinemaActiveDesBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_activity_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_activity_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_activity_layout is invalid. Received: " + view.getTag());
                }
                // movie_cinema_activity_layout is bound to CinemaTitleBinding. The class name
                // mentions neither "activity" nor "layout", so only this table ties the two
                // together.
                viewDataBinding = new CinemaTitleBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_item_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_item_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_item_layout is invalid. Received: " + view.getTag());
                }
                // The first of three CinemaItemBinding classes: this one serves
                // movie_cinema_item_layout, CinemaItemBinding2 serves movie_quick_buy_cinema_item,
                // and CinemaItemBinding3 serves movie_recyclev_cinema_item. The numeral alone
                // tells them apart.
                viewDataBinding = new CinemaItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_item_session_card:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_item_session_card_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_item_session_card is invalid. Received: " + view.getTag());
                }
                // Imported class for movie_cinema_item_session_card. The tag must end with
                // "_session_card_0".
                viewDataBinding = new CinemaSessionCardBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_item_time_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_item_time_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_item_time_item is invalid. Received: " + view.getTag());
                }
                // movie_cinema_item_time_item is bound to CinemaDateBinding. The class name says
                // "Date" where the layout says "time", so this table is the link between the two.
                viewDataBinding = new CinemaDateBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_session_galllery_part:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_session_galllery_part_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_session_galllery_part is invalid. Received: " + view.getTag());
                }
                // The layout name keeps "galllery" with three l's, and both tag literals use that
                // spelling. The class, MovieScoreBinding, takes its name from neither.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.MovieScoreBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_session_info_part:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_session_info_part_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_session_info_part is invalid. Received: " + view.getTag());
                }
                // movie_cinema_session_info_part gets CinemaNoticeBinding. It is one of two
                // "_part" layouts of the session page; the other is the gallery part.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.CinemaNoticeBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_session_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_session_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_session_item is invalid. Received: " + view.getTag());
                }
                // Built for movie_cinema_session_item. Similar tags, such as
                // "layout/movie_cinema_session_time_item_0", belong to other cases and would fail
                // this exact comparison.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.CinemaSessionItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_session_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_session_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_session_layout is invalid. Received: " + view.getTag());
                }
                // movie_cinema_session_layout gets CinemaSessionPageBinding. The market and time
                // layouts of the same session group use CinemaMarketBinding and
                // CinemaSessionTimeBinding.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.CinemaSessionPageBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_session_market_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_session_market_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_session_market_layout is invalid. Received: " + view.getTag());
                }
                // Written with its full package. movie_cinema_session_market_layout is bound to
                // CinemaMarketBinding, which drops "session" and "layout" from its name.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.CinemaMarketBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_session_promotion_dialog:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_session_promotion_dialog_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_session_promotion_dialog is invalid. Received: " + view.getTag());
                }
                // Imported PromotionBinding. It is the only session binding imported by a one-word
                // name, so search the import list to find its package.
                viewDataBinding = new PromotionBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_session_time_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_session_time_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_session_time_item is invalid. Received: " + view.getTag());
                }
                // movie_cinema_session_time_item gets MovieCinemaSessionBinding, while
                // movie_cinema_session_time_layout gets CinemaSessionTimeBinding. The "Time" in
                // the class names is on the layout-level binding, not on the item.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.MovieCinemaSessionBinding(bindingComponent, view);
                break;
            case R.layout.movie_cinema_session_time_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_cinema_session_time_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_cinema_session_time_layout is invalid. Received: " + view.getTag());
                }
                // Built for movie_cinema_session_time_layout. A view from the item layout passed
                // with this id fails the guard, because its tag ends in "time_item_0".
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.CinemaSessionTimeBinding(bindingComponent, view);
                break;
            case R.layout.movie_clip_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_clip_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_clip_item is invalid. Received: " + view.getTag());
                }
                // Imported MovieClipItemBinding serves movie_clip_item.
                // movie_recyclev_item_subitem_movie_clip uses MovieClipItemBinding2, so the two
                // clip items differ only by the numeral.
                viewDataBinding = new MovieClipItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_clips:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_clips_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_clips is invalid. Received: " + view.getTag());
                }
                // Built for the movie_clips container. movie_detail_recyclev_item_clip uses a
                // third clip class, ClipItemBinding.
                viewDataBinding = new MovieClipsBinding(bindingComponent, view);
                break;
            case R.layout.movie_coming_list:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_coming_list_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_coming_list is invalid. Received: " + view.getTag());
                }
                // Imported ComingListBinding, named after movie_coming_list. The coming-movie row
                // layouts use ComingItemBinding and MovieComingItemBinding.
                viewDataBinding = new ComingListBinding(bindingComponent, view);
                break;
            case R.layout.movie_comment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_comment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_comment is invalid. Received: " + view.getTag());
                }
                // Worked path: tag "layout/movie_comment_0" maps to R.layout.movie_comment and
                // then to MovieCommentBinding. Five other movie_comment_* layouts each have their
                // own class.
                viewDataBinding = new MovieCommentBinding(bindingComponent, view);
                break;
            case R.layout.movie_comment_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_comment_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_comment_fragment is invalid. Received: " + view.getTag());
                }
                // movie_comment_fragment gets MovieCommentFragmentBinding. Its name follows the
                // layout exactly, unlike movie_comment_item's CommentFeedItemBinding.
                viewDataBinding = new MovieCommentFragmentBinding(bindingComponent, view);
                break;
            case R.layout.movie_comment_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_comment_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_comment_item is invalid. Received: " + view.getTag());
                }
                // movie_comment_item is bound to CommentFeedItemBinding. The class name adds
                // "Feed" and drops "Movie", so this table is where the layout and the class meet.
                viewDataBinding = new CommentFeedItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_comment_publish:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_comment_publish_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_comment_publish is invalid. Received: " + view.getTag());
                }
                // Imported binding for the comment publish layout. The tag must read
                // "layout/movie_comment_publish_0".
                viewDataBinding = new MovieCommentPublishBinding(bindingComponent, view);
                break;
            case R.layout.movie_comment_share:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_comment_share_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_comment_share is invalid. Received: " + view.getTag());
                }
                // movie_comment_share gets MovieShareCommentBinding. The class name swaps the
                // order of the two words taken from the layout name.
                viewDataBinding = new MovieShareCommentBinding(bindingComponent, view);
                break;
            case R.layout.movie_comment_topbar:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_comment_topbar_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_comment_topbar is invalid. Received: " + view.getTag());
                }
                // movie_comment_topbar is bound to MovieCommentActionBinding. "topbar" appears
                // nowhere in the class name.
                viewDataBinding = new MovieCommentActionBinding(bindingComponent, view);
                break;
            case R.layout.movie_common_kingkong:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_common_kingkong_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_common_kingkong is invalid. Received: " + view.getTag());
                }
                // The first of two kingkong classes: movie_common_kingkong uses
                // MovieKingkongBinding, and movie_item_top_no_resource uses MovieKingkongBinding2.
                // Both are imported from moviecomponent.databinding.
                viewDataBinding = new MovieKingkongBinding(bindingComponent, view);
                break;
            case R.layout.movie_common_titlebar:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_common_titlebar_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_common_titlebar is invalid. Received: " + view.getTag());
                }
                // movie_common_titlebar maps to CityChangeBinding. The class name shares nothing
                // with the layout name, so renaming either side leaves the other unchanged and
                // only this case links them.
                viewDataBinding = new CityChangeBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_page_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_page is invalid. Received: " + view.getTag());
                }
                // Imported MovieDetailBinding for the detail page. movie_detail_part_movieinfo
                // uses MovieDetailBinding2, written with its full package, and
                // movie_quick_buy_fragment uses MovieDetailBinding3.
                viewDataBinding = new MovieDetailBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_part_box_office:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_part_box_office_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_part_box_office is invalid. Received: " + view.getTag());
                }
                // Built for the box-office part of the detail page. Its imported class keeps the
                // "BoxOffice" words of the layout name.
                viewDataBinding = new MovieDetailBoxOfficeBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_part_egg:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_part_egg_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_part_egg is invalid. Received: " + view.getTag());
                }
                // Imported MovieDetailEggBinding. The tag check needs exactly
                // "layout/movie_detail_part_egg_0".
                viewDataBinding = new MovieDetailEggBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_part_moviebrief:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_part_moviebrief_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_part_moviebrief is invalid. Received: " + view.getTag());
                }
                // movie_detail_part_moviebrief gets MovieDetailBriefBinding, which drops the
                // repeated "movie" of the layout name.
                viewDataBinding = new MovieDetailBriefBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_part_movieinfo:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_part_movieinfo_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_part_movieinfo is invalid. Received: " + view.getTag());
                }
                // The second MovieDetailBinding class, written with its full package. The first
                // and third are imported; only the numeral tells them apart.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.MovieDetailBinding2(bindingComponent, view);
                break;
            case R.layout.movie_detail_part_one_line_text:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_part_one_line_text_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_part_one_line_text is invalid. Received: " + view.getTag());
                }
                // movie_detail_part_one_line_text is bound to MovieDetailTitleBinding. The class
                // says "Title" where the layout says "one_line_text".
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.MovieDetailTitleBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_part_score:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_part_score_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_part_score is invalid. Received: " + view.getTag());
                }
                // Imported binding for the score part. It is the last of the seven
                // movie_detail_part_* cases.
                viewDataBinding = new MovieDetailScoreBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_recyclev_item_actor:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_recyclev_item_actor_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_recyclev_item_actor is invalid. Received: " + view.getTag());
                }
                // Imported ActorItemBinding serves the detail page actor row.
                // movie_relative_artist_item uses ActorItemBinding2, written with its full
                // package.
                viewDataBinding = new ActorItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_recyclev_item_clip:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_recyclev_item_clip_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_recyclev_item_clip is invalid. Received: " + view.getTag());
                }
                // The detail page clip row gets ClipItemBinding. This is a third class for clip
                // rows, next to MovieClipItemBinding and MovieClipItemBinding2.
                viewDataBinding = new ClipItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_recyclev_item_infomation:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_recyclev_item_infomation_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_recyclev_item_infomation is invalid. Received: " + view.getTag());
                }
                // The layout name keeps the spelling "infomation", and the tag literal and
                // getLayoutId match it. The class is spelled InformationItemBinding, so searching
                // with the class spelling will not find the layout name.
                viewDataBinding = new InformationItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_detail_recyclev_item_rank:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_recyclev_item_rank_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_recyclev_item_rank is invalid. Received: " + view.getTag());
                }
                // The rank row of the detail page uses HotMovieItemBinding2. Plain
                // HotMovieItemBinding belongs to movie_recyclev_item_hotmovie_info; both are
                // imported.
                viewDataBinding = new HotMovieItemBinding2(bindingComponent, view);
                break;
            case R.layout.movie_detail_recyclev_item_still:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_detail_recyclev_item_still_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_detail_recyclev_item_still is invalid. Received: " + view.getTag());
                }
                // Imported StillItemBinding for the detail page still row. The stills pages
                // elsewhere use MovieImageBinding and MovieStillRecyclerBinding.
                viewDataBinding = new StillItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_discount_package_detail:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_discount_package_detail_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_discount_package_detail is invalid. Received: " + view.getTag());
                }
                // movie_discount_package_detail gets TicketDetailBinding, imported from
                // moviecomponent.databinding. The class says "Ticket" where the layout says
                // "discount_package".
                viewDataBinding = new TicketDetailBinding(bindingComponent, view);
                break;
            case R.layout.movie_dp_detail_item_not_purchased:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_dp_detail_item_not_purchased_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_dp_detail_item_not_purchased is invalid. Received: " + view.getTag());
                }
                // movie_dp_detail_item_not_purchased gets CouponItemBinding, and the purchased
                // variant gets PriceItemBinding. Their tags differ by "not_", so each view reaches
                // only its own class.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.CouponItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_dp_detail_item_purchased:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_dp_detail_item_purchased_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_dp_detail_item_purchased is invalid. Received: " + view.getTag());
                }
                // The purchased row's tag, "layout/movie_dp_detail_item_purchased_0", is a suffix
                // of the not-purchased tag. equals compares whole strings, so neither tag is
                // accepted by the other case.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.PriceItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_dp_exclusive_activity_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_dp_exclusive_activity_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_dp_exclusive_activity_item is invalid. Received: " + view.getTag());
                }
                // movie_dp_exclusive_activity_item is bound to ExchangeCouponItemBinding, written
                // with its full package.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.ExchangeCouponItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_dp_exclusive_empty:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_dp_exclusive_empty_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_dp_exclusive_empty is invalid. Received: " + view.getTag());
                }
                // Imported SingleLinearLayoutBinding for the exclusive empty state.
                // SingleLinearLayoutBinding2 serves movie_dp_sending_coupon, so the two layouts
                // differ only by the numeral of their classes.
                viewDataBinding = new SingleLinearLayoutBinding(bindingComponent, view);
                break;
            case R.layout.movie_dp_result_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_dp_result_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_dp_result_activity is invalid. Received: " + view.getTag());
                }
                // The movie module's TipPageBinding, written with its full package, for
                // movie_dp_result_activity. The base-package TipPageBinding of tk_tip_page is a
                // different class with the same simple name.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.TipPageBinding(bindingComponent, view);
                break;
            case R.layout.movie_dp_sending_coupon:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_dp_sending_coupon_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_dp_sending_coupon is invalid. Received: " + view.getTag());
                }
                // movie_dp_sending_coupon gets SingleLinearLayoutBinding2, imported. Worked path:
                // tag "layout/movie_dp_sending_coupon_0" gives R.layout.movie_dp_sending_coupon
                // and then this class.
                viewDataBinding = new SingleLinearLayoutBinding2(bindingComponent, view);
                break;
            case R.layout.movie_filter_area_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_filter_area_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_filter_area_item is invalid. Received: " + view.getTag());
                }
                // movie_filter_area_item is bound to MovieFilterItemBinding, written with its full
                // package. The word "area" is not in the class name, while an unrelated
                // BrandAreaItemBinding serves movie_filter_tag_item_expand.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.MovieFilterItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_filter_brand_item_content:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_filter_brand_item_content_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_filter_brand_item_content is invalid. Received: " + view.getTag());
                }
                // movie_filter_brand_item_content gets MovieFilterBrandBinding, written with its
                // full package. Its expand and title siblings use FilterTagItemBinding and
                // FilterTitleBinding.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.MovieFilterBrandBinding(bindingComponent, view);
                break;
            case R.layout.movie_filter_brand_item_expand:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_filter_brand_item_expand_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_filter_brand_item_expand is invalid. Received: " + view.getTag());
                }
                // The brand expand item is bound to FilterTagItemBinding, while the tag expand
                // item further down gets BrandAreaItemBinding. The "Tag" and "Brand" words in the
                // class names are swapped against the layout names, so go by this table.
                viewDataBinding = new FilterTagItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_filter_brand_item_title:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_filter_brand_item_title_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_filter_brand_item_title is invalid. Received: " + view.getTag());
                }
                // Imported FilterTitleBinding for movie_filter_brand_item_title. No other filter
                // layout has "title" in its name.
                viewDataBinding = new FilterTitleBinding(bindingComponent, view);
                break;
            case R.layout.movie_filter_grid_footer_view:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_filter_grid_footer_view_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_filter_grid_footer_view is invalid. Received: " + view.getTag());
                }
                // movie_filter_grid_footer_view gets SingleRelativeLayoutBinding. The class name
                // describes no filter or footer, so the link exists only here and in getLayoutId.
                viewDataBinding = new SingleRelativeLayoutBinding(bindingComponent, view);
                break;
            case R.layout.movie_filter_grid_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_filter_grid_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_filter_grid_layout is invalid. Received: " + view.getTag());
                }
                // movie_filter_grid_layout uses FilterGridBinding2, while plain FilterGridBinding
                // goes to movie_filter_tag_item_content. The layout with "grid" in its name gets
                // the numbered class.
                viewDataBinding = new FilterGridBinding2(bindingComponent, view);
                break;
            case R.layout.movie_filter_sort_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_filter_sort_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_filter_sort_layout is invalid. Received: " + view.getTag());
                }
                // movie_filter_sort_layout is bound to FilterItemBinding. "sort" appears nowhere
                // in the class name.
                viewDataBinding = new FilterItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_filter_tag_item_content:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_filter_tag_item_content_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_filter_tag_item_content is invalid. Received: " + view.getTag());
                }
                // movie_filter_tag_item_content gets the plain FilterGridBinding. Its brand
                // counterpart, movie_filter_brand_item_content, uses MovieFilterBrandBinding.
                viewDataBinding = new FilterGridBinding(bindingComponent, view);
                break;
            case R.layout.movie_filter_tag_item_expand:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_filter_tag_item_expand_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_filter_tag_item_expand is invalid. Received: " + view.getTag());
                }
                // The tag expand item gets BrandAreaItemBinding. Its brand counterpart,
                // movie_filter_brand_item_expand, uses FilterTagItemBinding, the crossed naming
                // noted for that case.
                viewDataBinding = new BrandAreaItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_footer_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_footer_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_footer_layout is invalid. Received: " + view.getTag());
                }
                // movie_footer_layout is bound to LinearLayoutBinding, imported. The tag check
                // needs "layout/movie_footer_layout_0".
                viewDataBinding = new LinearLayoutBinding(bindingComponent, view);
                break;
            case R.layout.movie_hot_list:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_hot_list_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_hot_list is invalid. Received: " + view.getTag());
                }
                // Imported HotListBinding for movie_hot_list. The hot movie rows use
                // MovieHotItemBinding and HotMovieItemBinding, depending on the layout.
                viewDataBinding = new HotListBinding(bindingComponent, view);
                break;
            case R.layout.movie_indicator_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_indicator_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_indicator_layout is invalid. Received: " + view.getTag());
                }
                // Worked path: tag "layout/movie_indicator_layout_0" maps to
                // R.layout.movie_indicator_layout, which this case turns into an IndicatorBinding
                // around the same view.
                viewDataBinding = new IndicatorBinding(bindingComponent, view);
                break;
            case R.layout.movie_item_coming_top:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_item_coming_top_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_item_coming_top is invalid. Received: " + view.getTag());
                }
                // movie_item_coming_top gets ComingItemBinding, while
                // movie_recyclev_item_comingmovie_info gets MovieComingItemBinding. The "top"
                // layout has the shorter class name.
                viewDataBinding = new ComingItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_item_hot:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_item_hot_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_item_hot is invalid. Received: " + view.getTag());
                }
                // movie_item_hot gets MovieHotItemBinding. It differs from HotMovieItemBinding,
                // used for movie_recyclev_item_hotmovie_info, only in word order.
                viewDataBinding = new MovieHotItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_item_tab:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_item_tab_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_item_tab is invalid. Received: " + view.getTag());
                }
                // Imported MovieItemTabBinding, named after movie_item_tab. It is one of the few
                // movie cases where the class name is the layout name in camel case.
                viewDataBinding = new MovieItemTabBinding(bindingComponent, view);
                break;
            case R.layout.movie_item_tips_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_item_tips_page_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_item_tips_page is invalid. Received: " + view.getTag());
                }
                // movie_item_tips_page gets TkTipPageContainerBinding. The class starts with "Tk"
                // although the layout starts with "movie_", and it is separate from both
                // TipPageBinding classes.
                viewDataBinding = new TkTipPageContainerBinding(bindingComponent, view);
                break;
            case R.layout.movie_item_top_no_resource:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_item_top_no_resource_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_item_top_no_resource is invalid. Received: " + view.getTag());
                }
                // movie_item_top_no_resource uses MovieKingkongBinding2. Its sibling
                // movie_item_top_with_resource uses ResourceViewPagerBinding, so the pair differ
                // in both layout suffix and class.
                viewDataBinding = new MovieKingkongBinding2(bindingComponent, view);
                break;
            case R.layout.movie_item_top_with_resource:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_item_top_with_resource_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_item_top_with_resource is invalid. Received: " + view.getTag());
                }
                // Imported ResourceViewPagerBinding for the top item with a resource.
                // movie_banner_resource uses the similar ResViewPagerBinding, a separate class.
                viewDataBinding = new ResourceViewPagerBinding(bindingComponent, view);
                break;
            case R.layout.movie_quick_buy_cinema_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_quick_buy_cinema_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_quick_buy_cinema_fragment is invalid. Received: " + view.getTag());
                }
                // movie_quick_buy_cinema_fragment is bound to SearchPageBinding. "Search" does not
                // appear in the layout name, and the search_* layouts further down use other
                // classes.
                viewDataBinding = new SearchPageBinding(bindingComponent, view);
                break;
            case R.layout.movie_quick_buy_cinema_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_quick_buy_cinema_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_quick_buy_cinema_item is invalid. Received: " + view.getTag());
                }
                // Second CinemaItemBinding class, imported, for quick-buy cinema rows. A view from
                // movie_cinema_item_layout would fail this tag check even though its binding name
                // differs by one numeral.
                viewDataBinding = new CinemaItemBinding2(bindingComponent, view);
                break;
            case R.layout.movie_quick_buy_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_quick_buy_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_quick_buy_fragment is invalid. Received: " + view.getTag());
                }
                // movie_quick_buy_fragment gets MovieDetailBinding3, the third detail class. The
                // class name shares nothing with "quick_buy".
                viewDataBinding = new MovieDetailBinding3(bindingComponent, view);
                break;
            case R.layout.movie_quick_buy_price_popup_window:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_quick_buy_price_popup_window_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_quick_buy_price_popup_window is invalid. Received: " + view.getTag());
                }
                // The quick-buy price popup is bound to TicketPriceBinding. The tag must be
                // exactly "layout/movie_quick_buy_price_popup_window_0".
                viewDataBinding = new TicketPriceBinding(bindingComponent, view);
                break;
            case R.layout.movie_quick_buy_session_indicator_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_quick_buy_session_indicator_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_quick_buy_session_indicator_item is invalid. Received: " + view.getTag());
                }
                // movie_quick_buy_session_indicator_item gets DateItemBinding, while
                // movie_indicator_layout uses IndicatorBinding. The two indicator-named layouts do
                // not share a class.
                viewDataBinding = new DateItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_quick_buy_session_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_quick_buy_session_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_quick_buy_session_item is invalid. Received: " + view.getTag());
                }
                // Imported QuickBuySessionItemBinding, whose name follows the layout. It is the
                // only quick-buy class that keeps "QuickBuy".
                viewDataBinding = new QuickBuySessionItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_recyclev_cinema_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_recyclev_cinema_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_recyclev_cinema_item is invalid. Received: " + view.getTag());
                }
                // Third CinemaItemBinding, written with its full package, for
                // movie_recyclev_cinema_item. The first two are imported, so this one is the only
                // form that spells out its package.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.CinemaItemBinding3(bindingComponent, view);
                break;
            case R.layout.movie_recyclev_item_comingmovie_info:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_recyclev_item_comingmovie_info_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_recyclev_item_comingmovie_info is invalid. Received: " + view.getTag());
                }
                // movie_recyclev_item_comingmovie_info gets MovieComingItemBinding, written with
                // its full package. The "info" suffix is dropped.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.MovieComingItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_recyclev_item_hotmovie_info:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_recyclev_item_hotmovie_info_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_recyclev_item_hotmovie_info is invalid. Received: " + view.getTag());
                }
                // movie_recyclev_item_hotmovie_info gets the plain HotMovieItemBinding.
                // HotMovieItemBinding2 belongs to the detail page rank row.
                viewDataBinding = new HotMovieItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_recyclev_item_hotmovie_play:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_recyclev_item_hotmovie_play_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_recyclev_item_hotmovie_play is invalid. Received: " + view.getTag());
                }
                // Imported MoviePlayerItemBinding for the hot movie play row. The sibling info row
                // above uses HotMovieItemBinding.
                viewDataBinding = new MoviePlayerItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_recyclev_item_recycler_view:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_recyclev_item_recycler_view_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_recyclev_item_recycler_view is invalid. Received: " + view.getTag());
                }
                // A movie_* layout bound to a class from the base databinding package,
                // RecyclerListBinding, not from moviecomponent. Moving either the class or this
                // layout needs the package here updated.
                viewDataBinding = new com.velreren.android.ticket.databinding.RecyclerListBinding(bindingComponent, view);
                break;
            case R.layout.movie_recyclev_item_subitem_movie_clip:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_recyclev_item_subitem_movie_clip_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_recyclev_item_subitem_movie_clip is invalid. Received: " + view.getTag());
                }
                // movie_recyclev_item_subitem_movie_clip uses MovieClipItemBinding2. The plain
                // MovieClipItemBinding goes to movie_clip_item.
                viewDataBinding = new MovieClipItemBinding2(bindingComponent, view);
                break;
            case R.layout.movie_recyclev_item_subitem_movie_favorite:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_recyclev_item_subitem_movie_favorite_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_recyclev_item_subitem_movie_favorite is invalid. Received: " + view.getTag());
                }
                // Imported MovieFavoriteItemBinding for the favorite subitem. The tag must include
                // the whole "recyclev_item_subitem_movie_favorite" stem.
                viewDataBinding = new MovieFavoriteItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_relative_artist_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_relative_artist_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_relative_artist_item is invalid. Received: " + view.getTag());
                }
                // The second ActorItemBinding, written with its full package, for
                // movie_relative_artist_item. The layout says "artist" while the class says
                // "Actor".
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.ActorItemBinding2(bindingComponent, view);
                break;
            case R.layout.movie_relative_movies_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_relative_movies_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_relative_movies_item is invalid. Received: " + view.getTag());
                }
                // movie_relative_movies_item gets MovieItemBinding, written with its full package.
                // The class name drops "relative" and the plural.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.MovieItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_seat_area_price_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_seat_area_price_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_seat_area_price_item is invalid. Received: " + view.getTag());
                }
                // Imported AreaPriceBinding for movie_seat_area_price_item. The class name keeps
                // "Area" and "Price" and drops "seat".
                viewDataBinding = new AreaPriceBinding(bindingComponent, view);
                break;
            case R.layout.movie_seat_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_seat_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_seat_layout is invalid. Received: " + view.getTag());
                }
                // movie_seat_layout is bound to SeatSelectionBinding. Worked path: tag
                // "layout/movie_seat_layout_0" gives R.layout.movie_seat_layout and then this
                // class.
                viewDataBinding = new SeatSelectionBinding(bindingComponent, view);
                break;
            case R.layout.movie_seat_price_introduction_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_seat_price_introduction_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_seat_price_introduction_layout is invalid. Received: " + view.getTag());
                }
                // The seat price introduction layout gets PriceIntroBinding, which shortens
                // "introduction" to "Intro".
                viewDataBinding = new PriceIntroBinding(bindingComponent, view);
                break;
            case R.layout.movie_selected_seat_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_selected_seat_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_selected_seat_item is invalid. Received: " + view.getTag());
                }
                // Imported SelectedSeatItemBinding for movie_selected_seat_item. Its name follows
                // the layout word for word.
                viewDataBinding = new SelectedSeatItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_shor_video:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_shor_video_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_shor_video is invalid. Received: " + view.getTag());
                }
                // movie_shor_video and movie_short_video are two layouts whose names differ by one
                // letter. This one gets ShortVideoFrameBinding, the other ShortVideoListBinding. A
                // tag with the other spelling fails this guard.
                viewDataBinding = new ShortVideoFrameBinding(bindingComponent, view);
                break;
            case R.layout.movie_shor_video_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_shor_video_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_shor_video_item is invalid. Received: " + view.getTag());
                }
                // movie_shor_video_item gets MovieShortVideoItemBinding. The layout name keeps
                // "shor", which the tag literal and getLayoutId must spell the same way.
                viewDataBinding = new MovieShortVideoItemBinding(bindingComponent, view);
                break;
            case R.layout.movie_short_comment_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_short_comment_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_short_comment_layout is invalid. Received: " + view.getTag());
                }
                // movie_short_comment_layout is bound to MovieCommentListBinding. "short" is not
                // in the class name; MovieCommentBinding is a separate class used for
                // movie_comment.
                viewDataBinding = new MovieCommentListBinding(bindingComponent, view);
                break;
            case R.layout.movie_short_video:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_short_video_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_short_video is invalid. Received: " + view.getTag());
                }
                // movie_short_video, with the "t", maps to ShortVideoListBinding. Passing
                // R.layout.movie_short_video with a view tagged "layout/movie_shor_video_0" throws
                // IllegalArgumentException naming movie_short_video.
                viewDataBinding = new ShortVideoListBinding(bindingComponent, view);
                break;
            case R.layout.movie_still_detail_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_still_detail_page_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_still_detail_page is invalid. Received: " + view.getTag());
                }
                // Imported MovieStillDetailBinding for the still detail page. The still item and
                // still list use MovieImageBinding and MovieStillRecyclerBinding.
                viewDataBinding = new MovieStillDetailBinding(bindingComponent, view);
                break;
            case R.layout.movie_still_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_still_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_still_item is invalid. Received: " + view.getTag());
                }
                // movie_still_item gets MovieImageBinding. "still" is not in the class name, and
                // the detail page still row uses StillItemBinding.
                viewDataBinding = new MovieImageBinding(bindingComponent, view);
                break;
            case R.layout.movie_still_list:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/movie_still_list_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for movie_still_list is invalid. Received: " + view.getTag());
                }
                // The last movie case. movie_still_list is bound to MovieStillRecyclerBinding,
                // which says "Recycler" where the layout says "list".
                viewDataBinding = new MovieStillRecyclerBinding(bindingComponent, view);
                break;
            case R.layout.my_comment_enjoy_qi_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_comment_enjoy_qi_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_comment_enjoy_qi_item is invalid. Received: " + view.getTag());
                }
                // Back to mecomponent.binding, written with its full package. The layout keeps
                // "qi" as it stands, and the class name carries it as "Qi".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MyCommentEnjoyQiItemBinding(bindingComponent, view);
                break;
            case R.layout.my_comment_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_comment_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_comment_item is invalid. Received: " + view.getTag());
                }
                // Built for my_comment_item. It differs from my_comment_enjoy_qi_item by the
                // middle words, and each has its own class.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MyCommentItemBinding(bindingComponent, view);
                break;
            case R.layout.my_comments_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_comments_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_comments_activity is invalid. Received: " + view.getTag());
                }
                // my_comments_activity, with a plural "comments", gets MyCommentsBinding. Its tag
                // literal must keep the plural.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MyCommentsBinding(bindingComponent, view);
                break;
            case R.layout.my_coupons_activity_exchange_invalid_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_coupons_activity_exchange_invalid_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_coupons_activity_exchange_invalid_item is invalid. Received: " + view.getTag());
                }
                // my_coupons_activity_exchange_invalid_item gets MyCouponsInvalidItemBinding,
                // dropping "exchange". The non-exchange invalid item uses
                // CouponInvalidItemBinding, without "My".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MyCouponsInvalidItemBinding(bindingComponent, view);
                break;
            case R.layout.my_coupons_activity_exchange_valid_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_coupons_activity_exchange_valid_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_coupons_activity_exchange_valid_item is invalid. Received: " + view.getTag());
                }
                // The exchange valid item gets MyCouponsValidItemBinding. Its tag differs from the
                // exchange invalid tag by "in", so each view reaches only its own class.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MyCouponsValidItemBinding(bindingComponent, view);
                break;
            case R.layout.my_coupons_activity_invalid_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_coupons_activity_invalid_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_coupons_activity_invalid_item is invalid. Received: " + view.getTag());
                }
                // my_coupons_activity_invalid_item is bound to CouponInvalidItemBinding. Classes
                // with the "My" prefix are kept for the exchange variants.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.CouponInvalidItemBinding(bindingComponent, view);
                break;
            case R.layout.my_coupons_activity_invalid_no_more_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_coupons_activity_invalid_no_more_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_coupons_activity_invalid_no_more_item is invalid. Received: " + view.getTag());
                }
                // The invalid "no more" row gets CouponInvalidNoMoreItemBinding. It is paired with
                // the valid "no more" row, which has its own class.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.CouponInvalidNoMoreItemBinding(bindingComponent, view);
                break;
            case R.layout.my_coupons_activity_valid_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_coupons_activity_valid_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_coupons_activity_valid_item is invalid. Received: " + view.getTag());
                }
                // my_coupons_activity_valid_item gets CouponValidItemBinding. The tag must read
                // "layout/my_coupons_activity_valid_item_0".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.CouponValidItemBinding(bindingComponent, view);
                break;
            case R.layout.my_coupons_activity_valid_no_more_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_coupons_activity_valid_no_more_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_coupons_activity_valid_no_more_item is invalid. Received: " + view.getTag());
                }
                // CouponValidNoMoreItemBinding for the valid "no more" row, the last of six
                // my_coupons_activity_* cases.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.CouponValidNoMoreItemBinding(bindingComponent, view);
                break;
            case R.layout.my_invalid_coupons_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_invalid_coupons_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_invalid_coupons_activity is invalid. Received: " + view.getTag());
                }
                // my_invalid_coupons_activity gets InvalidCouponsBinding, and
                // my_valid_coupons_activity gets MyValidCouponsBinding, so only the valid page
                // keeps "My" in its class name.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.InvalidCouponsBinding(bindingComponent, view);
                break;
            case R.layout.my_orders_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_orders_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_orders_activity is invalid. Received: " + view.getTag());
                }
                // Worked path: tag "layout/my_orders_activity_0" gives
                // R.layout.my_orders_activity, and this case builds MyOrdersBinding from
                // mecomponent.binding.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MyOrdersBinding(bindingComponent, view);
                break;
            case R.layout.my_orders_status_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_orders_status_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_orders_status_activity is invalid. Received: " + view.getTag());
                }
                // my_orders_status_activity gets MyOrdersStatusActivityBinding, whose name repeats
                // the whole layout name, including "Activity".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MyOrdersStatusActivityBinding(bindingComponent, view);
                break;
            case R.layout.my_valid_coupons_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/my_valid_coupons_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for my_valid_coupons_activity is invalid. Received: " + view.getTag());
                }
                // my_valid_coupons_activity maps to MyValidCouponsBinding. The invalid coupons
                // page uses InvalidCouponsBinding, without "My".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.MyValidCouponsBinding(bindingComponent, view);
                break;
            case R.layout.order_detail_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_detail_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_detail_activity is invalid. Received: " + view.getTag());
                }
                // order_detail_activity gets OrderDetailBinding. show_order_detail_activity, a
                // separate layout further down, uses ShowOrderDetailBinding from the show module.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.OrderDetailBinding(bindingComponent, view);
                break;
            case R.layout.order_list_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_list_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_list_fragment is invalid. Received: " + view.getTag());
                }
                // order_list_fragment is bound to OrderListBinding. show_order_list_fragment and
                // show_and_movie_order_list_fragment use their own classes from
                // mecomponent.binding.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.OrderListBinding(bindingComponent, view);
                break;
            case R.layout.order_movie_item_finished:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_movie_item_finished_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_movie_item_finished is invalid. Received: " + view.getTag());
                }
                // First of seven order_movie_item_* rows. The finished row gets
                // OrderMovieItemBinding, the only one of them whose class name does not name its
                // state.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.OrderMovieItemBinding(bindingComponent, view);
                break;
            case R.layout.order_movie_item_outing:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_movie_item_outing_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_movie_item_outing is invalid. Received: " + view.getTag());
                }
                // The outing row gets OutingItemBinding. The tag must read
                // "layout/order_movie_item_outing_0".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.OutingItemBinding(bindingComponent, view);
                break;
            case R.layout.order_movie_item_refund_success:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_movie_item_refund_success_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_movie_item_refund_success is invalid. Received: " + view.getTag());
                }
                // order_movie_item_refund_success gets RefundSuccessItemBinding, while
                // order_movie_item_refunding gets RefundingItemBinding. The tags differ after
                // "refund".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.RefundSuccessItemBinding(bindingComponent, view);
                break;
            case R.layout.order_movie_item_refunding:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_movie_item_refunding_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_movie_item_refunding is invalid. Received: " + view.getTag());
                }
                // Built for order_movie_item_refunding. A view tagged
                // "layout/order_movie_item_refund_success_0" passed with this id throws
                // IllegalArgumentException naming order_movie_item_refunding.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.RefundingItemBinding(bindingComponent, view);
                break;
            case R.layout.order_movie_item_wait_comment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_movie_item_wait_comment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_movie_item_wait_comment is invalid. Received: " + view.getTag());
                }
                // The wait-comment row uses WaitCommentItemBinding. me_display_board_wait_comment,
                // a different layout, uses DisplayBoardWaitCommentBinding.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.WaitCommentItemBinding(bindingComponent, view);
                break;
            case R.layout.order_movie_item_wait_paying:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_movie_item_wait_paying_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_movie_item_wait_paying is invalid. Received: " + view.getTag());
                }
                // WaitPayingItemBinding for the wait-paying movie order row. The show order row
                // show_order_item_wait_paying uses ShowOrderItemWaitPayingBinding.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.WaitPayingItemBinding(bindingComponent, view);
                break;
            case R.layout.order_movie_item_wait_using:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_movie_item_wait_using_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_movie_item_wait_using is invalid. Received: " + view.getTag());
                }
                // The wait-using row keeps the full "OrderMovieItem" prefix in its class name,
                // unlike the outing, refund and wait rows above.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.OrderMovieItemWaitUsingBinding(bindingComponent, view);
                break;
            case R.layout.order_pay_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_pay_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_pay_activity is invalid. Received: " + view.getTag());
                }
                // order_pay_activity gets OrderPayActivityBinding. Its two dialogs and two pop
                // windows further down use other classes from the same package.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.OrderPayActivityBinding(bindingComponent, view);
                break;
            case R.layout.order_pay_balanceprofit_dialog:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_pay_balanceprofit_dialog_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_pay_balanceprofit_dialog is invalid. Received: " + view.getTag());
                }
                // order_pay_balanceprofit_dialog is bound to TipsCloseBinding. The class shares no
                // words with the layout name.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.TipsCloseBinding(bindingComponent, view);
                break;
            case R.layout.order_pay_score_dialog:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_pay_score_dialog_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_pay_score_dialog is invalid. Received: " + view.getTag());
                }
                // order_pay_score_dialog is bound to TipsBinding, while the balanceprofit dialog
                // uses TipsCloseBinding. The two dialog classes differ only by "Close".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.TipsBinding(bindingComponent, view);
                break;
            case R.layout.order_refund_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/order_refund_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for order_refund_activity is invalid. Received: " + view.getTag());
                }
                // Worked path: tag "layout/order_refund_activity_0" maps to
                // R.layout.order_refund_activity and then to OrderRefundBinding.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.OrderRefundBinding(bindingComponent, view);
                break;
            case R.layout.popwindow_order_pay_coupons:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/popwindow_order_pay_coupons_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for popwindow_order_pay_coupons is invalid. Received: " + view.getTag());
                }
                // popwindow_order_pay_coupons gets OrderPayCouponsBinding. The "popwindow" prefix
                // is dropped from the class name.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.OrderPayCouponsBinding(bindingComponent, view);
                break;
            case R.layout.popwindow_order_pay_detail:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/popwindow_order_pay_detail_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for popwindow_order_pay_detail is invalid. Received: " + view.getTag());
                }
                // popwindow_order_pay_detail gets OrderPayDetailBinding. Its tag differs from the
                // coupons pop window's only after "pay_".
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.OrderPayDetailBinding(bindingComponent, view);
                break;
            case R.layout.popwindow_purchase_notice:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/popwindow_purchase_notice_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for popwindow_purchase_notice is invalid. Received: " + view.getTag());
                }
                // The purchase notice pop window uses PurchaseNoticeBinding, the last mecomponent
                // class before the movie search cases.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.PurchaseNoticeBinding(bindingComponent, view);
                break;
            case R.layout.search_all_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/search_all_page_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for search_all_page is invalid. Received: " + view.getTag());
                }
                // search_all_page gets the imported SearchAllBinding from
                // moviecomponent.databinding. The search_* layouts have no module prefix, and
                // their classes here come from the movie package.
                viewDataBinding = new SearchAllBinding(bindingComponent, view);
                break;
            case R.layout.search_history_bottom_bar:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/search_history_bottom_bar_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for search_history_bottom_bar is invalid. Received: " + view.getTag());
                }
                // The movie module's SearchHistoryBinding, written with its full package.
                // show_search_history uses a class with the same simple name from
                // showcomponent.databinding, so neither is imported.
                viewDataBinding = new com.velreren.android.ticket.moviecomponent.databinding.SearchHistoryBinding(bindingComponent, view);
                break;
            case R.layout.search_history_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/search_history_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for search_history_item is invalid. Received: " + view.getTag());
                }
                // search_history_item gets LinearTextBinding. The class name says nothing about
                // search or history.
                viewDataBinding = new LinearTextBinding(bindingComponent, view);
                break;
            case R.layout.search_history_top_bar:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/search_history_top_bar_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for search_history_top_bar is invalid. Received: " + view.getTag());
                }
                // search_history_top_bar gets TextBinding, while search_history_bottom_bar gets
                // SearchHistoryBinding. The top and bottom bars of the history page do not share a
                // class.
                viewDataBinding = new TextBinding(bindingComponent, view);
                break;
            case R.layout.search_result_bottom_bar:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/search_result_bottom_bar_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for search_result_bottom_bar is invalid. Received: " + view.getTag());
                }
                // search_result_bottom_bar is bound to TicketTextBinding. The result top bar uses
                // ThreeTextBinding, another text-named class.
                viewDataBinding = new TicketTextBinding(bindingComponent, view);
                break;
            case R.layout.search_result_top_bar:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/search_result_top_bar_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for search_result_top_bar is invalid. Received: " + view.getTag());
                }
                // search_result_top_bar gets ThreeTextBinding. Worked path: tag
                // "layout/search_result_top_bar_0" gives R.layout.search_result_top_bar and then
                // this class.
                viewDataBinding = new ThreeTextBinding(bindingComponent, view);
                break;
            case R.layout.search_single_all:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/search_single_all_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for search_single_all is invalid. Received: " + view.getTag());
                }
                // search_single_all maps to RecyclerBinding, imported from the movie package. It
                // is separate from the base-package RecyclerListBinding used for
                // movie_recyclev_item_recycler_view.
                viewDataBinding = new RecyclerBinding(bindingComponent, view);
                break;
            case R.layout.setting_secret_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/setting_secret_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for setting_secret_activity is invalid. Received: " + view.getTag());
                }
                // setting_secret_activity gets SecretSettingBinding from mecomponent.binding. The
                // class name swaps the order of the two words taken from the layout name.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.SecretSettingBinding(bindingComponent, view);
                break;
            case R.layout.settings_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/settings_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for settings_activity is invalid. Received: " + view.getTag());
                }
                // settings_activity gets SettingsBinding. Its tag, "layout/settings_activity_0",
                // has a plural "settings" that setting_secret_activity does not.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.SettingsBinding(bindingComponent, view);
                break;
            case R.layout.show_and_movie_order_list_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_and_movie_order_list_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_and_movie_order_list_fragment is invalid. Received: " + view.getTag());
                }
                // A show_* layout bound to a mecomponent.binding class, not a showcomponent one.
                // The layout prefix does not tell which package holds the binding.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.ShowAndMovieOrderListBinding(bindingComponent, view);
                break;
            case R.layout.show_contact_edit_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_contact_edit_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_contact_edit_fragment is invalid. Received: " + view.getTag());
                }
                // show_contact_edit_fragment gets ContactListBinding from
                // showcomponent.databinding, while show_contact_list gets ShowContactBinding from
                // mecomponent.binding. The class with "List" in its name belongs to the edit
                // fragment.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ContactListBinding(bindingComponent, view);
                break;
            case R.layout.show_contact_list:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_contact_list_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_contact_list is invalid. Received: " + view.getTag());
                }
                // show_contact_list uses ShowContactBinding from mecomponent.binding. A view from
                // show_contact_edit_fragment, whose class is ContactListBinding, would fail this
                // tag check.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.ShowContactBinding(bindingComponent, view);
                break;
            case R.layout.show_contact_list_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_contact_list_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_contact_list_item is invalid. Received: " + view.getTag());
                }
                // The contact list row gets ShowContactListItemBinding, also from
                // mecomponent.binding. The list and its row share a package, while the edit
                // fragment's class comes from showcomponent.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.ShowContactListItemBinding(bindingComponent, view);
                break;
            case R.layout.show_detail_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_detail_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_detail_activity is invalid. Received: " + view.getTag());
                }
                // show_detail_activity gets ShowDetailBinding from showcomponent.databinding. No
                // showcomponent class is imported, so every show binding here is written with its
                // full package.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowDetailBinding(bindingComponent, view);
                break;
            case R.layout.show_home_banner_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_home_banner_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_home_banner_layout is invalid. Received: " + view.getTag());
                }
                // show_home_banner_layout gets ShowHomeBinding, while show_type_list_fragment gets
                // ShowHomeBinding2. The banner layout keeps the plain name.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowHomeBinding(bindingComponent, view);
                break;
            case R.layout.show_home_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_home_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_home_fragment is invalid. Received: " + view.getTag());
                }
                // show_home_fragment is bound to ShowSearchBinding, and show_search gets
                // ShowSearchBinding2. The home fragment has the class with "Search" in its name
                // and no numeral.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowSearchBinding(bindingComponent, view);
                break;
            case R.layout.show_list_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_list_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_list_fragment is invalid. Received: " + view.getTag());
                }
                // show_list_fragment gets ShowListBinding. The row layout show_list_item uses
                // ShowItemBinding.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowListBinding(bindingComponent, view);
                break;
            case R.layout.show_list_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_list_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_list_item is invalid. Received: " + view.getTag());
                }
                // Worked path: tag "layout/show_list_item_0" maps to R.layout.show_list_item and
                // then to ShowItemBinding from showcomponent.databinding.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowItemBinding(bindingComponent, view);
                break;
            case R.layout.show_order_confirmation:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_confirmation_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_confirmation is invalid. Received: " + view.getTag());
                }
                // show_order_confirmation gets OrderConfirmationBinding. Its purchase-person
                // sub-layout uses ShowOrderConfirmationBinding, so the class with the "Show"
                // prefix belongs to the sub-layout.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.OrderConfirmationBinding(bindingComponent, view);
                break;
            case R.layout.show_order_confirmation_distribution:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_confirmation_distribution_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_confirmation_distribution is invalid. Received: " + view.getTag());
                }
                // show_order_confirmation_distribution is bound to DeliveryInfoBinding. The class
                // says "Delivery" where the layout says "distribution".
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.DeliveryInfoBinding(bindingComponent, view);
                break;
            case R.layout.show_order_confirmation_purchase_person:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_confirmation_purchase_person_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_confirmation_purchase_person is invalid. Received: " + view.getTag());
                }
                // The purchase-person sub-layout gets ShowOrderConfirmationBinding. The parent
                // show_order_confirmation uses OrderConfirmationBinding.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowOrderConfirmationBinding(bindingComponent, view);
                break;
            case R.layout.show_order_detail_activity:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_detail_activity_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_detail_activity is invalid. Received: " + view.getTag());
                }
                // show_order_detail_activity uses ShowOrderDetailBinding from showcomponent. The
                // movie order detail layout, order_detail_activity, uses OrderDetailBinding from
                // mecomponent.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowOrderDetailBinding(bindingComponent, view);
                break;
            case R.layout.show_order_item_finished:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_item_finished_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_item_finished is invalid. Received: " + view.getTag());
                }
                // The show order rows return to mecomponent.binding: show_order_item_finished gets
                // ShowOrderItemFinishedBinding, written with its full package.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.ShowOrderItemFinishedBinding(bindingComponent, view);
                break;
            case R.layout.show_order_item_paied:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_item_paied_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_item_paied is invalid. Received: " + view.getTag());
                }
                // The layout name keeps the spelling "paied", while the class is
                // ShowOrderItemPaidBinding. Tags and getLayoutId follow the layout spelling, not
                // the class.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.ShowOrderItemPaidBinding(bindingComponent, view);
                break;
            case R.layout.show_order_item_refund:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_item_refund_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_item_refund is invalid. Received: " + view.getTag());
                }
                // Built for show_order_item_refund. The movie order rows use separate classes for
                // "refunding" and "refund_success", but the show order rows have one refund
                // layout.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.ShowOrderItemRefundBinding(bindingComponent, view);
                break;
            case R.layout.show_order_item_wait_paying:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_item_wait_paying_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_item_wait_paying is invalid. Received: " + view.getTag());
                }
                // ShowOrderItemWaitPayingBinding for show rows waiting for payment. The movie
                // counterpart is WaitPayingItemBinding.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.ShowOrderItemWaitPayingBinding(bindingComponent, view);
                break;
            case R.layout.show_order_list_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_list_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_list_fragment is invalid. Received: " + view.getTag());
                }
                // show_order_list_fragment gets ShowOrderListBinding from mecomponent.binding. The
                // layout carries the show_ prefix, but its class is in the me package.
                viewDataBinding = new com.velreren.android.ticket.mecomponent.binding.ShowOrderListBinding(bindingComponent, view);
                break;
            case R.layout.show_order_pay_popwindow:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_order_pay_popwindow_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_order_pay_popwindow is invalid. Received: " + view.getTag());
                }
                // show_order_pay_popwindow returns to showcomponent.databinding and gets
                // ShowOrderPayBinding. The show order list and rows above use the me package.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowOrderPayBinding(bindingComponent, view);
                break;
            case R.layout.show_regist_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_regist_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_regist_fragment is invalid. Received: " + view.getTag());
                }
                // show_regist_fragment is bound to ShowInputDialogBinding. The class name mentions
                // a dialog although the layout is named as a fragment; this table links them.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowInputDialogBinding(bindingComponent, view);
                break;
            case R.layout.show_search:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_search_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_search is invalid. Received: " + view.getTag());
                }
                // show_search gets ShowSearchBinding2. Passing R.layout.show_search with a view
                // tagged "layout/show_home_fragment_0" would throw IllegalArgumentException naming
                // show_search, not build ShowSearchBinding.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowSearchBinding2(bindingComponent, view);
                break;
            case R.layout.show_search_history:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_search_history_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_search_history is invalid. Received: " + view.getTag());
                }
                // The showcomponent SearchHistoryBinding, written with its full package so it
                // stays apart from the movie module class of the same simple name used for
                // search_history_bottom_bar.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.SearchHistoryBinding(bindingComponent, view);
                break;
            case R.layout.show_session_item:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_session_item_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_session_item is invalid. Received: " + view.getTag());
                }
                // show_session_item gets SessionItemBinding. movie_cinema_session_item, a
                // different layout, uses CinemaSessionItemBinding.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.SessionItemBinding(bindingComponent, view);
                break;
            case R.layout.show_session_selection:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_session_selection_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_session_selection is invalid. Received: " + view.getTag());
                }
                // show_session_selection gets SessionSelectionBinding. The tag must read
                // "layout/show_session_selection_0".
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.SessionSelectionBinding(bindingComponent, view);
                break;
            case R.layout.show_type_list_fragment:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/show_type_list_fragment_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for show_type_list_fragment is invalid. Received: " + view.getTag());
                }
                // show_type_list_fragment uses ShowHomeBinding2, the numbered partner of the
                // banner layout's ShowHomeBinding. The layout name contains neither "home" nor a
                // numeral.
                viewDataBinding = new com.velreren.android.ticket.showcomponent.databinding.ShowHomeBinding2(bindingComponent, view);
                break;
            case R.layout.tk_chat_video:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/tk_chat_video_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for tk_chat_video is invalid. Received: " + view.getTag());
                }
                // First of the tk_* layouts, all bound to classes in the base databinding package.
                // tk_chat_video gets RelativeBinding, a name unrelated to chat or video.
                viewDataBinding = new com.velreren.android.ticket.databinding.RelativeBinding(bindingComponent, view);
                break;
            case R.layout.tk_city_selection:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/tk_city_selection_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for tk_city_selection is invalid. Received: " + view.getTag());
                }
                // tk_city_selection is bound to CitySearchBinding. The class name says "Search"
                // where the layout says "selection".
                viewDataBinding = new com.velreren.android.ticket.databinding.CitySearchBinding(bindingComponent, view);
                break;
            case R.layout.tk_qiyivideoview:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/tk_qiyivideoview_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for tk_qiyivideoview is invalid. Received: " + view.getTag());
                }
                // The layout keeps "qiyivideoview" as it stands, and the tag literal matches it.
                // The class is VideoViewBinding from the base package.
                viewDataBinding = new com.velreren.android.ticket.databinding.VideoViewBinding(bindingComponent, view);
                break;
            case R.layout.tk_tip_page:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/tk_tip_page_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for tk_tip_page is invalid. Received: " + view.getTag());
                }
                // This is the app's TipPageBinding, not the movie component one used for
                // movie_dp_result_activity.
                viewDataBinding = new com.velreren.android.ticket.databinding.TipPageBinding(bindingComponent, view);
                break;
            case R.layout.tk_title_bar:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/tk_title_bar_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for tk_title_bar is invalid. Received: " + view.getTag());
                }
                // tk_title_bar gets TicketCardBinding. The class shares nothing with "title_bar",
                // so only this case and getLayoutId link them.
                viewDataBinding = new com.velreren.android.ticket.databinding.TicketCardBinding(bindingComponent, view);
                break;
            case R.layout.tk_video:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/tk_video_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for tk_video is invalid. Received: " + view.getTag());
                }
                // tk_video gets TicketVideoBinding, while tk_chat_video uses RelativeBinding. The
                // two video layouts of the base package do not share a class.
                viewDataBinding = new com.velreren.android.ticket.databinding.TicketVideoBinding(bindingComponent, view);
                break;
            case R.layout.top_resource:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/top_resource_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for top_resource is invalid. Received: " + view.getTag());
                }
                // top_resource gets TopResourceBinding from the base package. It has no module
                // prefix, unlike movie_item_top_with_resource, which uses the movie module's
                // ResourceViewPagerBinding.
                viewDataBinding = new com.velreren.android.ticket.databinding.TopResourceBinding(bindingComponent, view);
                break;
            case R.layout.webview_layout:
                if (view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if (!"layout/webview_layout_0".equals(view.getTag())) {
                    throw new IllegalArgumentException("The tag for webview_layout is invalid. Received: " + view.getTag());
                }
                // Last case. webview_layout gets WebViewBinding from the base package. After the
                // break, control reaches the single return.
                viewDataBinding = new com.velreren.android.ticket.databinding.WebViewBinding(bindingComponent, view);
                break;
        }
        // Returns either the binding built by the matched case or null when no case matched. A tag
        // failure never reaches here, because it leaves by exception.
        return viewDataBinding;
    }
    /**
     * Multi-root overload. Every input, whatever layoutId or number of views, gives null, so a
     * caller that passes several root views gets no binding even for layouts the single-view
     * overload handles.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No views are read, so a null or empty views array does not throw here.
        return null;
    }

    /**
     * Reverse lookup from a root view's tag string to its R.layout id. It works through a String
     * switch that holds one case per layout handled by getDataBinder, each returning at once.
     * Worked path: "layout/tk_video_0" returns R.layout.tk_video, and getDataBinder called with
     * that id and the same view builds TicketVideoBinding.
     */
    @Override
    public int getLayoutId(String tag) {
        // 0 is used as the "no layout" result, since Android resource ids are never 0. A caller
        // can test the result against 0 before calling getDataBinder, which would otherwise return
        // null for it.
        int layoutId = 0;
        // 这里有可能出现null情况
        if (tag == null) return layoutId;
        // A Java switch on a null String throws NullPointerException, which is why the null guard
        // must come first. Matching is by exact string equality, so "layout/tk_video_0" matches
        // but "Layout/tk_video_0" or "layout/tk_video_1" falls through to the 0 at the end.
        switch (tag) {
            // Each entry mirrors a case label and tag literal in getDataBinder. Adding a layout in
            // only one place breaks the round trip: a tag found here could reach a null binding,
            // or a binding case could never receive its id from this method.
            case "layout/account_manager_activity_0": return R.layout.account_manager_activity;
            case "layout/activity_fix_title_base_0": return R.layout.activity_fix_title_base;
            case "layout/activity_main_0": return R.layout.activity_main;
            case "layout/activity_map_0": return R.layout.activity_map;
            case "layout/activity_rn_fragment_0": return R.layout.activity_rn_fragment;
            case "layout/activity_user_privacy_protocol_0": return R.layout.activity_user_privacy_protocol;
            case "layout/adapter_send_coupons_0": return R.layout.adapter_send_coupons;
            case "layout/chat_activity_comment_0": return R.layout.chat_activity_comment;
            case "layout/chat_activity_input_0": return R.layout.chat_activity_input;
            case "layout/chat_card_bottom_0": return R.layout.chat_card_bottom;
            case "layout/chat_content_0": return R.layout.chat_content;
            case "layout/chat_fragment_chat_0": return R.layout.chat_fragment_chat;
            case "layout/chat_fragment_pic_0": return R.layout.chat_fragment_pic;
            case "layout/chat_fragment_video_0": return R.layout.chat_fragment_video;
            case "layout/chat_item_bottom_0": return R.layout.chat_item_bottom;
            case "layout/chat_item_card_0": return R.layout.chat_item_card;
            case "layout/chat_item_card_author_0": return R.layout.chat_item_card_author;
            case "layout/chat_item_card_pic_0": return R.layout.chat_item_card_pic;
            case "layout/chat_item_card_push_loading_0": return R.layout.chat_item_card_push_loading;
            case "layout/chat_item_card_text_0": return R.layout.chat_item_card_text;
            case "layout/chat_item_card_video_0": return R.layout.chat_item_card_video;
            case "layout/chat_item_comment_0": return R.layout.chat_item_comment;
            case "layout/chat_item_my_0": return R.layout.chat_item_my;
            case "layout/chat_item_my_pic_0": return R.layout.chat_item_my_pic;
            case "layout/chat_item_my_text_0": return R.layout.chat_item_my_text;
            case "layout/chat_item_my_video_0": return R.layout.chat_item_my_video;
            case "layout/chat_my_chat_0": return R.layout.chat_my_chat;
            case "layout/chat_my_details_0": return R.layout.chat_my_details;
            case "layout/chat_share_bottom_0": return R.layout.chat_share_bottom;
            case "layout/cinema_loc_bar_0": return R.layout.cinema_loc_bar;
            case "layout/cinema_session_no_data_hint_0": return R.layout.cinema_session_no_data_hint;
            case "layout/cinema_session_schedule_loading_fail_0": return R.layout.cinema_session_schedule_loading_fail;
            // Maps to the layout whose case in getDataBinder names the base-package
            // SingleViewBinding with its full package. The tag string alone does not show which of
            // the two SingleViewBinding classes will be built.
            case "layout/data_binding_variable_id_0": return R.layout.data_binding_variable_id;
            case "layout/dialog_big_pic_0": return R.layout.dialog_big_pic;
            case "layout/dialog_fragment_test_0": return R.layout.dialog_fragment_test;
            case "layout/dialog_gift_pack_exchange_0": return R.layout.dialog_gift_pack_exchange;
            case "layout/dialog_report_0": return R.layout.dialog_report;
            case "layout/dialog_send_coupons_0": return R.layout.dialog_send_coupons;
            case "layout/dialog_sign_pop_0": return R.layout.dialog_sign_pop;
            case "layout/discount_package_coupon_item_0": return R.layout.discount_package_coupon_item;
            case "layout/editor_contact_layout_0": return R.layout.editor_contact_layout;
            case "layout/empty_item_view_layout_0": return R.layout.empty_item_view_layout;
            case "layout/empty_schedule_data_layout_0": return R.layout.empty_schedule_data_layout;
            case "layout/empty_sessiondata_layout_0": return R.layout.empty_sessiondata_layout;
            // The tag keeps the layout's spelling "dicount". A tag spelled "discount" falls
            // through and returns 0.
            case "layout/fragment_dicount_package_coupon_0": return R.layout.fragment_dicount_package_coupon;
            case "layout/fragment_fix_title_base_0": return R.layout.fragment_fix_title_base;
            case "layout/fragment_test_0": return R.layout.fragment_test;
            case "layout/me_activity_about_0": return R.layout.me_activity_about;
            case "layout/me_activity_main_0": return R.layout.me_activity_main;
            case "layout/me_address_edit_page_0": return R.layout.me_address_edit_page;
            case "layout/me_address_item_0": return R.layout.me_address_item;
            case "layout/me_address_list_page_0": return R.layout.me_address_list_page;
            case "layout/me_checkin_chou_jiang_pop_dialog_0": return R.layout.me_checkin_chou_jiang_pop_dialog;
            case "layout/me_checkin_page_0": return R.layout.me_checkin_page;
            case "layout/me_checkin_pop_dialog_0": return R.layout.me_checkin_pop_dialog;
            case "layout/me_checkin_signin_loading_0": return R.layout.me_checkin_signin_loading;
            case "layout/me_display_board_wait_comment_0": return R.layout.me_display_board_wait_comment;
            case "layout/me_display_board_wait_paying_0": return R.layout.me_display_board_wait_paying;
            case "layout/me_display_board_wait_using_0": return R.layout.me_display_board_wait_using;
            case "layout/me_fragment_main_0": return R.layout.me_fragment_main;
            case "layout/me_score_detail_list_activity_0": return R.layout.me_score_detail_list_activity;
            case "layout/me_score_detail_list_item_0": return R.layout.me_score_detail_list_item;
            case "layout/message_activity_0": return R.layout.message_activity;
            case "layout/message_list_activity_0": return R.layout.message_list_activity;
            case "layout/message_list_item_0": return R.layout.message_list_item;
            case "layout/movie_activity_artist_detail_0": return R.layout.movie_activity_artist_detail;
            case "layout/movie_activity_artist_detail_header_0": return R.layout.movie_activity_artist_detail_header;
            case "layout/movie_all_page_0": return R.layout.movie_all_page;
            case "layout/movie_banner_resource_0": return R.layout.movie_banner_resource;
            case "layout/movie_cinema_0": return R.layout.movie_cinema;
            case "layout/movie_cinema_active_des_0": return R.layout.movie_cinema_active_des;
            case "layout/movie_cinema_activity_layout_0": return R.layout.movie_cinema_activity_layout;
            case "layout/movie_cinema_item_layout_0": return R.layout.movie_cinema_item_layout;
            case "layout/movie_cinema_item_session_card_0": return R.layout.movie_cinema_item_session_card;
            case "layout/movie_cinema_item_time_item_0": return R.layout.movie_cinema_item_time_item;
            case "layout/movie_cinema_session_galllery_part_0": return R.layout.movie_cinema_session_galllery_part;
            case "layout/movie_cinema_session_info_part_0": return R.layout.movie_cinema_session_info_part;
            case "layout/movie_cinema_session_item_0": return R.layout.movie_cinema_session_item;
            case "layout/movie_cinema_session_layout_0": return R.layout.movie_cinema_session_layout;
            case "layout/movie_cinema_session_market_layout_0": return R.layout.movie_cinema_session_market_layout;
            case "layout/movie_cinema_session_promotion_dialog_0": return R.layout.movie_cinema_session_promotion_dialog;
            case "layout/movie_cinema_session_time_item_0": return R.layout.movie_cinema_session_time_item;
            case "layout/movie_cinema_session_time_layout_0": return R.layout.movie_cinema_session_time_layout;
            case "layout/movie_clip_item_0": return R.layout.movie_clip_item;
            case "layout/movie_clips_0": return R.layout.movie_clips;
            case "layout/movie_coming_list_0": return R.layout.movie_coming_list;
            case "layout/movie_comment_0": return R.layout.movie_comment;
            case "layout/movie_comment_fragment_0": return R.layout.movie_comment_fragment;
            case "layout/movie_comment_item_0": return R.layout.movie_comment_item;
            case "layout/movie_comment_publish_0": return R.layout.movie_comment_publish;
            case "layout/movie_comment_share_0": return R.layout.movie_comment_share;
            case "layout/movie_comment_topbar_0": return R.layout.movie_comment_topbar;
            case "layout/movie_common_kingkong_0": return R.layout.movie_common_kingkong;
            case "layout/movie_common_titlebar_0": return R.layout.movie_common_titlebar;
            case "layout/movie_detail_page_0": return R.layout.movie_detail_page;
            case "layout/movie_detail_part_box_office_0": return R.layout.movie_detail_part_box_office;
            case "layout/movie_detail_part_egg_0": return R.layout.movie_detail_part_egg;
            case "layout/movie_detail_part_moviebrief_0": return R.layout.movie_detail_part_moviebrief;
            case "layout/movie_detail_part_movieinfo_0": return R.layout.movie_detail_part_movieinfo;
            case "layout/movie_detail_part_one_line_text_0": return R.layout.movie_detail_part_one_line_text;
            case "layout/movie_detail_part_score_0": return R.layout.movie_detail_part_score;
            case "layout/movie_detail_recyclev_item_actor_0": return R.layout.movie_detail_recyclev_item_actor;
            case "layout/movie_detail_recyclev_item_clip_0": return R.layout.movie_detail_recyclev_item_clip;
            case "layout/movie_detail_recyclev_item_infomation_0": return R.layout.movie_detail_recyclev_item_infomation;
            case "layout/movie_detail_recyclev_item_rank_0": return R.layout.movie_detail_recyclev_item_rank;
            case "layout/movie_detail_recyclev_item_still_0": return R.layout.movie_detail_recyclev_item_still;
            case "layout/movie_discount_package_detail_0": return R.layout.movie_discount_package_detail;
            case "layout/movie_dp_detail_item_not_purchased_0": return R.layout.movie_dp_detail_item_not_purchased;
            case "layout/movie_dp_detail_item_purchased_0": return R.layout.movie_dp_detail_item_purchased;
            case "layout/movie_dp_exclusive_activity_item_0": return R.layout.movie_dp_exclusive_activity_item;
            case "layout/movie_dp_exclusive_empty_0": return R.layout.movie_dp_exclusive_empty;
            case "layout/movie_dp_result_activity_0": return R.layout.movie_dp_result_activity;
            case "layout/movie_dp_sending_coupon_0": return R.layout.movie_dp_sending_coupon;
            case "layout/movie_filter_area_item_0": return R.layout.movie_filter_area_item;
            case "layout/movie_filter_brand_item_content_0": return R.layout.movie_filter_brand_item_content;
            case "layout/movie_filter_brand_item_expand_0": return R.layout.movie_filter_brand_item_expand;
            case "layout/movie_filter_brand_item_title_0": return R.layout.movie_filter_brand_item_title;
            case "layout/movie_filter_grid_footer_view_0": return R.layout.movie_filter_grid_footer_view;
            case "layout/movie_filter_grid_layout_0": return R.layout.movie_filter_grid_layout;
            case "layout/movie_filter_sort_layout_0": return R.layout.movie_filter_sort_layout;
            case "layout/movie_filter_tag_item_content_0": return R.layout.movie_filter_tag_item_content;
            case "layout/movie_filter_tag_item_expand_0": return R.layout.movie_filter_tag_item_expand;
            case "layout/movie_footer_layout_0": return R.layout.movie_footer_layout;
            case "layout/movie_hot_list_0": return R.layout.movie_hot_list;
            case "layout/movie_indicator_layout_0": return R.layout.movie_indicator_layout;
            case "layout/movie_item_coming_top_0": return R.layout.movie_item_coming_top;
            case "layout/movie_item_hot_0": return R.layout.movie_item_hot;
            case "layout/movie_item_tab_0": return R.layout.movie_item_tab;
            case "layout/movie_item_tips_page_0": return R.layout.movie_item_tips_page;
            case "layout/movie_item_top_no_resource_0": return R.layout.movie_item_top_no_resource;
            case "layout/movie_item_top_with_resource_0": return R.layout.movie_item_top_with_resource;
            case "layout/movie_quick_buy_cinema_fragment_0": return R.layout.movie_quick_buy_cinema_fragment;
            case "layout/movie_quick_buy_cinema_item_0": return R.layout.movie_quick_buy_cinema_item;
            case "layout/movie_quick_buy_fragment_0": return R.layout.movie_quick_buy_fragment;
            case "layout/movie_quick_buy_price_popup_window_0": return R.layout.movie_quick_buy_price_popup_window;
            case "layout/movie_quick_buy_session_indicator_item_0": return R.layout.movie_quick_buy_session_indicator_item;
            case "layout/movie_quick_buy_session_item_0": return R.layout.movie_quick_buy_session_item;
            case "layout/movie_recyclev_cinema_item_0": return R.layout.movie_recyclev_cinema_item;
            case "layout/movie_recyclev_item_comingmovie_info_0": return R.layout.movie_recyclev_item_comingmovie_info;
            case "layout/movie_recyclev_item_hotmovie_info_0": return R.layout.movie_recyclev_item_hotmovie_info;
            case "layout/movie_recyclev_item_hotmovie_play_0": return R.layout.movie_recyclev_item_hotmovie_play;
            case "layout/movie_recyclev_item_recycler_view_0": return R.layout.movie_recyclev_item_recycler_view;
            case "layout/movie_recyclev_item_subitem_movie_clip_0": return R.layout.movie_recyclev_item_subitem_movie_clip;
            case "layout/movie_recyclev_item_subitem_movie_favorite_0": return R.layout.movie_recyclev_item_subitem_movie_favorite;
            case "layout/movie_relative_artist_item_0": return R.layout.movie_relative_artist_item;
            case "layout/movie_relative_movies_item_0": return R.layout.movie_relative_movies_item;
            case "layout/movie_seat_area_price_item_0": return R.layout.movie_seat_area_price_item;
            case "layout/movie_seat_layout_0": return R.layout.movie_seat_layout;
            case "layout/movie_seat_price_introduction_layout_0": return R.layout.movie_seat_price_introduction_layout;
            case "layout/movie_selected_seat_item_0": return R.layout.movie_selected_seat_item;
            // "layout/movie_shor_video_0" and "layout/movie_short_video_0", three entries later,
            // are different keys for different layouts. Each resolves only to its own id.
            case "layout/movie_shor_video_0": return R.layout.movie_shor_video;
            case "layout/movie_shor_video_item_0": return R.layout.movie_shor_video_item;
            case "layout/movie_short_comment_layout_0": return R.layout.movie_short_comment_layout;
            case "layout/movie_short_video_0": return R.layout.movie_short_video;
            case "layout/movie_still_detail_page_0": return R.layout.movie_still_detail_page;
            case "layout/movie_still_item_0": return R.layout.movie_still_item;
            case "layout/movie_still_list_0": return R.layout.movie_still_list;
            case "layout/my_comment_enjoy_qi_item_0": return R.layout.my_comment_enjoy_qi_item;
            case "layout/my_comment_item_0": return R.layout.my_comment_item;
            case "layout/my_comments_activity_0": return R.layout.my_comments_activity;
            case "layout/my_coupons_activity_exchange_invalid_item_0": return R.layout.my_coupons_activity_exchange_invalid_item;
            case "layout/my_coupons_activity_exchange_valid_item_0": return R.layout.my_coupons_activity_exchange_valid_item;
            case "layout/my_coupons_activity_invalid_item_0": return R.layout.my_coupons_activity_invalid_item;
            case "layout/my_coupons_activity_invalid_no_more_item_0": return R.layout.my_coupons_activity_invalid_no_more_item;
            case "layout/my_coupons_activity_valid_item_0": return R.layout.my_coupons_activity_valid_item;
            case "layout/my_coupons_activity_valid_no_more_item_0": return R.layout.my_coupons_activity_valid_no_more_item;
            case "layout/my_invalid_coupons_activity_0": return R.layout.my_invalid_coupons_activity;
            case "layout/my_orders_activity_0": return R.layout.my_orders_activity;
            case "layout/my_orders_status_activity_0": return R.layout.my_orders_status_activity;
            case "layout/my_valid_coupons_activity_0": return R.layout.my_valid_coupons_activity;
            case "layout/order_detail_activity_0": return R.layout.order_detail_activity;
            case "layout/order_list_fragment_0": return R.layout.order_list_fragment;
            case "layout/order_movie_item_finished_0": return R.layout.order_movie_item_finished;
            case "layout/order_movie_item_outing_0": return R.layout.order_movie_item_outing;
            case "layout/order_movie_item_refund_success_0": return R.layout.order_movie_item_refund_success;
            case "layout/order_movie_item_refunding_0": return R.layout.order_movie_item_refunding;
            case "layout/order_movie_item_wait_comment_0": return R.layout.order_movie_item_wait_comment;
            case "layout/order_movie_item_wait_paying_0": return R.layout.order_movie_item_wait_paying;
            case "layout/order_movie_item_wait_using_0": return R.layout.order_movie_item_wait_using;
            case "layout/order_pay_activity_0": return R.layout.order_pay_activity;
            case "layout/order_pay_balanceprofit_dialog_0": return R.layout.order_pay_balanceprofit_dialog;
            case "layout/order_pay_score_dialog_0": return R.layout.order_pay_score_dialog;
            case "layout/order_refund_activity_0": return R.layout.order_refund_activity;
            case "layout/popwindow_order_pay_coupons_0": return R.layout.popwindow_order_pay_coupons;
            case "layout/popwindow_order_pay_detail_0": return R.layout.popwindow_order_pay_detail;
            case "layout/popwindow_purchase_notice_0": return R.layout.popwindow_purchase_notice;
            case "layout/search_all_page_0": return R.layout.search_all_page;
            case "layout/search_history_bottom_bar_0": return R.layout.search_history_bottom_bar;
            case "layout/search_history_item_0": return R.layout.search_history_item;
            case "layout/search_history_top_bar_0": return R.layout.search_history_top_bar;
            case "layout/search_result_bottom_bar_0": return R.layout.search_result_bottom_bar;
            case "layout/search_result_top_bar_0": return R.layout.search_result_top_bar;
            case "layout/search_single_all_0": return R.layout.search_single_all;
            case "layout/setting_secret_activity_0": return R.layout.setting_secret_activity;
            case "layout/settings_activity_0": return R.layout.settings_activity;
            case "layout/show_and_movie_order_list_fragment_0": return R.layout.show_and_movie_order_list_fragment;
            case "layout/show_contact_edit_fragment_0": return R.layout.show_contact_edit_fragment;
            case "layout/show_contact_list_0": return R.layout.show_contact_list;
            case "layout/show_contact_list_item_0": return R.layout.show_contact_list_item;
            case "layout/show_detail_activity_0": return R.layout.show_detail_activity;
            case "layout/show_home_banner_layout_0": return R.layout.show_home_banner_layout;
            case "layout/show_home_fragment_0": return R.layout.show_home_fragment;
            case "layout/show_list_fragment_0": return R.layout.show_list_fragment;
            case "layout/show_list_item_0": return R.layout.show_list_item;
            case "layout/show_order_confirmation_0": return R.layout.show_order_confirmation;
            case "layout/show_order_confirmation_distribution_0": return R.layout.show_order_confirmation_distribution;
            case "layout/show_order_confirmation_purchase_person_0": return R.layout.show_order_confirmation_purchase_person;
            case "layout/show_order_detail_activity_0": return R.layout.show_order_detail_activity;
            case "layout/show_order_item_finished_0": return R.layout.show_order_item_finished;
            // The key follows the layout spelling "paied". "layout/show_order_item_paid_0" is not
            // a key and yields 0.
            case "layout/show_order_item_paied_0": return R.layout.show_order_item_paied;
            case "layout/show_order_item_refund_0": return R.layout.show_order_item_refund;
            case "layout/show_order_item_wait_paying_0": return R.layout.show_order_item_wait_paying;
            case "layout/show_order_list_fragment_0": return R.layout.show_order_list_fragment;
            case "layout/show_order_pay_popwindow_0": return R.layout.show_order_pay_popwindow;
            case "layout/show_regist_fragment_0": return R.layout.show_regist_fragment;
            case "layout/show_search_0": return R.layout.show_search;
            case "layout/show_search_history_0": return R.layout.show_search_history;
            case "layout/show_session_item_0": return R.layout.show_session_item;
            case "layout/show_session_selection_0": return R.layout.show_session_selection;
            case "layout/show_type_list_fragment_0": return R.layout.show_type_list_fragment;
            case "layout/tk_chat_video_0": return R.layout.tk_chat_video;
            case "layout/tk_city_selection_0": return R.layout.tk_city_selection;
            case "layout/tk_qiyivideoview_0": return R.layout.tk_qiyivideoview;
            // Maps to the layout whose binding is the base-package TipPageBinding. The movie
            // module's TipPageBinding is reached through "layout/movie_dp_result_activity_0".
            case "layout/tk_tip_page_0": return R.layout.tk_tip_page;
            case "layout/tk_title_bar_0": return R.layout.tk_title_bar;
            case "layout/tk_video_0": return R.layout.tk_video;
            case "layout/top_resource_0": return R.layout.top_resource;
            // Last key, in the same alphabetical place as the last case of getDataBinder. Both
            // lists end with webview_layout.
            case "layout/webview_layout_0": return R.layout.webview_layout;
        }
        // Reached only when no key matched, for example "layout/webview_layout_1" or an empty
        // string, so the result is the 0 set at the start.
        return layoutId;
    }

    /**
     * The bindings here name their variables by fixed ids and the app has no BR table, so no id has
     * a name to give back.
     */
    @Override
    public String convertBrIdToString(int id) {
        // The result is null for every id, including 0 and negatives, so code that prints a
        // variable name from here must handle null.
        return null;
    }
}
