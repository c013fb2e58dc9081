/*
 * Lets a page pick images through ACTION_GET_CONTENT, copy each into a private photos folder, then
 * add its path to the BasePhotoChooseView in layout. Subclasses set layout and maxPhotoCount
 * during creation; canAddPhoto gates both the picker and the grid's add cell. Overriding
 * onSubCreate without calling super leaves photoDir null.
 */
package com.ejiupi2.common.base;

import android.content.Intent;
import android.os.Bundle;

import com.landingtech.tools.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择照片的页面基类：从系统选图，把图片存成应用内文件后显示在照片格子里
 */
public abstract class BasePhotoChooseActivity extends BaseActivity {
    private static final int REQUEST_CHOOSE_PHOTO = 0x2001;
    public BasePhotoChooseView layout;
    public int maxPhotoCount;
    private File photoDir;

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        photoDir = new File(getFilesDir(), "photos");
        photoDir.mkdirs();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 布局与最多张数都已设定，刷新格子（显示添加格）
        if (layout != null) {
            layout.notifyPhotosChanged();
        }
    }

    public boolean canAddPhoto() {
        // With maxPhotoCount 3 and 2 photos on an editable layout this is true; at the default of
        // 0 it is always false.
        return layout != null && layout.isEditable() && layout.photosModelList.size() < maxPhotoCount;
    }

    public void choosePhoto() {
        if (canAddPhoto()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but a successful result from this picker with a content Uri is ignored.
        if (requestCode != REQUEST_CHOOSE_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            File file = File.createTempFile("photo", ".jpg", photoDir);
            // The path is added only after both streams close, so the file is complete when the
            // grid decodes it; a read or write failure shows a toast instead.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new FileNotFoundException(data.getData().toString());
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            layout.addPhoto(file.getAbsolutePath());
        } catch (IOException e) {
            ToastUtils.show(this, "图片读取失败");
        }
    }
}
