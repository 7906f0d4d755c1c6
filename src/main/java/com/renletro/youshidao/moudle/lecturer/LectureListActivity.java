/*
 * Runs a lecturer list screen that hosts a LecturerFragment under three dropdown filters: a
 * three-level category picker, a list of OfflineSchool entries parsed from a "school" array, and a
 * sort order. The category and sort popups both call lecturerFragment.loadAgain with the shared
 * fields cate_id and searchOrder, so each filter keeps the other's last choice. Category and
 * school data are fetched through NetDataHelper only when their popup is first opened and the list
 * is still empty. Results arrive on two Handler subclasses that act on message code 274 and fill
 * the adapter lists. All three popups are built once in onCreate, and opening one dismisses the
 * other two.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OfflineCommonCategoryListAdapter;
import com.renletro.youshidao.adapter.OfflineSchoolRecyclerAdapter;
import com.renletro.youshidao.adapter.SearchSortListAdapter;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.OfflineSchool;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.moudle.more.mall.LoadingFooter;
import com.renletro.youshidao.moudle.more.mall.RecyclerViewStateUtils;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Popup clicks come from the three header rows through onClick. Item choices inside the popups are
 * handled by anonymous listeners created in the init methods.
 */
public class LectureListActivity extends MyFragmentActivity implements  View.OnClickListener {

    /**
     * Anchor view for every popup, which showAsDropDown opens directly below with zero offsets.
     */
    private LinearLayout suspension_lay;
    /**
     * Header labels that show the current category, school and sort choice after a popup
     * selection.
     */
    private TextView live_title_per;
    private TextView live_title_teacher;
    private TextView live_title_condition;

    /**
     * Receives the school list response. The category response goes to the separate handler below,
     * so the two requests never share a callback.
     */
    private TeacherHandler teacherHandler;
    //  分类
    private Handler handler;

    private LinearLayout live_per;
    private LinearLayout live_teacher_ll;
    private LinearLayout live_con_ll;

    /**
     * The three category columns of the category popup. Each column's adapter is fed from the list
     * field at the same level.
     */
    private ListView category_f;
    private ListView category_t;
    private ListView category_th;
    /**
     * The second and third lists are reassigned, not mutated, when a parent row is picked, so each
     * new list must be handed to its adapter with setListDatas.
     */
    private ArrayList<CommonCategory> commonListDatas = new ArrayList<>();
    private ArrayList<CommonCategory> commonSecondListDatas = new ArrayList<>();
    private ArrayList<CommonCategory> commonThirdListDatas = new ArrayList<>();

    private OfflineCommonCategoryListAdapter firstCategoryListAdapter;
    private OfflineCommonCategoryListAdapter secondCategoryListAdapter;
    private OfflineCommonCategoryListAdapter thirdCategoryListAdapter;

    /**
     * Index of the chosen first-level row. The second-level "全部" case reads it to recover the
     * parent title.
     */
    private int firstCatePosition;
    /**
     * Index of the chosen second-level row, reset to 0 on every first-level pick. The third-level
     * "全部" case reads it.
     */
    private int secondCatePosition;


    // 老师列表
    private RecyclerView sortListView;
    /**
     * Collects every parsed school across responses; updateLectureList appends to it and never
     * clears it.
     */
    private ArrayList<OfflineSchool> liveTeacherDatas;
    private OfflineSchoolRecyclerAdapter liveTeacherRecyclerAdapter;
    private SearchSortListAdapter sortadapter;
    private  String school_id;

