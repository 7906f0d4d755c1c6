/*
 * Base class for the holder-based adapters. getView asks the subclass's initView for a holder only
 * when no view is recycled and keeps that holder in the view's tag. On every bind it calls
 * initListener and then showData. The list is stored untyped, and each replace or append is
 * followed by notifyDataSetChanged.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.view_holder.MBaseViewHolder;
import com.renletro.youshidao.my.MyBean;

import java.util.ArrayList;

public abstract class MBaseAdapter extends BaseAdapter {

    protected MBaseFragmentActivity mActivity;
    protected ArrayList<? super MyBean> mList;

    public MBaseAdapter(MBaseFragmentActivity baseFragmentActivity) {
        super();
        mActivity = baseFragmentActivity;
    }

    public void setmList(Object mList) {
        // Unchecked cast; any argument that is not a list throws ClassCastException.
        this.mList = (ArrayList<? super MyBean>) mList;
        notifyDataSetChanged();
    }

    public void addBean(MyBean myBean){
        // Needs setmList or an earlier getCount call first, because mList starts as null.
        mList.add(myBean);
        notifyDataSetChanged();
    }

    public void addAllBean(Object mList){
        this.mList.addAll((ArrayList) mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A missing list counts as empty and is created here, so later appends have a list to add
        // to.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList.size();
    }

    @Override
    public MyBean getItem(int i) {
        return (MyBean) mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    protected void showData(MBaseViewHolder view, MyBean myBean, int position) {

        view.setBean(myBean);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MBaseViewHolder holder;
        if (view == null) {
            // view is always null here, so subclasses inflate their own layout.
            holder = initView(view);
            view = holder.getView();
            view.setTag(holder);
        } else {
            holder = (MBaseViewHolder) view.getTag();
        }
        // Runs on every bind, for new and recycled views alike.
        holder.initListener();
        showData(holder, getItem(i), i);
        return view;
    }

    protected abstract MBaseViewHolder initView(View view);
}
