/*
 * Binds ProductInfo records to detailed rows, each showing a name, an address, a phone number and
 * a distance in kilometres. Row views are reused through a DescriptionViewHolder kept in the row's
 * tag. getView builds a new row only when no view is offered for recycling. Name, address and
 * phone text pass through AppUtils.normalizeText. The distance comes from the record's getDate
 * value, cut at its first dot.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.model.ProductInfo;
import com.huawei.phoneservicepublic.util.AppUtils;

import java.util.ArrayList;

/**
 * The objects of this class are responsible for binding data
 * and view in description page
 * @see BaseAdapter
 */
public final class CenterServiceDescriptionAdapter
extends BaseAdapter
{
    /**
     * default log tag
     */
    private String logTag = "--------CenterServiceDescriptionAdapter-------";

    /**
     * action context
     */
    private Context context;

    /**
     * data model of this adapter
     */
    private ArrayList<ProductInfo> data;

    /**
     * constructor, cache parameters
     */
    public CenterServiceDescriptionAdapter(final Context context,
            final ArrayList<ProductInfo> data)
    {
        // The context is kept so getView can obtain a LayoutInflater from it on each call.
        this.context = context;
        this.data = data;
    }

    /**
     * @return the list size
     */
    @Override
    public final int getCount()
    {
        // The list must be non-null; its size is the row count.
        Log.i(logTag, "----mData----!!!!!" + this.data);
        return this.data.size();
    }

    /**
     * @param position the item to shown
     * @return item object
     */
    @Override
    public final Object getItem(final int position)
    {
        // Returns the record itself, so callers can cast the result to ProductInfo.
        return this.data.get(position);
    }

    /**
     * @param position the item to shown
     * @return item id
     */
    @Override
    public final long getItemId(final int position)
    {
        // Ids are positions, not values taken from the record.
        return position;
    }

    /**
     * @param position the item to shown
     * @param convertView the caching view of item
     * @param parent the parent view of item
     */
    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent)
    {
        View result = null;
        // get data item
        ProductInfo record = this.data.get(position);
        LayoutInflater sscInflater = LayoutInflater.from(this.context);

        // find or create view
        if (convertView == null)
        {
            // Built only when there is no view to recycle; the four views are found once and kept
            // in the holder.
            DescriptionViewHolder holder = new DescriptionViewHolder();

            result = sscInflater.inflate(
                    R.layout.maps_production_map_overlay_detailed, null);
            holder.nameView = (TextView) result
                    .findViewById(R.id.maap_serverpointer_detailed_name);
            holder.addressView = (TextView) result
                    .findViewById(R.id.maps_custom_service_overlay_address);
            holder.distanceView = (TextView) result
                    .findViewById(R.id.maps_serverpointer_distance);
            holder.phoneView = (TextView) result
                    .findViewById(R.id.maps_serverpointer_number);
            result.setTag(holder);
        }
        else
        {
            // A recycled view must carry a DescriptionViewHolder tag, as rows built above do, or
            // the cast below fails.
            result = convertView;
        }

        DescriptionViewHolder holder = (DescriptionViewHolder) result.getTag();
        // Serial fills the name view, type fills the address view and model fills the phone view.
        holder.nameView.setText(AppUtils.normalizeText(record
                .getSerial()));
        holder.addressView.setText(AppUtils.normalizeText(record
                .getType()));
        holder.phoneView.setText(AppUtils.normalizeText(record
                .getModel()));
        String distance = record.getDate();

        // Everything from the first dot on is dropped, so the value is truncated, not rounded. For
        // example, "12.7" becomes "12" and shows as "12km", while "5" shows as "5km".
        if (distance.contains("."))
        {
            distance = distance.substring(0, distance.indexOf("."));
        }

        holder.distanceView.setText(distance + "km");
        Log.i(this.logTag, "--------PositionNearby---------1233333333334444" + position);

        // return
        return result;
    }
}
