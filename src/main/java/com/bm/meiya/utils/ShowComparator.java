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
        // Compares the strings in descending order. If either value is empty the result is -1,
        // whichever side is empty.
        return type.equals("距离") ? (TextUtils.isEmpty(object1.getDistance())
                || TextUtils.isEmpty(object2.getDistance()) ? -1
                : object2.getDistance().compareTo(object1.getDistance())) : TextUtils.isEmpty(object1
                .getCreated())
                || TextUtils.isEmpty(object2.getCreated()) ? -1 : object2.getCreated().compareTo(
                object1.getCreated());
    }
}