    private PopupWindow allPopupWindow;// 分类
    private PopupWindow teachertPopupWindow;//  老师
    private ArrayList<String> sortDatas;
    private PopupWindow sortPopupWindow; // 智能排序
    /**
     * Sort key sent with every reload. It stays null until a sort row is picked, so category
     * reloads before that pass null.
     */
    private String searchOrder;
    private LecturerFragment lecturerFragment;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter2 = null;
    /**
     * Page size and page number for loadLiveTeacherData, set in onCreate to 10 and 1. count is
     * also the threshold for hasLivTeacherData.
     */
    private int count;
    private int livepage;
    private String url;
    /**
     * LiveTeacherLoadType chooses between replacing and appending in updateLectureList. It starts
     * empty, and in that case neither branch updates the adapter.
     */
    private String LoadType="",LiveTeacherLoadType = "";
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";
    /**
     * True when the last school response held at least count items. For example, 10 items with
     * count 10 gives true, and 7 items gives false.
     */
    private boolean hasLivTeacherData = true;
    /**
     * Last chosen category id, shared by category and sort reloads. It stays null until a category
     * row triggers getDataByCateId.
     */
    String cate_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the handlers and lists must exist before the popups bind adapters to
        // them. The fragment must exist before any popup listener calls loadAgain. All three
        // popups must be built before onClick dismisses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_list);
        initCenterTitleToolbar(this, true, "讲师");
        live_title_per = (TextView) findViewById(R.id.live_title_per);
        live_title_teacher = (TextView) findViewById(R.id.live_title_teacher);
        live_title_condition = (TextView) findViewById(R.id.live_title_condition);
        suspension_lay = (LinearLayout) findViewById(R.id.suspension_lay);
        live_per = (LinearLayout) findViewById(R.id.live_per);
        live_teacher_ll = (LinearLayout) findViewById(R.id.live_teacher_ll);
        live_con_ll = (LinearLayout) findViewById(R.id.live_con_ll);
        live_per.setOnClickListener(this);
        live_teacher_ll.setOnClickListener(this);
        live_con_ll.setOnClickListener(this);
        livepage = 1;
        count = 10;
        handler = new GetCategoryHandler();
        teacherHandler = new TeacherHandler();
        liveTeacherDatas = new ArrayList<OfflineSchool>();

