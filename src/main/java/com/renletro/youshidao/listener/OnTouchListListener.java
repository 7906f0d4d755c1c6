package com.renletro.youshidao.listener;

import android.view.View;

/**
 * @Description: 分页列表触及事件接口
 */

public interface OnTouchListListener {
    // 正在刷新分页列表头的时候触发
    public void headerRefresh();

    // 分页列表头显示的时候触发
    public void headerShow();

    // 分页列表头隐藏的时候触发
    public void headerHiden();

    // 分页列表自动添加或点击加载更多的时候触发
    public View showFooterView();

    // 分页列表底部显示的时候触发
    public void footerShow();

    // 分页列表底部隐藏的时候触发
    public void footerHiden();

    // 获取分页列表上次刷新的时间
    public long getLastRefresh();

    // 设置分页列表上次刷新的时间
    public void setLastRefresh(long lastRefresh);

    // 返回预先隐藏的底部项
    public View hideFooterView();
}
