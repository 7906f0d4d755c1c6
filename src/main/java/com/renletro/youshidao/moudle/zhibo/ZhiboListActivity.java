/*
 * Shows a paged two-column grid of live and course listings and lets the user narrow it by a
 * three-level category tree, a teacher, a live status and a sort order, each chosen in a
 * full-screen popup anchored below the filter bar. Applying a filter (a category pick, a teacher
 * pick or the sure button) resets page to 1, sets LoadType to "load_new" and calls
 * loadLiveListData. Scrolling to the end instead raises page and sets "load_more". Either reply
 * reaches ListMallHandler and then updateLiveList. The filter values, page, count and LoadType are
 * shared fields that each request reads and each reply interprets, so callers set them before
 * every load call. Categories and teachers are fetched through their own handlers into the popup
 * list adapters, and the teacher list pages in the same way as the grid, with its own counter.
 */
package com.renletro.youshidao.moudle.zhibo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.adapter.LiveRecyclerAdapter;
import com.renletro.youshidao.adapter.LiveTeacherRecyclerAdapter;
import com.renletro.youshidao.adapter.OfflineCommonCategoryListAdapter;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.LiveTeacher;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.more.mall.EndlessRecyclerOnScrollListener;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.moudle.more.mall.HeaderSpanSizeLookup;
import com.renletro.youshidao.moudle.more.mall.LoadingFooter;
import com.renletro.youshidao.moudle.more.mall.RecyclerViewStateUtils;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *机构直播列表
 */
public class ZhiboListActivity extends MyFragmentActivity implements View.OnClickListener{
    /**
     * Receives the replies to loadLiveListData. It is created in onCreate before initView because
     * initView already sends the first request with it.
     */
    private Handler mHandler;
    private TextView tv_wu;
    /**
     * 1-based page of the live grid. loadMore raises it, every new query resets it to 1, and a
     * failed load_more lowers it again.
     */
    private int page;
    /**
     * Separate 1-based page counter for the teacher list, kept apart from page so that paging the
     * popup does not shift the grid's paging.
     */
    private int livepage;
    private Toolbar mToolbar;
    /**
     * Page size sent with both list requests, set to 10 in initView. It is also the threshold for
     * more data: a reply holding at least count items means another page may follow.
     */
    private int count;
    /**
     * A GetCategoryHandler, created in initView, which receives the reply from getCommonCategory.
     */
    private Handler handler;
    /**
     * Only getCommonCategory writes this field. The two list loaders build their own local url
     * variables.
     */
    private String url;
    /**
     * Live items received so far. The first reply clears it through isOne, and an empty reply to a
     * new query clears it again.
     */
    private ArrayList<Courses> listDatas;
    private TextView live_title_per,live_title_teacher,live_title_condition;
    private LinearLayout live_teacher_ll,live_con_ll,live_per;
    private LinearLayout suspension_lay;
    /**
     * The three popups are built once in initView and then shown repeatedly from onClick, so the
     * lists and chips inside them keep their state between openings.
     */
    private PopupWindow allPopupWindow,filtratePopupWindow,teachertPopupWindow;
    /**
     * ListViews for the first, second and third level of the category tree, all inside the
     * category popup.
     */
    private ListView category_f,category_t,category_th;

    /**
     * Status chips inside the filter popup. Their background drawables are the only record of
     * which chip is pressed.
     */
    TextView live_free,live_living;
    TextView live_default,live_new,live_hot,live_pirce_up,live_pirce_down,live_near;
    TextView reset,sure;

    /**
     * Passes a successful category reply's JSONArray to updateCategoryList. Every other what value
     * is ignored, so a failed request leaves the category lists as they were.
     */
    public class GetCategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:

                    updateCategoryList((JSONArray) msg.obj);
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Routes the teacher list reply. The what value 274, which the code marks as success, goes to
     * updateLectureList. The value 276 is only logged, so an empty page leaves the teacher list
     * and its footer untouched.
     */
    public class TeacherHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    //成功
                    updateLectureList((JSONArray) msg.obj);
                    break;

