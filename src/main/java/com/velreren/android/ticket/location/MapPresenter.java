/*
 * Drives a map screen that shows one destination and hands off navigation to it. Once the map has
 * loaded, it attaches the map to LocationHelper2 and places a marker built from the name and
 * address. It then centres the camera on that marker. Tapping the marker picks a route path based
 * on which map apps SystemInfoUtils reports as installed. The baidu coordinates feed the marker,
 * the Baidu URI and the SDK route; the gaode pair is used only by routeByAmapApp. Lifecycle calls
 * are forwarded to the MapView, and onDestroy undoes the helper attachment and any route page the
 * SDK opened.
 */
package com.velreren.android.ticket.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.res.R;
import com.velreren.android.ticket.databinding.BaiduMapBinding;
import com.velreren.android.ticket.utils.BottomDialog;
import com.velreren.android.ticket.utils.SystemInfoUtils;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class MapPresenter extends BasePresenter<BaiduMapBinding> {

    private String destName;
    private String address;
    private double baiduLat;
    private double baiduLng;
    private double gaodeLat;
    private double gaodeLng;

    /**
     * Stays null until loadData runs, and onDestroy dereferences it, so loadData must have run
     * before destroy.
     */
    private BaiduMap map = null;

    public MapPresenter(Activity activity, String destName, String address,
                        double baiduLat, double baiduLng,
                        double gaodeLat, double gaodeLng) {
        super(activity);
        this.destName = destName;
        this.address = address;
        this.baiduLat = baiduLat;
        this.baiduLng = baiduLng;
        this.gaodeLat = gaodeLat;
        this.gaodeLng = gaodeLng;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        map = binding.mapView.getMap();
        //设置为true之后，地图可以显示我当前位置的小图标，也就是小蓝点。
        map.setMyLocationEnabled(true);
        map.setIndoorEnable(true);
        // Four cases: only Baidu Maps installed opens its URI; only the other app installed uses
        // routeByAmapApp; neither installed falls back to the SDK route plan; both installed shows
        // a chooser. Returning true consumes the click.
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (SystemInfoUtils.isBaiduMapInstalled() && !SystemInfoUtils.isAutonaviInstalled()) {
                    openBaiduMapApp();
                }else if(!SystemInfoUtils.isBaiduMapInstalled() && SystemInfoUtils.isAutonaviInstalled()){
                    routeByAmapApp();
                }else if(!SystemInfoUtils.isBaiduMapInstalled() && !SystemInfoUtils.isAutonaviInstalled()){
                    routeByBaiduSdk();
                }else {
                    showNavigationChooser();
                }
                return true;
            }
        });

        BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Runs only after the map finishes loading; the true flag is paired with
                // setMap(null, false) in onDestroy.
                LocationHelper2.getInstance().setMap(map, true);
                addDestinationMarker(baiduLat, baiduLng);
            }
        };
        map.setOnMapLoadedCallback(mapLoadedCallback);
    }

    private void openBaiduMapApp(){
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(String.format("baidumap://map/direction?destination=name:%s|latlng:%s,%s&coord_type=bd09ll&mode=walking&src=%s",
                    destName, baiduLat, baiduLng, getActivity().getPackageName())));

            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed activity can handle the baidumap URI.
            ToastUtils2.showShortToast(getActivity(), "未安装百度地图");
        }
    }

    private void routeByBaiduSdk() {
        TKLocData locData = LocationUtils.getCachedLocation();
        // The start defaults to the cached located position and is replaced by the map's own
        // location data only when that exists and passes isValidCoordinate.
        LatLng startPoint = new LatLng(locData.getLatitude(), locData.getLongitude());
        if (map.getLocationData() != null
                && LocationHelper2.getInstance().isValidCoordinate(map.getLocationData().latitude, map.getLocationData().longitude)) {
            //定位点的纬度
            double lat = map.getLocationData().latitude;
            //定位点的经度
            double lng = map.getLocationData().longitude;
            startPoint = new LatLng(lat, lng);
        }
        LatLng endPoint = new LatLng(baiduLat, baiduLng);

        RouteParaOption para = new RouteParaOption().startPoint(startPoint).endName(destName).endPoint(endPoint)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {
            // The flag records whether the SDK opened a route page, so onDestroy calls finish only
            // in that case; if the call throws, the flag keeps its old value.
            transitRouteOpened = BaiduMapRoutePlan.openBaiduMapTransitRoute(para, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void routeByAmapApp(){
        try {
            // Uses the gaode coordinate pair rather than the baidu one.
            String uri = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=%s&dev=0&t=0",
                    gaodeLat, gaodeLng, destName);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(uri));
            // Limits the intent to the com.autonavi.minimap package; if no activity in it matches,
            // the empty catch leaves the tap with no visible effect.
            intent.setPackage("com.autonavi.minimap");
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void addDestinationMarker(double baiduLat, double baiduLng) {
        // The inflated view is rendered into the marker icon by BitmapDescriptorFactory.fromView,
        // so the title and address text are part of the bitmap, not live views.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.map_point_view, null);
        TextView title = (TextView)popupView.findViewById(R.id.map_point_view_tv_title);
        TextView desc = (TextView)popupView.findViewById(R.id.map_point_view_tv_desc);
        title.setText(destName);
        desc.setText(address);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(popupView);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(new LatLng(baiduLat, baiduLng))
                .icon(bitmap);
        //在地图上添加Marker，并显示
        map.addOverlay(option);

        LatLng center = new LatLng(baiduLat, baiduLng);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Animates to zoom level 18 centred on the destination.
        builder.target(center).zoom(18);
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Detaches the map from the helper first, then finishes any route page, turns off the
        // location dot and destroys the MapView, and calls super last.
        LocationHelper2.getInstance().setMap(null, false);
        // 结束百度地图路线规划
        if (transitRouteOpened) {
            BaiduMapRoutePlan.finish(getActivity());
        }
        map.setMyLocationEnabled(false);
        binding.mapView.onDestroy();
        super.onDestroy();
    }

    private boolean transitRouteOpened = false;

    /**
     * List order fixes the mapping: position 0 opens the Baidu Maps URI and position 1 calls
     * routeByAmapApp.
     */
    private void showNavigationChooser() {
        List<String> datas = new ArrayList<>();
        datas.add("百度地图");
        datas.add("高德地图");
        new BottomDialog();
        BottomDialog.show(getActivity(), new BottomDialog.ItemCallback(){

            @Override
            public void onItemClick(Dialog dialog, int position) {
                if(position == 0){
                    openBaiduMapApp();
                }else if(position == 1){
                    routeByAmapApp();
                }
            }
        }, datas);
    }
}
