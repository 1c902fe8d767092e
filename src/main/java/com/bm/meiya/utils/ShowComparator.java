package com.bm.meiya.utils;

import android.text.TextUtils;

import com.bm.meiya.bean.ShowListBean;

import java.util.Comparator;

/**
 * 秀秀列表按距离或创建时间降序排列
 * 
 * 
 */
public class ShowComparator implements Comparator<ShowListBean.Show> {
    private String type;

    public ShowComparator(String type) {
        this.type = type;
    }

    @Override
    public int compare(ShowListBean.Show object1, ShowListBean.Show object2) {
        // Compares in descending order, distances as numbers and creation times as strings.
        return type.equals("距离") ? (TextUtils.isEmpty(object1.getDistance()) || TextUtils.isEmpty(object2.getDistance())
                ? emptyLast(object1.getDistance(), object2.getDistance())
                : Double.compare(Double.parseDouble(object2.getDistance()), Double.parseDouble(object1.getDistance())))
                : TextUtils.isEmpty(object1.getCreated()) || TextUtils.isEmpty(object2.getCreated())
                ? emptyLast(object1.getCreated(), object2.getCreated()) : object2.getCreated().compareTo(object1.getCreated());
    }

    /** An empty value comes after any other, and two empty values are equal. */
    private static int emptyLast(String value1, String value2) {
        return (TextUtils.isEmpty(value1) ? 1 : 0) - (TextUtils.isEmpty(value2) ? 1 : 0);
    }
}
