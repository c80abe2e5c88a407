package com.evnovik.opera.view.recycler;

/**
 * 列表数据: 按 getDataType 选择条目布局
 */
public interface AdapterModel {
    Object getDataType();
}
