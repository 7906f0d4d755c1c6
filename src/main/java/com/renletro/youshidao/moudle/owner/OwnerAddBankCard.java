/*
 * A form for binding a bank card, or for editing one passed in under the "id" extra. The bank name
 * and the branch location are chosen on separate screens (request codes 100 and 0). Their results,
 * like every text edit, run check(), which enables and colors the confirm button only when isOk()
 * passes. Confirm builds a GET URL with every field URL-encoded plus the province, city and area
 * ids, and NetDataHelper delivers the reply to BandBankCardHandler, which closes the screen on
 * codes 274 and 276 and toasts on 275. The selected bank name, the address text and the ids live
 * in fields that both the result handler and the submit read.
 */
package com.renletro.youshidao.moudle.owner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Bank;
import com.renletro.youshidao.bean.BankCard;
import com.renletro.youshidao.bean.Province_Entity;
import com.renletro.youshidao.moudle.owner.binding_manage.AreaSelectActivity;
import com.renletro.youshidao.moudle.owner.binding_manage.BankSelectActivity;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.YesDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类   名：OwnerAddBankCard
 * 功   能：银行卡绑定
 */

public class OwnerAddBankCard extends MyActivity implements View.OnClickListener {
    /**
     * Set only when editing; null for a new card, including when the extra is missing.
     */
    private BankCard bankCard;


    private static final int OK = 1;
    private static final int ERROR = -1;

    /**
     * 开户支行
     */
    private EditText account_address;
    /**
     * 银行卡号
     */
    private EditText account_number;
    /**
     * 开户人
     */
    private EditText account_name;
    /**
     * 银行预留手机
     */
    private EditText account_phone;
    /**
     * 开户银行
     */
    private TextView open_account;

    /**
     * 确定
     */
    private TextView confirm_btn;
    /**
     * 开户行所在地
     */
    private TextView account_pca;
    private LinearLayout open_account_l;

    private boolean isCity;
    private boolean isBank;


    private List<Province_Entity> list;
    private ArrayList<Province_Entity> citys;
    private String[] citycs;
    private String[] bankcs;
    private List<Bank> banks;


    private static final String TAG = OwnerAddBankCard.class.getSimpleName();
    BandBankCardHandler bandBankCardHandler;

