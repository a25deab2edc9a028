/*
 * Stand-in for the sign-in SDK's country list page (com.didi.unifylogin.country), the maker's
 * sign-in library, not rebuilt: a plain list of CountryManager's countries, each its name and
 * calling code; a tap makes it the current country and closes the page.
 */
package com.didi.unifylogin.country;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

public class CountryListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CountryListResponse.CountryRule> countries = CountryManager.getInstance().getCountryList();
        List<String> rows = new ArrayList<>();
        for (CountryListResponse.CountryRule country : countries) {
            rows.add(country.area + "  " + country.calling_code);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            CountryManager.getInstance().setCountry(countries.get(position));
            finish();
        });
        setContentView(list);
    }
}
