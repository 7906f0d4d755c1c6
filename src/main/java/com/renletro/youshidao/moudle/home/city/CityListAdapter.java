/*
 * Feeds a ListView of City rows: type-0 rows get a bold heading style and type-1 rows a plain
 * white style, and a letter is mapped to the first row whose title starts with it. getView reads
 * rows through getItem. getMatchCells scans the same list and keeps one position per letter in
 * saveFristLetter. setData swaps the list and empties that cache, so positions found for the old
 * rows are not returned for the new ones.
 */
package com.renletro.youshidao.moudle.home.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * title:列表的adapter
 */
public class CityListAdapter extends BaseAdapter {

    /**
     * 存放当前每个字母所对应的内容
     */
    private HashMap<String, Integer> saveFristLetter;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The adapter holds the caller's list itself, since the constructor assigns the reference, so
     * changes the caller makes to it appear on the next redraw.
     */
    private ArrayList<City> mListData; // 列表数据

    public CityListAdapter(Context context, ArrayList<City> pData) {
        this.mContext = context;
        this.mListData = pData;
        mInflater = LayoutInflater.from(context);
        saveFristLetter = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when no recycled view is given; the ViewHolder kept in its
        // tag avoids a findViewById on every reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_city_item, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        City pinnerCity = (City) getItem(position);

        // Colors and bold are set in both branches because a recycled view keeps the style of the
        // row it showed before; a type other than 0 or 1 keeps that earlier style.
        if (pinnerCity.getType() == 0) { // 当前项，城市，首字符
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg_color));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.list_item_title));
            holder.name.getPaint().setFakeBoldText(true);
        } else if (pinnerCity.getType() == 1) { // 一般项，城市明细
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.list_item_txt));
            holder.name.getPaint().setFakeBoldText(false);
        }

        holder.name.setText(pinnerCity.getTitle());

        return convertView;
    }

    private class ViewHolder {
        TextView name;
    }

    /**
     * 获取匹配字母 c 的第一次出现的位置
     *
     * @param c
     * @return
     */
    public int getMatchCells(String c) {
        // Returns -1 when no titled row starts with c. Misses are cached as well; the cache is
        // cleared by setData, so results stay those of the first scan of the current data.
        int matchPosition = -1;// 匹配的结果
        boolean flag = saveFristLetter.containsKey(c);

        // 该第一个字母 是第一次出现
        if (!flag) {
            // 判断当前类别是否与c相同
            for (int i = 0; i < mListData.size(); i++) {
                City pinnerCity = mListData.get(i);
                if (pinnerCity.getTitle() == null) {
                    continue;
                }
                // 获取中文拼音
                String pinyin = PingYingUtil.cn2py(pinnerCity.getTitle());

                // 获取指定字母
                pinyin = CityListAdapter.getFirstLetter(pinyin);

                // Only the first character of the converted title is compared, as an exact string
                // match with c, and the scan stops at the first hit, so the lowest matching index
                // is cached.
                if (pinyin.equals(c)) {
                    matchPosition = i;
                    break;
                }
            }

            saveFristLetter.put(c, matchPosition);// 缓存该字母对应的位置
        } else {
            matchPosition = saveFristLetter.get(c);// 直接从缓存获取位置
        }

        return matchPosition;
    }

    /**
     * 获取首字母
     *
     * @param pinyin
     * @return
     */
    public static String getFirstLetter(String pinyin) {
        // An empty input leaves c as char 0, so the result is a one-character string holding that
        // char rather than an empty string.
        char c = 0;
        if (pinyin.length() > 0) {
            c = pinyin.charAt(0);
        }
        return c + "";
    }

    // 更新数据
    public void setData(ArrayList<City> data) {
        // A different list empties the old one in place, which also empties it for any caller
        // still holding it; passing the same list keeps its contents.
        if (mListData != data) {
            mListData.clear();
        }
        mListData = null;
        mListData = data;
        saveFristLetter.clear();
    }
}
