/*
 * Holds one chosen photo as a local file path string.
 */
package com.ejiupi2.commonbusiness.pricereport;

/**
 * 一张已选照片（本地文件路径）
 */
public class PhotosModel {
    public String path;

    public PhotosModel(String path) {
        this.path = path;
    }
}
