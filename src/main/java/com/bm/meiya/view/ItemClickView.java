/*
 * A list row inflated from item_click into itself, with a name text, a description text and an
 * arrow. The two-argument constructor inflates the layout and applies the itemClick XML attributes
 * for texts, text styles and arrow visibility. The one- and three-argument constructors inflate
 * nothing, which leaves the view fields null.
 */
package com.bm.meiya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.meiya.R;

public class ItemClickView extends RelativeLayout {
    private TextView nameTv, desTv;
    private ImageView arrowIv;

    public void setDesTv(String des) {
        this.desTv.setText(des);
    }

    /**
     * Returns the description's current text as a String.
     */
    public String getDesTv() {
        return desTv.getText().toString();
    }

    public void setNameTv(String name) {
        this.nameTv.setText(name);
    }

    public TextView getNameTv() {
        return nameTv;
    }

    /**
     * Only swaps the field reference, and the TextView in the layout stays as it is.
     */
    public void setNameTv(TextView nameTv) {
        this.nameTv = nameTv;
    }

    public ItemClickView(Context context) {
        super(context);
    }

    public ItemClickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ItemClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        // getIndex gives positions within R.styleable.itemClick, so cases 0 to 4 stand for its
        // entries in that order. Only attributes set in XML are visited, so unset ones keep the
        // layout's defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.itemClick);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0: // 名称文字
                    CharSequence name = typedArray.getText(attr);
                    // An empty name hides the name view.
                    if (!TextUtils.isEmpty(name)) {
                        nameTv.setText(name);
                        nameTv.setVisibility(VISIBLE);
                    } else {
                        nameTv.setVisibility(GONE);
                    }
                    break;
                case 1: // 名称样式
                    // -1 is the default for a missing resource, meaning no style is applied.
                    int nameStyle = typedArray.getResourceId(attr, -1);
                    if (nameStyle != -1) {
                        nameTv.setTextAppearance(context, nameStyle);
                    }
                    break;
                case 2: // 描述文字
                    CharSequence des = typedArray.getText(attr);
                    if (!TextUtils.isEmpty(des)) {
                        desTv.setText(des);
                        desTv.setVisibility(VISIBLE);
                    } else {
                        desTv.setVisibility(GONE);
                    }
                    break;
                case 3: // 描述样式
                    int desStyle = typedArray.getResourceId(attr, -1);
                    if (desStyle != -1)
                        desTv.setTextAppearance(context, desStyle);
                    break;
                case 4: // 箭头是否显示
                    // The arrow shows unless the attribute is false.
                    boolean showArrow = typedArray.getBoolean(attr, true);
                    if (showArrow)
                        arrowIv.setVisibility(VISIBLE);
                    else
                        arrowIv.setVisibility(GONE);
                    break;
            }
        }
        // The TypedArray has to be recycled after use so it can be reused.
        typedArray.recycle();
    }

    private void initLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_click, this);
        nameTv = (TextView) view.findViewById(R.id.tv_itemClick_name);
        desTv = (TextView) view.findViewById(R.id.tv_itemClick_des);
        arrowIv = (ImageView) view.findViewById(R.id.iv_itemClick_arrow);
    }
}
