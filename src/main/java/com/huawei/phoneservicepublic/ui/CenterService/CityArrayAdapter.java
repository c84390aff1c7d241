/*
 * Spinner adapter for city names that draws each entry at 18sp using the platform one-line
 * layouts. Drawing the collapsed view also saves the drawn position under "select_city" and sets
 * the activity's cityName, so the current city follows whatever the spinner last drew.
 */
package com.huawei.phoneservicepublic.ui.CenterService;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class CityArrayAdapter extends ArrayAdapter<String> {
        /**
         * Holds the same array passed to the superclass; positions index straight into it.
         */
        String items[] = new String[0];
        Context context;
        final CenterServiceDescriptionActivity activity;

    public CityArrayAdapter(CenterServiceDescriptionActivity activity, Context context, String[] objects) {
            super(context, android.R.layout.simple_dropdown_item_1line, objects);
           
            this.activity = activity;
            this.items = objects;
            this.context = context;
        }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
    
            // Reuses a recycled row when the list supplies one and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
             }

            TextView v = (TextView)convertView.findViewById(android.R.id.text1);
            v.setText(items[position]);
            v.setTextSize(18);
            
            return convertView;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            TextView v = (TextView)convertView.findViewById(android.R.id.text1);
            // getView draws the closed spinner, so every redraw stores this position (for example
            // 2) and its name as the current city. commit() writes the preference synchronously.
            activity.getSharedPreferences("select_city", Context.MODE_PRIVATE).edit().putInt("select_city", position).commit();
            v.setText(items[position]);
            activity.cityName = items[position];
            v.setTextSize(18);
            
            return convertView;
        }
    }