                case 276:
                    System.out.println("返回结果 EMPTY");

                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Order matters here: the layout must be set before the views are looked up, and mHandler must
     * exist before initView starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initToolBar();
        mHandler = new  ListMallHandler();
        initView();
    }
    /**
     * Blanks the standard toolbar title so that only the custom R.id.title TextView inside the
     * toolbar shows the heading. It also attaches the right-hand menu listener.
     */
    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("直播大厅");
        initToolbarNav(mToolbar,R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }
    //设置右上角menu监听器
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the live_search item reacts, opening CommonSearchNewActivity with TOSEARCHTYPE
            // "2". Every item click is consumed because the method always returns true.
            if (item.getItemId() == R.id.live_search){
                Intent intent = new Intent(mContext, CommonSearchNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TOSEARCHTYPE","2");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            return true;
        }
    };
    /**
     * Inflates live_menu, whose live_search item is handled by onMenuItemClickListener above.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_menu, menu);
        return true;
    }

    /**
     * The current query filters, sent with every live list request. Their initial values are the
     * same ones the reset button restores: empty cate_id, keyword and status, order "default", and
     * zero teacher_id, begin_time and end_time.
     */
    private String cate_id = "";
    private String keyword = "";
    private String order = "default";
    private String status = "";
    private int teacher_id = 0;
    private int begin_time = 0;
    private int end_time = 0;
    /**
     * "load_new" makes the reply replace the grid, and "load_more" makes it append. Each caller
     * sets it just before loadLiveListData, and it is read only when the reply arrives, in
     * updateLiveList and ListMallHandler.
     */
    private String LoadType ="";
    /**
     * Appends the token straight after the base query, then each filter as a raw query parameter,
     * and sends the request asynchronously to mHandler. For example, page 2, count 10 and order
     * "hot" yield ...&order=hot&teacher_id=0&page=2&count=10&status= in that order.
     */
    private void loadLiveListData(int page,int count,String cate_id,String keyword,String order,String status,int teacher_id,int begin_time,int end_time) {
        String token = Utils.getTokenString(mContext);
        String url = "https://www.school-live.example/index.php?app=api&mod=Live&act=getLiveList" + token;
        url += "&cate_id="+cate_id;
        url += "&keyword="+keyword;
        url += "&begin_time="+begin_time;
        url += "&end_time="+end_time;
        url += "&order="+order;
        url += "&teacher_id="+teacher_id;
        url += "&page="+page;
        url += "&count="+count;
        url += "&status="+status;
        // Replacing the token with an empty string keeps it out of the logged URL.
        System.out.println("info 机构直播列表 url: " + url.replace(token, ""));
        NetDataHelper.getJSON_1(mContext, mHandler, url,false);
    }

    /**
     * Turns each JSON object into a Courses item and decides whether another page exists by
     * comparing the reply size with count. With count 10, a reply of 10 leaves hasData true, so
     * the next scroll to the end requests another page. A reply of 7 sets it false, so the next
     * scroll shows the TheEnd footer without sending a request.
     */
    private void updateLiveList(JSONArray listArray) {
        // isOne is true only until the first reply, so this clear happens once. Later new queries
        // rely on setDatas below to replace the grid contents.
        if (isOne) {
            listDatas.clear();
            isOne = false;
        }
        try {
            ArrayList<Courses> lists = new ArrayList<>();
            if (listArray.length() >= count) {
                com.umeng.socialize.utils.Log.i("还有数据");
                hasData = true;
            } else {
                com.umeng.socialize.utils.Log.i("没有数据");
                hasData = false;
            }
            // The empty-state text appears only when a new query returns zero items. Any other
            // reply hides it.
            if (LoadType.equals("load_new") && listArray.length() == 0){

                tv_wu.setVisibility(View.VISIBLE);
            }else {
                tv_wu.setVisibility(View.GONE);
            }
            // Each parsed item goes into both listDatas, the running total, and lists, this page
            // alone, because the adapter calls below need only the new page.
            for (int i = 0; i < listArray.length(); i++) {
                Courses bean = new Courses(listArray.getJSONObject(i));
                listDatas.add(bean);
                lists.add(bean);
            }
            // load_more appends just this page to the adapter, while load_new hands it this page
            // as the entire content.
            if (LoadType.equals("load_more")){
                System.out.println("加载更多");
                addItems(lists);
            }else if (LoadType.equals("load_new")){
                System.out.println("重新加载数据"+listDatas.size() + lists.size());
                mDataAdapter.setDatas(lists);
            }
            // The footer returns to Normal after any reply, including both failure branches below.
            // The scroll listener refuses to load while the footer shows Loading, so leaving it
            // there would stop paging.
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        } catch (JSONException e) {
            e.printStackTrace();
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        } catch (DataInvalidException e) {
            e.printStackTrace();
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        }
    }


    /**
     * Dispatches live list replies by msg.what. 274, logged as SUCCESS, is parsed; 275, logged as
     * ERROR, undoes paging; 276, logged as EMPTY, means no items came back.
     */
    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    System.out.println("返回结果 SUCCESS"+msg.obj.toString());
                    updateLiveList((JSONArray) msg.obj);
                    break;

                case 275:
                    System.out.println("返回结果 ERROR");
                    // A failed load_more undoes the page++ from loadMore, so the next scroll asks
                    // for the same page again. For example, page 3 fails, page drops back to 2,
                    // and the next scroll requests 3 once more.
                    if (LoadType.equals("load_more")) {
                        page--;
                    }
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);

                    break;

                case 276:
                    System.out.println("返回结果 EMPTY");
                    // On a new query an empty reply clears the grid and shows the empty text. On a
                    // load_more it means the end was reached, so hasData becomes false and the
                    // TheEnd footer stops further requests.
                    if (LoadType.equals("load_new")){
                        System.out.println("加载更多");
                        listDatas.clear();
                        mDataAdapter.setDatas(listDatas);
                        tv_wu.setVisibility(View.VISIBLE);
                    }else {
                        System.out.println("重新加载数据"+listDatas.size());
                        tv_wu.setVisibility(View.GONE);
                        hasData = false;
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The grid view. Its adapter is the header/footer wrapper, not mDataAdapter itself.
     */
    private RecyclerView mRecyclerView = null;
    /**
     * True until the first live list reply has been handled.
     */
    private boolean isOne = true;
    private LiveRecyclerAdapter mDataAdapter = null;
    /**
     * Wraps mDataAdapter for the grid. The second wrapper does the same for the teacher list in
     * its popup.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter2 = null;
    /**
     * Order matters: the handlers and data lists are created before the popups because
     * initAllPopupWindow hands commonListDatas to its adapters and initTeacherPopupWindow hands
     * over liveTeacherDatas. The filter bar listeners are attached only after the popups exist,
     * and the method ends by requesting page 1 with the default filters.
     */
    private void initView() {
        tv_wu = (TextView)findViewById(R.id.tv_wu);
        live_title_per = (TextView) findViewById(R.id.live_title_per);
        live_title_teacher = (TextView) findViewById(R.id.live_title_teacher);
        live_title_condition = (TextView) findViewById(R.id.live_title_condition);
        page = 1;
        livepage = 1;
        count = 10;
        listDatas = new ArrayList<>();
        handler = new GetCategoryHandler();
        teacherHandler = new TeacherHandler();
        liveTeacherDatas = new ArrayList<>();
        // Reuses MyConfig.commonListDatas when it is set. This assigns the same list object, not a
        // copy, so the setSelect(false) loop below and later clears in jsonArrayToCateList act on
        // that shared list too.
        if (MyConfig.commonListDatas == null) {
            commonListDatas = new ArrayList<>();
        } else {
            commonListDatas = MyConfig.commonListDatas;
        }
        // Clears every category's selection flag before the category adapters are built.
        for (int i = 0; i < commonListDatas.size(); i++) {
            commonListDatas.get(i).setSelect(false);
        }
        initAllPopupWindow();
        initFiltratePopupWindow();
        initTeacherPopupWindow();
        suspension_lay = (LinearLayout) findViewById(R.id.suspension_lay);
        live_per = (LinearLayout) findViewById(R.id.live_per);
        live_teacher_ll = (LinearLayout) findViewById(R.id.live_teacher_ll);
        live_con_ll = (LinearLayout) findViewById(R.id.live_con_ll);
        live_per.setOnClickListener(this);
        live_teacher_ll.setOnClickListener(this);
        live_con_ll.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mDataAdapter = new LiveRecyclerAdapter(ZhiboListActivity.this);
        mDataAdapter.addAll(listDatas);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(new LiveRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items of type "1" open CoursesDetailsActivity, and any other type opens
                // ZhiBoDetailsActivity. Both receive the Courses bean as a Serializable under
                // "data".
                Courses bean = (Courses) mDataAdapter.getItem(position);
                Intent intent;
               if (bean.getType().equals("1")){
                   intent = new Intent(mContext, CoursesDetailsActivity.class);
               }else {

                   intent = new Intent(mContext, ZhiBoDetailsActivity.class);
               }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bean);
                intent.putExtras(bundle);
                // setFlags replaces every flag on the intent with FLAG_ACTIVITY_CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });

        // The adapter must be set before the span lookup below, because that lookup takes the
        // wrapper from mRecyclerView.getAdapter().
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        // Two-column grid. The span lookup is given the wrapper and this span count of 2.
        final GridLayoutManager manager = new GridLayoutManager(ZhiboListActivity.this, 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);
        // Scrolling near the end calls mOnScrollListener.onLoadNextPage, which drives loadMore.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        LoadType = "load_new";
        loadLiveListData(page,count,cate_id,keyword,order,status,teacher_id,begin_time,end_time);
    }
    /**
     * Set by each reply. It starts true so that the first scroll to the end may request page 2
     * before any reply has decided otherwise.
     */
    private boolean hasData = true;
    /**
     * While the footer shows Loading, the call returns at once, so only one page request is in
     * flight. Otherwise it either sets Loading and calls loadMore, or shows the TheEnd footer when
     * hasData is false.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if(state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }

            if (hasData) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(ZhiboListActivity.this, mRecyclerView, count, LoadingFooter.State.Loading, null);
                loadMore();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(ZhiboListActivity.this, mRecyclerView, count, LoadingFooter.State.TheEnd, null);

            }
        }
    };
    /**
     * Appends one page of parsed items to the grid adapter. updateLiveList calls it for load_more
     * replies.
     */
    private void addItems(ArrayList<Courses> list) {
        mDataAdapter.addAll(list);
    }

    /**
     * page is raised before the request. ListMallHandler lowers it again if the request fails.
     */
    private void loadMore() {
        page++;
        LoadType = "load_more";
        loadLiveListData(page,count,cate_id,keyword,order,status,teacher_id,begin_time,end_time);
    }
    /**
     * The three levels of the category tree. commonListDatas is the top level. The second and
     * third fields point to whichever child lists are currently shown, and are replaced by the
     * child lists of the picked entries rather than copied.
     */
    private ArrayList<CommonCategory> commonListDatas = new ArrayList<>();
    private ArrayList<CommonCategory> commonSecondListDatas = new ArrayList<>();
    private ArrayList<CommonCategory> commonThirdListDatas = new ArrayList<>();
    private OfflineCommonCategoryListAdapter firstCategoryListAdapter,secondCategoryListAdapter,thirdCategoryListAdapter;
    /**
     * Handles the three filter bar sections. The category popup fetches categories only while the
     * top level is empty, and it opens at once, before any reply. The teacher popup reloads page 1
     * of the teachers each time it opens. The condition popup is simply shown.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.live_per://专业
                if (commonListDatas.size()==0){
                    getCommonCategory();
                }

                allPopupWindow.showAsDropDown(suspension_lay, 0, 0);
                break;
            case R.id.live_teacher_ll:
                livepage = 1;
                LiveTeacherLoadType = "load_new";
                loadLiveTeacherData();
                teachertPopupWindow.showAsDropDown(suspension_lay, 0, 0);

                break;
            case R.id.live_con_ll://筛选
                filtratePopupWindow.showAsDropDown(suspension_lay, 0, 0);
                break;
        }
    }
    /**
     * Sets up the category popup with one ListView per level. Picking an entry that has no
     * children applies it as the filter. An entry titled 全部 stands for its parent when the heading
     * is set.
     */
    public void initAllPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_category_window, null);
        category_f = (ListView) view.findViewById(R.id.category_f);
        category_t = (ListView) view.findViewById(R.id.category_t);
        category_th = (ListView) view.findViewById(R.id.category_th);
        LinearLayout all_pop_ll = (LinearLayout) view.findViewById(R.id.all_pop_ll);

        firstCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonListDatas, false, R.color.white);
        secondCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonSecondListDatas, false, R.color.offline_dialog_list_l);
        thirdCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonThirdListDatas, false, R.color.offline_dialog_list_ll);
        category_f.setAdapter(firstCategoryListAdapter);
        category_t.setAdapter(secondCategoryListAdapter);
        category_th.setAdapter(thirdCategoryListAdapter);
        // The first top-level entry starts out marked as selected.
        firstCategoryListAdapter.setSelect(0);
        category_f.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the top-level index for later 全部 lookups, and resets the second-level
                // index because the second list is about to change.
                firstCatePosition = position;
                secondCatePosition = 0;
                firstCategoryListAdapter.setSelect(position);
                //change data
                if (commonListDatas.get(position).getSecondCategory() != null) {
                    commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
                } else {
                    commonSecondListDatas = new ArrayList<>();
                    //重置标题
                    live_title_per.setText(commonListDatas.get(position).getTitle());
                    getDataByCateId(commonListDatas,position);
                }
                // Pre-fills the third level with the children of the first second-level entry. If
                // that entry has children X and Y, the third list shows X and Y before any
                // second-level pick.
                if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(0).getSecondCategory() != null) {
                    commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
                } else {
                    commonThirdListDatas = new ArrayList<>();
                }
                // The adapters get the new list objects because the fields were reassigned above,
                // not modified in place.
                secondCategoryListAdapter.setListDatas(commonSecondListDatas);
                thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            }
        });
        category_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondCatePosition = position;
                secondCategoryListAdapter.setSelect(position);
                //change data
                if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(position).getSecondCategory() != null) {
                    commonThirdListDatas = commonSecondListDatas.get(position).getSecondCategory();
                } else {
                    commonThirdListDatas = new ArrayList<>();
                    //重置标题
                    CommonCategory category;
                    // For 全部 the heading shows the remembered top-level category's title. The id
                    // sent is still that of the picked 全部 entry, because getDataByCateId reads
                    // from commonSecondListDatas at this position.
                    if ("全部".equals(commonSecondListDatas.get(position).getTitle())){
                        category = commonListDatas.get(firstCatePosition);
                    } else {
                        category = commonSecondListDatas.get(position);
                    }
                    live_title_per.setText(category.getTitle());
                    getDataByCateId(commonSecondListDatas,position);

                }
                thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            }
        });
        category_th.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A third-level pick always applies the filter. 全部 takes its heading from the
                // second-level entry at secondCatePosition.
                thirdCategoryListAdapter.setSelect(position);
                //重置标题
                CommonCategory category;
                if ("全部".equals(commonThirdListDatas.get(position).getTitle())) {
                    category = commonSecondListDatas.get(secondCatePosition);
                } else {
                    category = commonThirdListDatas.get(position);
                }
                live_title_per.setText(category.getTitle());
                getDataByCateId(commonThirdListDatas,position);
            }
        });
        // Tapping all_pop_ll closes the popup without changing any filter.
        all_pop_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allPopupWindow.dismiss();
            }
        });
        // -1 is MATCH_PARENT for both width and height, so the popup covers the screen below its
        // anchor. The true argument makes it focusable.
        allPopupWindow = new PopupWindow(view, -1, -1, true);
        allPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        allPopupWindow.setBackgroundDrawable(dw);
    }


    /**
     * Indexes of the last top-level and second-level picks, read only when a 全部 entry is picked to
     * find the parent's title.
     */
    private int firstCatePosition,secondCatePosition;
    /**
     * Starts a new query for the entry at position and closes the category popup. For example, an
     * entry with id "12" sets cate_id to "12" and requests &cate_id=12 with page 1.
     */
    private void getDataByCateId(ArrayList<CommonCategory> ListDatas,int position) {
        CommonCategory commonCategory = ListDatas.get(position);
        System.out.println("<><><><>id = "+commonCategory.getId() +"name = " +commonCategory.getTitle());
        cate_id = commonCategory.getId();
        page = 1;
        LoadType = "load_new";
        loadLiveListData(page,count,cate_id,keyword,order,status,teacher_id,begin_time,end_time);
        allPopupWindow.dismiss();
        if (allPopupWindow!=null){
            allPopupWindow.dismiss();
        }

    }
    /**
     * Sends the category request to handler, a GetCategoryHandler. Its reply is built into the
     * three category levels by jsonArrayToCateList.
     */
    private void getCommonCategory() {
        String token = Utils.getTokenString(mContext);
        url = "https://www.school-live.example/index.php?app=api&mod=Home&act=getCateList" + token;
        System.out.println("获取公共的分类接口url: " + url.replace(token, ""));
        NetDataHelper.getJSON_1(mContext, handler, url,false);
    }
    /**
     * A null array is ignored. Otherwise the reply rebuilds the category levels.
     */
    private void updateCategoryList(JSONArray jsonArray) {
        ArrayList<BeanContent> list = new ArrayList<>();
        if (jsonArray != null) {
            jsonArrayToCateList(jsonArray, list);
            list.size();
        }
    }
    /**
     * commonListDatas is cleared and refilled in place, unlike the second and third levels, which
     * are replaced and handed to their adapters. Each entry is added through ListAddUtils.add to
     * both the scratch list and commonListDatas.
     */
    private void jsonArrayToCateList(JSONArray data, ArrayList<BeanContent> list) {
        try {
            commonListDatas.clear();
            for (int i = 0; i < commonListDatas.size(); i++){
                list.add(commonListDatas.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                CommonCategory bean = new CommonCategory(data.getJSONObject(i));
                ListAddUtils.add(list, bean);
                ListAddUtils.add(commonListDatas, bean);
            }
            System.out.println("0 -- commonListDatas.size() = " + commonListDatas.size());
            // The second level is replaced only when the first top-level entry has children.
            // Otherwise it keeps its previous contents, and the same holds for the third level
            // below.
            if (commonListDatas.get(0).getSecondCategory() != null) {
                commonSecondListDatas = commonListDatas.get(0).getSecondCategory();
            }
            if (commonSecondListDatas.size() > 0 && commonSecondListDatas.get(0).getSecondCategory() != null) {
                commonThirdListDatas = commonSecondListDatas.get(0).getSecondCategory();
            }
            secondCategoryListAdapter.setListDatas(commonSecondListDatas);
            thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            // After a reload, the first entry of each level is shown as selected.
            firstCategoryListAdapter.setSelect(0);
            secondCategoryListAdapter.setSelect(0);
            thirdCategoryListAdapter.setSelect(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only records the status and highlights its chip. Nothing is requested until the sure button.
     * live_free maps to "free" and live_living to "living"; any other id leaves status unchanged.
     */
    public void StatusClick(View view){
        int id = view.getId();
        changeStatusOpress(id);
        switch (id) {
            case R.id.live_free:
                status = "free";
                break;
            case R.id.live_living:
                status = "living";
                break;
        }
    }
    /**
     * Maps each sort chip to the order value sent to the server. live_near sends an empty order.
     * As with status, nothing is requested until the sure button.
     */
    public void OrderClick(View view){
        int id = view.getId();
        changeOrderOpress(id);
        switch (id) {
            case R.id.live_default:
                order = "default";
                break;
            case R.id.live_new:
                order = "new";
                break;
            case R.id.live_hot:
                order = "hot";
                break;
            case R.id.live_pirce_down:
                order = "t_price_down";
                break;
            case R.id.live_pirce_up:
                order = "t_price";
                break;
            case R.id.live_near:
                order = "";
                break;
        }
    }
    /**
     * Sure closes the filter popup and runs a new query from page 1 with the current filters.
     * Reset restores every filter default, the chip highlights and the two headings, but it
     * neither closes the popup nor sends a request, so the grid keeps its old results until sure
     * is pressed.
     */
    public void SureClick(View view){
        int id = view.getId();
        switch (id) {
            case R.id.sure:
                filtratePopupWindow.dismiss();
                page = 1;
                LoadType = "load_new";
                loadLiveListData(page,count,cate_id,keyword,order,status,teacher_id,begin_time,end_time);
                break;
            case R.id.reset:
                page = 1;
                cate_id = "";
                keyword= "";
                order= "default";
                status ="";
                teacher_id= 0;
                begin_time= 0;
                end_time= 0;
                live_living.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_free.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);


                // Restores the default headings of the category and teacher sections.
                live_title_per.setText("课程专业");
                live_title_teacher.setText("讲师");
                break;

        }
    }
    //直播-课状态
    private void changeStatusOpress(int id){
        //status
        switch (id) {
            // Exactly one of the two status chips ends up pressed. An unknown id leaves both as
            // they were.
            case R.id.live_free:
                live_living.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_free.setBackgroundResource(R.drawable.live_conditon_bag_press);
                break;
            case R.id.live_living:
                live_living.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_free.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
        }
    }
    //直播-课排序
    private void changeOrderOpress(int id){
        //order
        switch (id) {
            // Each case sets all six sort chips, so exactly one of them shows as pressed.
            case R.id.live_default:
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_new:
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_hot:
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_pirce_down:
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_pirce_up:
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_press);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                break;
            case R.id.live_near:
                live_default.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_new.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_hot.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_down.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_pirce_up.setBackgroundResource(R.drawable.live_conditon_bag_unpress);
                live_near.setBackgroundResource(R.drawable.live_conditon_bag_press);
                break;
        }
    }
    /**
     * The chips and buttons come from the popup's own layout, not the activity's, so these fields
     * are usable only after this runs. initView calls it before any click can reach them.
     */
    public void initFiltratePopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_live_condition_window, null);

        //直播状态
        live_living = (TextView) view.findViewById(R.id.live_living);
        live_free = (TextView) view.findViewById(R.id.live_free);
        //排序
        live_default = (TextView) view.findViewById(R.id.live_default);
        live_new = (TextView) view.findViewById(R.id.live_new);
        live_hot = (TextView) view.findViewById(R.id.live_hot);
        live_pirce_down = (TextView) view.findViewById(R.id.live_pirce_down);
        live_pirce_up = (TextView) view.findViewById(R.id.live_pirce_up);
        live_near = (TextView) view.findViewById(R.id.live_near);
        //功能按钮
        sure = (TextView) view.findViewById(R.id.sure);
        reset = (TextView) view.findViewById(R.id.reset);


        // Tapping the top view closes the filter popup without applying anything.
        View top = view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtratePopupWindow.dismiss();
            }
        });
        // Full-screen focusable popup, built like the category popup.
        filtratePopupWindow = new PopupWindow(view, -1, -1, true);
        filtratePopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        filtratePopupWindow.setBackgroundDrawable(dw);

    }

    //讲师筛选
    private RecyclerView sortListView;
    /**
     * State for the teacher popup list, mirroring the grid: its own adapter, data list, handler,
     * load type, more-data flag and the livepage counter.
     */
    private LiveTeacherRecyclerAdapter liveTeacherRecyclerAdapter;
    private ArrayList<LiveTeacher> liveTeacherDatas;
    private TeacherHandler teacherHandler;
    /**
     * "load_new" or "load_more" for the teacher list, set before each loadLiveTeacherData call and
     * read by updateLectureList.
     */
    private String LiveTeacherLoadType ="";
    /**
     * Set by each teacher reply. It starts true so that the first scroll to the end can request
     * livepage 2.
     */
    private boolean hasLivTeacherData = true;

    /**
     * Works like mOnScrollListener, but against sortListView, hasLivTeacherData and
     * loadTeacherMore.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener2 = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(sortListView);
            if(state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }

            if (hasLivTeacherData) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(ZhiboListActivity.this, sortListView, count, LoadingFooter.State.Loading, null);
                loadTeacherMore();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(ZhiboListActivity.this, sortListView, count, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * livepage is raised before the request, so the reply fills the next page.
     */
    private void loadTeacherMore() {
        livepage++;
        LiveTeacherLoadType = "load_more";
        loadLiveTeacherData();
    }
    /**
     * Builds the teacher popup: a vertical list wrapped for header/footer, paging through
     * mOnScrollListener2, and a top area that closes it.
     */
    public void initTeacherPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_live_teacher_window, null);
        sortListView = (RecyclerView) view.findViewById(R.id.live_teacher_list);
        View top = view.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teachertPopupWindow.dismiss();
            }
        });
        liveTeacherRecyclerAdapter = new LiveTeacherRecyclerAdapter(this);
        liveTeacherRecyclerAdapter.addAll(liveTeacherDatas);
        mHeaderAndFooterRecyclerViewAdapter2 = new HeaderAndFooterRecyclerViewAdapter(liveTeacherRecyclerAdapter);

        liveTeacherRecyclerAdapter.setOnItemClickListener(new LiveTeacherRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a teacher closes the popup, shows the name in the teacher heading and
                // runs a new live query from page 1 for that teacher.
                teachertPopupWindow.dismiss();

                LiveTeacher bean = (LiveTeacher) liveTeacherRecyclerAdapter.getItem(position);
                live_title_teacher.setText(""+bean.getName());
                // An empty id yields teacher_id 0, the same value that reset restores.
                if (!"".equals(bean.getId())){
                    teacher_id = Integer.parseInt(bean.getId());
                } else {
                    teacher_id = 0;
                }

                page = 1;
                LoadType = "load_new";
                loadLiveListData(page,count,cate_id,keyword,order,status,teacher_id,begin_time,end_time);
            }
        });

        sortListView.setAdapter(mHeaderAndFooterRecyclerViewAdapter2);

        // A vertical linear list, unlike the two-column grid of the main view.
        final LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        sortListView.setLayoutManager(manager2);
        sortListView.setNestedScrollingEnabled(true);
        sortListView.addOnScrollListener(mOnScrollListener2);
        teachertPopupWindow = new PopupWindow(view, -1, -1, true);
        teachertPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        teachertPopupWindow.setBackgroundDrawable(dw);

    }
    /**
     * Sends only the page and count to the teacher endpoint. With livepage 2 and count 10, the URL
     * ends &page=2&count=10.
     */
    private void loadLiveTeacherData() {
        String token = Utils.getTokenString(mContext);
        String url = "https://www.school-live.example/index.php?app=api&mod=Live&act=getLiveTeachers" + token;
        url += "&page=" + livepage;
        url += "&count=" + count;
        System.out.println("直播-讲师列表 url: " + url.replace(token, ""));
        NetDataHelper.getJSON_1(mContext, teacherHandler, url,false);
    }
    private void addLiveTeacherItems(ArrayList<LiveTeacher> list) {
        liveTeacherRecyclerAdapter.addAll(list);
    }
    /**
     * Uses the same rule as updateLiveList: a reply of at least count items leaves
     * hasLivTeacherData true. load_new clears liveTeacherDatas and gives the adapter the whole
     * list, while load_more appends only the new page.
     */
    private void updateLectureList(JSONArray listArray) {
        if (LiveTeacherLoadType.equals("load_new")) {
            liveTeacherDatas.clear();
        }
        try {
            ArrayList<LiveTeacher> lists = new ArrayList<>();
            if (listArray.length() >= count) {
                com.umeng.socialize.utils.Log.i("还有数据");
                hasLivTeacherData = true;
            } else {
                com.umeng.socialize.utils.Log.i("没有数据");
                hasLivTeacherData = false;
            }
            for (int i = 0; i < listArray.length(); i++) {
                LiveTeacher bean = new LiveTeacher(listArray.getJSONObject(i));
                liveTeacherDatas.add(bean);
                lists.add(bean);
            }
            if (LiveTeacherLoadType.equals("load_more")){
                System.out.println("加载更多"+liveTeacherDatas.size() + lists.size());
                addLiveTeacherItems(lists);
            }else if (LiveTeacherLoadType.equals("load_new")){
                System.out.println("重新加载数据"+liveTeacherDatas.size() + lists.size());
                liveTeacherRecyclerAdapter.setDatas(liveTeacherDatas);
            }
            // The footer returns to Normal after a parsed reply, so mOnScrollListener2 will accept
            // the next page request.
            RecyclerViewStateUtils.setFooterViewState(sortListView, LoadingFooter.State.Normal);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
