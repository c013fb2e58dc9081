/*
 * Grid adapter over a list of PhotosModel. It shows each photo as a square thumbnail and, while
 * the hosting BasePhotoChooseActivity allows more photos, one extra add cell at the end.
 */
package com.ejiupi2.common.temporary.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ejiupi2.common.base.BasePhotoChooseActivity;
import com.ejiupi2.common.tools.DisplayUtil;
import com.ejiupi2.commonbusiness.pricereport.PhotosModel;

import java.util.List;

/**
 * 照片格子：已选照片，未满时末尾一个添加格
 */
public class EvaluationPhotosAdapter extends BaseAdapter {
    private Context mContext;
    private List<PhotosModel> mList;

    public EvaluationPhotosAdapter(Context mContext, List<PhotosModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    private boolean canAdd() {
        // Any other kind of context never gets an add cell.
        return mContext instanceof BasePhotoChooseActivity && ((BasePhotoChooseActivity) mContext).canAddPhoto();
    }

    @Override
    public int getCount() {
        // With 2 photos and room for more this is 3; at the limit it is 2.
        return mList.size() + (canAdd() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // null stands for the add cell.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // New views only: an 80dp square, center-cropped; recycled views keep these settings.
            int size = DisplayUtil.dip2px(mContext, 80);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position < mList.size()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side: a 4000x3000 photo becomes 1000x750, a sixteenth
            // of the pixels.
            options.inSampleSize = 4;
            imageView.setImageBitmap(BitmapFactory.decodeFile(mList.get(position).path, options));
        } else {
            imageView.setImageResource(android.R.drawable.ic_input_add);
        }
        return imageView;
    }
}
