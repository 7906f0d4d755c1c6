/*
 * Shows a paged, pull-to-refresh list of the user's orders for one pay status, and lets each row
 * be paid, cancelled, deleted or opened in a detail screen. onCreateView builds the views and
 * payment clients, then loadData requests page 1; WorkerHandler receives the reply and
 * updateLecturerList either replaces or appends the adapter's rows depending on loaddata_first.
 * onLoadMore advances page while isLoadData holds, and refresh resets page, loaddata_first and
 * isLoadData before loading again. Paying stores the tapped row in order and shows PayDialog,
 * whose callback calls buy; buyHandler then routes the reply to Alipay or the WeChat SDK according
 * to payStyle.
 */
package com.renletro.youshidao.moudle.owner.orders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renletro.youshidao.R;
import com.renletro.youshidao.alipay.Alipay;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.dialog.PayDialog;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.offline.OffLineDetailsActivity;
import com.renletro.youshidao.moudle.owner.orders.bean.OrdersBean;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;
import com.renletro.youshidao.widget.VideoDeleteDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the class has a constructor that takes arguments; the
 * no-argument constructor leaves id at 0.
 */
@SuppressLint("ValidFragment")
public class OrderFragment2 extends MyFragment_v4 implements OnRefreshListener {

    private LoadDataListView listview;
    /**
     * One-based page number sent to the server; refresh resets it to 1 and onLoadMore increments
     * it.
     */
    private int page = 1;
    /**
     * Number of orders requested per page.
     */
    private int count = 8;
    /**
     * When true, the next reply replaces the adapter's rows instead of appending to them; initView
     * and refresh set it, and the first applied reply clears it.
     */
    private boolean loaddata_first;
    /**
     * Cleared when a reply carries a null array; onLoadMore then stops requesting pages until
     * refresh sets it again.
     */
    private boolean isLoadData = true;
    private String url;
    private OrderAdapter adapter;
    private TextView kc_wu;
    /**
     * Set before loads so that updateLecturerList hides the list footer once rows arrive.
     */
    private boolean refreshFoot;
    private IWXAPI api;
    private PayReq req;
    /**
     * Row chosen by the pay button. The PayDialog callback reads it later, so it must be set
     * before the dialog is shown.
     */
    OrdersBean order;
    /**
     * Payment method passed to buy, read by buyHandler to decide how to interpret the purchase
     * reply.
     */
    String payStyle;
    WorkerHandler handler;
    /**
     * Sent as pay_status in the list request.
     */
    private int id;

    public OrderFragment2() {
    }

    public OrderFragment2(int id){
        this.id = id;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // main is inherited from MyFragment_v4, and initView looks up its children, so it must be
        // assigned first.
        main = inflater.inflate(R.layout.refresh_list, null);
        // initView creates the handler and adapter that loadData and its reply depend on, so it
        // has to run before loadData.
        initView();
        // The dialog must exist before any row's pay button can be tapped.
        initPayDialog();
        loadData();

        return main;
    }

