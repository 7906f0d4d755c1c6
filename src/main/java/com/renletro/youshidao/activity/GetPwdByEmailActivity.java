/*
 * Asks the server to start password recovery for an email address and offers a link that switches
 * to recovery by phone. Tapping next checks that the trimmed address is not empty, then sends it
 * URL-encoded. A reply with code 0 shows a success toast and closes the page; any other code shows
 * the server's msg.
 */
package com.renletro.youshidao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.utils.IsNet;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPwdByEmailActivity extends MyBaseActivity implements View.OnClickListener{

    EditText email;
    Button next_btn;
    TextView get_phone;


    @Override
    public int getContentViewId() {
        return R.layout.getpwd_byemail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题
        initCenterTitleToolbar(GetPwdByEmailActivity.this, true, getResources().getString(R.string.get_back_password));
        email = (EditText)findViewById(R.id.email);
        next_btn = (Button)findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);
        get_phone = (TextView) findViewById(R.id.phone);
        get_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phone:
                //跳转到手机找回密码界面
                Intent intent=new Intent(this,GetPwdByPhoneActivity.class);
                // The phone screen replaces this one, since this activity finishes right after
                // starting it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                break;
            case R.id.next_btn:
                // An empty address puts an error on the field and sends no request.
                if(email.getText().toString().trim().isEmpty()){
                    email.setError("邮箱不能为空！");
                }else{
                    http();
                }
                break;
        }
    }

    /**
     * Returns without a request when IsNet reports no network; encoding failures and other setup
     * exceptions only print a stack trace.
     */
    private void http(){
        try {
            if(!IsNet.isNets(GetPwdByEmailActivity.this)){
                return;
            }
            String uri = "https://www.learning-app.example/index.php?app=api&mod=Login&act=doFindPasswordByEmail&email="
                    + URLEncoder.encode(email.getText().toString().trim(), "UTF-8");
            JsonDataListener listener = new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        if (code == 0) {
                            Toast.makeText(GetPwdByEmailActivity.this, "申请成功！", Toast.LENGTH_SHORT).show();
                            GetPwdByEmailActivity.this.finish();
                        }else{
                            Toast.makeText(GetPwdByEmailActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A reply that cannot be read is shown as a generic failure toast.
                        e.printStackTrace();
                        Toast.makeText(GetPwdByEmailActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void OnError(String result) {

                }
            };
            NetComTools.getInstance(this).getNetJson(uri, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
