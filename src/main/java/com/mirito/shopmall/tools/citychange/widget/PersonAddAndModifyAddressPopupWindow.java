/*
 * Runs a three-step province, city and county picker inside a bottom popup. Provinces are read
 * from a local SQLite table. Cities come from a server request answered in onCitiesLoaded, and
 * counties from a second request answered in filterAllCounty. step records which list the single
 * shared adapter is showing and decides what a row tap means. Each tap narrows the province, city
 * and district strings, and the header tabs show the chosen parts with the active part in red. A
 * result goes to the AddressChangeListener and the popup dismisses: either early, when selectType
 * asks for just a province or city, or once a county is picked or none come back. Showing the
 * popup dims the host window to alpha 0.6, and dismissing it restores 1.
 */
package com.mirito.shopmall.tools.citychange.widget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.ejiupi2.commonbusiness.common.bean.req.RQAppInfo;
import com.ejiupi2.person.activity.request.RQDataBase;
import com.ejiupi2.person.presenter.QueryStreetListPresenter;
import com.ejiupi2.person.presenter.SpinnerDBManager;
import com.landingtech.tools.utils.StringUtil;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.adapter.CityAdapter;
import com.mirito.shopmall.tools.citychange.location.citypicker.rq.RQListStreet;
import com.mirito.shopmall.tools.citychange.presenter.CityByProvinceListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own header tab clicks and receives both presenters' replies.
 */
