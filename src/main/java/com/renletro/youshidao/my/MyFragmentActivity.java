/*
 * Base for screens that host fragments: onCreate stores the support FragmentManager for
 * subclasses, and the class shows one progress dialog at a time.
 */
package com.renletro.youshidao.my;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * 放 Fragment 的页面的基类：MyActivity 加上 frag_manager、进度框。子类在 super.onCreate 之后 setContentView。
 */
public class MyFragmentActivity extends MyActivity {
    protected FragmentManager frag_manager;
    protected ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frag_manager = getSupportFragmentManager();
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        // Dismissing first means a second call replaces the shown dialog instead of stacking
        // another one over it.
        dimissProgressDialog();
        pd = new ProgressDialog(this);
        pd.setMessage(message);
        pd.setCancelable(cancelable);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    protected void dimissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
