/*
 * Lets the user pick a point on a map and returns it as a LocationResultVo in the activity result.
 * The marker stays pinned at the map's centre; each finished camera move reverse-geocodes that
 * centre, and a successful reverse geocode starts a nearby POI search whose results fill the list
 * under the map. The start point comes from the intent: stored coordinates, else a forward geocode
 * of the stored address, else a one-shot device fix. Tapping a list item merges the latest
 * reverse-geocoded address with that POI, while the search box opens SearchPoiActivity and
 * forwards its result unchanged.
 */
package com.mirito.shopmall.tools.citychange.location;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ejiupi2.common.tools.DisplayUtil;
import com.ejiupi2.common.tools.StatusBarCompat;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.City;
import com.yijiupilib.location.vo.LocationResultVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the geocode, POI and list-click callbacks itself, so every SDK result lands on this
 * instance and works on its shared fields.
 */
public class YJPMapActivity extends BaseActivityNewUI implements
        GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener,
        SearchAddressListAdapter.OnItemClickListener {

    /**
     * Request code for SearchPoiActivity; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int SEARCH_POI_REQUEST_CODE = 291;

    /**
     * Extra key used both to read the initial location from the launching intent and to return the
     * chosen location.
     */
    public static final String selectAddressResultKey = "select_address_result";

    public static final String pickedCityParamKey = "param_picked_city";
    public static final String pickedRegionParamKey = "param_picked_region";

    /**
     * Initial location read from the intent in initScreenMetrics; null when the caller passed
     * none.
     */
    private LocationResultVo locationResult;

    private ImageView backButton;
    private TextView searchEditText;
    private FrameLayout mapLayout;
    private MapView mapView;
    private ImageView relocateButton;
    private RecyclerView addressListView;
    private SearchAddressListAdapter addressListAdapter;

    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Latest successful reverse-geocode result; onItemClick merges it with the tapped POI, and it
     * stays null until the first reverse geocode succeeds.
     */
    private RegeocodeAddress regeocodeAddress;

    /**
     * Screen size in pixels, read before bindViews because both the map height and the marker's
     * pixel position derive from it.
     */
    private int screenWidth, screenHeight;
    private int mapHeight;

    private AMapLocationClient locationClient;
    /**
     * City that scopes POI searches and is passed to SearchPoiActivity; set from the intent, a
     * device fix or the latest reverse geocode.
     */
    private String currentCity;

    /**
     * Shared with the adapter: onPoiSearched clears and refills this same list in place.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();

    /**
     * False only between regeocodePoint and the next successful reverse geocode, so the reverse
     * geocode after a search-driven camera move does not start another POI search that would
     * replace the results just shown.
     */
    private boolean shouldRegeocode = true;

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        super.onSubCreate(savedInstanceState);
        setContentView(R.layout.activity_yjp_map);

        // Must run before bindViews, which needs screenHeight to size the map.
        initScreenMetrics();

        bindViews();
        setListeners();
        // The MapView must receive onCreate before getMap is used; the other lifecycle calls are
        // forwarded further down.
        mapView.onCreate(savedInstanceState);
        if (aMap == null && mapView != null) {
            aMap = mapView.getMap();
        }
        if (aMap != null) {
            // The built-in location button is hidden; relocateButton calls startLocation instead.
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(true);
            // From here on, every finished camera move drives the reverse-geocode and POI-search
            // chain.
            aMap.setOnCameraChangeListener(new MapOnCameraChangeListener());
        }
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this.mContext);
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
        initData();
    }

    private void moveToLocation(double latitude, double longitude) {
        this.moveCameraTo(latitude, longitude, null);
    }

    /**
     * Animates to zoom 18, tilt 30, bearing 0 around the target, then clears all overlays and
     * re-adds the centre marker, so only one marker is on the map at a time.
     */
    private void moveCameraTo(double latitude, double longitude, AMap.CancelableCallback cancelableCallback) {
        LatLng target = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition
                (new CameraPosition(target, 18, 30, 0));
        if (cancelableCallback == null) {
            aMap.animateCamera(cameraUpdate);
        } else {
            aMap.animateCamera(cameraUpdate, cancelableCallback);
        }
        aMap.clear();
        showMarker(latitude, longitude);
    }

    @Override
    protected void applyInitialLocation() {
        if (aMap != null) {
            if (locationResult != null) {
                if (locationResult.getLatLng() != null) {
                    moveToLocation(locationResult.getLatitude(), locationResult.getLongitude());
                    currentCity = locationResult.getCity();
                } else if (!TextUtils.isEmpty(locationResult.getFormatAddress())) {
                    GeocodeQuery geocodeQuery = new GeocodeQuery(locationResult.getFormatAddress(), locationResult.getCity());
                    // The result arrives in onGeocodeSearched, which moves the camera there.
                    geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
                    currentCity = locationResult.getCity();
                } else {
                    startLocation();
                }
            } else {
                startLocation();
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only rCode 1000 with at least one match is handled, and only the first match is used;
        // any failure leaves the map where it is.
        if (geocodeResult != null && rCode == 1000) {
            List<GeocodeAddress> addresses = geocodeResult.getGeocodeAddressList();
            if (addresses != null && addresses.size() > 0) {
                GeocodeAddress address = addresses.get(0);
                LatLonPoint point = address.getLatLonPoint();
                // The camera move then fires the camera listener, which reverse-geocodes the new
                // centre.
                moveToLocation(point.getLatitude(), point.getLongitude());
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Synchronized on the activity, like onPoiSearched, so the two SDK callbacks update shared
        // fields one at a time.
        synchronized (this) {
            if (regeocodeResult != null && rCode == 1000) {
                regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                currentCity = regeocodeAddress.getCity();
                // When regeocodePoint cleared the flag, the address and city are still updated but
                // no POI search starts; the flag is set back after each successful result.
                if (shouldRegeocode) {
                    this.searchPoisNear(regeocodeResult.getRegeocodeQuery().getPoint());
                }
                this.shouldRegeocode = true;
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        synchronized (this) {
            // Failures or a null POI list leave the previous list on screen.
            if (poiResult != null && poiResult.getPois() != null && rCode == 1000
                    ) {
                // Resets the scroll position so the new results are shown from the first item.
                addressListView.scrollToPosition(0);
                poiItems.clear();
                poiItems.addAll(poiResult.getPois());
                addressListAdapter.setPoiItems(poiItems);
                addressListAdapter.notifyDataSetChanged();
                // With a keyword, the camera follows the first hit; buildPoiQuery has removed the
                // camera listener, so this move alone does not reverse-geocode.
                if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())
                        && !poiItems.isEmpty()) {
                    final LatLonPoint point = poiItems.get(0).getLatLonPoint();
                    // Both finish and cancel reverse-geocode the POI, so an interrupted animation
                    // still updates the address and restores the camera listener.
                    moveCameraTo(point.getLatitude(), point.getLongitude(), new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            regeocodePoint(point);
                        }

                        @Override
                        public void onCancel() {
                            regeocodePoint(point);
                        }
                    });
                }
            }
        }
    }

    private void regeocodePoint(LatLonPoint point) {
        // Set before the query so the coming onRegeocodeSearched skips its POI search;
        // reinstalling the camera listener re-enables reverse geocoding on later moves.
        shouldRegeocode = false;
        aMap.setOnCameraChangeListener(new MapOnCameraChangeListener());
        // 200 meter radius in AMAP coordinates, the same query the camera listener builds.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(point.getLatitude(), point.getLongitude()),
                200,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /**
     * Builds page 1 of up to 20 POIs in currentCity: a keyword search when the box has text,
     * otherwise a category search over the fixed type list.
     */
    private PoiSearch.Query buildPoiQuery() {
        String keyword = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // Detaches the camera listener so the camera move in onPoiSearched neither clears the
            // keyword nor triggers another reverse geocode; regeocodePoint reinstalls it.
            aMap.setOnCameraChangeListener(null);
        }
        String types = TextUtils.isEmpty(keyword) ? "烟酒店|超市|商场|便利店|五金店|餐饮服务" : "";
        PoiSearch.Query query = new PoiSearch.Query(keyword, types, currentCity);
        query.setPageSize(20);
        query.setPageNum(1);
        return query;
    }

    private void searchPoisNear(LatLonPoint centerPoint) {
        PoiSearch poiSearch = new PoiSearch(mContext, buildPoiQuery());
        // Limits results to 10000 meters around the centre; they arrive in onPoiSearched.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(centerPoint, 10000);
        poiSearch.setBound(bound);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private void returnResult(LocationResultVo result) {

        // Returns RESULT_OK with the location under selectAddressResultKey and closes the screen.
        Intent intent = new Intent();
        intent.putExtra(selectAddressResultKey, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected String setPageName() {
        return "地图界面";
    }

    @Override
    public void onItemClick(PoiItem poiItem) {
        // If createByAddress yields null the tap is ignored and the screen stays open.
        LocationResultVo item = LocationResultVo.createByAddress(regeocodeAddress, poiItem);
        if (item != null) {
            returnResult(item);
        }
    }

    private void initScreenMetrics() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        Intent data = getIntent();
        if (data != null) {
            // A missing extra leaves locationResult null, which makes applyInitialLocation use a
            // device fix.
            locationResult = (LocationResultVo) data.getSerializableExtra(YJPMapActivity.selectAddressResultKey);
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        searchEditText = (TextView) findViewById(R.id.et_search);
        mapLayout = (FrameLayout) findViewById(R.id.layout_map);
        mapView = findViewById(R.id.map);
        relocateButton = (ImageView) findViewById(R.id.img_relocate);
        addressListView = findViewById(R.id.rv_addresslist);

        ViewGroup.LayoutParams layoutParams = mapLayout.getLayoutParams();
        // The map takes half the height below the status bar minus 44 dp; e.g. a 1920 px screen,
        // 72 px status bar and 44 dp = 132 px gives (1920 - 72) / 2 - 132 = 792 px.
        mapHeight = (screenHeight - StatusBarCompat.getStatusBarHeight(mContext)) / 2 - DisplayUtil.dip2px(mContext, 44);
        layoutParams.height = mapHeight;
        // Logs instead of rethrowing any IndexOutOfBoundsException from a layout pass, so it does
        // not crash the activity.
        addressListView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapter gets the same poiItems instance that onPoiSearched refills.
        addressListAdapter = new SearchAddressListAdapter(this, poiItems);
        addressListAdapter.setOnItemClickListener(this);
        addressListView.setAdapter(addressListAdapter);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Routed to this activity's onClick, which opens SearchPoiActivity.
        searchEditText.setOnClickListener(this);
        relocateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Passes the city and the current map centre so the search starts near what the user sees;
        // its result is handled in onActivityResult.
        if (v.getId() == R.id.et_search) {
            Intent intent = new Intent(mContext, SearchPoiActivity.class);
            intent.putExtra("params_city", currentCity);
            intent.putExtra("params_location", aMap.getCameraPosition().target);
            startActivityForResult(intent, SEARCH_POI_REQUEST_CODE);
        }
    }

    private void showMarker(double latitude, double longitude) {
        final Marker marker = aMap.addMarker(new MarkerOptions().
                position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_positioncustom)))
                .draggable(true)
                .title("送到这里"));
        // The custom layout replaces the whole info window, so getInfoContents returning null has
        // no effect while getInfoWindow returns a view.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                return LayoutInflater.from(YJPMapActivity.this).inflate(R.layout.custom_info_window, null);
            }

            @Override
            public View getInfoContents(Marker arg0) {
                return null;
            }
        });
        // Screen y that puts the marker over the map's centre: half the map height plus status bar
        // and 44 dp, less 30 dp; e.g. 792 / 2 + 72 + 132 - 90 = 510 px at 3 px per dp.
        int y = mapHeight / 2 + StatusBarCompat.getStatusBarHeight(mContext) + DisplayUtil.dip2px(mContext, 44) - DisplayUtil.dip2px(mContext, 30);
        // Pinning by pixels keeps the marker fixed on screen while the map pans beneath it, so it
        // marks the camera target that reverse geocoding uses.
        marker.setPositionByPixels(screenWidth / 2, y);
        Handler handler = new Handler();
        // Posted so the info window opens after the marker has been added and positioned.
        handler.post(new Runnable() {

            @Override
            public void run() {
                marker.showInfoWindow();
            }
        });
    }

    private void startLocation() {
        // Disposes any earlier client first so only one fix request is active.
        stopLocation();
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Stops on the first callback, making each startLocation call a single fix.
                stopLocation();
                if (aMapLocation != null) {
                    // Error code 0 moves the map and sets currentCity; code 12 shows a permission
                    // toast; other errors are silent.
                    if (aMapLocation.getErrorCode() == 0) {
                        moveToLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        currentCity = aMapLocation.getCity();
                    } else if (aMapLocation.getErrorCode() == 12) {
                        ToastUtils.show(mContext, "定位失败，请打开定位权限");
                    }
                }
            }
        });
        locationClient.startLocation();
    }

    private void stopLocation() {
        if (locationClient != null) {
            // The listener is cleared first so no late callback reaches this activity after the
            // client is destroyed.
            locationClient.setLocationListener(null);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * Joins province, city name and county name with no separator, skipping empty parts; e.g. "A",
     * "B", "" gives "AB". Both arguments must be non-null.
     */
    private String formatAddress(City city, CountyRegionVO regionVO) {
        String[] items = new String[]{city.getProvince(), city.getName(), regionVO.countyName};
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                builder.append(item);
            }
        }
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick made in SearchPoiActivity becomes this screen's result as is; a cancel there, or
        // null data, keeps the map open.
        if (requestCode == SEARCH_POI_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        if (mapView != null) {
            mapView.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops location before teardown so no fix moves a destroyed map.
        stopLocation();
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        if (mapView != null) {
            // Detaches the camera listener before destroying the map so no reverse geocode starts
            // from a dying view.
            aMap.setOnCameraChangeListener(null);
            mapView.onDestroy();
        }

    }

    /**
     * Ties camera motion to the search chain: any movement clears the search text, and each
     * finished move reverse-geocodes the new centre.
     */
    class MapOnCameraChangeListener implements AMap.OnCameraChangeListener {

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            searchEditText.setText("");
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Result goes to onRegeocodeSearched, which may then search POIs near the same point.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude),
                    200, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }
}
