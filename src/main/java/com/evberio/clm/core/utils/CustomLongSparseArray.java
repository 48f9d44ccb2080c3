package com.evberio.clm.core.utils;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展LongSparseArray, 增加按索引顺序获取所有值
 */
public class CustomLongSparseArray<E> extends LongSparseArray<E> {

    /**
     * The values in index order, so position i matches keyAt(i) and valueAt(i).
     */
    public List<E> values() {
        int size = size();
        List<E> values = new ArrayList<E>(size);
        for (int i = 0; i < size; i++) {
            values.add(valueAt(i));
        }
        return values;
    }
}
