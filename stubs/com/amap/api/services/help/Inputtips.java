// 替代高德地图SDK的输入提示: stand-in for AMap's Inputtips; answers from the places of Places.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** 名称或地址含关键字的地点；限定城市时只取该城市，给了位置时由近到远 */
    public void requestInputtipsAsyn() {
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if ((p.name.contains(query.keyword) || p.address.contains(query.keyword))
                    && (!query.cityLimit || p.inCity(query.city))) {
                found.add(p);
            }
        }
        if (query.location != null) {
            Places.sortByDistance(found, query.location);
        }
        final List<Tip> tips = new ArrayList<>();
        for (Places.Place p : found) {
            tips.add(new Tip(p.name, p.region(), p.address, p.point));
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The code is always 1000, AMap's success code; this stub never passes the
                    // error codes AMap's service returns when a request fails.
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
