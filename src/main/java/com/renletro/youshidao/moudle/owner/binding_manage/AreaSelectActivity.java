/*
 * Runs a three-level area picker inside one activity. It starts with an AreaFragment for area id 0
 * and type 0. Each item click in a fragment reaches onFragmentInteraction with the chosen AreaInfo
 * and the next level (the fragment's type plus one). fragmentChange then records that choice in
 * map and swaps in the fragment for the next level on the back stack. At the third level it
 * returns the filled map as the result and finishes. The toolbar and home buttons step back one
 * level while the back stack has entries, and otherwise close the activity.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.AreaInfo;
import com.renletro.youshidao.my.MyActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AreaSelectActivity extends MyActivity implements AreaFragment.OnFragmentInteractionListener {

    /**
     * Fragments for the three levels. City and district stay null until the user reaches them,
     * which is why fragmentChange checks for null before hiding them.
     */
    private Fragment provinceFragment;
    private Fragment cityFragment;
    private Fragment districtFragment;
    /**
     * Set by onFragmentInteraction just before fragmentChange reads it: 1 after a province is
     * picked, 2 after a city, 3 after a district.
     */
    int nextAreaType;
    AreaInfo areaInfo;

    /**
     * Collects the chosen ids and titles level by level. It is put into the result Intent as a
     * Serializable, which HashMap supports.
     */
    private Map map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);

        this.initCenterTitleToolbar(this, true, "地区选择");

        // Id 0 with type 0 loads the top level. This first transaction is not added to the back
        // stack, so going back from here finishes the activity.
        provinceFragment = AreaFragment.newInstance(0,0);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.content, provinceFragment).commit();

    }

    /**
     * hasMenu picks the navigation icon. The navigation click pops one area level while any are on
     * the back stack, and otherwise finishes.
     */
    @Override
    protected void initCenterTitleToolbar(final Activity context, boolean hasMenu, String titleText) {

        Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);

        // Layouts without a toolbar view skip the setup instead of failing on it.
        if (toolbar == null) {
            return;
        }

        if (!hasMenu) {

            toolbar.setNavigationIcon(R.mipmap.arrow_blue);
        } else {
            toolbar.setNavigationIcon(R.mipmap.ic_back);
        }

        TextView titleTextView = (TextView) toolbar.findViewById(R.id.title);
        titleTextView.setMaxLines(1);
        titleTextView.setText(titleText);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same back behaviour as the toolbar navigation. The method returns true for every item,
        // so no item falls through to default handling.
        if (id == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onFragmentInteraction(AreaInfo info, int type) {
        // A null item leaves the current level on screen with no transaction started.
        if (info == null) {
            return;
        }

        nextAreaType = type;

        areaInfo = info;
        fragmentChange();

    }

    /**
     * Builds one transaction that hides whichever level fragments exist, then acts on
     * nextAreaType. Example: a click in the province list (type 0) arrives as 1, stores provId and
     * provName, and shows a city list loaded with that province's id. For any value other than 1
     * to 3 the transaction is never committed, so the screen stays as it was.
     */
    private void fragmentChange() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_from_right);

        if (provinceFragment != null) {
            ft.hide(provinceFragment);
        }

        if (cityFragment != null) {
            ft.hide(cityFragment);
        }

        if (districtFragment != null) {
            ft.hide(districtFragment);
        }

        System.out.println("nextAreaType = " + nextAreaType);

        switch (nextAreaType) {

            case 1:
                map.put("provId",areaInfo.getArea_id());
                map.put("provName",areaInfo.getTitle());
                if (provinceFragment != null) {
                    ft.hide(provinceFragment);
                }

                if (districtFragment != null) {
                    ft.hide(districtFragment);
                }
                // Area ids arrive as strings; parseInt throws NumberFormatException if an id is
                // not numeric.
                cityFragment = AreaFragment.newInstance(Integer.parseInt(areaInfo.getArea_id()), 1);

                // Adding to the back stack lets back navigation pop from the city list to the
                // province list.
                ft.replace(R.id.content, cityFragment).addToBackStack(null).commit();
                break;
            case 2:
                map.put("cityId",areaInfo.getArea_id());
                map.put("cityName",areaInfo.getTitle());
                ft.hide(provinceFragment);
                ft.hide(cityFragment);
                districtFragment = AreaFragment.newInstance(Integer.parseInt(areaInfo.getArea_id()), 2);
                ft.replace(R.id.content, districtFragment).addToBackStack(null).commit();
                break;
            case 3:
                // No new fragment is shown here. The map now holds provId, provName, cityId,
                // cityName, districtId and districtName, and the caller receives it as the
                // addressInfo extra with RESULT_OK.
                map.put("districtId",areaInfo.getArea_id());
                map.put("districtName",areaInfo.getTitle());

                Intent intent = new Intent();
                intent.putExtra("addressInfo", (Serializable) map);

                setResult(RESULT_OK, intent);

                finish();
                break;

        }

    }
}
