/*
 * Runs a course search screen. A text box, a search button and three drop-down popups (content
 * type, a three-level category tree and sort order) all write to one shared query state: keyword,
 * category id, sort key and search type. displaySearchResultLay packs that state into a Bundle and
 * hands it to one of three result fragments swapped inside R.id.id_content. onCreate must call
 * initView before setListener and initData, because both touch the views. Category data comes from
 * MyConfig.commonListDatas or, when that list is empty, from a network reply delivered through
 * GetCategoryHandler. Submitted keywords are stored in preferences as a comma-separated history
 * string.
 */
package com.renletro.youshidao.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OfflineCommonCategoryListAdapter;
import com.renletro.youshidao.adapter.SearchSortListAdapter;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.fragment.SearchHistoryFragment;
import com.renletro.youshidao.fragment.SearchResultLiveClassFragment;
import com.renletro.youshidao.fragment.SearchResultVideoClassFragment;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonSearchNewActivity extends MyActivity implements View.OnClickListener {
	
	private static final String TAG = "CommonSearchActivity";
	
    private LinearLayout course_cate_select, professional_cate_select, sort_cate_select;
    private TextView course_name, course_profession, course_sort;
    private TextView cancel, search;
    private EditText search_edit_text;
    private FragmentManager fm;
    private ImageView delete_search_content;
    int initAllDialogCount = 0;

    /**
     * The three levels of the category tree behind the three popup lists. The second and third
     * levels are replaced by the sublists of the picked parent, so they are passed to their
     * adapters again after every change.
     */
    private ArrayList<CommonCategory> commonListDatas = new ArrayList<CommonCategory>();
    private ArrayList<CommonCategory> commonSecondListDatas = new ArrayList<CommonCategory>();
    private ArrayList<CommonCategory> commonThirdListDatas = new ArrayList<CommonCategory>();
    private ListView category_f, category_t, category_th;
    private String vip_id;
    private SearchResultVideoClassFragment videoFragment;
    private SearchResultLiveClassFragment liveFragment;
    private SearchHistoryFragment historyFragment;
    private PopupWindow allPopupWindow, coursesPopupWindow, sortPopupWindow;
    /**
     * Positions of the picked first- and second-level items. A child titled "全部" stands for its
     * whole parent, so these positions let the handlers show the parent's title instead.
     */
    private int firstCatePosition;
    private int secondCatePosition;
    private OfflineCommonCategoryListAdapter firstCategoryListAdapter;
    private OfflineCommonCategoryListAdapter secondCategoryListAdapter;
    private OfflineCommonCategoryListAdapter thirdCategoryListAdapter;
    /**
     * searchContent is the keyword sent to the fragments as SEARCHCONTENT. keyword holds either
     * the category name from the intent or the last text typed before pressing search.
     */
    private String searchContent, keyword;
    private String previousSearchContent;
    private LinearLayout course_cate_ll;
    /**
     * Category id sent as SEARCHID. It is cleared by a keyword search started through the
     * one-argument displaySearchResultLay and set when a category leaf is picked.
     */
    private String searchCate_id;
    /**
     * Search type that selects the result fragment: 0 history, 1 on-demand video, 2 live, 3
     * offline (title change only) and 4 member courses, which reuses the video fragment.
     */
    private int tosearchType;
    public View suspension_bottom_lay;
    private Context mContext;
    /**
     * Written by cotainSelectContent with the position of the matching history entry and read
     * right afterwards in onClick, so it is only meaningful directly after that call returns true.
     */
    private int index;
    /**
     * Sort key sent as SEARCHORDER; set from the sort popup position.
     */
    private String searchOrder;
    private String url;
    private ArrayList<String> sortDatas;
    private SearchSortListAdapter sortadapter;
    /**
     * Receives the category list reply requested by getCommonCategory.
     */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_search_layout);

        initView();
        setListener();
        initData();

        // The first display uses the type from the intent, so a TOSEARCHTYPE of "0" opens the
        // history list and other values open a result fragment with an empty keyword.
        displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);

        // Built after initData because the sort adapter is given mContext, which initData assigns.
        initCoursesSortPopupWindow();
        initSortPopupWindow();
        if(tosearchType == 0) {
        	course_cate_ll.setVisibility(View.GONE);
        }else {
        	course_cate_ll.setVisibility(View.GONE);
        }
    }

    private void initData() {
    	mContext = this;
        fm = getSupportFragmentManager();
        handler = new GetCategoryHandler();
        sortDatas = new ArrayList<String>();
        
        searchContent = "";
        
        // Without a cached category list the tree starts empty, which makes opening the category
        // selector fetch it from the network.
        if (MyConfig.commonListDatas == null) {
        	commonListDatas = new ArrayList<CommonCategory>();
        }else {
        	commonListDatas = MyConfig.commonListDatas;
        }
        
        // The list is the same object as MyConfig.commonListDatas, so clearing the selection flags
        // here also clears them in the cached copy.
        for (int i = 0; i < commonListDatas.size(); i++) {
            commonListDatas.get(i).setSelect(false);
        }
        // Must come after commonListDatas is assigned, because the first-level adapter is
        // constructed with whichever list object is current at that moment.
        initAllPopupWindow();
        previousSearchContent = "";
        // TOSEARCHTYPE arrives as a string defaulting to "1". Integer.parseInt throws
        // NumberFormatException for non-numeric text.
        tosearchType = Integer.parseInt(getIntent().getExtras().getString("TOSEARCHTYPE", "1").toString());
        Log.i(TAG, "tosearchType =" + tosearchType);
        // Types 0, 2 and 4 start with no category and read vip_id, defaulting to a single space.
        // Other types take the category Id and Name from the intent and show the name on the
        // profession selector, or the placeholder text when the name is blank.
        if (tosearchType == 0 || tosearchType == 2 || tosearchType == 4) {
        	searchCate_id = "";
        	keyword = "";
        	vip_id = getIntent().getExtras().getString("vip_id", " ").toString();
        }else {
        	searchCate_id = getIntent().getExtras().getString("Id", "").toString();
        	keyword = getIntent().getExtras().getString("Name", "").toString();
        	vip_id = "";
        	course_profession.setText("".equals(keyword)? "课程专业" : keyword);
        }

        // Matches position 0 of the sort list built in initSortPopupWindow.
        searchOrder = "default";
        
    }

    private void initView() {
        course_name = (TextView)findViewById(R.id.course_name);
        course_profession = (TextView)findViewById(R.id.course_profession);
        course_sort = (TextView)findViewById(R.id.course_sort);

        course_cate_select = (LinearLayout)findViewById(R.id.course_cate_select);
        professional_cate_select = (LinearLayout)findViewById(R.id.professional_cate_select);
        sort_cate_select = (LinearLayout)findViewById(R.id.sort_cate_select);
        course_cate_ll = (LinearLayout)findViewById(R.id.course_cate_ll);
        course_cate_select.setOnClickListener(this);
        professional_cate_select.setOnClickListener(this);
        sort_cate_select.setOnClickListener(this);

        cancel = (TextView)findViewById(R.id.cancel);
        search = (TextView)findViewById(R.id.search);
        delete_search_content = (ImageView)findViewById(R.id.delete_search_content);
        search_edit_text = (EditText)findViewById(R.id.search_edit_text);
        suspension_bottom_lay = (View)findViewById(R.id.suspension_bottom_lay);
    }

    public void setListener() {
        // Hides the soft keyboard on touch. It returns false so the EditText still receives the
        // touch and handles it normally.
        search_edit_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only when the trimmed text is non-empty; for example, "
                // " keeps it hidden.
                if (s.toString().trim().length() == 0) {
                    delete_search_content.setVisibility(View.GONE);
                } else {
                    delete_search_content.setVisibility(View.VISIBLE);
                }
                String inputContent = search_edit_text.getText().toString();
            }
        });
        cancel.setOnClickListener(this);
        search.setOnClickListener(this);
        delete_search_content.setOnClickListener(this);
        search_edit_text.setOnClickListener(this);
    }

    /**
     * Called at the start of every display, so that only the fragment shown afterwards stays
     * visible. Fragments not yet created are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        // 将所有的Fragment都置为隐藏
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }
        if (historyFragment != null) {
            transaction.hide(historyFragment);
        }
    }

    /**
     * Entry for searching a given keyword from outside this class. It drops any category filter,
     * mirrors the keyword into the text box and turns history type 0 into video type 1, so results
     * are shown instead of the history list again.
     */
    public void displaySearchResultLay(String searchContent) {
    	searchCate_id = "";
    	this.searchContent = searchContent;
    	search_edit_text.setText(searchContent);
    	if(tosearchType == 0) {//历史搜索，没有选择直接搜索，则默认搜索点播课程
    		tosearchType = 1;
    	}
    	displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
    }
    
    /**
     * 根据输入的关键字、选择的搜索内容类型和排序类型显示相应的搜索结果
     * 
     * @param searchContent
     *            输入的搜索关键字内容
     * @param cate_id
     *            搜索内容所在的分类id
     * @param order
     *            排序类型
     * @param search_type
     *            搜索内容类型
     */
    private void displaySearchResultLay(String searchContent, String cate_id, String order, int search_type) {
        System.out.println("displaySearchResultLay 方法 search_type == " +search_type);
        initAllDialogCount++;
        suspension_bottom_lay.setVisibility(View.VISIBLE);
        course_cate_ll.setVisibility(View.GONE);
        // 初始化FragmentTransaction
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏所有的fragment
        hideFragments(transaction);

        if (!previousSearchContent.equals(searchContent)) {
            previousSearchContent = searchContent;
        }
        // The bundle carries the whole query. A new fragment receives it before being added; an
        // existing one is shown and then given the new bundle.
        Bundle bundle = new Bundle();
        bundle.putString("SEARCHCONTENT", searchContent);
        bundle.putString("SEARCHID", cate_id);
        bundle.putInt("SEARCHTYPE", search_type);
        bundle.putString("SEARCHORDER", order);
        bundle.putString("VIPID", vip_id);
    	
        // Type 2 uses the live fragment. Types 1 and 4 share the video fragment and differ only in
        // titles. Type 0 uses the history fragment. Type 3 only changes the titles and shows no
        // fragment, since all were hidden above.
        if (search_type == 2) {//直播
            setTitleCate("直播","直播");
            if (liveFragment == null) {
            	liveFragment = new SearchResultLiveClassFragment();
            	liveFragment.setBundle(bundle);
            	transaction.add(R.id.id_content, liveFragment);
            } else {
                transaction.show(liveFragment);
                liveFragment.setBundle(bundle);
            }
        }else if(search_type == 1 || search_type == 4){
        	if(search_type == 1) {//点播
        		setTitleCate("课程","点播");
        	}else {//会员
        		setTitleCate("会员课程", "会员");
        	}
            if (videoFragment == null) {
            	videoFragment = new SearchResultVideoClassFragment();
            	videoFragment.setBundle(bundle);
            	transaction.add(R.id.id_content, videoFragment);
            } else {
                transaction.show(videoFragment);
                videoFragment.setBundle(bundle);
            }
        } else if(search_type == 0){
        	course_cate_ll.setVisibility(View.GONE);
        	if(historyFragment == null) {
        		// The history fragment comes from its static getInstance rather than a
        		// constructor.
        		historyFragment = SearchHistoryFragment.getInstance();
        		historyFragment.setBundle(bundle);
        		transaction.add(R.id.id_content, historyFragment);
        	}else {
        		transaction.show(historyFragment);
        		historyFragment.setBundle(bundle);
        	}
        } else if(search_type == 3){
        	setTitleCate("线下课","线下课");
        }
        transaction.commit();
        // 隐藏输入法
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden, and its input restarted, only when the input method is active
        // for the search box.
        boolean isOpen=imm.isActive(search_edit_text);
        if(isOpen){
        	search_edit_text.requestFocus();
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//软键盘隐藏
            imm.restartInput(search_edit_text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.course_cate_select:// 课程的类型
            coursesPopupWindow.showAsDropDown(course_cate_select, 0, 0);// 座位下拉框
            break;
        case R.id.sort_cate_select:// 排序分类
            sortPopupWindow.showAsDropDown(sort_cate_select, 0, 0);// 座位下拉框
            break;
        case R.id.professional_cate_select:// 课程专业分类
            // The category tree is fetched lazily when empty. The popup opens at once and its
            // lists are filled later when the reply reaches the handler.
            if (commonListDatas.size() == 0) {
                getCommonCategory();
            }
            allPopupWindow.showAsDropDown(professional_cate_select, 0, 0);// 座位下拉框
            break;

        case R.id.cancel:
            finish();
            break;
        case R.id.search:
            String inputContent = search_edit_text.getText().toString().trim();
            keyword = inputContent;
            // An empty trimmed input only shows a toast; the search and the history are left
            // untouched.
            if (inputContent.equals("") && inputContent.length() == 0) {
                Toast.makeText(mContext, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            } else {
                searchContent = inputContent;
                // A search typed while the history list is showing switches to on-demand video
                // results.
                if(tosearchType == 0) {//历史搜索，没有选择直接搜索，则默认搜索点播课程
                	tosearchType = 1;
                }
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                if (inputContent != null) {
                    // History is stored as entries that each end in a comma, e.g. "a,b,c,".
                    String selectHistory = Utils.getPreferences(mContext, "SEARCHHISTORY");

                    if (selectHistory != null) {// 已经有搜索历史
                        // For history "a,b,c," and input "b", cotainSelectContent sets index to 1.
                        // The loop rebuilds "a,c," and then appends "b,", giving "a,c,b,", so a
                        // repeated keyword moves to the end. A new input "d" simply gives
                        // "a,b,c,d,".
                        if (true == cotainSelectContent(inputContent, selectHistory)) {
                            String[] b = selectHistory.split(",");
                            String xx = "";
                            for (int i = 0; i < b.length; i++) {
                                if (i == index) {
                                    continue;
                                } else {
                                    xx += b[i] + ",";
                                }
                            }
                            xx += inputContent + ",";
                            selectHistory = xx;
                        } else {
                            selectHistory += inputContent + ",";
                        }
                    } else {// 没有搜索历史
                        selectHistory = inputContent + ",";
                    }
                    Utils.savePreferences(mContext, "SEARCHHISTORY", selectHistory);
                    if (selectHistory != null) {
                    	ArrayList<String> allHistoryStrLists = new ArrayList<String>();
                        String[] a = selectHistory.split(",");
                        for (int i = 0; i < a.length; i++) {
                        	allHistoryStrLists.add(a[i]);
                        }
        			}
                }
            }
            break;
        case R.id.delete_search_content://删除输入搜索内容
        	search_edit_text.setText("");
        	break;
        default:
            break;
        }
    }

    /**
     * 判断搜索记录是否含有输入的搜索内容
     * 
     * @param searchContent
     *            输入的搜索内容
     * @param selectHistory
     *            缓存的所有搜索记录
     * @return true--表示含有相同的搜索记录，false--表示不含有相同的记录
     */
    private boolean cotainSelectContent(String searchContent, String selectHistory) {
        // Scans every entry, so index ends at the last match: "a,b,a," with "a" gives index 2.
        // index is left unchanged when nothing matches. String.split drops the trailing empty
        // piece left by the final comma.
        if (selectHistory != null) {
            String[] a = selectHistory.split(",");
            int count = 0;
            for (int i = 0; i < a.length; i++) {
                if (a[i].equals(searchContent)) {
                    count++;
                    index = i;
                }
            }
            if (count > 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Handles the three type choices in the type popup. Any other view id just closes the popup.
     */
    public void CourseCateClick(View view) {
    	switch (view.getId()) {
		case R.id.history_course://历史搜索
			tosearchType = 0;
			displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
			break;
		case R.id.video_course://点播
			tosearchType = 1;
			displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
			break;
		case R.id.live_course://直播
			tosearchType = 2;
            displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
			break;
		}
        coursesPopupWindow.dismiss();
	}
    
    public void initCoursesSortPopupWindow() {// 课程分类
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popview = layoutInflater.inflate(R.layout.dialog_search_course_cate, null);
        View top = popview.findViewById(R.id.top);
        // Tapping the top area of the full-screen popup closes it.
        top.setOnClickListener(new View.OnClickListener() {// 触摸窗口的百分比部分退出
                @Override
                public void onClick(View view) {
                    coursesPopupWindow.dismiss();
                }
            });
        // Full-screen, focusable popup drawn over a semi-transparent black background.
        coursesPopupWindow = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        coursesPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        coursesPopupWindow.setBackgroundDrawable(dw);
    }
    
    public void initSortPopupWindow() {// 排序
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popview = layoutInflater.inflate(R.layout.dialog_search_sort_window, null);
        ListView sortListView = (ListView)popview.findViewById(R.id.sort_window_list);
        View top = popview.findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {// 触摸窗口的百分比部分退出
                @Override
                public void onClick(View view) {
                    sortPopupWindow.dismiss();
                }
            });
        // The label order must match the positions in the switch below; for example, position 3
        // ("价格递增") sets "t_price". The list is appended to, so a second call would add the labels
        // twice.
        sortDatas.add("智能排序");
        sortDatas.add("评分递增");
        sortDatas.add("评分递减");
        sortDatas.add("价格递增");
        sortDatas.add("价格递减");
        sortDatas.add("订单递增");
        sortDatas.add("订单递减");

        sortadapter = new SearchSortListAdapter(mContext, sortDatas);
        sortListView.setAdapter(sortadapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	System.out.println("排序 -1,, = " + sortDatas.get(position));
                switch (position) {
				case 0:
					searchOrder="default";
					break;
				case 1:
					searchOrder="scoreasc";
					break;
				case 2:
					searchOrder="scoredesc";
					break;
				case 3:
					searchOrder="t_price";
					break;
				case 4:
					searchOrder="t_price_down";
					break;
				case 5:
					searchOrder="saleasc";
					break;
				case 6:
					searchOrder="saledesc";
					break;
				default:
					break;
				}
                // Re-runs the search with the current keyword, category and type, then shows the
                // chosen label on the sort selector.
                displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
                course_sort.setText(sortDatas.get(position));
                sortPopupWindow.dismiss();
            }
        });
        sortPopupWindow = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        sortPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        sortPopupWindow.setBackgroundDrawable(dw);
    }
    
    public void initAllPopupWindow() {// 分类
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popview = layoutInflater.inflate(R.layout.dialog_category_window, null);
        category_f = (ListView)popview.findViewById(R.id.category_f);
        category_t = (ListView)popview.findViewById(R.id.category_t);
        category_th = (ListView)popview.findViewById(R.id.category_th);
        LinearLayout all_pop_ll = (LinearLayout)popview.findViewById(R.id.all_pop_ll);

        // All three adapters are created here. The second and third levels start empty until a
        // reply arrives or a first-level item is picked.
        firstCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonListDatas, false, R.color.white);
        secondCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonSecondListDatas, false, R.color.offline_dialog_list_l);
        thirdCategoryListAdapter = new OfflineCommonCategoryListAdapter(mContext, 2, commonThirdListDatas, false, R.color.offline_dialog_list_ll);
        category_f.setAdapter(firstCategoryListAdapter);
        category_t.setAdapter(secondCategoryListAdapter);
        category_th.setAdapter(thirdCategoryListAdapter);

        firstCategoryListAdapter.setSelect(0);
        category_f.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a first-level item resets the second-level position to 0. If the item
                // has children they fill the second level; otherwise it is a leaf, and its title
                // is shown and searched at once.
                firstCatePosition = position;
                secondCatePosition = 0;
                firstCategoryListAdapter.setSelect(position);
                if (commonListDatas.get(position).getSecondCategory() != null) {
                    commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
                } else {
                    commonSecondListDatas = new ArrayList<CommonCategory>();
                    course_profession.setText(commonListDatas.get(position).getTitle());
                    getDataByCateId(commonListDatas, position);
                }

                // The third level is preloaded with the children of the first second-level item,
                // matching that item's position-0 default.
                commonThirdListDatas = new ArrayList<CommonCategory>();
                if (commonSecondListDatas.size() > 0) {
                    if (commonSecondListDatas.get(0).getSecondCategory() != null) {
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
                // A second-level item with children fills the third level. A childless one is
                // searched directly, and a "全部" entry shows the first-level parent's title rather
                // than its own.
                secondCatePosition = position;
                secondCategoryListAdapter.setSelect(position);
                if (commonSecondListDatas.size() > 0
                        && commonSecondListDatas.get(position).getSecondCategory() != null) {
                    commonThirdListDatas = commonSecondListDatas.get(position).getSecondCategory();
                } else {
                    commonThirdListDatas = new ArrayList<CommonCategory>();
                    System.out.println("全部".equals(commonSecondListDatas.get(position).getTitle()));
                    course_profession.setText(("全部"
                    		.equals(commonSecondListDatas.get(position)
    						.getTitle()))? commonListDatas.get(firstCatePosition).getTitle()
                    					  : commonSecondListDatas.get(position).getTitle());
                    getDataByCateId(commonSecondListDatas, position);
                }
                thirdCategoryListAdapter.setListDatas(commonThirdListDatas);
            }

        });

        category_th.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Third-level items have no deeper level, so a tap always starts a search. "全部"
                // shows the selected second-level title.
                thirdCategoryListAdapter.setSelect(position);
                System.out.println("全部".equals(commonThirdListDatas.get(position).getTitle()));
                course_profession.setText(("全部"
                		.equals(commonThirdListDatas.get(position)
						.getTitle()))? commonSecondListDatas.get(secondCatePosition).getTitle()
						  					  : commonThirdListDatas.get(position).getTitle());
                getDataByCateId(commonThirdListDatas, position);
            }

        });

        // Tapping the outer layout of the popup closes it.
        all_pop_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allPopupWindow.dismiss();
            }
        });

        allPopupWindow = new PopupWindow(popview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        allPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        allPopupWindow.setBackgroundDrawable(dw);

    }
     
    /**
     * A category search clears the typed keyword, so a category pick and a typed keyword are not
     * combined here. The search keeps the current type and sort, then closes the category popup.
     */
    private void getDataByCateId(ArrayList<CommonCategory> ListDatas, int position) {
        CommonCategory common = ListDatas.get(position);
        searchCate_id = common.getId();
        searchContent = "";
        search_edit_text.setText(searchContent);
        displaySearchResultLay(searchContent, searchCate_id, searchOrder, tosearchType);
        if (allPopupWindow != null) {
            allPopupWindow.dismiss();
        }
    }
    
    /**
     * The token is appended only to the request address, not to the logged one. The request is
     * made with this activity's handler, which GetCategoryHandler answers.
     */
    private void getCommonCategory() {
        String baseUrl = "https://www.api-host.example/index.php?app=api&mod=Home&act=getCateList";
        url = baseUrl + Utils.getTokenString(mContext);
        // 只打印不含token的地址
        System.out.println("获取公共的分类接口url: " + baseUrl);
        NetDataHelper.getJSON_1(mContext, handler, url,false);
    }

    /**
     * A null reply is ignored. The BeanContent list is a local scratch list filled alongside
     * commonListDatas.
     */
    private void updateCategoryList(JSONArray jsonArray) {
        ArrayList<BeanContent> list = new ArrayList<BeanContent>();
        if (jsonArray != null) {
            jsonArrayToCateList(jsonArray, list);
            int len = list.size();
        }
    }

    private void jsonArrayToCateList(final JSONArray data, ArrayList<BeanContent> list) {
        try {
            // The scratch list is seeded with the existing categories. Each parsed category is
            // then added to both lists through ListAddUtils.
            for (int i = 0; i < commonListDatas.size(); i++) {
                list.add((BeanContent)commonListDatas.get(i));
            }

            for (int i = 0; i < data.length(); i++) {
            	CommonCategory category = new CommonCategory(data.getJSONObject(i));
                ListAddUtils.add(list, category);
                ListAddUtils.add(commonListDatas, category);
            }
            System.out.println("0 -- commonListDatas.size() = " + commonListDatas.size());
            // After loading, the first top-level category and its first child are treated as
            // selected. Their children fill the second and third levels, and all three adapters
            // select position 0.
            if (commonListDatas.size() > 0 && commonListDatas.get(0).getSecondCategory() != null) {
                commonSecondListDatas = commonListDatas.get(0).getSecondCategory();
            }
            if (commonSecondListDatas.size() > 0) {
                if (commonSecondListDatas.get(0).getSecondCategory() != null) {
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
     * Updates the search box hint and the type label; for example, ("直播","直播") gives the hint
     * "搜直播" and the label "直播课程".
     */
    private void setTitleCate(String searchText, String course) {
    	search_edit_text.setHint("搜" + searchText);
        course_name.setText(course + "课程");
	}
    
    /**
     * Created in initData on the thread running onCreate, so messages are handled on that thread's
     * looper.
     */
    public class GetCategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Only what 274 is handled, treating obj as the category JSONArray. Other message
            // codes are ignored.
            case 274:
                updateCategoryList((JSONArray)msg.obj);
                break;
            }
        }
    }
}
