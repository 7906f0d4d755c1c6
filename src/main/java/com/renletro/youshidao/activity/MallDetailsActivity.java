/*
 * Shows one mall item and lets the user redeem it. onCreate takes the item from the LISTGOODMALL
 * extra, or from RANKGOODMALL when that is absent, and fills the cover, name, stock and points
 * price. It wires the exchange button to exchange, which either sends the user to LoginActivity or
 * requests the exchange; exchangeHandler then toasts the reply.
 */
package com.renletro.youshidao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.MallGoodsListData;
import com.renletro.youshidao.bean.MallGoodsRank;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import java.io.Serializable;

/**
 * 商品详情: the goods handed over by the mall grid (LISTGOODMALL, a MallGoodsListData) or the rank
 * strip (RANKGOODMALL, a MallGoodsRank; the grid also puts its MallGoodsListData there).
 * 立即兑换 exchanges it for points (EXCHANGE_MALL_GOODS); a guest is sent to log in first.
 */
public class MallDetailsActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_details);
        initCenterTitleToolbar(this, true, "商品详情");
        ImageView cover = (ImageView) findViewById(R.id.mall_goods_img);
        TextView name = (TextView) findViewById(R.id.mall_goods_name);
        TextView intro = (TextView) findViewById(R.id.mall_goods_intro);
        TextView stock = (TextView) findViewById(R.id.mall_goods_stock);
        TextView price = (TextView) findViewById(R.id.mall_goods_price);

        Serializable goods = getIntent().getSerializableExtra("LISTGOODMALL");
        // LISTGOODMALL wins when both extras are present.
        if (goods == null) {
            goods = getIntent().getSerializableExtra("RANKGOODMALL");
        }
        // Anything that is not a MallGoodsRank, including a missing extra, leaves the views as
        // laid out and the exchange button without a listener.
        if (goods instanceof MallGoodsRank) {
            MallGoodsRank rank = (MallGoodsRank) goods;
            ImageLoaderUtils.displayImage(cover, rank.getCover());
            name.setText(rank.getTitle());
            // Only objects that are also MallGoodsListData carry an info text; plain rank items
            // hide the intro line.
            if (goods instanceof MallGoodsListData) {
                intro.setText(((MallGoodsListData) goods).getInfo());
            } else {
                intro.setVisibility(View.GONE);
            }
            stock.setText("库存" + rank.getStock());
            // The price is shown in points, so a price of 200 reads 200积分.
            price.setText(rank.getPrice() + "积分");
            findViewById(R.id.mall_goods_exchange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchange(rank.getGoods_id());
                }
            });
        }
    }

    private void exchange(String goodsId) {
        // An empty or missing oauth_token counts as a guest: the login screen opens with
        // SkipToHome false, and no exchange is sent.
        if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", ""))) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("SkipToHome", false);
            startActivity(intent);
        } else {
            String url = MyConfig.EXCHANGE_MALL_GOODS + Utils.getTokenString(this) + "&goods_id=" + goodsId;
            // The reply goes to exchangeHandler whatever its outcome.
            NetDataHelper.getJSONArray_C2(this, exchangeHandler, url);
        }
    }

    private Handler exchangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, success or failure, is shown as msg.obj converted to text, and the
            // screen stays open.
            ToastUtils.show(MallDetailsActivity.this, String.valueOf(msg.obj));
        }
    };
}
