/*
 * Supplies fixed title cells for a navigation strip, each as wide as half the screen. The titles
 * are set once in the constructor, and notifyDataChanged does nothing. The constructor casts its
 * context to Activity so Const can record the screen metrics that getView reads.
 */
package com.talsanor.fz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;

import java.util.List;

public class FriendsManagerSubSectionAdapter extends BaseViewAdapter {

    private String[] titleList = null;

    public FriendsManagerSubSectionAdapter(Context context, String[] titleList) {
        super(context);
        this.titleList = titleList;
        this.notifyDataSetChanged();
        // The context must be an Activity for this cast; Const.screenWidth has to be set before
        // getView sizes cells.
        Const.initScreenDisplayMetrics((Activity) context);
    }

    @Override
    public void notifyDataChanged(List<?> arrsList) {
    }

    @Override
    public int getCount() {
        return titleList != null ? titleList.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String title = "";
        if (convertView == null) {
            convertView = getInflaterView(R.layout.navigation_item);
            // Width is half of Const.screenWidth, e.g. 1080 gives 540 px; only newly inflated
            // views get these params, and recycled ones keep them.
            ViewGroup.LayoutParams subParams = new ViewGroup.LayoutParams(Const.screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(subParams);
        }
        // The inflated layout's root must be a TextView, as it is cast to one below.
        title = titleList[position];

        ((TextView) convertView).setText(title);


        return convertView;
    }

}
