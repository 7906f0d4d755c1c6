/*
 * Shows a fixed list of calling codes from two parallel arrays and returns the tapped row to the
 * caller. The adapter and the click handler both index NAMES and NUMBERS by row position, so the
 * arrays must keep the same length and order. The choice goes back through setResult, followed by
 * finish.
 */
package com.renletro.youshidao.widget.select_area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyActivity;

/**
 * 选择国家或地区: a list of calling codes. The picked row is returned with RESULT_OK and extras
 * countryName, countryNumber (e.g. "中国", "+86").
 */
public class CountryActivity extends MyActivity {

    /**
     * NAMES[i] pairs with NUMBERS[i]. getCount uses NAMES.length, so every name needs a number at
     * the same index.
     */
    private static final String[] NAMES = {"中国", "中国香港", "中国澳门", "中国台湾", "美国", "加拿大", "英国", "日本", "韩国", "新加坡", "澳大利亚"};
    /**
     * Codes can repeat, e.g. "+1" appears twice, so only countryName tells those rows apart.
     */
    private static final String[] NUMBERS = {"+86", "+852", "+853", "+886", "+1", "+1", "+44", "+81", "+82", "+65", "+61"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        initCenterTitleToolbar(this, true, "选择国家或地区");
        ListView list = (ListView) findViewById(R.id.country_list);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return NAMES.length;
            }

            @Override
            public Object getItem(int position) {
                return NAMES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A recycled row is reused when one is offered. Inflating with parent and
                    // false takes layout params from the list without attaching the row to it.
                    convertView = getLayoutInflater().inflate(R.layout.country_list_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.country_name)).setText(NAMES[position]);
                ((TextView) convertView.findViewById(R.id.country_number)).setText(NUMBERS[position]);
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("countryName", NAMES[position]);
                data.putExtra("countryNumber", NUMBERS[position]);
                // setResult comes before finish so the caller receives RESULT_OK with both extras.
                // Leaving with back returns no extras.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
