/*
 * Runs a city picker screen: location, history and hot-city header rows sit above an expandable,
 * letter-grouped list of all cities, and a separate search list is filtered locally from the same
 * data. initView must be called first; it binds the views, shows the city list cached in
 * preferences at once, and then loadCityList fetches a fresh list and re-applies it only when its
 * JSON differs. applyCityData fills the shared cities, hotCities and historyCities fields that
 * searching and renderHotAndHistory read. City taps are turned into an id-name tag and routed to
 * onCityPicked, which records the choice, returns a result or opens the main screen, and finishes
 * the activity.
 */
package com.velreren.android.ticket.location.city;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.eventbean.ChangeCityBean;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.TKLocData;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.city.CityInfoByLocData;
import com.velreren.android.ticket.network.bean.city.CityListByLocData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.utils.InputUtils;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.view.CenterImageSpan;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance acts as click, list-item and editor-action listener; onClick dispatches on view id,
 * so it serves the clear, cancel and permission views as well as the city rows.
 */
public class CityListController implements
        View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    /**
     * Supplies the title bar setup, the switch into the list state (initCityList) and the retry
     * click binding used when no list can be shown.
     */
    private CityPresenter pageCallback;
    private Activity activity;

    private ExpandableListView cityListView;
    /**
     * Hot cities from the latest applied data; renderHotAndHistory and its click listener index
     * into this list, so it must be set before either runs.
     */
    private ArrayList<CityListByLocData.DataBean.HotCitiesBean> hotCities;
    private LinearLayout hotCitiesContainer;
    private LinearLayout historyContainer;
    private View historyHeaderView;
    private CityListAdapter cityAdapter;
    private ListView searchResultList;
    /**
     * Adapter for the search result ListView, a different class from the inner CityListAdapter
     * that drives the expandable list; created on the first search and reused after that.
     */
    private com.velreren.android.ticket.location.city.CityListAdapter searchAdapter;
    public EditText searchEditText;
    private ImageView clearButton;
    private TextView cancelButton;
    private LinearLayout locationCityLayout;
    private RelativeLayout locatePermissionLayout;
    private TextView locatePermissionTip;
    private TextView locatePermissionButton;
    private TextView locationCityView;
    private TextView historyTitle;

    /**
     * Letter groups of all cities from the applied data; searchCity scans every group and finds
     * nothing while this is null.
     */
    private ArrayList<CityListByLocData.DataBean.CitiesBean> cities;
    /**
     * One list reused across searches, cleared and refilled each time; onItemClick reads it by
     * list position.
     */
    private ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> searchResults;
    /**
     * History entries parsed in applyCityData, each map holding the keys id and cityName.
     */
    private ArrayList<Map<String, String>> historyCities;
    /**
     * Last space-stripped keyword, shown in the no-result message; showNoResult may shorten it in
     * place.
     */
    private String searchKeyword = "";
    /**
     * Most recent fade, kept so that fadeView can cancel it before starting another one.
     */
    private AlphaAnimation fadeAnimation;
    private RelativeLayout noResultLayout;
    private TextView noResultText;
    private SideBarView sideBar;
    /**
     * When true, a pick opens the main activity instead of returning a result, and applyCityData
     * adopts the server's current city.
     */
    private boolean startMainOnSelect = false;
    /**
     * City list JSON read in initView; loadCityList compares fresh data against this value, and
     * when it is not blank a failed load keeps the cached list instead of offering a retry.
     */
    private String cachedCityJson;

    /**
     * Only stores references; no view field is set until initView runs with the inflated root.
     */
    public CityListController(Activity activity, CityPresenter pageCallback, boolean startMainOnSelect) {
        this.activity = activity;
        this.pageCallback = pageCallback;
        this.startMainOnSelect = startMainOnSelect;
    }

    /**
     * Must run before any other method, since it binds every view field. The three headers are
     * added before applyCityData sets an adapter, and the cached list is applied before
     * loadCityList is called, so the screen shows data at once while the request runs.
     */
    public View initView(View root) {
        pageCallback.initTitleBar();

        searchEditText = (EditText) root.findViewById(AppResources.IdRes.search_city_edittext);
        searchResultList = (ListView) root.findViewById(AppResources.IdRes.search_city_result_listview);
        clearButton = (ImageView) root.findViewById(AppResources.IdRes.tk_search_city_clear_btn);
        cancelButton = (TextView) root.findViewById(AppResources.IdRes.tk_search_city_cancle_btn);
        cancelButton.setOnClickListener(this);

        cityListView = (ExpandableListView) root.findViewById(AppResources.IdRes.expandable_list);
        sideBar = (SideBarView) root.findViewById(AppResources.IdRes.sideBar);

        // Location header: either the located city row or a permission/locating prompt, switched
        // by showLocationState.
        View locationCity = View.inflate(activity, AppResources.LayoutRes.tk_layout_location_city, null);
        locationCityView = (TextView) locationCity.findViewById(AppResources.IdRes.location_city_name);
        locatePermissionTip = (TextView) locationCity.findViewById(AppResources.IdRes.tk_open_locate_permission_tip);
        locatePermissionButton = (TextView) locationCity.findViewById(AppResources.IdRes.tk_open_locate_permission);
        locationCityLayout = (LinearLayout) locationCity.findViewById(AppResources.IdRes.location_city_layout);
        locatePermissionLayout = (RelativeLayout) locationCity.findViewById(AppResources.IdRes.tk_open_locate_permission_layout);
        locatePermissionLayout.setOnClickListener(this);

        View hotCitiesView = View.inflate(activity, AppResources.LayoutRes.tk_layout_hot_citys, null);
        hotCitiesContainer = (LinearLayout) hotCitiesView.findViewById(AppResources.IdRes.hotcities_container);
        hotCitiesContainer.setBackgroundResource(AppResources.ColorRes.white);
        hotCitiesContainer.setPadding(
                0,
                (int) activity.getResources().getDimension(AppResources.DimenRes.tk_margin_page_edge),
                0,
                (int) activity.getResources().getDimension(AppResources.DimenRes.tk_margin_page_edge));

        historyHeaderView = View.inflate(activity, AppResources.LayoutRes.tk_layout_history_citys, null);
        historyContainer = (LinearLayout) historyHeaderView.findViewById(AppResources.IdRes.historycities_container);
        historyContainer.setBackgroundResource(AppResources.ColorRes.white);
        historyTitle = (TextView) historyHeaderView.findViewById(AppResources.IdRes.history_city_tittle);

        // Header order fixes the layout: location first, then history, then hot cities, all above
        // the letter groups.
        cityListView.addHeaderView(locationCity);
        cityListView.addHeaderView(historyHeaderView);
        cityListView.addHeaderView(hotCitiesView);
        // Removes the expand/collapse arrow; applyCityData expands every group anyway.
        cityListView.setGroupIndicator(null);

        searchEditText.setOnEditorActionListener(this);
        // searchWatcher is a field initialized during construction, so it is already non-null when
        // initView registers it.
        searchEditText.addTextChangedListener(searchWatcher);
        searchResultList.setOnItemClickListener(this);
        clearButton.setOnClickListener(this);

        noResultLayout = (RelativeLayout) root.findViewById(AppResources.IdRes.search_city_no_result_layout);
        noResultText = (TextView) root.findViewById(AppResources.IdRes.search_city_no_result_tv);

        // 从 SP 取缓存的城市列表，立即显示
        cachedCityJson = SpUtils.getString("KEY_CITY_LIST_CACHE", "");
        // initCityList runs before the cached data is applied so the list state is shown first; a
        // blank cache skips this and waits for the network response.
        if (!StringUtils2.isBlank(cachedCityJson)) {
            pageCallback.initCityList();
            applyCityData(new Gson().fromJson(cachedCityJson, CityListByLocData.DataBean.class));
        }

        loadCityList();
        return root;
    }

    /**
     * With locationReady the city row is shown; otherwise the prompt row shows, either as a
     * non-clickable locating message (isLocating) or as a clickable tip with a button, whose tap
     * onClick sends to the app settings.
     */
    public void showLocationState(boolean locationReady, boolean isLocating) {
        if (locationReady) {
            locationCityLayout.setVisibility(View.VISIBLE);
            locatePermissionLayout.setVisibility(View.GONE);
        } else {
            locationCityLayout.setVisibility(View.GONE);
            locatePermissionLayout.setVisibility(View.VISIBLE);

            if (isLocating) {
                locatePermissionTip.setText(activity.getString(AppResources.StringRes.phone_ticket_city_locating_tip));
                locatePermissionButton.setVisibility(View.GONE);
                locatePermissionLayout.setClickable(false);
            } else {
                locatePermissionTip.setText(activity.getString(AppResources.StringRes.tk_citylist_open_loate_permission_tip));
                locatePermissionButton.setVisibility(View.VISIBLE);
                locatePermissionLayout.setClickable(true);
            }
        }
    }

    /**
     * Marks label selected and bold when cityId equals the current location's city id, unless that
     * location's status is 4. With applySpan, and only when location is ready and cityId equals
     * the cached located city, the text becomes three spaces plus the name with an icon span over
     * the first character. Callers set the plain name first, so labels without the span keep it.
     */
    public void bindCityView(TextView label, String cityId, String cityName, boolean applySpan) {
        if (LocationUtils.getCurrentLocation().getStatus() != 4 &&
                cityId.equals(LocationUtils.getCurrentLocation().getCityid())) {
            label.setSelected(true);
            label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            label.setSelected(false);
            label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (applySpan && LocationUtils.isLocationReady() && cityId.equals(LocationUtils.getCachedLocation().getCityid())) {
            CenterImageSpan span = new CenterImageSpan(activity, AppResources.DrawableRes.tk_loc_yellow);
            SpannableString styledText = new SpannableString("   " + cityName);
            styledText.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            label.setText(styledText);
        }
    }

    /**
     * Picks one of three header states from the cached location: not ready shows the permission
     * prompt, ready without an address shows locating, and ready with an address shows the city
     * when both id and name are present. Only that last case sets the city row's text and tag.
     */
    private void updateLocationCity() {
        if (!LocationUtils.isLocationReady()) {
            showLocationState(false, false);
        } else if (TextUtils.isEmpty(LocationUtils.getCachedLocation().getAddress())) {
            // 定位中
            showLocationState(false, true);
        } else {
            String cityId = LocationUtils.getCachedLocation().getCityid();
            String cityName = LocationUtils.getCachedLocation().getCityname();

            if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
                // Reuses the locating layout for its non-clickable prompt, then overwrites its tip
                // with the failure text.
                showLocationState(false, true);
                locatePermissionTip.setText(activity.getString(AppResources.StringRes.phone_ticket_city_location_failed));
            } else {
                showLocationState(true, false);
                locationCityView.setText(cityName);
                bindCityView(locationCityView, cityId, cityName, true);
                locationCityView.setTag(buildCityTag(cityId, cityName));
            }
        }

        // Attached on every call, replacing the previous listener; the tap goes through whatever
        // tag the city row carries.
        locationCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onCityPicked(v);
                PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.instance.getCitySwitchB2R1());
            }
        });
    }

    /**
     * Clears LocationUtils.lastCheckTime, then registers a callback. On a location change it asks
     * the server for the current city; a non-empty id other than "0" is stored, shown in the
     * header, and once applyCityData has set the hot and history lists those rows are rebuilt so
     * their selection and location markers follow the new city. A request error, or a skip while
     * location is ready, sets the failure tip.
     */
    void requestLocation() {
        LocationUtils.lastCheckTime = 0L;
        LocationUtils.registerLocationListener(new LocationUtils.CityChangeCallback() {
            @Override
            public void onLocationChanged(TKLocData location) {
                RxNetwork.getInstance().applySchedulers(
                        RxNetwork.getInstance().getApiService().getCurrentCityInfo())
                        .subscribe(new BaseCallback<CityInfoByLocData>() {
                            @Override
                            protected void handleData(CityInfoByLocData data) {
                                if (data.getData() != null) {
                                    String cityId = data.getData().getLocationCityId();
                                    if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId)) {
                                        LocationUtils.setCityInfoStored(cityId, data.getData().getLocationCityName());
                                        showLocationState(true, false);
                                        locationCityView.setText(data.getData().getLocationCityName());
                                        bindCityView(locationCityView, cityId, data.getData().getLocationCityName(), true);
                                        locationCityView.setTag(buildCityTag(cityId, data.getData().getLocationCityName()));
                                        if (hotCities != null && historyCities != null) {
                                            // false skips updateLocationCity, because the header
                                            // was just filled from this response.
                                            renderHotAndHistory(false);
                                        }
                                    }
                                }
                            }

                            @Override
                            protected void handleError(String errno, String errmsg, String url) {
                                locatePermissionTip.setText(AppResources.StringRes.phone_ticket_city_location_failed);
                            }
                        });
            }

            @Override
            public void onSkip() {
                if (LocationUtils.isLocationReady()) {
                    locatePermissionTip.setText(AppResources.StringRes.phone_ticket_city_location_failed);
                }
            }
        });
    }

    // 请求城市列表，数据有变化时刷新并写入缓存
    private void loadCityList() {
        RxNetwork.getInstance().applySchedulers(
                RxNetwork.getInstance().getApiService().getCityList())
                .subscribe(new BaseCallback<CityListByLocData>() {
                    @Override
                    protected void handleData(CityListByLocData data) {
                        // Runs on every successful response, even when data is null, to leave the
                        // loading state.
                        pageCallback.initCityList();

                        if (data != null) {
                            Gson gson = new Gson();
                            CityListByLocData.DataBean cityData = data.getData();
                            String json = gson.toJson(cityData);

                            // 仅在数据变化或首次加载时重新渲染
                            if (StringUtils2.isBlank(cachedCityJson) || !cachedCityJson.equals(json)) {
                                applyCityData(cityData);
                            }
                            // Written for every non-null response, but cachedCityJson itself is
                            // not reassigned, so each later reload compares against the value read
                            // in initView.
                            SpUtils.putString("KEY_CITY_LIST_CACHE", json);
                        } else if (StringUtils2.isBlank(cachedCityJson)) {
                            // With no data and no cache the page offers a retry: a tap resets the
                            // title bar and repeats the request.
                            pageCallback.bindClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    pageCallback.initTitleBar();
                                    loadCityList();
                                }
                            });
                        }
                    }

                    @Override
                    protected void handleError(String errno, String errmsg, String url) {
                        // When a cache exists, an error leaves the cached list on screen and binds
                        // no retry.
                        if (StringUtils2.isBlank(cachedCityJson)) {
                            pageCallback.bindClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    pageCallback.initTitleBar();
                                    loadCityList();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Reads the city from the view's String tag in the id-name form built by buildCityTag; for
     * "42-Lakeside" the id is "42" and the name "Lakeside". Only when both parts are present and
     * the id differs from the current city is it saved to history, made current, announced on
     * EventBus and put in the result extras. An empty tag returns without closing; any other tag,
     * including a non-String one or an unchanged city, still navigates or sets the result and
     * finishes.
     */
    private void onCityPicked(View source) {
        Intent result = new Intent();

        if (source.getTag() instanceof String) {
            if (TextUtils.isEmpty((String) source.getTag())) {
                return;
            }

            String cityId = extractCityId((String) source.getTag());
            String cityName = extractCityName((String) source.getTag());

            if (!TextUtils.isEmpty(cityId)
                    && !TextUtils.isEmpty(cityName)
                    && !cityId.equals(LocationUtils.getCurrentLocation().getCityid())) {
                InputUtils.saveHistoryCity(cityId, cityName);
                result.putExtra("KEY_CITY_ID", cityId);
                result.putExtra("KEY_CITY_NAME", cityName);
                LocationUtils.setCityInfo(cityId, cityName);
                EventBus.getDefault().post(new ChangeCityBean(true));
            }
        }

        // With startMainOnSelect the main activity is opened; otherwise the caller gets RESULT_OK,
        // with or without city extras.
        if (startMainOnSelect) {
            RouterHolder.getInstance().buildRoute("/app/TicketMainActivity").navigation();
        } else {
            activity.setResult(Activity.RESULT_OK, result);
        }

        activity.finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputUtils.toggleKeyboard(activity, searchEditText, false);

            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                String keyword = searchEditText.getText().toString().replaceAll(" ", "");
                if (!TextUtils.isEmpty(keyword)) {
                    searchKeyword = keyword;
                    searchCity(keyword);
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Filters the loaded cities locally without a request of its own; the connectivity check only
     * blocks the search with a toast, leaving the previous results on screen. The pingback is sent
     * before that check, so offline attempts are reported too.
     */
    private void searchCity(String keyword) {
        PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.instance.getCitySwitchB1R1());

        if (!NetworkUtils2.isNetworkConnected(activity)) {
            ToastUtils2.showToastRes(activity, AppResources.StringRes.tk_no_network);
            return;
        }

        // The same list instance is kept across searches and cleared in place.
        if (searchResults == null) {
            searchResults = new ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean>();
        } else {
            searchResults.clear();
        }

        if (cities != null && !TextUtils.isEmpty(keyword)) {
            // A keyword starting with a letter is uppercased and compared with each city's whole
            // initial: "h" matches an initial "H", while "hz" matches only "HZ". Any other keyword
            // is a prefix match on the city name.
            if (StringUtils2.isLetter(keyword.charAt(0))) {
                for (CityListByLocData.DataBean.CitiesBean cityGroup : cities) {
                    ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> groupCities = cityGroup.getValue();
                    for (int i = 0; i < groupCities.size(); i++) {
                        if (groupCities.get(i).getInitial().equals(keyword.toUpperCase())) {
                            searchResults.add(groupCities.get(i));
                        }
                    }
                }
            } else {
                for (CityListByLocData.DataBean.CitiesBean cityGroup : cities) {
                    ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> groupCities = cityGroup.getValue();
                    for (int i = 0; i < groupCities.size(); i++) {
                        if (groupCities.get(i).getName().startsWith(keyword)) {
                            searchResults.add(groupCities.get(i));
                        }
                    }
                }
            }
        }

        // The adapter is created on the first search and afterwards only given the new list and
        // keyword.
        if (searchAdapter == null) {
            searchAdapter = new com.velreren.android.ticket.location.city.CityListAdapter(activity, searchResults, keyword);
            searchResultList.setAdapter(searchAdapter);
        } else {
            searchAdapter.updateData(searchResults, keyword);
        }

        showSearchResult();
    }

    /**
     * A keyword over 10 characters goes through StringUtils2.truncate with limit 10, and that
     * result replaces searchKeyword before the message is formatted.
     */
    private void showNoResult() {
        noResultLayout.setVisibility(View.VISIBLE);
        if (searchKeyword != null && searchKeyword.length() > 10) {
            searchKeyword = StringUtils2.truncate(searchKeyword, 10);
        }
        noResultText.setText(activity.getString(AppResources.StringRes.tk_select_city_search_no_result_tip, searchKeyword));
    }

    private void hideNoResult() {
        noResultLayout.setVisibility(View.GONE);
    }

    /**
     * Fades the result list in only when it is not already shown, so repeated searches while
     * typing do not restart the fade; a null or empty result shows the no-result panel.
     */
    private void showSearchResult() {
        cancelButton.setVisibility(View.VISIBLE);

        if (!searchResultList.isShown()) {
            fadeView(searchResultList, 0F, 1F);
        }

        if (StringUtils2.isEmpty(searchResults)) {
            showNoResult();
        } else {
            hideNoResult();
        }
    }

    /**
     * Reverses showSearchResult: fades the list out, hides cancel, shows the side bar and hides
     * the keyboard and the no-result panel. onClick clears the text before calling this, which
     * already reset the watcher state.
     */
    private void exitSearch() {
        fadeView(searchResultList, 1F, 0F);
        searchResultList.clearFocus();
        cancelButton.setVisibility(View.GONE);
        sideBar.setVisibility(View.VISIBLE);
        InputUtils.toggleKeyboard(activity, searchEditText, false);
        hideNoResult();
    }

    /**
     * Any running fade is cancelled first so two fades never overlap. AlphaAnimation only changes
     * drawn alpha, so visibility is set explicitly: a fade from 0 makes the view VISIBLE when it
     * starts, and a fade to 0 makes it GONE when it ends. Each fade lasts 300 ms and accelerates.
     */
    private void fadeView(final View target, final float startAlpha, final float endAlpha) {
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }

        fadeAnimation = new AlphaAnimation(startAlpha, endAlpha);
        fadeAnimation.setDuration(300);
        fadeAnimation.setInterpolator(new AccelerateInterpolator());
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (startAlpha == 0F) target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endAlpha == 0F) target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        target.startAnimation(fadeAnimation);
    }

    /**
     * Searches on every text change, not only on the IME search key.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are stripped before searching, so "h z" is searched as "hz".
            String keyword = s.toString().replaceAll(" ", "");
            searchKeyword = keyword;

            // Empty text, including after the clear or cancel buttons, hides the clear button,
            // puts the result adapter into its loading state and hides the no-result panel without
            // running a search.
            if (TextUtils.isEmpty(keyword)) {
                clearButton.setVisibility(View.INVISIBLE);
                if (searchAdapter != null) {
                    searchAdapter.showLoading();
                }
                hideNoResult();
            } else {
                clearButton.setVisibility(View.VISIBLE);
                searchCity(keyword);
            }
        }
    };

    /**
     * Applies one city data bean, from cache or network, to every list; a null bean changes
     * nothing. It sets cities and hotCities, rebuilds historyCities from preferences, renders the
     * header rows, then installs a new expandable adapter with every group expanded and hands the
     * list and history to the side bar.
     */
    private void applyCityData(CityListByLocData.DataBean cityData) {
        if (cityData != null) {
            if (startMainOnSelect) {
                CityListByLocData.DataBean.CurrentCityBean currentCity = cityData.getCurrentCity();
                if (currentCity != null) {
                    String cityId = currentCity.getCityId();
                    String cityName = currentCity.getName();
                    if (!StringUtils2.isBlank(cityId) && !StringUtils2.isBlank(cityName)) {
                        LocationUtils.setCityInfo(cityId, cityName);
                    }
                }
            }

            cities = cityData.getCities();
            hotCities = cityData.getHotCities();
            historyCities = new ArrayList<Map<String, String>>();

            // History is stored as ';'-separated entries of id:name. "12:Alpha;34" yields {id 12,
            // cityName Alpha} and {id 34, cityName ""}; an entry without ':' keeps its whole text
            // as the id.
            String historyStr = SpUtils.getString("HISTORY_CITIES", "");
            if (!TextUtils.isEmpty(historyStr)) {
                String[] items = historyStr.split(";");
                if (items.length > 0) {
                    for (int i = 0; i < items.length; i++) {
                        String historyItem = items[i];
                        String[] entry = historyItem.split(":");
                        if (entry.length > 0) {
                            Map<String, String> city = new HashMap<String, String>();
                            if (entry.length == 1) {
                                city.put("id", entry[0]);
                                city.put("cityName", "");
                            } else {
                                city.put("id", entry[0]);
                                city.put("cityName", entry[1]);
                            }
                            historyCities.add(city);
                        }
                    }
                }
            }

            renderHotAndHistory(true);

            // A fresh adapter replaces any previous one each time data is applied.
            cityAdapter = new CityListAdapter();
            cityAdapter.setCityData(cities);
            cityListView.setAdapter(cityAdapter);

            // Every group is expanded, so the list reads as one long letter-sectioned list.
            int count = cityAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                cityListView.expandGroup(i);
            }
            sideBar.setData(cityListView, historyCities);
        }
    }

    /**
     * Rebuilds the hot-city grid and the single history row from hotCities and historyCities,
     * which must both be set. With fromNetwork true the location header is refreshed first. Each
     * city view gets its list index as an Integer tag; the click listener turns that into an
     * id-name String tag before onCityPicked, and later taps on the same view take the String
     * branch.
     */
    private void renderHotAndHistory(boolean fromNetwork) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (fromNetwork) {
            updateLocationCity();
        }

        int hotSize = hotCities.size();
        hotCitiesContainer.removeAllViews();

        // Number of three-column rows, rounded up: 7 hot cities give 7 / 3 + 1 = 3 rows, 6 give 2.
        int rowCount = (hotSize % 3 == 0) ? hotSize / 3 : hotSize / 3 + 1;

        View.OnClickListener hotClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (v.getTag() instanceof Integer) {
                    int index = (int) v.getTag();
                    v.setTag(buildCityTag(hotCities.get(index).getCityId(), hotCities.get(index).getName()));
                    onCityPicked(v);
                } else if (v.getTag() instanceof String) {
                    onCityPicked(v);
                }
                PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.instance.getCitySwitchB4R1());
            }
        };

        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = (LinearLayout) inflater.inflate(AppResources.LayoutRes.tk_one_row_hot_city, null, false);
            TextView city1 = (TextView) rowLayout.findViewById(AppResources.IdRes.city_left);
            TextView city2 = (TextView) rowLayout.findViewById(AppResources.IdRes.city_middle);
            TextView city3 = (TextView) rowLayout.findViewById(AppResources.IdRes.city_right);
            city1.setOnClickListener(hotClickListener);
            city2.setOnClickListener(hotClickListener);
            city3.setOnClickListener(hotClickListener);

            // The last row relies on switch fall-through to bind only filled columns: remainder 0
            // binds right, middle and left, remainder 2 binds middle and left, remainder 1 only
            // left. With 7 cities the last row (row 2) binds index 6 in the left column alone.
            if (row == rowCount - 1) {
                switch (hotSize % 3) {
                    case 0:
                        bindHotCity(city3, row * 3 + 2);
                    case 2:
                        bindHotCity(city2, row * 3 + 1);
                    case 1:
                        bindHotCity(city1, row * 3);
                        break;
                }
            } else {
                bindHotCity(city1, row * 3);
                bindHotCity(city2, row * 3 + 1);
                bindHotCity(city3, row * 3 + 2);
            }

            hotCitiesContainer.addView(rowLayout);
        }

        // History shows at most three entries, the first three of historyCities, in one row.
        historyContainer.removeAllViews();
        int historySize = historyCities.size();
        if (historySize > 0) {
            View.OnClickListener historyClickListener = new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (v.getTag() instanceof Integer) {
                        int index = (int) v.getTag();
                        v.setTag(buildCityTag(historyCities.get(index).get("id"), historyCities.get(index).get("cityName")));
                        onCityPicked(v);
                    } else if (v.getTag() instanceof String) {
                        onCityPicked(v);
                    }
                    PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.instance.getCitySwitchB3R1());
                }
            };

            LinearLayout rowLayout = (LinearLayout) inflater.inflate(AppResources.LayoutRes.tk_one_row_hot_city, null, false);
            TextView city1 = (TextView) rowLayout.findViewById(AppResources.IdRes.city_left);
            TextView city2 = (TextView) rowLayout.findViewById(AppResources.IdRes.city_middle);
            TextView city3 = (TextView) rowLayout.findViewById(AppResources.IdRes.city_right);
            city1.setOnClickListener(historyClickListener);
            city2.setOnClickListener(historyClickListener);
            city3.setOnClickListener(historyClickListener);

            // Same fall-through pattern as the hot rows: 3 binds right, middle and left; 2 binds
            // middle and left; 1 only left.
            switch (Math.min(historySize, 3)) {
                case 3:
                    bindHistoryCity(city3, 2);
                case 2:
                    bindHistoryCity(city2, 1);
                case 1:
                    bindHistoryCity(city1, 0);
                    break;
            }

            if (historyCities != null && historyCities.size() > 0) {
                historyContainer.setPadding(
                        0, (int) activity.getResources().getDimension(AppResources.DimenRes.tk_margin_page_edge),
                        0, (int) activity.getResources().getDimension(AppResources.DimenRes.tk_margin_page_edge));
            }

            historyContainer.addView(rowLayout);
            historyTitle.setVisibility(View.VISIBLE);
            historyHeaderView.setVisibility(View.VISIBLE);
        } else {
            // With no history the whole history header is hidden.
            historyHeaderView.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
            historyTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Indexes past the end of hotCities leave the view untouched. The Integer tag set here is what
     * hotClickListener reads.
     */
    private void bindHotCity(TextView view, int index) {
        if (index < hotCities.size()) {
            CityListByLocData.DataBean.HotCitiesBean hotCity = hotCities.get(index);
            view.setText(hotCity.getName());
            bindCityView(view, hotCity.getCityId(), hotCity.getName(), true);
            view.setVisibility(View.VISIBLE);
            view.setTag(index);
        }
    }

    /**
     * Same as bindHotCity but reads id and cityName from the history maps; an entry stored without
     * a name shows an empty label.
     */
    private void bindHistoryCity(TextView view, int index) {
        if (index < historyCities.size()) {
            Map<String, String> historyCity = historyCities.get(index);
            view.setText(historyCity.get("cityName"));
            bindCityView(view, historyCity.get("id"), historyCity.get("cityName"), true);
            view.setVisibility(View.VISIBLE);
            view.setTag(index);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (searchResults != null && searchResults.size() > 0) {
            view.setTag(buildCityTag(
                    searchResults.get(position).getCityId(),
                    searchResults.get(position).getName()));
            onCityPicked(view);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == AppResources.IdRes.tk_search_city_clear_btn) {
            searchEditText.setText("");
        } else if (view.getId() == AppResources.IdRes.tk_search_city_cancle_btn) {
            searchEditText.setText("");
            exitSearch();
        } else if (view.getId() == AppResources.IdRes.tk_open_locate_permission_layout) {
            LocationUtils.openAppSettings(activity);
        } else {
            onCityPicked(view);
        }
    }

    /**
     * Encodes a city for onCityPicked: both parts give id-name, so ("42", "Lakeside") gives
     * "42-Lakeside"; only one part gives that part alone; neither gives "". A single-part tag has
     * no '-', so extractCityId and extractCityName return "" for it and onCityPicked records no
     * city.
     */
    private String buildCityTag(String cityId, String cityName) {
        String tag = "";
        if (!TextUtils.isEmpty(cityId) && TextUtils.isEmpty(cityName)) {
            tag = cityId;
        } else if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            tag = new StringBuilder().append(cityId).append("-").append(cityName).toString();
        } else if (TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
            tag = cityName;
        }
        return tag;
    }

    /**
     * Text before the first '-', or "" when the tag has none.
     */
    private String extractCityId(String tag) {
        String id = "";
        if (tag != null && tag.contains("-")) {
            id = tag.split("-")[0];
        }
        return id;
    }

    /**
     * Second '-'-separated piece, or "" when the tag has no '-'.
     */
    private String extractCityName(String tag) {
        String name = "";
        if (tag != null && tag.contains("-")) {
            name = tag.split("-")[1];
        }
        return name;
    }

    /**
     * Expandable adapter over the letter groups, one group per key with its cities as children; as
     * a SectionIndexer it maps a letter to a group through getPositionForSection.
     */
    public class CityListAdapter extends BaseExpandableListAdapter implements SectionIndexer {
        ArrayList<CityGroup> groups;
        /**
         * First character of each group key, in group order, filled by setCityData.
         */
        ArrayList<Character> sectionLetters;

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public ArrayList<Character> getSectionLetters() {
            return sectionLetters;
        }

        /**
         * Group rows show the key as a header. Making the view clickable lets it consume taps, so
         * taps on a header do not reach the list's group-click handling and the group stays
         * expanded.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.tk_layout_all_citys_group, parent, false);
                convertView.setClickable(true);
            }

            TextView groupTitle = (TextView) convertView.findViewById(AppResources.IdRes.all_city_group);
            CityGroup group = (CityGroup) getGroup(groupPosition);
            groupTitle.setText(group.key);
            groupTitle.setWidth(parent.getWidth());

            return convertView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, consistent with hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).cities.size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The click listener is attached only when a row is first inflated and recycled rows
            // keep it; the tag is rebuilt on every bind, so a recycled row always picks the city
            // it now shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.tk_layout_all_citys_child, parent, false);
                convertView.setOnClickListener(CityListController.this);
            }

            TextView cityName = (TextView) convertView.findViewById(AppResources.IdRes.city_name);
            cityName.setText(((CityListByLocData.DataBean.CitiesBean.ValueBean) getChild(groupPosition, childPosition)).getName());
            // applySpan is false, so rows here get selection styling but never the location icon.
            bindCityView(cityName,
                    ((CityListByLocData.DataBean.CitiesBean.ValueBean) getChild(groupPosition, childPosition)).getCityId(),
                    ((CityListByLocData.DataBean.CitiesBean.ValueBean) getChild(groupPosition, childPosition)).getName(),
                    false);
            convertView.setTag(buildCityTag(
                    ((CityListByLocData.DataBean.CitiesBean.ValueBean) getChild(groupPosition, childPosition)).getCityId(),
                    ((CityListByLocData.DataBean.CitiesBean.ValueBean) getChild(groupPosition, childPosition)).getName()));

            return convertView;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).cities.get(childPosition);
        }

        /**
         * Builds one CityGroup per entry of the controller's cities field and records each key's
         * first character; cities must already be set, as applyCityData does before calling this.
         */
        public void setCityData(ArrayList<CityListByLocData.DataBean.CitiesBean> cityData) {
            this.groups = new ArrayList<CityGroup>();
            this.sectionLetters = new ArrayList<Character>();

            for (CityListByLocData.DataBean.CitiesBean cityGroup : cities) {
                CityGroup group = new CityGroup(cityGroup.getKey(), cityGroup.getValue());
                groups.add(group);
                sectionLetters.add(Character.valueOf(cityGroup.getKey().charAt(0)));
            }
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Returns the first group whose uppercased key starts with the character whose code is
         * sectionIndex, so the code of 'B' finds a group keyed "b..." or "B..."; -1 when none
         * matches.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            // '#' 没有对应的分组
            if (sectionIndex == 35) return -1;

            for (int i = 0; i < groups.size(); i++) {
                String key = groups.get(i).key;
                char firstChar = key.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

    /**
     * Pairs a letter key with its cities; the constructor stores the list it is given as is.
     */
    public class CityGroup {
        public String key;
        public ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> cities;

        public CityGroup(String key, ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> cities) {
            this.key = key;
            this.cities = cities;
        }
    }
}