    /**
     * Code OK toasts the text, sets result 100 and closes; ERROR only toasts. The list screen
     * reloads on any return, whatever the result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case ERROR:
                    Toast.makeText(OwnerAddBankCard.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                case OK:
                    Toast.makeText(OwnerAddBankCard.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    OwnerAddBankCard.this.setResult(100);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.owner_bank_add);
        initCenterTitleToolbar(OwnerAddBankCard.this, true, "绑定银行卡");
        bandBankCardHandler = new BandBankCardHandler();
        initView();

        Intent intent = getIntent();
        try {
            // An extra of the wrong type makes the cast throw, which is treated the same as no
            // card.
            bankCard = (BankCard) intent.getSerializableExtra("id");
        } catch (Exception e) {
            bankCard = null;
        }

        if (bankCard != null) {
            // The ids, bank name and address are assigned before any setText, because each
            // EditText.setText fires textWatcher and its check() reads these fields; a complete
            // stored card therefore enables confirm right away.
            province_id = bankCard.getProvince();
            city_id = bankCard.getCity();
            area_id = bankCard.getArea();
            bankname = bankCard.getAccounttype();
            bankAddress = bankCard.getLocation();
            account_pca.setText(bankAddress);
            account_address.setText(bankCard.getBankofdeposit());
            account_number.setText(bankCard.getAccount());
            account_name.setText(bankCard.getAccountmaster());
            account_phone.setText(bankCard.getTel_num());
            open_account.setText( bankCard.getAccounttype());

        }

    }

    /**
     * 初始化boxlist和clicklist
     */
    private void initView() {
        account_address = (EditText) findViewById(R.id.account_address);
        account_number = (EditText) findViewById(R.id.account_number);
        account_name = (EditText) findViewById(R.id.account_name);
        account_phone = (EditText) findViewById(R.id.account_phone);
        open_account_l = (LinearLayout) findViewById(R.id.bank_layout);
        open_account = (TextView) findViewById(R.id.open_account);
        confirm_btn = (TextView) findViewById(R.id.confirm_btn);
        account_pca = (TextView) findViewById(R.id.account_pca);
        confirm_btn.setOnClickListener(this);
        account_pca.setOnClickListener(this);
        open_account.setOnClickListener(this);
        open_account_l.setOnClickListener(this);

        // All four text fields share one watcher, so any keystroke rechecks the whole form.
        account_address.addTextChangedListener(textWatcher);
        account_number.addTextChangedListener(textWatcher);
        account_name.addTextChangedListener(textWatcher);
        account_phone.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.open_account:
                Intent intent = new Intent(OwnerAddBankCard.this, BankSelectActivity.class);
                startActivityForResult(intent, 100);
                break;

            case R.id.confirm_btn:
                bank_Card_Commit();
                break;
            case R.id.account_pca:
                // Request code 0 marks the area picker and 100 the bank picker in
                // onActivityResult.
                startActivityForResult(new Intent(OwnerAddBankCard.this, AreaSelectActivity.class), 0);
                break;
            default:
                break;
        }

    }

    int province_id;
    int city_id;
    int area_id;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the earlier selection and skips the recheck.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                HashMap<String, Object> addressInfo = (HashMap<String, Object>) data.getSerializableExtra("addressInfo");
                province_id = Integer.parseInt(addressInfo.get("provId").toString());
                city_id = Integer.parseInt(addressInfo.get("cityId").toString());
                area_id = Integer.parseInt(addressInfo.get("districtId").toString());
                // The names are joined with no separator and then trimmed, e.g. "Guangdong",
                // "Shenzhen", "Nanshan" give "GuangdongShenzhenNanshan".
                bankAddress = addressInfo.get("provName").toString() + addressInfo.get("cityName").toString() + addressInfo.get("districtName").toString();
                bankAddress = bankAddress.trim();
                account_pca.setText(bankAddress);

            } else if (requestCode == 100) {
                bankname = data.getStringExtra("bankName");
                open_account.setText(bankname);
            }
            // Rechecks because a new selection may complete the form.
            check();
        }
    }

    /**
     * Empty until picked or prefilled; isOk() treats an empty value as missing.
     */
    String bankname = "";
    String bankAddress = "";

    private void showDialog(String toast) {
        YesDialog.Builder builder = new YesDialog.Builder(mContext);
        builder.setMessage(toast);
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 校验卡号长度（16 到 22 位）
     */
    public boolean matchLuhn(String cardNo) {
        int[] cardNoArr = new int[cardNo.length()];
        if (cardNoArr.length > 15 && cardNoArr.length < 23) {
            return true;
        } else
            return false;

    }

    /**
     * edittext 内容变化监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            check();

        }
    };

    /**
     * 条件处理
     */
    private void check() {
        // Enables the button and sets its background in the same call, so the color matches
        // whether a tap can submit.
        boolean isOk = isOk();
        confirm_btn.setEnabled(isOk);
        if (isOk) {
            confirm_btn.setBackgroundResource(R.color.lan);
        } else {
            confirm_btn.setBackgroundResource(R.color.unpay);
        }
    }

    /**
     * 条件处理
     */
    private boolean isOk() {

        // The checks run in order and stop at the first gap; the card number must pass matchLuhn
        // rather than just be non-empty.
        if ("".equals(bankname))
            return false;

        if ("".equals(bankAddress))
            return false;

        if ("".equals(account_address.getText().toString().trim()))
            return false;

        if (!matchLuhn(account_number.getText().toString().trim()))
            return false;

        if ("".equals(account_name.getText().toString().trim()))
            return false;

        if ("".equals(account_phone.getText().toString().trim()))
            return false;

        return true;
    }

    private Thread re;

    /**
     * Reached only from the confirm button, which check() keeps disabled until isOk() passes.
     */
    private synchronized void bank_Card_Commit() {
        try {
            String url = "https://api.learning.example/index.php?app=api&mod=User&act=saveBankCard"
                    + Utils.getTokenString(mContext);

            url += "&account=" + URLEncoder.encode(account_number.getText().toString().trim(), "utf-8");
            url += "&accountmaster=" + URLEncoder.encode(account_name.getText().toString().trim(), "utf-8");
            url += "&accounttype=" + URLEncoder.encode(bankname, "utf-8");
            url += "&bankofdeposit=" + URLEncoder.encode(account_address.getText().toString().trim(), "utf-8");

            url += "&location=" + URLEncoder.encode(bankAddress, "utf-8");
            // The ids are appended as plain ints. Both the prefill and the area result set them
            // together with bankAddress, which isOk() requires, so a submitted form carries ids
            // from the same source as the address text.
            url += "&province=" + province_id;
            url += "&city=" + city_id;
            url += "&area=" + area_id;

            url += "&tel_num=" + URLEncoder.encode(account_phone.getText().toString().trim(), "utf-8");


            // The outcome is delivered to bandBankCardHandler rather than returned.
            NetDataHelper.getJSON_1(mContext, bandBankCardHandler, url, false);

        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Codes 274 and 276 both close the screen, returning to the list, which then reloads; 275
     * toasts the message object and keeps the form open for correction.
     */
    public class BandBankCardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 276:
                    finish();
                    System.out.println("返回结果 EMPTY");
                    break;
                case 275:
                    System.out.println("返回结果 ERROR");
                    ToastUtils.show(mContext, msg.obj.toString());
                    break;
                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    finish();
                    break;
                default:
                    break;
            }

        }

    }

}
