/*
 * Wires a subclass-built GridView to a subclass-built adapter and keeps the chosen photos in
 * photosModelList. BasePhotoChooseActivity calls addPhoto and notifyPhotosChanged; new photos show
 * only if the adapter from initAdapter reads photosModelList.
 */
package com.ejiupi2.common.base;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ejiupi2.common.temporary.adapter.EvaluationPhotosAdapter;
import com.ejiupi2.commonbusiness.pricereport.PhotosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 带照片格子的页面视图，点击添加格选择照片
 */
public abstract class BasePhotoChooseView {
    public List<PhotosModel> photosModelList = new ArrayList<>();
    private EvaluationPhotosAdapter adapter;

    public BasePhotoChooseView(final Activity activity) {
        // Called from the constructor, so subclass fields are not yet initialized when initAdapter
        // and initGridView run.
        adapter = initAdapter(activity);
        GridView gridView = initGridView(activity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell sits right after the photos: with 2 photos it is position 2. The
                // activity must be a BasePhotoChooseActivity.
                if (position == photosModelList.size()) {
                    ((BasePhotoChooseActivity) activity).choosePhoto();
                }
            }
        });
    }

    public abstract EvaluationPhotosAdapter initAdapter(Activity activity);

    public abstract GridView initGridView(Activity activity);

    public abstract void setShow(Object obj);

    public abstract boolean isEditable();

    /** 已选照片的文件路径 */
    public List<String> getPhotoList() {
        List<String> paths = new ArrayList<>();
        for (PhotosModel model : photosModelList) {
            paths.add(model.path);
        }
        return paths;
    }

    void addPhoto(String path) {
        photosModelList.add(new PhotosModel(path));
        adapter.notifyDataSetChanged();
    }

    void notifyPhotosChanged() {
        adapter.notifyDataSetChanged();
    }
}
