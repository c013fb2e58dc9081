/*
 * Card photo adapter that adds nothing to EvaluationPhotosAdapter; its constructor hands the
 * context and the PhotosModel list straight to it.
 */
package com.mirito.shopmall.tools.citychange.adapter;

import android.content.Context;

import com.ejiupi2.common.temporary.adapter.EvaluationPhotosAdapter;
import com.ejiupi2.commonbusiness.pricereport.PhotosModel;

import java.util.List;

/**
 * 名片照片 Adapter
 */
public class CardPhotosAdapter extends EvaluationPhotosAdapter {
    public CardPhotosAdapter(Context mContext, List<PhotosModel> mList) {
        super(mContext, mList);
    }
}
