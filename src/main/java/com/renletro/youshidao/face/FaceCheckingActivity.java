/*
 * Wraps FaceCheckActivity and maps this screen's OperationType onto the parent's FACETYPE before
 * the parent starts. When a login token arrives in the intent it is written to preferences for the
 * check and the earlier tokens are restored on destroy unless passed was set. Modes 3 and 4 finish
 * with RESULT_OK when the notice text turns into the upload-success message; mode 2 finishes after
 * the confirm button.
 */
package com.renletro.youshidao.face;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.utils.PreferenceUtil;

/**
 * 扫脸：OperationType 1 刷脸登录，2 扫脸验证（通过后RESULT_OK），3 绑定人脸，4 待审核（继续添加人脸；3、4添加完成后RESULT_OK）。
 * 拍照、上传和Youtu接口都由FaceCheckActivity完成（FACETYPE 0 登录 / 3 验证 / 1 添加人脸）。
 */
public class FaceCheckingActivity extends FaceCheckActivity {

    private int operationType;
    /** 登录页传来token时，检测前配置里原有的token；未通过验证时恢复 */
    private String[] savedToken;
    private boolean passed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        operationType = getIntent().getIntExtra("OperationType", 1);
        // Mapping: 1 gives 0, 2 gives 3, and every other value, such as 3, 4 or 5, gives 1.
        getIntent().putExtra("FACETYPE", operationType == 1 ? 0 : operationType == 2 ? 3 : 1);
        String token = getIntent().getStringExtra("oauth_token");
        if (token != null) {
            // 登录页的用户尚未写入配置，而接口的token取自配置：检测期间先写入
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this);
            // The old tokens are kept before overwriting, so onDestroy can put them back.
            savedToken = new String[]{preferenceUtil.getString("oauth_token", ""),
                    preferenceUtil.getString("oauth_token_secret", "")};
            preferenceUtil.saveString("oauth_token", token);
            preferenceUtil.saveString("oauth_token_secret", getIntent().getStringExtra("oauth_token_secret"));
        }
        super.onCreate(savedInstanceState);
        if (operationType == 3 || operationType == 4) {
            // 绑定/待审核：FaceCheckActivity提示“人脸信息上传成功”即人脸已添加完成，返回RESULT_OK
            ((TextView) findViewById(R.id.face_notice)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Matched against the full text, so any other wording of the notice never
                    // finishes the screen.
                    if ("人脸信息上传成功".contentEquals(s)) {
                        passed = true;
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the parent's click handling, which already set the result for mode 2.
        if (v.getId() == R.id.attestation_ok && operationType == 2) {
            passed = true;//FaceCheckActivity已setResult(RESULT_OK)
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Restores only when a token was swapped in and passed was never set.
        if (savedToken != null && !passed) {
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this);
            preferenceUtil.saveString("oauth_token", savedToken[0]);
            preferenceUtil.saveString("oauth_token_secret", savedToken[1]);
        }
        super.onDestroy();
    }
}
