/*
 * Binds a list of ProductInfo records to list rows, one row per record. Each row's text views are
 * kept in a CenterServiceViewHolder stored as the row's tag. getView builds a row and its holder
 * only when the list has no view to recycle. It then writes the record at that position into the
 * holder's three text views. The caller's list is kept by reference, so later changes to it appear
 * after notifyDataSetChanged.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneservicepublic.R;
import com.huawei.phoneservicepublic.model.ProductInfo;

import java.util.ArrayList;

/**
 * The objects of this class are responsible for binding data
 * and view in list
 * @see BaseAdapter
 */
public final class CenterServiceAdapter
extends BaseAdapter
{
    /**
     * data model of this adapter
     */
    private ArrayList<ProductInfo> data;

    /**
     * the inflater of list
     */
    private LayoutInflater  inflater;

    /**
     * constructor, cache parameters
     */
    public CenterServiceAdapter(final ArrayList<ProductInfo> data,
                                final Context context)
    {
        // The list is stored, not copied. It must be non-null, since getCount and getView read it
        // directly.
        this.data = data;
        // The inflater is taken once here and reused for every row that getView has to build.
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * @return the list size
     */
    @Override
    public final int getCount()
    {
        return this.data.size();
    }

    /**
     * @param position the item to shown
     * @return item object
     */
    @Override
    public final Object getItem(final int position)
    {
        return position;
    }

    /**
     * @param position the item to shown
     * @return item id
     */
    @Override
    public final long getItemId(final int position)
    {
        // Ids are just positions, so after the list changes the same id names a different record.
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

        // find or create view
        if (convertView == null)
        {
            // Only reached when there is no view to recycle. The holder looks up the three text
            // views once, so later rebinds skip findViewById.
            CenterServiceViewHolder holder = new CenterServiceViewHolder();

            result = this.inflater.inflate(
                    R.layout.select_custom_product_item, null);
            holder.nameView = (TextView) result
                                          .findViewById(R.id.select_custom_text);
            holder.phoneView = (TextView) result
                                           .findViewById(R.id.select_custom_service_phone);
            holder.addressView = (TextView) result
                    .findViewById(R.id.select_custom_service_address);
            result.setTag(holder);
        }
        else
        {
            // A recycled view must have been built by this method, since its tag is cast to
            // CenterServiceViewHolder below.
            result = convertView;
        }

        // set values to view
        CenterServiceViewHolder holder = (CenterServiceViewHolder) result
                                                                   .getTag();
        // Every row is rebound, recycled or new: serial goes to the name view, model to the phone
        // view and type to the address view.
        holder.nameView.setText(record.getSerial());
        holder.phoneView.setText(record.getModel());
        holder.addressView.setText(record.getType());

        // return
        return result;
    }
}
