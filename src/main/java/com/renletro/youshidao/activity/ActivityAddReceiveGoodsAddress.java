/*
 * Lets the user fill in a delivery address and posts it to the server, either as a new entry or as
 * an edit of an existing one. onCreate decides the mode from the launching extras and, in edit
 * mode, pre-fills every field. The region comes back from AreaSelectActivity through
 * onActivityResult into the province, city and area fields. save validates the form, builds a
 * query-string URL and hands it to NetDataHelper; the reply reaches saveHandler, which toasts and
 * closes the screen on success.
 */
package com.renletro.youshidao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.moudle.owner.binding_manage.AreaSelectActivity;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 新增 / 修改收货地址（RECEIVEADDRESSAIMTYPE "0" 新增，"1" 修改）。
 * 省市区用 AreaSelectActivity 选择，经 Address&act=addAdress / setAdress 保存（省市区以名称提交）
 */
public class ActivityAddReceiveGoodsAddress extends MyActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the region picker's answer.
     */
    private static final int REQUEST_AREA = 0;

    private EditText receive_name, receive_phone, receive_address;
    private TextView receive_area;
    private CheckBox receive_default;

    /**
     * Fixed once in onCreate; it picks both the endpoint and whether address_id is sent.
     */
    private boolean isModify;
    private String addressId = "";
    /**
     * Region names exactly as they are submitted. They start empty so that concatenation and the
     * isEmpty check in save never meet null, and an empty province means no region has been picked
     * yet.
     */
    private String province = "", city = "", area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receive_goods_address);

        receive_name = (EditText) findViewById(R.id.receive_name);
        receive_phone = (EditText) findViewById(R.id.receive_phone);
        receive_address = (EditText) findViewById(R.id.receive_address);
        receive_area = (TextView) findViewById(R.id.receive_area);
        receive_default = (CheckBox) findViewById(R.id.receive_default);
        receive_area.setOnClickListener(this);
        findViewById(R.id.receive_save).setOnClickListener(this);

        Bundle b = getIntent().getExtras();
        // Only the exact string "1" selects edit mode; missing extras or any other value,
        // including "0", give a new address.
        isModify = b != null && "1".equals(b.getString("RECEIVEADDRESSAIMTYPE"));
        if (isModify) {
            addressId = b.getString("RECEIVEADDRESSID", "");
            province = b.getString("RECEIVPROVINCE", "");
            city = b.getString("RECEIVCITY", "");
            area = b.getString("RECEIVEAREA", "");
            receive_name.setText(b.getString("RECEIVENAME", ""));
            receive_phone.setText(b.getString("RECEIVEPHONE", ""));
            receive_address.setText(b.getString("RECEIVEADDRESS", ""));
            // Names are joined without separators, so 广东省, 深圳市 and 南山区 display as 广东省深圳市南山区.
            receive_area.setText(province + city + area);
            receive_default.setChecked("1".equals(b.getString("RECEIVEISDEFAULT")));
        }
        initCenterTitleToolbar(this, true, isModify ? "修改收货地址" : "新增收货地址");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive_area:
                startActivityForResult(new Intent(this, AreaSelectActivity.class), REQUEST_AREA);
                break;
            case R.id.receive_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA && resultCode == RESULT_OK && data != null) {
            // Only the three name entries of the returned map are used, and they replace any
            // region set earlier, including the pre-filled one.
            HashMap<String, Object> addressInfo = (HashMap<String, Object>) data.getSerializableExtra("addressInfo");
            province = addressInfo.get("provName").toString();
            city = addressInfo.get("cityName").toString();
            area = addressInfo.get("districtName").toString();
            receive_area.setText(province + city + area);
        }
    }

    private void save() {
        String name = receive_name.getText().toString().trim();
        String phone = receive_phone.getText().toString().trim();
        String address = receive_address.getText().toString().trim();
        // Checks run in screen order, and the first failure toasts and returns, so no request is
        // sent until all four pass.
        if (name.isEmpty()) {
            ToastUtils.show(mContext, "请输入收货人姓名");
            return;
        }
        if (!Utils.isPhone(phone)) {
            ToastUtils.show(mContext, "请输入正确的手机号码");
            return;
        }
        // Only the province is checked; city and area are sent as they are.
        if (province.isEmpty()) {
            ToastUtils.show(mContext, "请选择所在地区");
            return;
        }
        if (address.isEmpty()) {
            ToastUtils.show(mContext, "请输入详细地址");
            return;
        }
        String url = (isModify ? MyConfig.SET_RECEIVE_ADDRESS_URL : MyConfig.ADD_RECEIVE_ADDRESS_URL)
                + Utils.getTokenString(mContext);
        // Edit mode must name the record to change; a new address sends no id.
        if (isModify) {
            url += "&address_id=" + addressId;
        }
        // Free-text values are URL-encoded so that spaces, & and Chinese text survive the query
        // string. The phone goes in raw after passing Utils.isPhone, and the checkbox becomes 1 or
        // 0.
        url += "&name=" + encode(name) + "&phone=" + phone
                + "&province=" + encode(province) + "&city=" + encode(city) + "&area=" + encode(area)
                + "&address=" + encode(address) + "&is_default=" + (receive_default.isChecked() ? 1 : 0);
        NetDataHelper.getJSONObject_C2(mContext, saveHandler, url);
    }

    /**
     * Returns s unchanged if encoding throws, which cannot happen for UTF-8 because every Java
     * runtime must support it.
     */
    private String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what of 274 is taken as success: msg.obj is read as a JSONObject, its "msg" text
            // (or 保存成功 when absent) is shown, and the screen closes. Any other what keeps the form
            // open and shows msg.obj as text, or 保存失败 when it is null or empty.
            if (msg.what == 274) {
                ToastUtils.show(mContext, ((JSONObject) msg.obj).optString("msg", "保存成功"));
                finish();
            } else {
                ToastUtils.show(mContext, msg.obj == null || msg.obj.toString().isEmpty() ? "保存失败" : msg.obj.toString());
            }
        }
    };
}
