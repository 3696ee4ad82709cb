/*
 * Builds a custom title bar by inflating a fixed layout into this RelativeLayout and applying XML
 * attributes for the logo, title, divider and menu styling. A menu resource is inflated into a
 * PopupMenu's Menu, which serves only as a store of items. Each item becomes an ImageView (if it
 * has an icon) or a TextView inside the menu container. Clicks on those views are matched back to
 * menu items by child index and forwarded to the registered OnMenuItemClickListener. The logo can
 * finish the hosting Activity, and content views added to the content container replace the logo.
 */
package org.velreren.basecore.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.widget.R;

public class Titlebar extends RelativeLayout implements View.OnClickListener {
    private MenuItem.OnMenuItemClickListener mMenuItemListener;
    protected RelativeLayout mTitleLayout;
    protected ImageView mLogoView;
    protected TextView mTitleView;
    private View mDivider;
    private FrameLayout mContentContainer;
    protected LinearLayout mMenuContainer; // menu容器
    protected PopupMenu mPopupMenu; // popupMenu用来获取menu信息
    /**
     * -1 means unset; the value is applied to text items only when greater than 0.
     */
    private int mMenuItemTextSize = -1; // menuItem的字体大小
    protected int mMenuItemTextColor = Color.parseColor("#d0d0d0"); // menuItem的字体颜色
    /**
     * -1 means unset; a value of 0 or more is passed as a typeface style to text items.
     */
    private int mMenuItemTextStyle = -1; // menuItem的字体加粗
    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here. This value is the gap to the right of non-last icon items.
     */
    private int mMenuSpace = dp2px(6);//两个图标间间隔
    protected boolean mIsCustomLogo = false;

