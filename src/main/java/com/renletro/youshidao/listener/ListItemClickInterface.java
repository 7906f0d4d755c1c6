package com.renletro.youshidao.listener;

import com.renletro.youshidao.bean.CollectTheme;
import com.renletro.youshidao.bean.GroupTheme;
import com.renletro.youshidao.bean.ReceiveGoodsAddress;

/**
 * 列表项点击事件接口
 *
 */
public interface ListItemClickInterface {
    /**
     * 收藏夹类目点击事件回调
     * 1、应该知道点击了哪个类目
     * 2、执行什么操作
     */
    public void themeCallback(CollectTheme collectTheme, String operator);

    /**
     * 我的小组类目点击事件回调
     * 1、应该知道点击了哪个类目
     * 2、执行什么操作
     */
    public void themeCallback(GroupTheme groupTheme, String operator);

    /**
     * 收货地址点击事件回调
     * 1、应该知道点击了哪个收货地址选项
     * 2、执行什么操作
     */
    public void receiveGoodsCallback(ReceiveGoodsAddress receiveGoodsAddress, String operator);
}