    protected void initView() {
        setSwipeRefreshLayout(main);

        // Created in onCreateView, so list replies are handled on the UI thread's looper.
        handler = new WorkerHandler();
        loaddata_first = true;
        refreshFoot = true;
        al = new Alipay(mContext);
        // Registered once here and reused by sendPayReq for every payment.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // A single PayReq is reused; genPayReq overwrites its fields before each send.
        req = new PayReq();

        listview = (LoadDataListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        adapter = new OrderAdapter();
        listview.setAdapter(adapter);

        listview.setOnRefreshListener(this);
    }

    /**
     * Turns one page of JSON orders into beans and shows them. Items that fail to parse are logged
     * and skipped, as are course orders whose course id is 0. A null array marks the end of data
     * for onLoadMore, but an empty non-null array leaves paging on. Example: with loaddata_first
     * true, three parsed items replace the list; on page 2 they are appended after the first
     * eight.
     */
    private void updateLecturerList(JSONArray jsonArray) {
        ArrayList<OrdersBean> list = new ArrayList<OrdersBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    OrdersBean group = new OrdersBean(jsonArray.optJSONObject(i));
                    // Orders without a course object pass this check; only a present course with
                    // id 0 is dropped.
                    if (group.getCourse() != null && group.getCourse().getId() == 0)
                        continue;
                    list.add(group);
                } catch (DataInvalidException e) {
                    e.printStackTrace();
                }
            }
        } else {
            isLoadData = false;
        }

        // The first reply after initView or refresh replaces stale rows, and later pages append.
        if (loaddata_first) {
            adapter.setData(list);
            loaddata_first = false;
        } else {
            adapter.addData(list);
        }

        if (refreshFoot) {
            listview.footerHiden();
        }

        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);

        // Uses the total row count, so the empty text stays hidden when a later page is empty but
        // earlier pages had rows.
        if (adapter.getCount() == 0) {
            kc_wu.setVisibility(View.VISIBLE);
        } else {
            kc_wu.setVisibility(View.GONE);
        }

        // Stops the swipe-refresh indicator once the page is applied.
        setRefresh(false);
    }

    /**
     * Requests the current page for pay status id, with the token string spliced into the query;
     * the reply is delivered to handler.
     */
    private void loadData() {
        String path = "https://www.school.example/index.php?app=api&mod=Order&act=getOrder" + Utils.getTokenString(mContext) + "&type=course&pay_status=" + id + "&page=" + page + "&count=" + count;
        // Only the URL with the token removed is logged.
        Log.i("info", "订单列表 url= " + path.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_1(mContext, handler, path, false);

    }

    private Alipay al;
    private PayDialog payDialog;
    /**
     * Handles replies to buy. A 274 message carries a JSONObject that is read according to
     * payStyle: Alipay replies go to checkBuyData, and WeChat replies pass wxpay.public to
     * genPayReq. A 275 or 276 message carries text for a toast, and 276 also reloads the list.
     */
    private Handler buyHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    if ("alipay".equals(payStyle)) {
                        checkBuyData((JSONObject) msg.obj);
                    } else if ("wxpay".equals(payStyle)) {
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            if (obj.getJSONObject("wxpay") != null) {
                                genPayReq(obj.getJSONObject("wxpay").getJSONObject("public"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 275:
                    Utils.showToast(mContext, (String) msg.obj);
                    break;
                case 276:
                    Utils.showToast(mContext, (String) msg.obj);
                    refresh();
                    break;
            }
        }
    };
    /**
     * Handles the reply to delect. Whatever the code, including unlisted ones, the list is
     * reloaded from page 1 afterward.
     */
    private Handler delectHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    Utils.showToast(mContext, "删除成功！");
                    break;
                case 275:
                    Utils.showToast(mContext, (String) msg.obj);
                    break;
            }
            refresh();
        }
    };

    /**
     * Builds the purchase URL from the order type. Type 3 buys by live id, type 4 by course id and
     * type 5 by offline course id; every other type pays the existing order by order_id. A coupon
     * is appended only when its id is non-zero, then pay_for names the method. Example: a type 4
     * order with course id 12, coupon 0 and payWay alipay ends in &vids=12&pay_for=alipay.
     */
    private void buy(OrdersBean order, String payWay) {
        // Stored before sending so that buyHandler can read it when the reply arrives.
        payStyle = payWay;
        String url;
        // Although default is listed first, it matches only types other than 3, 4 and 5.
        switch (order.getOrder_type()) {
            default:
                url = "https://www.school.example/index.php?app=api&mod=Order&act=payOrder" + Utils.getTokenString(mContext) + "&order_type=" + order.getOrder_type() + "&order_id=" + order.getOrder_id();
                break;
            case 3:// 直播
                url = "https://www.school.example/index.php?app=api&mod=Live&act=buyOperating" + Utils.getTokenString(mContext) + "&live_id=" + order.getCourse().getLiveId();
                break;
            case 4:// 课程
                url = "https://www.school.example/index.php?app=api&mod=Video&act=buyVideos" + Utils.getTokenString(mContext) + "&vids=" + order.getCourse().getId();
                break;
            case 5:// 线下课程
                url = "https://www.school.example/index.php?app=api&mod=Video&act=buyLineClass" + Utils.getTokenString(mContext) + "&vids=" + order.getOfflineCourse().getCourse_id();
                break;
        }
        if (order.getCoupon_id() != 0) {
            url += "&coupon_id=" + order.getCoupon_id();
        }
        url += "&pay_for=" + payWay;
        Log.i("info", "url = " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_1(mContext, buyHandler, url, false);
    }

    /**
     * Copies the server-signed fields into the shared req and sends it. If any key is missing, the
     * JSONException is raised before sendPayReq, so nothing is sent.
     */
    private void genPayReq(JSONObject obj) {
        try {
            req.appId = obj.getString("appid");
            req.partnerId = obj.getString("partnerid");
            req.prepayId = obj.getString("prepayid");
            req.packageValue = obj.getString("package");
            req.nonceStr = obj.getString("noncestr");
            req.timeStamp = obj.getString("timestamp");
            req.sign = obj.getString("sign");
            sendPayReq();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends req through api only when the installed client reports a high enough API level;
     * otherwise it shows a toast.
     */
    private void sendPayReq() {
        // 微信版本需支持支付接口
        if (api.getWXAppSupportAPI() >= 570425345) {
            api.sendReq(req);
        } else {
            Toast.makeText(mContext, "未检测到微信！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads is_free from a buy reply. A value of 1 shows a toast, 0 passes alipay.public to
     * Alipay.pay, and any other value does nothing. No path here reloads the list.
     */
    private void checkBuyData(JSONObject data) {
        try {
            if (data.getInt("is_free") == 1) {
                Utils.showToast(mContext, "兑换成功");
            } else if (data.getInt("is_free") == 0) {
                String pub_ali = data.getJSONObject("alipay")
                        .getString("public");
                al.pay(pub_ali, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback reads the order field at tap time, so it pays for whichever row's pay button
     * was pressed last.
     */
    public void initPayDialog() {
        payDialog = new PayDialog(mContext, new PayDialog.BuyListener() {
            @Override
            public void buy_ls(String payStyle) {
                buy(order, payStyle);
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
            return;
        } else {
            listview.setHasData();
        }
        refreshFoot = true;
        // Incremented before loadData so that the URL carries the new page number.
        page++;
        loadData();
    }

    @Override
    protected void refresh() {
        super.refresh();
        loaddata_first = true;
        isLoadData = true;
        page = 1;
        loadData();
    }

    /**
     * Holds the rows shown in listview. Data stays null until first set, and getCount and addData
     * treat null as empty.
     */
    class OrderAdapter extends BaseAdapter {

        private ArrayList<OrdersBean> Data;

        @Override
        public int getCount() {
            // WorkerHandler's setData(null) leaves Data null, so it is recreated here instead of
            // failing.
            if (Data == null) {
                Data=new ArrayList<>();
            }
            Log.i("info", "list.size()  =  " + Data.size());
            return Data.size();
        }

        /**
         * Keeps the given list reference as the row source; null is allowed and shows zero rows.
         */
        public void setData(ArrayList<OrdersBean> listData) {
            this.Data = listData;
            this.notifyDataSetChanged();
        }

        /**
         * Appends to the current rows, and a null list is ignored.
         */
        public void addData(ArrayList<OrdersBean> listData) {
            if (this.Data == null)
                this.Data = new ArrayList<OrdersBean>();
            if (listData != null)
                Data.addAll(listData);
            this.notifyDataSetChanged();
        }

        @Override
        public OrdersBean getItem(int i) {
            return Data.get(i);
        }


        @Override
        public long getItemId(int i) {
            // The bean's order id serves as the row id.
            return getItem(i).getOrder_id();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final VHolder vh;
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_order, null);
                vh = new VHolder();
                vh.course_img = (ImageView) view.findViewById(R.id.course_img);
                vh.info = (TextView) view.findViewById(R.id.info);
                vh.course_title = (TextView) view.findViewById(R.id.course_title);
                vh.course_info = (TextView) view.findViewById(R.id.course_info);
                vh.result = (TextView) view.findViewById(R.id.result);
                vh.payment = (TextView) view.findViewById(R.id.payment);
                vh.payment_type = (TextView) view.findViewById(R.id.payment_type);
                vh.exit = (TextView) view.findViewById(R.id.exit);
                vh.logistics = (TextView) view.findViewById(R.id.logistics);
                vh.go_pay = (TextView) view.findViewById(R.id.go_pay);
                vh.type = (TextView) view.findViewById(R.id.type);
                vh.course = (LinearLayout) view.findViewById(R.id.course);
                view.setTag(vh);
            } else {
                vh = (VHolder) view.getTag();
            }
            final OrdersBean ob = getItem(i);
            // Type 5 rows always hide logistics, so only course rows can show it.
            if (ob.getOrder_type() == 5) {
                OfflineCourse offlineCourse = ob.getOfflineCourse();
                vh.course_title.setText(offlineCourse.getCourse_name());
                vh.course_info.setText("¥" + offlineCourse.getCourse_price());
                vh.payment.setText("¥" + ob.getPrice());
                ImageLoaderUtils.displayImage(vh.course_img, offlineCourse.getImageurl());
                vh.logistics.setVisibility(View.GONE);
            } else {
                // Rows of any type other than 5 expect a course object to be present.
                Courses course = ob.getCourse();
                vh.course_title.setText(course.getVideo_title());
                vh.course_info.setText("¥" + course.getV_price());
                vh.payment.setText("¥" + ob.getPrice());
                ImageLoaderUtils.displayImage(vh.course_img, course.getCover());
                // is_mail表示该订单是否含有实体商品，可点击查看物流
                if (course.isIs_mail()) {
                    vh.logistics.setVisibility(View.VISIBLE);
                    vh.logistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, OrdersLocationActivity.class);
                            intent.putExtra("order", ob);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    vh.logistics.setVisibility(View.GONE);
                }
            }
            // Status 1 shows pay and cancel, status 3 shows the refund button, and the rest hide
            // all three. Status 6 sets no payment_type label, and values outside 1 to 6 leave the
            // recycled view's previous state unchanged.
            switch (ob.getPay_status()) {
                case 1:
                    vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                    vh.go_pay.setVisibility(View.VISIBLE);
                    vh.exit.setVisibility(View.VISIBLE);
                    vh.result.setVisibility(View.GONE);
                    vh.payment_type.setText("应付款：");
                    vh.type.setText("未支付");
                    break;
                case 2:
                    vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                    vh.go_pay.setVisibility(View.GONE);
                    vh.exit.setVisibility(View.GONE);
                    vh.result.setVisibility(View.GONE);
                    vh.type.setText("已取消");
                    vh.payment_type.setText("应付款：");
                    break;
                case 3:
                    vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                    vh.go_pay.setVisibility(View.GONE);
                    vh.exit.setVisibility(View.GONE);
                    vh.result.setVisibility(View.VISIBLE);
                    vh.payment_type.setText("实付款：");
                    vh.type.setText("已支付");
                    break;
                case 4:
                    vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                    vh.go_pay.setVisibility(View.GONE);
                    vh.exit.setVisibility(View.GONE);
                    vh.result.setVisibility(View.GONE);
                    vh.type.setText("退款审核中");
                    vh.payment_type.setText("实付款：");
                    break;
                case 5:
                    vh.type.setTextColor(mContext.getResources().getColor(R.color.lan));
                    vh.go_pay.setVisibility(View.GONE);
                    vh.exit.setVisibility(View.GONE);
                    vh.result.setVisibility(View.GONE);
                    vh.type.setText("退款成功");
                    vh.payment_type.setText("实付款：");
                    break;
                case 6:
                    vh.go_pay.setVisibility(View.GONE);
                    vh.exit.setVisibility(View.GONE);
                    vh.result.setVisibility(View.GONE);
                    vh.type.setText("被驳回");
                    vh.type.setTextColor(mContext.getResources().getColor(R.color.red));
                    break;
            }
            // 直播订单需要传递liveId给直播详情
            vh.course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;

                    if (ob.getOrder_type() == 3) {
                        // This writes into the row's own bean, so the live id stays set on it
                        // after the click.
                        ob.getCourse().setLiveId(getItem(i).getSource_id());
                        intent = new Intent(mContext, ZhiBoDetailsActivity.class);
                        intent.putExtra("data", ob.getCourse());
                    } else if (ob.getOrder_type() == 4) {
                        intent = new Intent(mContext, CoursesDetailsActivity.class);
                        intent.putExtra("data", ob.getCourse());
                    } else if (ob.getOrder_type() == 5) {
                        intent = new Intent(mContext, OffLineDetailsActivity.class);
                        intent.putExtra("OFFLINEID", ob.getOfflineCourse().getCourse_id());
                    }
                    if (intent == null) {
                        return;
                    }
                    mContext.startActivity(intent);
                }
            });
            vh.go_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before the dialog is shown, because the dialog's buy callback reads it.
                    order = ob;
                    payDialog.show();
                    payDialog.setPrice("¥" + ob.getPrice());
                }
            });
            vh.exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels this row's order through post_handler, which shows the reply message
                    // and reloads the list.
                    String url = "https://www.school.example/index.php?app=api&mod=Order&act=cancel" + Utils.getTokenString(mContext) + "&order_type=" + getItem(i).getOrder_type() + "&order_id=" + getItem(i).getOrder_id();
                    Log.i("取消订单URL ", "" + url.replace(Utils.getTokenString(mContext), ""));
                    post_handler(url);
                }
            });
            vh.result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ReimburseActivity.class);
                    intent.putExtra("order", getItem(i));
                    mContext.startActivity(intent);

                }
            });
            vh.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("ob", getItem(i));
                    mContext.startActivity(intent);
                }
            });
            // A long press offers deletion except on status 4 rows. It returns false in every
            // case, so the press is never reported as consumed.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (getItem(i).getPay_status() == 4){
                        return false;
                    }
                    VideoDeleteDialog oeccd = new VideoDeleteDialog(mContext);
                    oeccd.setCancelMessage("取消");
                    oeccd.setOkMessage("确定");
                    oeccd.setCbVisibility(false);
                    oeccd.setTitle("订单记录删除");
                    oeccd.setDialogCallback(new VideoDeleteDialog.Dialogcallback() {
                        @Override
                        public void dialogdo(Dialog dialog,
                                             boolean isDelect) {
                            // isDelect is not checked, so the order is deleted whenever this
                            // callback fires.
                            delect(getItem(i));
                            dialog.dismiss();
                        }
                    });
                    oeccd.show();
                    return false;
                }
            });

            return view;
        }

        /**
         * Sends url only when IsNet reports a connection. On a reply it toasts the msg field, or a
         * fallback text if msg is missing, and then reloads. Errors are ignored, so a failed
         * request leaves the list unchanged.
         */
        private void post_handler(String url) {
            Log.i("info", "post_handler url= " + url.replace(Utils.getTokenString(mContext), ""));
            try {
                if (!IsNet.isNets(mContext)) {
                    return;
                }
                NetComTools.getInstance(mContext).getNetJson(url,
                        new JsonDataListener() {

                            @Override
                            public void OnReceive(JSONObject jsonObject) {
                                Log.i("info",
                                        "post_handler = "
                                                + jsonObject.toString());
                                String txt = "数据解析失败，请重试！";
                                try {
                                    txt = jsonObject.getString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ToastUtils.show(mContext, txt);
                                refresh();
                            }

                            @Override
                            public void OnError(String text) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Sends the delete request; delectHandler receives the reply and reloads the list.
         */
        private void delect(OrdersBean order) {
            String url = "https://www.school.example/index.php?app=api&mod=Order&act=deleteOrder" + Utils.getTokenString
                    (mContext) + "&order_type=" + order.getOrder_type() + "&order_id=" + order.getOrder_id();
            Log.i("info", "url = " + url.replace(Utils.getTokenString(mContext), ""));
            NetDataHelper.getJSONObject_C1(mContext, delectHandler, url);
        }

        /**
         * Cached child views of item_order, stored as the row's tag.
         */
        class VHolder {
            ImageView course_img;
            TextView course_title, course_info, result, payment, payment_type, exit, info, type, logistics;
			TextView go_pay;
            LinearLayout course;
        }
    }

    @SuppressLint("HandlerLeak")
    public class WorkerHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    Log.i("OrderFragment2  ", "- WorkerHandlerSUCCESS");
                    updateLecturerList((JSONArray) msg.obj);
                    // Returns instead of breaking because updateLecturerList already stops the
                    // refresh indicator.
                    return;
                case 275:
                    Log.i("OrderFragment2 ", "- WorkerHandlerERROR");
                    if (page == 1) {
                        kc_wu.setVisibility(View.VISIBLE);
                        // setData(null) leaves Data null, and getCount then recreates it as empty.
                        adapter.setData(null);
                    } else {
                        listview.setNoData();
                    }
                    listview.footerHiden();

                    break;
                case 276:
                    Log.i("OrderFragment2 ", "- WorkerHandlerEMPTY");
                    if (page == 1) {
                        kc_wu.setVisibility(View.VISIBLE);
                        adapter.setData(null);
                    } else {
                        listview.setNoData();
                    }
                    listview.footerHiden();
                    break;
                default:
                    break;
            }

            // Reached for 275, 276 and unlisted codes, so the refresh indicator stops in every
            // case except 274, which stops it itself.
            setRefresh(false);
        }
    }
}