public class PersonAddAndModifyAddressPopupWindow extends PopupWindow implements View.OnClickListener,
        QueryStreetListPresenter.QueryStreetListener, CityByProvinceListPresenter.QueryCityListListener {

    /**
     * Names of the current selection; an empty string means that part is not chosen yet.
     */
    public String province = "";
    public String city = "";
    public String district = "";
    /**
     * Filled in place, so the lists handed to the adapter stay the same objects as later loads add
     * to them.
     */
    private List<CountyRegionVO> provinces;
    private List<CountyRegionVO> cities;
    /**
     * Holds one of the STEP constants and is read by the row-tap listener.
     */
    public int step;
    /**
     * At -1 a pick always runs down to the county. At STEP_PROVINCE or STEP_CITY, a tap on that
     * level reports at once and closes.
     */
    private int selectType = -1;
    /**
     * Set only when a city row is tapped. It tells filterAllCounty that an empty county reply
     * should report the address and close, rather than show an empty county step.
     */
    public boolean waitingForStreets;

    /**
     * 第0步
     */
    public static final int STEP_PROVINCE = 0;
    /**
     * 第一步
     */
    public static final int STEP_CITY = 1;
    /**
     * 第二步
     */
    public static final int STEP_COUNTY = 2;

    private View contentView;
    private ImageView deleteImage;
    private Activity activity;

    private List<CountyRegionVO> counties;
    private CityAdapter cityAdapter;
    public AddressChangeListener listener;
    public TextView tvProvince;
    public TextView tvCity;
    public TextView tvCounty;
    public TextView tvProvinceX;
    public TextView tvCityX;
    public TextView tvCountyX;
    private ListView listView;

    /**
     * Reopened on every loadProvinces call and closed in its finally block.
     */
    private SpinnerDBManager spinnerDBManager;
    private SQLiteDatabase database;
    public PersonAddAndModifyAddressPopupWindow(final Activity activity, AddressChangeListener listener, String
            province, String city) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // The initial province and city decide, in initData, which step opens first.
        this.province = province;
        this.city = city;

        provinces = new ArrayList<CountyRegionVO>();
        cities = new ArrayList<CountyRegionVO>();
        counties = new ArrayList<CountyRegionVO>();
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.citychange_popupwindow_address, null);
        deleteImage = (ImageView) contentView.findViewById(R.id.img_deletex);
        tvProvince = (TextView) contentView.findViewById(R.id.tv_province);
        tvCity = (TextView) contentView.findViewById(R.id.tv_city);
        tvCounty = (TextView) contentView.findViewById(R.id.tv_county);
        tvProvinceX = (TextView) contentView.findViewById(R.id.tv_province_x);
        tvCityX = (TextView) contentView.findViewById(R.id.tv_city_x);
        tvCountyX = (TextView) contentView.findViewById(R.id.tv_county_x);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        // Only the province and city tabs get click handling, so only those two let the user step
        // back.
        deleteImage.setOnClickListener(this);
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        // Stays disabled until one of the show…Step methods enables it according to isEditable.
        tvProvince.setEnabled(false);
        initData();
        initListeners();
    }

    public void setSelectType(int type) {
        this.selectType = type;
    }

    /**
     * 从数据库里面加载所有的省份
     */
    public List<CountyRegionVO> loadProvinces() {
        // Opens a fresh manager and handle each call and refills provinces in place.
        spinnerDBManager = new SpinnerDBManager(activity);
        spinnerDBManager.openDatabase();
        database = spinnerDBManager.getDatabase();
        provinces.clear();
        Cursor c = null;
        try {
            c = database
                    .rawQuery(
                            "  select * from city where parentId=100000",
                            null);
            c.moveToFirst();
            // The loop adds every row before the last one. The lines after the loop then read the
            // row the cursor rests on, so each row is added once. Any exception leaves provinces
            // holding only the rows read so far.
            while (!c.isLast()) {
                String idStr = c.getString(c.getColumnIndex("id"));
                String cityStr = c.getString(c.getColumnIndex("name"));
                CountyRegionVO provinceRegion = new CountyRegionVO(idStr, cityStr);
                provinces.add(provinceRegion);
                c.moveToNext();
            }
            String idStr = c.getString(c.getColumnIndex("id"));
            String cityStr = c.getString(c.getColumnIndex("name"));
            CountyRegionVO provinceRegion = new CountyRegionVO(idStr, cityStr);
            provinces.add(provinceRegion);
        } catch (Exception e) {
        } finally {
            // The cursor, the manager and the database handle are all closed, whether or not the
            // query succeeded.
            if (c != null) {
                c.close();
            }
            spinnerDBManager.closeDatabase();
            if (database != null) {
                database.close();
            }
        }
        return provinces;
    }

    /**
     * 从服务端加载某个省份下的城市列表
     */
    public void loadCitiesByProvince(String province) {
        // The request carries only app info. The province goes to the presenter, which calls back
        // onCitiesLoaded on this object.
        RQAppInfo rq = new RQAppInfo(activity);
        ApiUtils.postNoToken(activity,
                ApiUrls.获取酒批开通的行政城市列表.getUrl(activity), rq,
                new CityByProvinceListPresenter(activity, province, this)
                        .getCallback());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the host window behind the popup; the dismiss listener set in initListeners undoes
        // this.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The province tab clears all three names and both lower lists and returns to the province
        // list. The city tab keeps the province, clears the city and district, and shows cities
        // again.
        if (id == R.id.img_deletex) {
            dismiss();
        } else if (id == R.id.tv_province) {
            cities.clear();
            counties.clear();
            tvCounty.setVisibility(View.GONE);
            tvCity.setVisibility(View.GONE);
            tvCityX.setVisibility(View.GONE);
            tvCountyX.setVisibility(View.GONE);
            step = STEP_PROVINCE;
            district = "";
            city = "";
            province = "";

            cityAdapter.setCountyRegions(provinces);
            tvProvince.setVisibility(View.VISIBLE);
            tvProvince.setText("请选择");
            tvProvince.setTextColor(activity.getResources().getColor(R.color.red0_v2));
            tvProvinceX.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_city) {
            counties.clear();
            tvCounty.setVisibility(View.GONE);
            tvCityX.setVisibility(View.VISIBLE);
            tvCountyX.setVisibility(View.GONE);

            step = STEP_CITY;
            district = "";
            city = "";

            cityAdapter.setCountyRegions(cities);
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText("请选择");
            tvCity.setTextColor(activity.getResources().getColor(R.color.red0_v2));
            // Cities are fetched only when the list is empty. Stepping back from the county step
            // reuses the cities already loaded.
            if (cities.size() <= 0) {
                loadCitiesByProvince(province);
            }
        }
    }

    /**
     * The active tab is shown in red with its marker, and every later tab is hidden.
     */
    private void showProvinceStep() {
        if (!StringUtil.isEmpty(province)) {
            tvProvince.setText(province);
        } else {
            tvProvince.setText("请选择");
        }
        tvProvince.setEnabled(isEditable());
        tvProvince.setVisibility(View.VISIBLE);
        tvProvince.setTextColor(activity.getResources().getColor(R.color.red0_v2));
        tvProvinceX.setVisibility(View.VISIBLE);

        tvCity.setVisibility(View.GONE);
        tvCityX.setVisibility(View.GONE);
        tvCounty.setVisibility(View.GONE);
        tvCountyX.setVisibility(View.GONE);
    }

    private void showCityStep() {
        // Once the province is fixed it turns black and loses its marker, while the city tab
        // becomes the active red one.
        tvProvince.setText(province);
        tvProvince.setEnabled(isEditable());
        tvProvince.setVisibility(View.VISIBLE);
        tvProvince.setTextColor(activity.getResources().getColor(R.color.black_v2));
        tvProvinceX.setVisibility(View.GONE);

        if (!StringUtil.isEmpty(city)) {
            tvCity.setText(city);
        } else {
            tvCity.setText("请选择");
        }
        tvCity.setEnabled(isEditable());
        tvCity.setVisibility(View.VISIBLE);
        tvCity.setTextColor(activity.getResources().getColor(R.color.red0_v2));
        tvCityX.setVisibility(View.VISIBLE);

        tvCounty.setVisibility(View.GONE);
        tvCountyX.setVisibility(View.GONE);
    }

    private void showCountyStep() {
        // Province and city are both fixed in black, and the county tab shows the district or the
        // prompt text.
        tvProvince.setText(province);
        tvProvince.setEnabled(isEditable());
        tvProvince.setVisibility(View.VISIBLE);
        tvProvince.setTextColor(activity.getResources().getColor(R.color.black_v2));
        tvProvinceX.setVisibility(View.GONE);

        tvCity.setText(city);
        tvCity.setEnabled(isEditable());
        tvCity.setVisibility(View.VISIBLE);
        tvCity.setTextColor(activity.getResources().getColor(R.color.black_v2));
        tvCityX.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(district)) {
            tvCounty.setText(district);
        } else {
            tvCounty.setText("请选择");
        }
        tvCounty.setVisibility(View.VISIBLE);
        tvCounty.setTextColor(activity.getResources().getColor(R.color.red0_v2));
        tvCountyX.setVisibility(View.VISIBLE);
    }

    /**
     * With no listener the tabs stay editable; otherwise the listener decides.
     */
    public boolean isEditable() {
        return listener == null || (listener != null && listener.isEditable());
    }

    @Override
    public void onCitiesLoaded(List<String> cityNames) {
        // Each name becomes a region with an empty id and is appended to cities. A null or empty
        // reply changes nothing.
        if (cityNames != null && cityNames.size() > 0) {
            for (int i = 0; i < cityNames.size(); i++) {
                CountyRegionVO cr = new CountyRegionVO("", cityNames.get(i));
                cities.add(cr);
            }
            cityAdapter.setCountyRegions(cities);
            showCityStep();

            // For example, a reply with a single name selects it at once through
            // onCitySelected(0), which moves straight on to loading counties.
            if (cities.size() == 1) {
                // 自动选中
                onCitySelected(0);
            }
        }
    }

    public void filterCounty(CountyRegionVO region) {

    }

    /**
     * A non-empty reply replaces counties and is shown only if the picker is still at the county
     * step. An empty reply after a city tap reports the address with an empty district and a null
     * region, then closes. An empty reply at any other time shows an empty county step instead.
     */
    public void filterAllCounty(List<CountyRegionVO> data) {
        if (data != null && data.size() > 0) {
            waitingForStreets = false;
            counties.clear();
            counties.addAll(data);

            if (step == STEP_COUNTY) {
                showCountyStep();
                cityAdapter.setCountyRegions(counties);
                cityAdapter.notifyDataSetChanged();
            }
        } else {
            if (waitingForStreets) {
                waitingForStreets = false;
                // 没有数据
                if (listener != null) {
                    listener.onAddressSelected(province, city, district, null);
                }
                dismiss();
            } else {
                cityAdapter.setCountyRegions(counties);
                step = STEP_COUNTY;
                showCountyStep();
            }
        }
    }

    public void filterStreet(String area, CountyRegionVO regionVo) {

    }

    /**
     * 设置当前的地址
     */
    public void setAddress(String province, String city) {
        // Resets the district and all three lists, then rebuilds the adapter and listeners. With
        // both names set, initData jumps to the county step; waitingForStreets stays false, so an
        // empty reply leaves the popup open.
        this.province = province;
        this.city = city;
        this.district = "";
        provinces.clear();
        cities.clear();
        counties.clear();
        initData();
        initListeners();
    }

    /**
     * Provinces always load first. After that, a known city requests counties, a known province
     * alone requests cities, and otherwise the deepest non-empty list is shown.
     */
    private void initData() {
        loadProvinces();
        cityAdapter = new CityAdapter(activity);
        listView.setAdapter(cityAdapter);

        if (!StringUtil.isEmpty(province) && !StringUtil.isEmpty(city)) {
            // step is set before the request so that filterAllCounty will display the reply.
            step = STEP_COUNTY;
            loadStreets(province, city);
        } else if (!StringUtil.isEmpty(province)) {
            // The header is redrawn by showCityStep when the city reply arrives.
            step = STEP_CITY;
            if (!StringUtil.isEmpty(province)) {
                loadCitiesByProvince(province);
            }
        } else if (counties != null && counties.size() > 0) {
            cityAdapter.setCountyRegions(counties);
            step = STEP_COUNTY;
            showCountyStep();
        } else if (cities != null && cities.size() > 0) {
            cityAdapter.setCountyRegions(cities);
            step = STEP_CITY;
            showCityStep();
        } else if (provinces != null && provinces.size() > 0) {
            cityAdapter.setCountyRegions(provinces);
            step = STEP_PROVINCE;
            showProvinceStep();
        }
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes whichever list step says the adapter is currently showing.
                switch (step) {
                    case STEP_PROVINCE:
                        CountyRegionVO provinceRegion = provinces.get(position);
                        PersonAddAndModifyAddressPopupWindow.this.province = provinceRegion.countyName;
                        city = "";
                        district = "";
                        // Only selectType STEP_PROVINCE stops at a province. Otherwise the cities
                        // are requested and the city step is shown while the reply is pending.
                        if (selectType == STEP_PROVINCE && listener != null) {
                            listener.onAddressSelected(province, city, district, provinceRegion);
                            dismiss();
                        } else {
                            if (!StringUtil.isEmpty(province)) {
                                loadCitiesByProvince(province);
                            }

                            step = STEP_CITY;
                            cityAdapter.setCountyRegions(cities);
                            showCityStep();
                        }
                        break;

                    case STEP_CITY:
                        onCitySelected(position);
                        break;

                    case STEP_COUNTY:
                        // 手动选择区
                        CountyRegionVO region = null;
                        // A position past the end of counties leaves region null and district
                        // empty, but the address is still reported.
                        if (position < counties.size()) {
                            region = counties.get(position);
                            district = region.countyName;
                        }
                        if (listener != null) {
                            listener.onAddressSelected(province, city, district, region);
                        }
                        dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
        // Width matches the screen, and the height is 6/10 of the display: a display 1920 pixels
        // high gives 1152.
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        this.setHeight(height * 6 / 10);
        this.setFocusable(true);

        this.setAnimationStyle(R.style.popwin_anim_style);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // Undoes the dimming applied in showAtLocation, however the popup closes.
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    /***
     * 加载选中的城市下的所有行政区
     */
    private void loadStreets(String province, String city) {
        // Sends the province and city to the server. The reply comes back through
        // QueryStreetListPresenter to this object's listener callbacks.
        RQDataBase<RQListStreet> rq = new RQDataBase<>(
                activity);
        RQListStreet data = new RQListStreet();
        data.province = province;
        data.city = city;
        rq.data = data;
        ApiUtils.post(activity,
                ApiUrls.获取区域和街道信息.getUrl(activity), rq,
                new QueryStreetListPresenter(activity, this).getCallbackCheckMobile());
    }

    /***
     * 某个城市被选中了
     */
    private void onCitySelected(int position) {
        // step moves to the county before the request, so filterAllCounty will show the reply.
        // With selectType STEP_CITY, the city is reported at once with an empty district.
        step = STEP_COUNTY;
        CountyRegionVO cityRegion = cities.get(position);
        city = cityRegion.countyName;
        district = "";
        if (selectType == STEP_CITY && listener != null) {
            listener.onAddressSelected(province, city, district, cityRegion);
            dismiss();
        } else {
            // Marks this request as coming from a user tap, so an empty reply completes the pick.
            waitingForStreets = true;
            loadStreets(province, city);
        }
    }

    /**
     * isEditable controls whether the province and city tabs can be tapped.
     */
    public interface AddressChangeListener {
        void onAddressSelected(String province, String city, String county, CountyRegionVO countyRegionVO);

        boolean isEditable();
    }
}
