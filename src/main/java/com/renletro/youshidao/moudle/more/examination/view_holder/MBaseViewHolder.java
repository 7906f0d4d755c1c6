/*
 * Base for the examination row holders. It keeps the row view and the hosting activity for the
 * holder's lifetime, and it holds the bean of whatever the row currently shows. Subclasses supply
 * onClick and initListener, usually registering themselves on views.
 */
package com.renletro.youshidao.moudle.more.examination.view_holder;

import android.content.Intent;
import android.view.View;

import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.my.MyBean;

public abstract class MBaseViewHolder implements View.OnClickListener {
    /**
     * Replaced through setBean each time the row is bound, so click handlers see the current item.
     */
    private MyBean                bean;
    protected View               view;
    protected MBaseFragmentActivity activity;

    public MBaseViewHolder(View view, MBaseFragmentActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void setBean(MyBean bean) {
        this.bean = bean;
    }

    public MyBean getBean() {
        return bean;
    }

    public View getView() {
        return view;
    }

    public MBaseFragmentActivity getActivity() {
        return activity;
    }

    public abstract void initListener();

    public void startActivity(Intent intent) {
        // Does nothing when the intent or the activity is null.
        if (intent != null && getActivity() != null)
            getActivity().startActivity(intent);
    }
}