        sortDatas = new ArrayList<>();
        setDefaultFragment();
        initAllPopupWindow();
        initTeacherPopupWindow();
        initSortPopupWindow();
    }
    /**
     * Uses replace, not add, so the id_content container holds only this one LecturerFragment.
     * Every popup reload goes through this instance.
     */
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        lecturerFragment = new LecturerFragment();
        transaction.replace(R.id.id_content, lecturerFragment);

        transaction.commit();
    }
    @Override
    public void onClick(View v) {
        // Each branch dismisses the other two popups before showing its own, so at most one
        // dropdown is visible. Data is requested only when the backing list is empty, and the
        // popup opens at once and fills when the handler responds.
        switch (v.getId()) {
            case R.id.live_per: // 分类
                if (commonListDatas.size()== 0){
                    getCommonCategory();
                }
                teachertPopupWindow.dismiss();
                sortPopupWindow.dismiss();
                allPopupWindow.showAsDropDown(suspension_lay, 0, 0);
                break;
            case R.id.live_teacher_ll: // 老师
                // The load type is reset to LOAD_NEW on every open, so a response makes the
                // adapter show the whole accumulated list rather than append.
                LiveTeacherLoadType = LOAD_NEW;
                if (liveTeacherDatas.size() == 0){
                    loadLiveTeacherData();
                }
                allPopupWindow.dismiss();
                sortPopupWindow.dismiss();
                teachertPopupWindow.showAsDropDown(suspension_lay, 0, 0);
                break;
            case R.id.live_con_ll:
                allPopupWindow.dismiss();
                teachertPopupWindow.dismiss();
                sortPopupWindow.showAsDropDown(suspension_lay, 0, 0);
                break;
        }
    }
    // 分类PopWindow
    public void initAllPopupWindow() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_category_window, null);
        // Builds the three-column cascade. Picking a row with children fills the next column.
        // Picking a row without children applies that category and closes the popup.
        category_f = (ListView) view.findViewById(R.id.category_f);
        category_t = (ListView) view.findViewById(R.id.category_t);
        category_th = (ListView) view.findViewById(R.id.category_th);
        LinearLayout all_pop_ll = (LinearLayout)view.findViewById(R.id.all_pop_ll);
        firstCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext,2,commonListDatas,false,R.color.white);
        secondCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext,2,commonSecondListDatas,false,R.color.offline_dialog_list_l);
        thirdCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext,2,commonThirdListDatas,false,R.color.offline_dialog_list_ll);
        category_f.setAdapter(firstCategoryListAdapter);
        category_t.setAdapter(secondCategoryListAdapter);
        category_th.setAdapter(thirdCategoryListAdapter);
        // Marks the first row as selected before any data exists. jsonArrayToCateList repeats this
        // for all three columns once data arrives.
        firstCategoryListAdapter.setSelect(0);

        category_f.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A first-level pick clears the third column. It then shows the row's children in
                // the second column and the first child's children in the third. A leaf row
                // instead resets the second column and triggers the reload with that row's id.
                firstCatePosition = position;
                secondCatePosition = 0;
                firstCategoryListAdapter.setSelect(position);
                commonThirdListDatas = new ArrayList<CommonCategory>();
                if (commonListDatas.get(position).getSecondCategory() != null){
                    commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
                }else {
                    commonSecondListDatas = new ArrayList<CommonCategory>();
                    live_title_per.setText(commonListDatas.get(position).getTitle());
                    getDataByCateId(commonListDatas,position);
                }
                // The third column is prefilled only when the second list has rows and its first
                // row has children; otherwise the fresh empty list set above stays.
                if (commonSecondListDatas.size()>0){
                    if (commonSecondListDatas.get(0).getSecondCategory() != null){
                        commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
                    }
                }
                secondCategoryListAdapter.setListDatas(commonSecondListDatas);
                thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            }
        });
        category_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second-level row with children fills the third column. A leaf row empties it
                // and reloads by its own id.
                secondCatePosition = position;
                secondCategoryListAdapter.setSelect(position);
                if (commonSecondListDatas.size()>0 && commonSecondListDatas.get(position).getSecondCategory() != null){
                    commonThirdListDatas = commonSecondListDatas.get(position).getSecondCategory();
                }else {
                    commonThirdListDatas = new ArrayList<>();
                    // 选择“全部”时显示上一级分类的名称
                    live_title_per.setText(("全部".equals(commonSecondListDatas.get(position).getTitle()) ? commonListDatas.get(firstCatePosition) : commonSecondListDatas.get(position)).getTitle());
                    getDataByCateId(commonSecondListDatas,position);
                }
                thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            }
        });
        category_th.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A third-level pick is always treated as final. A "全部" row shows the second-level
                // parent's title, found by secondCatePosition.
                thirdCategoryListAdapter.setSelect(position);
                live_title_per.setText(("全部".equals(commonThirdListDatas.get(position).getTitle()) ? commonSecondListDatas.get(secondCatePosition): commonThirdListDatas.get(position)).getTitle());
                getDataByCateId(commonThirdListDatas,position);
            }
        });
        // Tapping the popup's outer layout closes it without changing the filter.
        all_pop_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allPopupWindow.dismiss();
            }
        });
        // 创建PopupWindow对象
        allPopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,  true);// 需要设置一下此参数，点击外边可消失
        // 设置点击窗口外边窗口消失
        allPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        allPopupWindow.setBackgroundDrawable(dw);
    }
    private void getDataByCateId(ArrayList<CommonCategory> ListDatas,int position){
        // Stores the id so a later sort choice reloads with the same category. It then reloads the
        // fragment with the current sort and closes the category popup. The null check is needed
        // because this can run only after initAllPopupWindow has created the window.
        cate_id = ListDatas.get(position).getId();
        lecturerFragment.loadAgain(cate_id,searchOrder);
        if (allPopupWindow != null){
            allPopupWindow.dismiss();
        }
    }

    private void getCommonCategory() {
        // The token string is appended to the request, and the log line strips it back out so the
        // token is not printed.
        url = "https://www.learning.example/index.php?app=api&mod=Teacher&act=getTeacherCategory" + Utils.getTokenString(mContext);
        System.out.println("获取讲师的分类接口url: " + url.replace(Utils.getTokenString(mContext), ""));
        // The reply is delivered to GetCategoryHandler, which passes the array on to
        // updateCategoryList.
        NetDataHelper.getJSON_0(mContext, handler, url, false);
    }

    private void updateCategoryList(JSONArray jsonArray) {
        // Parsing happens only for a non-null array. A null payload leaves the category lists and
        // adapters unchanged.
        ArrayList<BeanContent> list = new ArrayList<BeanContent>();
        if (jsonArray != null) {
            jsonArrayToCateList(jsonArray, list);
            list.size();
        }
    }

    private void jsonArrayToCateList(JSONArray data, ArrayList<BeanContent> list) {
        try {
            // The top-level list is cleared before refilling, so a repeated response replaces the
            // first column instead of appending to it.
            commonListDatas.clear();
            for (int i = 0; i < commonListDatas.size(); i++){
                list.add(commonListDatas.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                CommonCategory category = new CommonCategory(data
                        .getJSONObject(i));
                ListAddUtils.add(list, category);
                ListAddUtils.add(commonListDatas,category);
            }
            System.out.println("0 -- commonListDatas.size() = "+commonListDatas.size());
            // The second and third columns are seeded from the first entry and its first child,
            // matching the default selection of row 0 in each column set just below.
            if (commonListDatas.get(0).getSecondCategory() != null){
                commonSecondListDatas = commonListDatas.get(0).getSecondCategory();
            }
            if (commonSecondListDatas.size()>0){
                if (commonSecondListDatas.get(0).getSecondCategory() != null){
                    commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
                }
            }
            secondCategoryListAdapter.setListDatas(commonSecondListDatas);
            thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            firstCategoryListAdapter.setSelect(0);
            secondCategoryListAdapter.setSelect(0);
            thirdCategoryListAdapter.setSelect(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on message code 274, whose obj is cast to a JSONArray. Any other code is ignored.
     */
    public class GetCategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    updateCategoryList((JSONArray) msg.obj);
                    break;
            }
        }
    }

    // 获取老师的数据
    public class TeacherHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On code 274 the payload is a JSONObject whose "school" array is parsed. Code 276 is
            // only logged, and other codes are ignored.
            int what = msg.what;
            switch (what) {
                case 274:
                    try {
                        JSONArray array = ((JSONObject) msg.obj).getJSONArray("school");
                        // jsonArray 2 liveTeacherDatas
                        updateLectureList(array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 276:
                    System.out.println("返回结果 EMPTY");
                    break;

                default:
                    break;
            }
        }
    }
    public void initTeacherPopupWindow() {
        // Builds the school list popup. The top and bottom views both dismiss it.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_live_teacher_window, null);
        sortListView = (RecyclerView) view.findViewById(R.id.live_teacher_list);
        View top = view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teachertPopupWindow.dismiss();
            }
        });
        View down = view.findViewById(R.id.down);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teachertPopupWindow.dismiss();
            }
        });
        // The adapter is seeded from liveTeacherDatas and wrapped in a header/footer adapter. The
        // wrapper is what the RecyclerView receives, so footer state changes go through it.
        liveTeacherRecyclerAdapter = new OfflineSchoolRecyclerAdapter(this);
        liveTeacherRecyclerAdapter.addAll(liveTeacherDatas);
        mHeaderAndFooterRecyclerViewAdapter2 = new HeaderAndFooterRecyclerViewAdapter(liveTeacherRecyclerAdapter);
        liveTeacherRecyclerAdapter.setOnItemClickListener(new OfflineSchoolRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A pick shows the title in the header, marks LoadType as LOAD_NEW and stores the
                // entry's id in school_id. Unlike the other popups, it does not call loadAgain.
                teachertPopupWindow.dismiss();
                OfflineSchool liveTeacher = (OfflineSchool) liveTeacherRecyclerAdapter.getItem(position);
                live_title_teacher.setText(liveTeacher.getTitle() + "");
                LoadType = LOAD_NEW;
                school_id = liveTeacher.getId();
            }
        });
        sortListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        sortListView.setLayoutManager(manager);
        sortListView.setNestedScrollingEnabled(true);
        // 创建PopupWindow对象
        teachertPopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,  true);// 需要设置一下此参数，点击外边可消失
        // 设置点击窗口外边窗口消失
        teachertPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        teachertPopupWindow.setBackgroundDrawable(dw);
    }
    private void loadLiveTeacherData(){
        // Requests page livepage with count items per page; in onCreate these are 1 and 10. The
        // log line strips the token as getCommonCategory does.
        String url = "https://www.learning.example/index.php?app=api&mod=Video&act=screen"+ Utils.getTokenString(mContext);
        url += "&page=" + livepage;
        url += "&count=" + count;
        System.out.println("线下课-校区 url: " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_0(mContext, teacherHandler, url, false);
    }
    private void addLiveTeacherItems(ArrayList<OfflineSchool> list) {
        // Appends only the newly parsed batch. It is used for the LOAD_MORE path, where earlier
        // items are already shown.
        liveTeacherRecyclerAdapter.addAll(list);
    }
    // listArray 2 liveTeacherDatas
    private void updateLectureList(JSONArray listArray) {
        try {
            ArrayList<OfflineSchool> lists = new ArrayList<>();
            // A full page (length at least count) suggests more pages may exist. For example, 10
            // of 10 sets the flag to true, and 4 sets it to false.
            if (listArray.length() >= count){
                Log.i("还有数据");
                hasLivTeacherData = true;
            }else {
                Log.i("没有数据");
                hasLivTeacherData = false;
            }
            for (int i = 0; i < listArray.length(); i++) {
                OfflineSchool list = new OfflineSchool(
                        listArray.getJSONObject(i));
                // Each parsed item goes both into the long-lived liveTeacherDatas and into this
                // response's batch list. The two branches below then choose which one the adapter
                // receives.
                liveTeacherDatas.add(list);
                lists.add(list);
            }
            if (LiveTeacherLoadType.equals(LOAD_MORE)){
                System.out.println("加载更多"+liveTeacherDatas.size()+lists.size());
                addLiveTeacherItems(lists);
            }else if (LiveTeacherLoadType.equals(LOAD_NEW)){
                System.out.println("重新加载数据"+liveTeacherDatas.size()+lists.size());
                // LOAD_NEW hands the adapter the full accumulated list, while LOAD_MORE appends
                // only the new batch. Using the batch here would drop earlier pages from view.
                liveTeacherRecyclerAdapter.setDatas(liveTeacherDatas);
            }
            // The footer is returned to Normal after each successful parse, whichever load type
            // applied.
            RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 排序PopWindow
    public void initSortPopupWindow() {
        // This local ListView shadows the sortListView field, which holds the school RecyclerView.
        // Changes here do not touch that field.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_search_sort_window, null);
        ListView sortListView = (ListView) view.findViewById(R.id.sort_window_list);
        View top = view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortPopupWindow.dismiss();
            }
        });
        // Row order fixes the mapping used in the click handler: 0 maps to "default", 1 to "new"
        // and 2 to "hot".
        sortDatas.add("智能排序");
        sortDatas.add("最新");
        sortDatas.add("热门老师");
        sortadapter = new SearchSortListAdapter(mContext,sortDatas);
        sortListView.setAdapter(sortadapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("排序 -1,, = " + sortDatas.get(position));
                switch (position) {
                    case 0:
                        // Any other position leaves searchOrder unchanged, but the reload and
                        // header update still run.
                        searchOrder = "default";
                        break;
                    case 1:
                        searchOrder = "new";
                        break;
                    case 2:
                        searchOrder = "hot";
                        break;
                    default:
                        break;
                }
                // Reloads with the last category id, which is null if no category has been picked,
                // and the new sort key. The header then shows the chosen row's label.
                lecturerFragment.loadAgain(cate_id,searchOrder);
                live_title_condition.setText(sortDatas.get(position));
                sortPopupWindow.dismiss();
            }
        });
        // 创建PopupWindow对象
        sortPopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,  true);// 需要设置一下此参数，点击外边可消失
        // 设置点击窗口外边窗口消失
        sortPopupWindow.setFocusable(true);
        // The same backdrop as the other two popups, so all dropdowns look alike over the list.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        sortPopupWindow.setBackgroundDrawable(dw);
    }
}
