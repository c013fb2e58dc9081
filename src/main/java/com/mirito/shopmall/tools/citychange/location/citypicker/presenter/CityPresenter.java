/*
 * Loads city data from the server for a city picker and hands the results to listener callbacks.
 * loadAllCities fetches the administrative city list once, sorts it by first initial through
 * CityComparator and caches it in cities, so later calls reuse the cache. loadHotCities fetches
 * hot city names and returns them together with a caller-supplied list. loadStreets fetches
 * districts and streets for one City while showing a progress dialog. loadAllYJPCities fetches a
 * separate city list and reports success or failure, and every request goes through ApiUtils.post
 * with the stored context.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.presenter;

import android.content.Context;

import com.ejiupi2.common.base.BaseActivity;
import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.callback.ModelCallBackTest;
import com.ejiupi2.common.callback.YJPModelCallback;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.ejiupi2.person.activity.request.RQDataBase;
import com.landingtech.ejiupi2.R;
import com.landingtech.tools.controls.MyProgersssDialog_car;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.City;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;
import com.mirito.shopmall.tools.citychange.location.citypicker.rq.RQListStreet;
import com.mirito.shopmall.tools.citychange.location.citypicker.rs.RSHotCityList;
import com.mirito.shopmall.tools.citychange.location.citypicker.rs.RSListCityVo;
import com.mirito.shopmall.tools.citychange.location.citypicker.rs.RSYJPCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Request;

public class CityPresenter {
    /**
     * Cache for loadAllCities. Once filled, later calls answer from it without a request, and each
     * successful load clears and refills it. Listeners receive this same list object.
     */
    private List<City> cities = new ArrayList<>();
    private Context context;
    /**
     * Used only when context is not a BaseActivity. It is created on the first street request and
     * reused after that.
     */
    private MyProgersssDialog_car progressDialog;

    public CityPresenter(Context context) {
        this.context = context;
    }

    public void loadAllCities(final OnCityListener listener) {
        // An empty cache triggers a request. A response with null data leaves the cache empty and
        // calls no listener, so the next call requests again.
        if (cities.isEmpty()) {
            RQBase requestMap=new RQBase(context);
            ApiUtils.post(context, ApiUrls.获取酒批开通的行政城市列表.getUrl(context),requestMap,
                    new ModelCallBackTest(context, false) {
                        @Override
                        protected Class<?> getModleClass() {
                            return RSListCityVo.class;
                        }

                        @Override
                        public void onSuccess(RSBase rs) {
                            RSListCityVo rsListCity = (RSListCityVo) rs;
                            if (rsListCity != null && rsListCity.data != null) {
                                cities.clear();
                                cities.addAll(rsListCity.data);
                                // Sorting is skipped for zero or one element, since there is
                                // nothing to order.
                                if (cities.size() > 1) {
                                    Collections.sort(cities, new CityComparator());
                                }

                                if (listener != null) {
                                    listener.onCitiesLoaded(cities);
                                }
                            }
                        }
                    });
        } else if (listener != null) {
            listener.onCitiesLoaded(cities);
        }
    }

    /**
     * Passes the given cities through unchanged next to the fetched hot names. The listener is
     * invoked without a null check, so callers must supply one.
     */
    public void loadHotCities(final List<City> cities, final OnCityListener listener) {
        RQBase requestMap = new RQBase(context);
        ApiUtils.post(context, ApiUrls.获取热门城市列表.getUrl(context),
                requestMap, new ModelCallBackTest(context, false) {
                    @Override
                    protected Class<?> getModleClass() {
                        return RSHotCityList.class;
                    }

                    @Override
                    public void onSuccess(RSBase rs) {
                        RSHotCityList rshot = (RSHotCityList) rs;
                        if (rshot != null && rshot.data != null) {
                            listener.onHotCitiesLoaded(cities, rshot.data);
                        }
                    }
                });
    }

    /**
     * Returns the first character of the initials, for example "bj" gives "b". It returns "" when
     * StringUtil.b(pinyin) holds, and an empty result sorts before any letter because
     * "".compareTo("b") is negative.
     */
    private String getFirstLetter(String pinyin) {
        if (StringUtil.b(pinyin)) {
            return "";
        } else {
            return pinyin.substring(0, 1);
        }
    }

    /**
     * Sends the city's province and name wrapped as data in an RQDataBase. Streets reach the
     * listener only when the response and its data are non-null.
     */
    public void loadStreets(City city, final OnStreetListener listener) {
        RQDataBase rqBase = new RQDataBase(context);
        RQListStreet rqListStreet = new RQListStreet();
        rqListStreet.province = city.getProvince();
        rqListStreet.city = city.getName();
        rqBase.data = rqListStreet;
        ApiUtils.post(context, ApiUrls.获取区域和街道信息.getUrl(context),
                rqBase, new BaseModelCallback<RSBaseDataList<CountyRegionVO>>() {
                    @Override
                    public void success(RSBase rs) {
                        onListLoaded((RSBaseDataList<CountyRegionVO>) rs);

                    }

                    @Override
                    public void before(Request request) {
                        // An activity context reuses the activity's own dialog and visibility
                        // helpers. Any other context falls back to the presenter's own dialog.
                        if (context instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) context;
                            // Creates the activity's dialog on first use, so
                            // setProgersssDialogVisible has one to show.
                            if (baseActivity.progersssDialog == null) {
                                baseActivity.progersssDialog = new MyProgersssDialog_car(
                                        context);
                            }
                            // Hides the no-data view so it does not sit under the progress dialog
                            // while loading.
                            baseActivity.setNoDataViewVisible(false);
                            baseActivity.setProgersssDialogVisible(true);
                        } else {
                            if (progressDialog == null) {
                                progressDialog = new MyProgersssDialog_car(context);
                            }
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void after() {
                        // Mirrors the branch in before, so the same dialog that was shown is
                        // hidden.
                        if (context instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) context;
                            baseActivity.setProgersssDialogVisible(false);
                        } else if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void onListLoaded(RSBaseDataList<CountyRegionVO> rs) {
                        if (rs != null && rs.data != null) {
                            if (listener != null) {
                                listener.onStreetsLoaded(rs.data);
                            }
                        }
                    }
                });
    }

    public interface OnCityListener {
        void onHotCitiesLoaded(List<City> cities, ArrayList<String> hotCities);

        void onCitiesLoaded(List<City> allCities);
    }

    public interface OnStreetListener {
        void onStreetsLoaded(List<CountyRegionVO> regions);
    }

    /**
     * Compares only the first letter of each city's initials, so "sh" and "sz" compare equal.
     * Because Collections.sort is stable, such cities keep their server order.
     */
    class CityComparator implements Comparator {

        private CityComparator() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            City city1 = (City) o1;
            City city2 = (City) o2;
            return compareByPinyin(city1, city2);
        }

        public int compareByPinyin(City city1, City city2) {
            String py1 = getFirstLetter(city1.getPinyin());
            String py2 = getFirstLetter(city2.getPinyin());
            return py1.compareTo(py2);
        }
    }
    /**
     * The status flag is true with the server list on success. It is false with a null list on
     * failure.
     */
    public interface OnLoadYJPCityEndListener{
        void onCitiesLoaded(boolean status, ArrayList<YJPCity> list);
    }


    /**
     * 获取酒批所有城市
     */
    public void loadAllYJPCities(final OnLoadYJPCityEndListener listener) {
        // No caching here: every call posts a new request and hands the result straight to the
        // listener.
        ApiUtils.post(context, ApiUrls.获取酒批城市列表.getUrl(context),
                new RQBase(context), new YJPModelCallback<RSYJPCity>() {

                    @Override
                    public void success(RSBase rs) {
                        onCityDataLoaded((RSYJPCity)rs);
                    }

                    public void onCityDataLoaded(RSYJPCity data) {
                        if(listener!=null){
                            listener.onCitiesLoaded(true, data.data);
                        }
                    }

                    @Override
                    public void failed(int errState, Exception e, RSBase rs) {
                        if(listener!=null){
                            listener.onCitiesLoaded(false, null);
                        }

                        // errState 1: no network
                        if (errState == 1) {
                            ToastUtils.a(context, R.string.nonetwork_v2);
                        } else if (rs != null && !StringUtil.b(rs.desc)) {
                            ToastUtils.a(context, rs.desc);
                        } else {
                            ToastUtils.a(context, R.string.serviceexp_v2);
                        }
                    }


                });
    }

}
