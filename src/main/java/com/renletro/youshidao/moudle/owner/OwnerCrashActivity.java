/*
 * Requests a withdrawal. It shows the balance from the "balance" intent extra with the "积分" unit,
 * checks the typed amount and sends a withdraw request through NetDataHelper.getJSONBoolean. The
 * result comes back as a message to crashHandler. Message 274 shows a success toast, clears the
 * box and closes the screen. Message 275 shows the text carried in msg.obj.
 */
package com.renletro.youshidao.moudle.owner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

/**
 * 
 * 功能：提现申请
 */
public class OwnerCrashActivity extends MyActivity implements View.OnClickListener
{

    private static final String TITLE = "提现";
    private static final String TAG = OwnerCrashActivity.class.getSimpleName();

    private TextView title_name;
    private TextView title_back;
    private TextView title_right;
    private TextView money;
    private EditText crash_money;
    private Button confirm_btn;
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_crash);
        balance = getIntent().getStringExtra("balance");
        initView();
    }

    private void initView()
    {
        title_name = (TextView) findViewById(R.id.title);
        title_back = (TextView) findViewById(R.id.title_back);
        title_right = (TextView) findViewById(R.id.title_right);
        money = (TextView) findViewById(R.id.money);
        crash_money = (EditText) findViewById(R.id.crash_money);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);

        // The right-hand title action is hidden; the only title control in use is back.
        title_right.setVisibility(View.GONE);
        title_name.setText(TITLE);
        title_back.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        // If the extra is absent, string concatenation shows "null" before the unit.
        money.setText(balance + "积分");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.title_back:
            finish();
            break;
        case R.id.confirm_btn:
            if(crash_money.getText().toString().isEmpty()){
            	Toast.makeText(OwnerCrashActivity.this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
            }else{
            	// parseInt accepts only a plain integer, and this method does not catch
            	// NumberFormatException. Example: 250 is rejected because 250 % 100 is 50, 50 is
            	// rejected for being under 100, and 300 passes.
            	int amount = Integer.parseInt(crash_money.getText().toString());
                // 提现金额须不少于100且为100的整数倍
                if ((amount < 100) || (amount%100 != 0))
                {
                    Utils.showToast(OwnerCrashActivity.this, "输入不合法");
                }
                else
                {
                    String url = "https://www.sample-edu.example/index.php?app=api&mod=User&act=withdraw" + Utils.getTokenString(OwnerCrashActivity.this);
                    // The validated amount is appended as an integer, with the token string
                    // already in the URL. The log line below strips the token out.
                    url=url + "&money=" + amount;
                    Log.i("TAG", "提现url:" + url.replace(Utils.getTokenString(OwnerCrashActivity.this), ""));
                    NetDataHelper.getJSONBoolean(this, crashHandler, url, false);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * This handler is created while the activity is being built on the main thread, so its
     * messages run there and it can update views and finish the screen.
     */
    private Handler crashHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 274:
                Utils.showToast(OwnerCrashActivity.this, "申请成功");
                crash_money.setText("");
                // The box is cleared before finish, so no stale amount stays if the view is shown
                // again before it is destroyed.
                finish();
                break;
            case 275:
                // Any other result shows whatever text NetDataHelper put in msg.obj.
                Utils.showToast(OwnerCrashActivity.this, "" + msg.obj);
                break;
            default:
                break;
            }
        }
    };
}
