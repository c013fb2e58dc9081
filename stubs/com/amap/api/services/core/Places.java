// 替代高德地图服务器: stand-in for AMap's servers (unreachable here); answers come from places.csv next to this class.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** 数据中本机位置一行的类型 */
    private static final String DEVICE_TYPE = "定位";

    private static List<Place> places;
    private static Place device;

    private Places() {
    }

    public static final class Place {
        public final String name, type, address, province, city, district, township;
        public final LatLonPoint point;

        Place(String[] f) {
            name = f[0];
            type = f[1];
            address = f[2];
            province = f[3];
            city = f[4];
            district = f[5];
            township = f[6];
            point = new LatLonPoint(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
        }

        /** 省市区连写，直辖市不重复写市 */
        public String region() {
            return (city.equals(province) ? "" : province) + city + district;
        }

        /** 省市区街道连写 */
        public String area() {
            return region() + township;
        }

        public boolean inCity(String c) {
            return c == null || c.isEmpty() || city.startsWith(c);
        }
    }

    /** 全部地点（不含本机） */
    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    Place p = new Place(line.split(","));
                    if (DEVICE_TYPE.equals(p.type)) {
                        device = p;
                    } else {
                        list.add(p);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.csv", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** 本机位置，数据中没有时为 null */
    public static Place device() {
        all();
        return device;
    }

    /** 两点间的距离（米） */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLat = la2 - la1, dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** 离某点最近的地点 */
    public static Place nearest(LatLonPoint point) {
        Place best = null;
        for (Place p : all()) {
            if (best == null || distance(point, p.point) < distance(point, best.point)) {
                best = p;
            }
        }
        return best;
    }

    /** 按离某点的距离排序 */
    public static void sortByDistance(List<Place> list, final LatLonPoint center) {
        Collections.sort(list, (a, b) -> Double.compare(distance(center, a.point), distance(center, b.point)));
    }

    /** 像服务器的应答一样，在主线程回调 */
    public static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
