/*
 * Shows the membership center. onCreate reads the vipType, vipGrade and ctime extras, treats the
 * user as a member when vipType is above 0, and shows the expiry date or grade. Each onResume
 * fetches all membership levels into MemberTypeHandler and the newest members into
 * NewVipUserHandler. The level handler refills the shared datas list behind the grid, picks
 * currentMmember and rebuilds one tab page per level. Tapping a level or open_member starts
 * MemberUpgradeActivity for a result with the chosen Member, the member flags and the full level
 * list, and a result code of 952 closes this screen as well.
 */
package com.renletro.youshidao.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.MemberUpgradeActivity;
import com.renletro.youshidao.adapter.MemberTypeGridAdapter;
import com.renletro.youshidao.adapter.NewVipUserAdapter;
import com.renletro.youshidao.bean.Member;
import com.renletro.youshidao.bean.VipUser;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.fragment.FragmentMember;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.AutoHeightViewPager;
import com.renletro.youshidao.widget.GridViewNoScroll;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心
 */
public class OwnerMemberCenterActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Built in onCreate on the main thread, so network results posted to it update views on that
     * thread.
     */
    private Handler mMemberTypeHandler;
    private TextView name;
    private TextView instro;
    private TextView open_member;
    private PagerSlidingTabStrip2 tabs;
    private AutoHeightViewPager viewPager;
    private GridViewNoScroll member_type_grid;

    private MemberTypeGridAdapter adapter;


    /**
     * Read from the ctime extra and multiplied by 1000 before being formatted as the expiry date.
     */
    private long ctime;
    private Handler mNewVipUserHandler;
    /**
     * Kept so setFragmenList can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    @Override
    public int getContentViewId() {
        return R.layout.activity_member_center;
    }


    /**
     * The grid adapter, both click handlers, setCurrentMmember, setFragmenList and the upgrade
     * intent all use this list instance; MemberTypeHandler clears and refills it in place.
     */
    private ArrayList<Member> datas = new ArrayList<>();
    /**
     * 0, also the default when the extra is missing, means not a member; any value above 0 sets
     * isVip.
     */
    private int currentVipType=0;//当前会员类型
    private boolean isVip =false;//是否是会员
    /**
     * Compared with each level's title to find currentMmember.
     */
    private String vipGrade;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCenterTitleToolbar(this,true,"会员中心");
        mMemberTypeHandler=new MemberTypeHandler();
        mNewVipUserHandler=new NewVipUserHandler();

        currentVipType=getIntent().getIntExtra("vipType",0);
        vipGrade=getIntent().getStringExtra("vipGrade");
        ctime=getIntent().getLongExtra("ctime",0);
        initView();
        if(currentVipType>0) {
            isVip = true;

            try {
                // Multiplication binds before concatenation, so ctime 1700 becomes the string
                // "1700000" for stampToDate. Any exception falls back to showing vipGrade.
                instro.setText("到期时间："+TimeUtils.stampToDate(ctime*1000+"",TimeUtils.TIME3));
            } catch (Exception e) {
                e.printStackTrace();
                instro.setText(""+vipGrade );
            }
            open_member.setText("升级/续费");
        }

        System.out.println("isVip =" +isVip + "vipGrade =" +vipGrade +
                "currentVipType ="+ currentVipType);
       name.setText(""+ChuYouApp.getMy().getUserName());

    }

    protected NewVipUserAdapter newMemberAdapter;
    protected GridViewNoScroll noScrollgridview;

    private void initView() {
        name = (TextView)findViewById(R.id.name);
        instro = (TextView)findViewById(R.id.instro);
        open_member = (TextView)findViewById(R.id.open_member);

        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (AutoHeightViewPager) findViewById(R.id.projectPager);

        member_type_grid = (GridViewNoScroll)findViewById(R.id.member_type_grid);
        // The adapter gets the same datas list that MemberTypeHandler later refills.
        adapter=new MemberTypeGridAdapter(mContext,datas);
        member_type_grid.setAdapter(adapter);
        member_type_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Member member =datas.get(i);
                //于当前用户权限相同Member
                if(currentMmember != null && Integer.parseInt(member.getId()) <Integer.parseInt(currentMmember.getId())) {
                    member =currentMmember;
                }
                System.out.println("isVip =" +isVip + "vipGrade =" +vipGrade +
                        "currentVipType ="+ currentVipType + "member.getId() =" + member.getId()+" =");
                //跳转到购买会员页面
                Intent intent=new Intent(OwnerMemberCenterActivity.this,MemberUpgradeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("member",member);
                intent.putExtra("isVip",isVip );
                intent.putExtra("currentVipType",currentVipType );
                intent.putExtra("vipGrade",vipGrade );
                intent.putExtras(bundle);
                // The whole level list travels with the chosen member, so the next screen gets
                // every level, not only the chosen one.
                intent.putExtra("MEMBER",datas);
                startActivityForResult(intent,0);
            }
        });
        noScrollgridview = (GridViewNoScroll)findViewById(R.id.gv_preview);
        newMemberAdapter = new NewVipUserAdapter(this);
        noScrollgridview.setAdapter(newMemberAdapter);

        initListener();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked regardless of requestCode, so a 952 from either launch point closes this screen
        // too.
        if(resultCode==952){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are refetched on every resume, including the return from
        // MemberUpgradeActivity, so levels, tab pages and newest members are reloaded.
        getUserVipList();
        getUserVipListNew();
    }

    private void initListener() {
        open_member.setOnClickListener(this);
    }

    /**
     * 获取所有会员等级
     */
    private void getUserVipList() {
        String path = "https://www.learning.example/index.php?app=api&mod=User&act=getUserVipList" + Utils.getTokenString(mContext);
        NetDataHelper.getJSON_1(mContext, mMemberTypeHandler, path,true);
    }

    /**
     * 获取最新会员列表
     */
    private void getUserVipListNew() {
        String path = "https://www.learning.example/index.php?app=api&mod=User&act=getNewUserVipList"+ Utils.getTokenString(mContext);
        // The limit parameter is appended after the token query string.
        path=path+"&limit=6";
        NetDataHelper.getJSON_1(mContext, mNewVipUserHandler, path,true);
    }

    private Member currentMmember;
    private void setCurrentMmember(ArrayList<Member> datas){
        // The loop does not stop at a match, so if several titles equal vipGrade the last one
        // wins. With no match, currentMmember keeps its earlier value, which is null before any
        // match.
        for(int i=0;i<datas.size();i++) {
            if( vipGrade.equals(datas.get(i).getTitle())){
                currentMmember=datas.get(i);
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.open_member:
                // Stays null until MemberTypeHandler has processed a level list, and for members
                // until a title matched vipGrade.
                if(currentMmember==null){
                    ToastUtils.show(this,"未获取到会员类型");
                }else {
                    System.out.println("isVip =" +isVip + "vipGrade =" +vipGrade +
                            "currentVipType ="+ currentVipType + "member.getId() =" + currentMmember.getId()+" =");
                    //跳转到购买会员页面
                    Intent intent=new Intent(this,MemberUpgradeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("member",currentMmember);
                    intent.putExtra("isVip",isVip );
                    intent.putExtra("currentVipType",currentVipType );
                    intent.putExtra("vipGrade",vipGrade );
                    intent.putExtras(bundle);
                    intent.putExtra("MEMBER",datas);
                    startActivityForResult(intent,0);
                }

                break;
        }
    }

    public class MemberTypeHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only code 274 is handled; other codes leave datas and the tabs as they were.
            switch (msg.what){
                case 274:
                    try {
                        JSONArray array =(JSONArray) msg.obj;
                        // Cleared before refilling so repeated onResume fetches do not duplicate
                        // levels.
                        datas.clear();
                        for(int i=0;i<array.length();i++){
                            // An exception from any item skips the adapter update, the choice of
                            // current member and the tab rebuild, leaving datas holding only the
                            // items parsed before it.
                            datas.add(new Member(array.getJSONObject(i)));
                        }
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                        // Members are matched to a level by title; for non-members the first level
                        // becomes the default that open_member sends.
                        if(isVip){
                            setCurrentMmember(datas);
                        }else {
                            currentMmember=datas.get(0);
                        }
                        setFragmenList();
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void setFragmenList(){
        //设置viewPager
        ArrayList<FragmentBean> fragmenList = new ArrayList<>();
        // One page per level, titled with the level's title, with a FragmentMember built from its
        // numeric id.
        for(int i=0;i<datas.size();i++)
            fragmenList.add(new FragmentBean(datas.get(i).getTitle(),
                    new FragmentMember(Integer.parseInt(datas.get(i).getId()))));

        tabs.setShouldExpand(false);

        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // A limit of size minus one keeps every page loaded: with 4 levels the limit is 3, so the
        // current page and all 3 others stay alive.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
        //根据选项卡的高度来 修改viewPager
        if (mPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the page changes, the pager's height is reset for the page at the new
                // position.
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }
    public class NewVipUserHandler extends Handler{

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 274:
                    try {
                        JSONArray array =(JSONArray) msg.obj;
                        // A fresh list is built for each response and passed to the adapter
                        // through setDatas; no notifyDataSetChanged call is made here.
                        ArrayList<VipUser> vipUsers=new ArrayList<VipUser>();
                        for(int i=0;i<array.length();i++){
                            JSONObject item =array.getJSONObject(i);
                            VipUser userInfo =new VipUser(item);
                            vipUsers.add(userInfo);
                        }
                        newMemberAdapter.setDatas(vipUsers);

                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
