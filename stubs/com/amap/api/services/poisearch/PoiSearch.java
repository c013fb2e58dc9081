// 替代高德地图SDK的周边/关键字搜索: stand-in for AMap's PoiSearch; answers from the places of Places.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 名称或地址含关键字、类型在所给类型（"|"分隔）之中的地点；有范围时取范围内的、由近到远，
     * 否则取所给城市的；按页返回
     */
    public void searchPOIAsyn() {
        List<String> types = Arrays.asList(query.types.split("\\|"));
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            boolean where = bound != null ? Places.distance(bound.center, p.point) <= bound.radius
                    : p.inCity(query.city);
            if (where && (p.name.contains(query.keyword) || p.address.contains(query.keyword))
                    && (query.types.isEmpty() || types.contains(p.type))) {
                found.add(p);
            }
        }
        if (bound != null) {
            Places.sortByDistance(found, bound.center);
        }
        final ArrayList<PoiItem> page = new ArrayList<>();
        int from = (query.pageNum - 1) * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            Places.Place p = found.get(i);
            page.add(new PoiItem(p.point, p.name, p.address));
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // As in Inputtips, the code is always 1000, AMap's success code, so no failed
                    // search is ever reported, unlike AMap's service.
                    listener.onPoiSearched(new PoiResult(page), 1000);
                }
            }
        });
    }

    public static class Query {
        final String keyword;
        final String types;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String types, String city) {
            this.keyword = keyword;
            this.types = types;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 页码从1开始 */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        /** 以 center 为圆心、radius 米为半径的圆 */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
