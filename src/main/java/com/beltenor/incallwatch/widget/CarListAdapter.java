/*
 * Inflates a fresh page view for each car when the pager asks for it, uses that view as the page's
 * key object, and removes it again in destroyItem.
 */
package com.beltenor.incallwatch.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.beltenor.base.bean.LocalCarInfo;
import com.beltenor.incallwatch.R;

import java.util.List;

/**
 * One page per car, showing its type and plate.
 */
public class CarListAdapter extends PagerAdapter {
    /**
     * Must not be null, because getCount calls size on it.
     */
    private List<LocalCarInfo> carInfoList;
    private final Context context;

    public CarListAdapter(List<LocalCarInfo> carInfoList, Context context) {
        this.carInfoList = carInfoList;
        this.context = context;
    }

    public void setCarInfoList(List<LocalCarInfo> carInfoList) {
        this.carInfoList = carInfoList;
        // Together with POSITION_NONE, this makes the pager drop all pages and rebuild them from
        // the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return carInfoList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // True only for the view instantiateItem returned, since that view is the key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, because attaching in inflate too would make the addView
        // below fail with the view already having a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_car_list, container, false);
        LocalCarInfo carInfo = carInfoList.get(position);
        ((TextView) view.findViewById(R.id.tv_car_type)).setText(carInfo.getCarType());
        ((TextView) view.findViewById(R.id.tv_car_plate)).setText(carInfo.getCarLicensePlate());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * A new list may reorder the cars, so every page is rebuilt on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
