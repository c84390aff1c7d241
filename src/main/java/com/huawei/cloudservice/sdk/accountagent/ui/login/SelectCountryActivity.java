/*
 * Loads the SMS country list from AccountUtil and shows each entry as "name (calling code)". A tap
 * returns that entry's country code, calling code and name with RESULT_OK, then closes the screen.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.SMSCountryInfo;
import com.huawei.cloudservice.sdk.accountagent.util.AccountUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.util.ArrayList;

/** Lists the countries quick register works in; a tap returns its codes and name. */
public class SelectCountryActivity extends Activity implements AdapterView.OnItemClickListener
{
    /**
     * Stays a raw list of SMSCountryInfo objects, filled in onCreate. Its order matches the shown
     * names, so a list position maps straight back to its entry.
     */
    private ArrayList countries;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_select_country_code"));
        countries = AccountUtil.getSmsCountryList(this);
        // Labels are built in the same order as countries, so index i of names is always entry i
        // of countries. An entry named X with calling code 33 shows as "X (33)".
        ArrayList<String> names = new ArrayList<String>();
        for (Object item : countries)
        {
            SMSCountryInfo info = (SMSCountryInfo) item;
            names.add(info.getCountryName() + " (" + info.getCallingCode() + ")");
        }
        ListView list = (ListView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_country_list"));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes countries directly, which works only because the adapter's labels
        // were built in the same order.
        SMSCountryInfo info = (SMSCountryInfo) countries.get(position);
        Intent result = new Intent();
        result.putExtra("countryCode", info.getCountryCode());
        result.putExtra("callingCode", info.getCallingCode());
        result.putExtra("countryName", info.getCountryName());
        // The caller reads the "callingCode", "countryCode" and "countryName" extras from this
        // result.
        setResult(RESULT_OK, result);
        finish();
    }
}