    public Titlebar(Context context) {
        super(context);
        init(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.phone_title_bar, this, true);
        mTitleLayout = findViewById(R.id.phone_title_bar);
        mLogoView = findViewById(R.id.phone_title_logo);
        mTitleView = findViewById(R.id.phone_title_text);
        mContentContainer = findViewById(R.id.phone_title_content_view);
        mMenuContainer = findViewById(R.id.phone_title_menu_container);
        mDivider = findViewById(R.id.phone_title_divider);
        // The PopupMenu is never shown here. Its Menu holds the inflated items whose index order
        // the click handling relies on.
        mPopupMenu = new PopupMenu(context, mMenuContainer);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
            if (a.hasValue(R.styleable.Titlebar_tb_logo)) {
                mIsCustomLogo = true;
                Drawable logo = a.getDrawable(R.styleable.Titlebar_tb_logo);
                mLogoView.setImageDrawable(logo);
            }

            // When the attribute is absent the logo finishes the Activity by default.
            setHomeAsUp(a.hasValue(R.styleable.Titlebar_homeAsUp) ?
                    a.getBoolean(R.styleable.Titlebar_homeAsUp, true) : true);

            boolean showTitle = a.hasValue(R.styleable.Titlebar_showTitle) ?
                    a.getBoolean(R.styleable.Titlebar_showTitle, true) : true;
            mTitleView.setVisibility(showTitle ? VISIBLE : GONE);
            if (a.hasValue(R.styleable.Titlebar_tb_title)) {
                CharSequence cs = a.getText(R.styleable.Titlebar_tb_title);
                mTitleView.setText(cs);
            }

            if (a.hasValue(R.styleable.Titlebar_titleTextColor)) {
                int color = a.getColor(R.styleable.Titlebar_titleTextColor, Color.parseColor("#ffffff"));
                mTitleView.setTextColor(color);
            }

            if (a.hasValue(R.styleable.Titlebar_titleTextSize)) {
                int size = a.getDimensionPixelSize(R.styleable.Titlebar_titleTextSize, dp2px(18));
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }

            if (a.hasValue(R.styleable.Titlebar_dividerColor)) {
                int color = a.getColor(R.styleable.Titlebar_dividerColor, Color.parseColor("#e7e7e7"));
                mDivider.setBackgroundDrawable(new ColorDrawable(color));
            }

            if (a.hasValue(R.styleable.Titlebar_menuItemTextSize)) {
                mMenuItemTextSize = a.getDimensionPixelSize(R.styleable.Titlebar_menuItemTextSize, -1);
            }

            if (a.hasValue(R.styleable.Titlebar_menuItemTextColor)) {
                mMenuItemTextColor = a.getColor(R.styleable.Titlebar_menuItemTextColor, Color.parseColor("#d0d0d0"));
            }

            if (a.hasValue(R.styleable.Titlebar_menuItemTextStyle)) {
                mMenuItemTextStyle = a.getInt(R.styleable.Titlebar_menuItemTextStyle, -1);
            }

            if (a.hasValue(R.styleable.Titlebar_menuSpace)) {
                mMenuSpace = a.getDimensionPixelSize(R.styleable.Titlebar_menuSpace, dp2px(6));
            }

            // The menu is inflated last so the menu text size, color, style and spacing attributes
            // read above already apply to the created views.
            if (a.hasValue(R.styleable.Titlebar_tb_menu)) {
                inflateMenu(a.getResourceId(R.styleable.Titlebar_tb_menu, 0));
            }

            a.recycle();
        }
    }

    /**
     * Passing false installs nothing but does not remove a listener set earlier.
     */
    public void setHomeAsUp(boolean flag) {
        if (flag && mLogoView != null) {
            mLogoView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    finishActivity();
                }
            });
        }
    }

    /**
     * 设置内容view
     *
     * @param contentView 内容view
     */
    public void setContentView(View contentView) {
        // Each call appends another child to the content container. Showing content also hides the
        // logo.
        if (mLogoView != null) {
            mLogoView.setVisibility(View.GONE);
        }
        mContentContainer.setVisibility(View.VISIBLE);
        mContentContainer.addView(contentView);
    }

    /**
     * 设置内容view
     *
     * @param contentView 内容view
     * @param params      添加到内容view的布局参数
     */
    public void setContentView(View contentView, FrameLayout.LayoutParams params) {
        if (mLogoView != null) {
            mLogoView.setVisibility(View.GONE);
        }
        mContentContainer.setVisibility(View.VISIBLE);
        mContentContainer.addView(contentView, params);
    }

    /**
     * 设置标题
     *
     * @param text 标题
     */
    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    /**
     * 设置标题
     *
     * @param resid 资源ID
     */
    public void setTitle(int resid) {
        mTitleView.setText(resid);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public ImageView getLogoView() {
        return mLogoView;
    }

    public void setLogo(Drawable logo) {
        if (mLogoView != null) {
            mLogoView.setImageDrawable(logo);
        }
    }

    public void setOnLogoClickListener(View.OnClickListener listener) {
        if (mLogoView != null) {
            mLogoView.setOnClickListener(listener);
        }
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        if (mTitleView != null) {
            mTitleView.setOnClickListener(listener);
        }
    }

    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        mMenuItemListener = listener;
    }


    /**
     * 载入菜单
     *
     * @param menuRes 菜单的XML定义
     */
    public void inflateMenu(int menuRes) {
        // Items are appended to the existing Menu, and views to the container in the same order.
        // This keeps container child index i equal to menu item index i, as long as nothing else
        // is added to the container.
        Menu menu = mPopupMenu.getMenu();
        mPopupMenu.getMenuInflater().inflate(menuRes, menu);
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 0;
            params.topMargin = 0;
            params.leftMargin = 0;
            View view;
            // Icon items become 32 dp squares with 6 dp side margins. Text items get a 12 dp right
            // margin and the configured color, size and style.
            if (menuItem.getIcon() != null) { // 图标的item
                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(menuItem.getIcon());
                imageView.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                params.width = params.height = dp2px(32);
                params.rightMargin = dp2px(6);
                params.leftMargin = dp2px(6);
                // The tag is the index within this call only, so it restarts at 0 on each
                // inflateMenu call.
                imageView.setTag(i);
                view = imageView;

            } else { // 文字的item
                TextView textView = new TextView(getContext());
                textView.setText(menuItem.getTitle());
                textView.setTextColor(mMenuItemTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // The default 15 dp is overridden by the XML pixel size only when one was given.
                if (mMenuItemTextSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuItemTextSize);
                }
                if (mMenuItemTextStyle >= 0) {
                    textView.setTypeface(textView.getTypeface(), mMenuItemTextStyle);
                }
                params.rightMargin = dp2px(12);
                view = textView;
            }
            // Using the menu item id as the view id is what lets the setMenu* methods find an
            // item's view with findViewById.
            view.setId(menuItem.getItemId());
            view.setOnClickListener(this);
            params.weight = 1;
            mMenuContainer.addView(view, params);
            // Visibility is set after adding so that adjustMenuItemMargin sees the item's initial
            // state.
            view.setVisibility(menuItem.isVisible() ? View.VISIBLE : View.GONE);
        }
        adjustMenuItemMargin();
    }

    /**
     * Walks children right to left and sets right margins on visible ones only. The rightmost
     * visible child gets 12 dp if it is text, else 6 dp. Earlier text children get 12 dp, earlier
     * icons get mMenuSpace. For example, with [icon, icon, text] all visible, the text gets 12 dp
     * and both icons get mMenuSpace.
     */
    private void adjustMenuItemMargin() {
        int count = mMenuContainer.getChildCount();
        boolean isFirstView = true;
        for (int j = count - 1; j >= 0; j--) {
            View child = mMenuContainer.getChildAt(j);
            if (child.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (isFirstView) {
                    isFirstView = false;
                    params.rightMargin = child instanceof TextView ? dp2px(12) : dp2px(6);
                } else {
                    params.rightMargin = child instanceof TextView ? dp2px(12) : mMenuSpace;
                }
            }
        }
    }

    /**
     * 设置menu指定ID是否隐藏
     *
     * @param menuId    menu id
     * @param isVisible true标识显示，false标识隐藏
     */
    public void setMenuVisibility(int menuId, boolean isVisible) {
        // Hiding or showing an item can change which child is the rightmost visible one, so the
        // margins are recomputed.
        View view = mMenuContainer.findViewById(menuId);
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            adjustMenuItemMargin();
        }
    }

    /**
     * 设置title是否隐藏
     *
     * @param isVisible true标识显示，false标识隐藏
     */
    public void setTitleVisibility(boolean isVisible) {
        if (mTitleView != null) {
            mTitleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLogoVisibility(boolean isVisible) {
        if (mLogoView != null) {
            mLogoView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * TextView设置字体样式
     *
     * @param menuId 指定菜单项的id
     * @param style  normal, bold, italic
     */
    public void setMenuTextStyle(int menuId, int style) {
        // Negative styles are ignored, matching the -1 unset convention used for the XML
        // attribute.
        if (style < 0) {
            return;
        }
        View view = mMenuContainer.findViewById(menuId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(textView.getTypeface(), style);
        }
    }

    /**
     * 设置菜单项的字体颜色
     *
     * @param menuId    指定菜单项的id
     * @param textColor 文本颜色
     */
    public void setMenuTextColor(int menuId, int textColor) {
        View view = mMenuContainer.findViewById(menuId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(textColor);
        }
    }

    /**
     * 设置菜单项的字体内容
     *
     * @param menuId 指定菜单项的id
     * @param resid  资源ID
     */
    public void setMenuText(int menuId, int resid) {
        View view = mMenuContainer.findViewById(menuId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(resid);
        }
    }

    /**
     * 设置某一菜单项的图标
     *
     * @param menuId 指定菜单项的id
     * @param resid  资源ID
     */
    public void setMenuIcon(int menuId, int resid) {
        View view = mMenuContainer.findViewById(menuId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(resid);
        }
    }

    public void setMenuIcon(int menuId, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        View view = mMenuContainer.findViewById(menuId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置VIP按钮特殊的margin属性:leftMargin = rightMargin = 0;
     * 该函数必须放在setMenuIcon()后面使用;
     *
     * @param menuId
     */
    public void setMenuIconVip(int menuId, Bitmap bitmap) {
        // A null bitmap leaves the item unchanged. Otherwise the icon is resized to a 44 dp square
        // with zero side margins, and setLayoutParams triggers a relayout.
        if (bitmap == null) {
            return;
        }
        View view = mMenuContainer.findViewById(menuId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = lp.height = dp2px(44);
            lp.leftMargin = lp.rightMargin = 0;
            imageView.setLayoutParams(lp);

            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置某一菜单项的leftMargin，并把它左边相邻菜单项的rightMargin设置成0
     *
     * @param menuId
     */
    public void adjustMargin(int menuId, int leftMargin) {
        // The left margin is changed only when the view is an ImageView. The neighbour's right
        // margin is cleared whatever the type of either view.
        View view = mMenuContainer.findViewById(menuId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = leftMargin;
            }
        }

        // An unknown id gives a null view and an index of -1, so the neighbour step is skipped. An
        // index of 0 means there is no left neighbour.
        int indexOfImage = mMenuContainer.indexOfChild(view);
        if (indexOfImage > 0) {
            View leftToImage = mMenuContainer.getChildAt(indexOfImage - 1);
            if (leftToImage != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftToImage.getLayoutParams();
                if (lp != null) {
                    lp.rightMargin = 0;
                }
            }
        }
    }

    /**
     * 设置菜单项的字体内容
     *
     * @param menuId 指定菜单项的id
     * @param text   要显示的字体
     */
    public void setMenuText(int menuId, String text) {
        View view = mMenuContainer.findViewById(menuId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
        }
    }

    /**
     * 设置菜单项字体的大小
     *
     * @param menuId 指定菜单项
     * @param size   大小
     */
    public void setMenuTextSize(int menuId, float size) {
        View view = mMenuContainer.findViewById(menuId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            // TextView.setTextSize(float) takes scaled-pixel units, unlike the pixel sizes used
            // for the XML attribute.
            textView.setTextSize(size);
        }
    }

    /**
     * 设置整个导航条背景色
     *
     * @param color 颜色值
     */
    public void setTitlebarBackground(int color) {
        setBackgroundColor(color);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A linear search finds the clicked view's child index, which is used directly as the menu
        // item index. If no listener is set, the click is consumed with no effect.
        int menuCount = mMenuContainer.getChildCount();
        for (int i = 0; i < menuCount; i++) {
            if (mMenuContainer.getChildAt(i) == v) {
                Menu menu = mPopupMenu.getMenu();
                if (mMenuItemListener != null) {
                    mMenuItemListener.onMenuItemClick(menu.getItem(i));
                }
                return;
            }
        }
    }

    /**
     * Only a context that is itself an Activity is finished; any other context makes the logo
     * click do nothing.
     */
    private void finishActivity() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * dp转化px
     *
     * @param dp dp
     * @return 转化后的px
     */
    private int dp2px(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 6 dp at density
        // 2.625 gives 15.75 + 0.5 = 16.25, which becomes 16 px.
        return (int) (dp * scale + 0.5);
    }

    /**
     * Callers that add their own views to this container shift child indexes, so clicks would no
     * longer map to the right menu items.
     */
    public LinearLayout getmMenuContainer() {
        return mMenuContainer;
    }
}
