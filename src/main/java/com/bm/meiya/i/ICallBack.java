/*
 * Single-method callback that hands back one result string.
 */
package com.bm.meiya.i;

public interface ICallBack {
    void callBack(String result);
}
