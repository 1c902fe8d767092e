/*
 * Builds one popup anchored to the bottom of the screen with three wheel columns, each fed by its
 * own NumberAdapter, and reuses it for province/city/area, a single middle list, or hour and
 * minute choices. The constructors set mType, inflate and wire the popup, then build the hour and
 * minute labels. Each show method loads adapter data and sets column visibility before showing the
 * popup, and the reset methods replace one column's data. The OK button dismisses the popup and
 * hands the three selected positions to the OnOptionClickListener, while the cancel button only
 * dismisses it.
 */
package com.bm.meiya.utils;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bm.meiya.MyApplication;
import com.bm.meiya.R;
import com.bm.meiya.adapter.NumberAdapter;
import com.bm.meiya.view.TosAdapterView;
import com.bm.meiya.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择对话框
 * 
 */
public class PickerUtils {

    private NumberAdapter numAdapter1, numAdapter2, numAdapter3;
    private WheelView wheelView1, wheelView2, wheelView3;
    private PopupWindow pickerPop;

    private TosAdapterView.OnItemSelectedListener sListener1, sListener2, sListener3;
    private OnOptionClickListener optListener;
    /**
     * 1 selects the dg_timepicker layout with its checkbox, and any other value selects
     * dg_datepicker.
     */
    private int mType = 0;
    public List<String> hourList, minList;
    /**
     * Only assigned when mType is 1, so it stays null with the date layout.
     */
    private CheckBox cb_timepicker;

    public PickerUtils() {
        mType = 0;
        // mType must be set before this call, because initPopupWindow reads it to choose the
        // layout.
        pickerPop = initPopupWindow();
        initDateList();
    }

    public PickerUtils(int type) {
        // The constructor that takes an int always picks the time layout.
        mType = 1;
        pickerPop = initPopupWindow();
        initDateList();
    }

    /**
     * Returns null for a picker built with the date layout.
     */
    public CheckBox getCheckBox() {
        if (cb_timepicker != null)
            return cb_timepicker;
        return null;
    }

    /**
     * Reports false when there is no checkbox.
     */
    public boolean getIsChecked() {
        if (cb_timepicker != null)
            return cb_timepicker.isChecked();
        return false;
    }

