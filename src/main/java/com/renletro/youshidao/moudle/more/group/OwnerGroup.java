/*
 * Shows the user's study groups in two tabs, joined and created, each backed by its own
 * OwnerGroupFragment, and lets the user delete or leave a group. A row's more button calls
 * more(Group), which stores the group in selectedGroup and shows a bottom popup chosen by whether
 * the current user's uid matches the group's uid. Pressing del in that popup sends a delete or
 * quit request through NetDataHelper, whose reply comes back to the handler. On message code 274
 * the handler toasts the reply and calls refresh, which closes the popup, clears the selection and
 * reloads both tabs. more must run before onClick, because onClick reads selectedGroup.
 */
package com.renletro.youshidao.moudle.more.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Group;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.listener.GroupMoreInterface;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.fragment.MBaseFragment;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.CustomPopupWindow;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerGroup extends MBaseFragmentActivity implements View.OnClickListener, GroupMoreInterface {
    private PagerSlidingTabStrip2 tabs;
    private ViewPager viewPager;
    private ArrayList<FragmentBean> fragmenList;
    private CustomPopupWindow menuWindow;
    private int menuLayout;
    private Group selectedGroup;
    /**
     * Receives NetDataHelper replies on the main thread. Code 274 carries a JSONObject whose "msg"
     * value is toasted, and code 275 carries a String that is toasted as is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        ToastUtils.show((Context) mContext, object.get("msg").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sits outside the try, so both tabs reload even when the reply has no "msg"
                    // key.
                    refresh();
                    break;
                case 275:
                    String object1 = (String) msg.obj;
                    Toast.makeText(OwnerGroup.this.mContext, "" + object1, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        initCenterTitleToolbar(this, true, "我的小组");
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.projectPager);
        fragmenList = new ArrayList<FragmentBean>();
        // The boolean picks which list a fragment requests (false gives type=join, true gives
        // type=create), and the order of the adds sets the tab order.
        fragmenList.add(new FragmentBean("已加入", new OwnerGroupFragment(false)));
        fragmenList.add(new FragmentBean("已创建", new OwnerGroupFragment(true)));

        tabs.setShouldExpand(true);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With two pages the limit is 1, so the hidden page stays alive and refresh can reach both
        // fragments.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
    }

    @Override
    protected String getActivityName() {
        return "OwnerGroup";
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void refresh() {
        if (menuWindow != null) menuWindow.dismiss();
        // Clearing the selection means a later del click needs a new more() call first.
        selectedGroup = null;
        if (fragmenList != null) {
            for (int i = 0; i < fragmenList.size(); i++) {
                ((MBaseFragment) fragmenList.get(i).getFragment()).onRefresh();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.owner_group;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.del) {
            // Applies the same owner test as more(). When the uids match the group is deleted,
            // otherwise the user quits it. The int-or-string uid is turned into a String by
            // prefixing "".
            if (selectedGroup.getUid().equals("" + ChuYouApp.getMy().getUid())) {
                del();
            } else {
                out();
            }
        } else if (id == R.id.cancel) {
            if (menuWindow != null) menuWindow.dismiss();
            selectedGroup = null;
        }
    }

    /**
     * Builds the delete request from the base URL, the token string and the URL-encoded group id,
     * then returns early if no group is selected.
     */
    private void del() {
        if (selectedGroup == null)
            return;
        String delete_group_url = "https://www.learning-portal.example/index.php?app=api&mod=Group&act=deleteGroup";
        delete_group_url += Utils.getTokenString(OwnerGroup.this);
        delete_group_url += "&group_id=" + URLEncoder.encode(selectedGroup.getId());
        Log.i("info", "解散小组 group_id: " + selectedGroup.getId());
        // The reply goes to the handler, so on code 274 the lists reload through refresh().
        NetDataHelper.getJSONObject_C2(mContext, handler, delete_group_url);
    }

    /**
     * Builds the quit request the same way as del(), with the quit action in place of the delete
     * action.
     */
    private void out() {
        String join_group_url = "https://www.learning-portal.example/index.php?app=api&mod=Group&act=quitGroup";
        join_group_url += Utils.getTokenString(OwnerGroup.this);
        join_group_url += "&group_id=" + URLEncoder.encode(selectedGroup.getId());
        Log.i("info", "退出小组 group_id: " + selectedGroup.getId());
        NetDataHelper.getJSONObject_C2(mContext, handler, join_group_url);
    }

    private void moreCreate() {
        // Reuses the popup only while it still has the wanted layout. For example, after opening
        // it for an owned group, menuLayout is group_more_create, so opening it for a joined group
        // builds a new window with group_more_join.
        if (menuWindow == null || menuLayout != R.layout.group_more_create) {
            menuWindow = new CustomPopupWindow(this, R.layout.group_more_create, new int[]{R.id.del,
                    R.id.cancel}, this);
            menuLayout = R.layout.group_more_create;
        }
        // Anchors the popup to the main view at the bottom centre. Both of its buttons report back
        // to this activity's onClick.
        menuWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void moreJoin() {
        if (menuWindow == null || menuLayout != R.layout.group_more_join) {
            menuWindow = new CustomPopupWindow(this, R.layout.group_more_join, new int[]{R.id.del,
                    R.id.cancel}, this);
            menuLayout = R.layout.group_more_join;
        }
        menuWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void more(Group item) {
        // Called from a list row's more button. The stored group stays selected until cancel or
        // refresh clears it.
        selectedGroup = item;
        if (item.getUid().equals("" + ChuYouApp.getMy().getUid())) {
            moreCreate();
        } else {
            moreJoin();
        }
    }
}
