/*
 * Lists cities for the user to pick one. onCreate sets up the list, the A–Z side index and the
 * click handling, then requests the city array. CityHandler passes a successful reply to
 * showCities, which sorts the titles by pinyin and inserts letter header rows before handing the
 * flat list to CityListAdapter. Picking a city row returns its title to the caller and closes the
 * screen.
 */
package com.renletro.youshidao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.moudle.home.HomeFragmentNew;
import com.renletro.youshidao.moudle.home.city.City;
import com.renletro.youshidao.moudle.home.city.CityListAdapter;
import com.renletro.youshidao.moudle.home.city.PingYingUtil;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

/**
 * 选择城市: the cities of Home/getArea ([{area_id, title}]) sorted by pinyin under letter
 * headers, with a letter index. The picked city goes back as extra CITYNAME with result code
 * HomeFragmentNew.SELECT_CITY_SUCCESS.
 */
public class CityListActivity extends MyActivity {

    private ListView cityList;
    private CityListAdapter adapter;
    /**
     * Shown when the request fails or yields no city with a title.
     */
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initCenterTitleToolbar(this, true, "选择城市");
        empty = (TextView) findViewById(R.id.city_empty);
        cityList = (ListView) findViewById(R.id.city_list);
        adapter = new CityListAdapter(this, new ArrayList<City>());
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = (City) adapter.getItem(position);
                // Header rows (type 0) only mark a letter, so tapping one does nothing; only type
                // 1 rows are cities.
                if (city.getType() != 1) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("CITYNAME", city.getTitle());
                // The result code is HomeFragmentNew.SELECT_CITY_SUCCESS rather than RESULT_OK, so
                // the caller must check for that value.
                setResult(HomeFragmentNew.SELECT_CITY_SUCCESS, data);
                finish();
            }
        });
        // The index is built before the data arrives; until showCities fills the adapter, its
        // clicks simply find no row.
        initLetters();
        NetDataHelper.getJSON_1(this, new CityHandler(), MyConfig.GET_CITY + Utils.getTokenString(this), false);
    }

    private void initLetters() {
        LinearLayout letters = (LinearLayout) findViewById(R.id.city_letters);
        // All 26 letters are shown whether or not any city starts with them.
        for (char c = 'A'; c <= 'Z'; c++) {
            final String letter = String.valueOf(c);
            TextView tv = new TextView(this);
            tv.setText(letter);
            tv.setTextSize(11);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.blue));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative position means there is no header for this letter, and the list
                    // stays where it is.
                    int position = adapter.getMatchCells(letter);
                    if (position >= 0) {
                        cityList.setSelection(position);
                    }
                }
            });
            // Zero height with weight 1 shares the column's height evenly among the 26 letters.
            letters.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
        }
    }

    /**
     * Sorts the cities by pinyin and puts a header row (type 0, the upper-case first letter) before
     * each new letter.
     */
    private void showCities(JSONArray array) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            String title = array.optJSONObject(i).optString("title");
            // Entries without a title are dropped, so they never get a row or a header.
            if (!title.isEmpty()) {
                names.add(title);
            }
        }
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Compares the pinyin spellings case-insensitively, so Chinese names sort
                // alphabetically by sound instead of by character code.
                return PingYingUtil.cn2py(a).compareToIgnoreCase(PingYingUtil.cn2py(b));
            }
        });
        ArrayList<City> cities = new ArrayList<City>();
        String lastLetter = null;
        for (String name : names) {
            String letter = CityListAdapter.getFirstLetter(PingYingUtil.cn2py(name)).toUpperCase();
            // Because the list is already sorted, a header is needed only when the first letter
            // changes. For names whose pinyin starts with b, b and s, the rows become B, name,
            // name, S, name.
            if (!letter.equals(lastLetter)) {
                cities.add(new City(letter, 0));
                lastLetter = letter;
            }
            cities.add(new City(name, 1));
        }
        adapter.setData(cities);
        adapter.notifyDataSetChanged();
        // A list that is empty after filtering also shows the empty hint.
        empty.setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class CityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a 274 reply carrying a JSONArray is shown; anything else reveals the empty
            // hint.
            if (msg.what == 274 && msg.obj instanceof JSONArray) {
                showCities((JSONArray) msg.obj);
            } else {
                empty.setVisibility(View.VISIBLE);
            }
        }
    }
}