    private PopupWindow initPopupWindow() {
        LayoutInflater inlater = LayoutInflater.from(MyApplication.getContext());
        View convertView;
        if (mType == 1) {
            // Inflating with a null root ignores the root's XML layout params, and the PopupWindow
            // below supplies the size instead.
            convertView = inlater.inflate(R.layout.dg_timepicker, null);
            cb_timepicker = (CheckBox) convertView.findViewById(R.id.cb_timepicker);
        } else
            convertView = inlater.inflate(R.layout.dg_datepicker, null);
        wheelView1 = (WheelView) convertView.findViewById(R.id.wheel1);
        wheelView2 = (WheelView) convertView.findViewById(R.id.wheel2);
        wheelView3 = (WheelView) convertView.findViewById(R.id.wheel3);
        // Cancel only dismisses the popup, and no listener is told.
        convertView.findViewById(R.id.btn_opt_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (pickerPop != null) {
                            pickerPop.dismiss();
                        }
                    }
                });
        convertView.findViewById(R.id.btn_opt_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pickerPop != null) {
                    pickerPop.dismiss();
                }
                if (optListener != null) {
                    // All three positions are read when OK is clicked and are passed even for
                    // hidden columns, so the caller uses the ones that match the show method it
                    // called.
                    optListener.onOptionOk(wheelView1.getSelectedItemPosition(),
                            wheelView2.getSelectedItemPosition(),
                            wheelView3.getSelectedItemPosition());
                }
            }
        });
        numAdapter1 = new NumberAdapter(MyApplication.getContext());
        numAdapter2 = new NumberAdapter(MyApplication.getContext());
        numAdapter3 = new NumberAdapter(MyApplication.getContext());
        wheelView1.setAdapter(numAdapter1);
        wheelView2.setAdapter(numAdapter2);
        wheelView3.setAdapter(numAdapter3);
        wheelView1.setUnselectedAlpha(0.5f);
        wheelView2.setUnselectedAlpha(0.5f);
        wheelView3.setUnselectedAlpha(0.5f);
        PopupWindow popup = new PopupWindow(convertView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // A non-null background is what lets a PopupWindow close on outside touches on older
        // Android versions.
        popup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        return popup;
    }

    /**
     * 显示省市区
     * 
     * @param contentView
     * @param proArr
     * @param cityArr
     * @param areaArr
     */
    public void showProvincePop(View contentView, List<String> proArr, List<String> cityArr,
            List<String> areaArr) {
        numAdapter1.setData(proArr);
        numAdapter2.setData(cityArr);
        numAdapter3.setData(areaArr);
        wheelView1.setVisibility(View.VISIBLE);
        wheelView2.setVisibility(View.VISIBLE);
        wheelView3.setVisibility(View.VISIBLE);
        // contentView only supplies the window, and Gravity.BOTTOM with offsets 0,0 puts the popup
        // at that window's bottom edge.
        pickerPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void showReceiveTimePop(View contentView, List<String> timeList) {
        numAdapter2.setData(timeList);
        // INVISIBLE rather than GONE keeps the outer columns' space, so the middle column stays in
        // its place.
        wheelView1.setVisibility(View.INVISIBLE);
        wheelView2.setVisibility(View.VISIBLE);
        wheelView3.setVisibility(View.INVISIBLE);
        pickerPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示选择时间
     * 
     * @param contentView
     */
    public void showTimePop(View contentView) {

        numAdapter1.setData(hourList);
        numAdapter2.setData(minList);
        // GONE removes the third column from the layout, so the hour and minute columns share its
        // space.
        wheelView3.setVisibility(View.GONE);
        wheelView1.setVisibility(View.VISIBLE);
        wheelView2.setVisibility(View.VISIBLE);
        pickerPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示选择时间
     * 
     * @param contentView
     */
    public void showTimePop2(View contentView) {

        // Only the hour column is loaded and visibility is left alone, so the columns show as the
        // last show call or the inflated layout left them.
        numAdapter1.setData(hourList);
        pickerPop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void setProvinceSelectListener(TosAdapterView.OnItemSelectedListener selectListener) {
        sListener1 = selectListener;
        wheelView1.setOnItemSelectedListener(sListener1);
    }

    public void setCitySelectListener(TosAdapterView.OnItemSelectedListener selectListener) {
        sListener2 = selectListener;
        wheelView2.setOnItemSelectedListener(sListener2);
    }

    public void setAreaSelectListener(TosAdapterView.OnItemSelectedListener selectListener) {
        sListener3 = selectListener;
        wheelView3.setOnItemSelectedListener(sListener3);
    }

    /**
     * 重新设置第一列数据
     * 
     * @param proArr
     */
    public void resetLeftData(List<String> proArr) {
        numAdapter1.setData(proArr);
        // Going back to row 0 keeps the old position from pointing past the end of a shorter list,
        // for example row 8 after a switch to a 3-entry list.
        wheelView1.setSelection(0);
    }

    /**
     * 重新设置第二列数据
     * 
     * @param cityArr
     */
    public void resetMiddleData(List<String> cityArr) {
        numAdapter2.setData(cityArr);
        wheelView2.setSelection(0);
    }

    /**
     * 重新设置第三列数据
     * 
     * @param areaArr
     */
    public void resetRightData(List<String> areaArr) {
        numAdapter3.setData(areaArr);
        wheelView3.setSelection(0);
    }

    /**
     * 设置对话框选择监听器
     * 
     * @param clickListener
     */
    public void setOnOptionClickListener(OnOptionClickListener clickListener) {
        optListener = clickListener;
    }

    /**
     * Builds zero-padded labels, for example i = 7 gives "07时" and i = 15 gives "15时", which makes
     * 24 hours and 60 minutes. The null checks mean each list is built only once.
     */
    private void initDateList() {
        if (hourList == null) {
            hourList = new ArrayList<String>();
            for (int i = 0; i < 24; i++) {
                if (i < 10)
                    hourList.add("0" + i + "时");
                else
                    hourList.add(i + "时");
            }
        }
        if (minList == null) {
            minList = new ArrayList<String>();
            for (int i = 0; i < 60; i++) {
                if (i < 10)
                    minList.add("0" + i + "分");
                else
                    minList.add(i + "分");
            }
        }
    }

    public interface OnOptionClickListener {
        void onOptionOk(int wheel1Position, int wheel2Position, int wheel3Position);
    }
}
