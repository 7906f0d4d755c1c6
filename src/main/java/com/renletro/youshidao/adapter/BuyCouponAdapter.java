/*
 * Lists coupons in a RecyclerView and styles each row by coupon type, with a background, a type
 * label, a price or discount, a spending condition and a validity period. The constructor's
 * position argument picks the mode: 1 shows every row in colour with the choose mark hidden, and
 * any other value greys every row except the one marked through setSelectedItem. Row taps reach an
 * OnItemClickListener with the position from the item view's tag. setSelectedItem marks a row but
 * does not refresh, so the caller refreshes rows before the change shows. While binding, the
 * adapter records the selected row, whether one is selected, and the last bound type label for its
 * getters.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.coupon.CouponBean;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;

public class BuyCouponAdapter extends RecyclerView.Adapter implements View.OnClickListener
{

    private ArrayList<CouponBean> listDatas = new ArrayList<CouponBean>();

    private BuyCouponAdapter.OnItemClickListener mOnItemClickListener = null;
    private Context context;

    private String typeTxt = "";

    /**
     * setSelectedItem keeps at most one true entry here, clearing the previous one before marking
     * the new one.
     */
    SparseBooleanArray selected;

    /**
     * Mode chosen at construction: 1 means display only, with no selection marks.
     */
    private int position2 = -1;
    public BuyCouponAdapter(Context context, int position) {
        this.position2 = position;
        this.context = context;
        selected = new SparseBooleanArray();
    }
    /**
     * Last position passed to setSelectedItem, or -1 before the first call.
     */
    int old = -1;
    public void addAll(ArrayList<CouponBean> datas) {
        int lastIndex = listDatas.size();
        if (listDatas.addAll(datas)) {
            notifyItemRangeInserted(lastIndex, datas.size());
        }
    }

    public void setDatas(ArrayList<CouponBean> datas){
        listDatas.clear();
        listDatas.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_coupon, parent, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }
    // 表示当前选择了哪一行
    private int presiousPosition  = -1;
    /**
     * Becomes true when a selected row is bound and false when a reset branch runs, so the order
     * of binding decides its value.
     */
    private boolean selectDouble = false;
    /**
     * Set by setSelectedItem's flag; while true, every row is drawn in colour as in mode 1, but
     * the choose mark stays visible unless the mode is 1.
     */
    private boolean allSelect = false;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = ((ViewHolder) holder);
        CouponBean info = listDatas.get(position);
        int type = info.getType();
        int img_bg_ret = 0;
        int img_type_ret = 0;
        int img_type_txt = R.color.copon_discount_color ;
        String typeTxt = "";
        String priceTxt = "";
        switch (type)
        {
            // Type 1 shows the price with its tag. Type 2 shows the discount. Type 5 shows no
            // price text. Other types keep the 0 resource values, which show no background.
            case 1:
                img_bg_ret = R.mipmap.horn_coupon;
                img_type_ret = R.mipmap.dis_coupon;
                img_type_txt = R.color.copon_coupon_color;
                typeTxt="优惠券";
                priceTxt = info.getPrice()+"";
                h.price_tag.setVisibility(View.VISIBLE);
                h.price_zhekou.setVisibility(View.GONE);
                break;
            case 2:
                img_bg_ret = R.mipmap.horn_diacount;
                img_type_ret = R.mipmap.dis_diacount;
                img_type_txt = R.color.copon_discount_color;
                priceTxt = info.getDiscount()+"";
                h.price_tag.setVisibility(View.GONE);
                h.price_zhekou.setVisibility(View.VISIBLE);
                typeTxt="打折卡";
                break;
            case 5:// 课程卡
                img_bg_ret = R.mipmap.horn_course;
                img_type_ret = R.mipmap.dis_course;
                img_type_txt = R.color.copon_course_color;
                typeTxt="课程卡";
                break;
            default:
                break;
        }

        // Overwritten on every bind, so getTypeTxt returns the label of whichever row was bound
        // last, not necessarily the selected one.
        this.typeTxt = typeTxt;
        // In mode 1 or with allSelect, each bind clears the recorded choice, so afterwards
        // getPresiousPosition returns -1 and getIsSelectDouble returns false.
        if(position2 == 1 || allSelect){
            selectDouble = false;
            presiousPosition = -1;
            h.bg_img.setBackgroundResource(img_bg_ret);
            h.select.setBackgroundResource(R.mipmap.unchoose);
            h.type_ll.setBackgroundResource(img_type_ret);
            h.type_txt.setTextColor(context.getResources().getColor(img_type_txt));
            h.use_condition.setTextColor(context.getResources().getColor(R.color.t65));
            h.use_orea.setTextColor(context.getResources().getColor(R.color.t65));
        }
        else{
            // A row no longer selected while it is still the recorded choice is greyed and
            // unchosen, and the choice is reset.
            if(!selected.get(position)  && presiousPosition==position){
                selectDouble = false;
                presiousPosition = -1;
                h.bg_img.setBackgroundResource(R.mipmap.horn_none);
                h.select.setBackgroundResource(R.mipmap.unchoose);
                h.type_ll.setBackgroundResource(R.mipmap.dis_none);
                h.type_txt.setTextColor(context.getResources().getColor(R.color.qianhuise));
                h.use_condition.setTextColor(context.getResources().getColor(R.color.qianhuise));
                h.use_orea.setTextColor(context.getResources().getColor(R.color.qianhuise));
            }
            else if(selected.get(position)){
                // A selected row is recorded as the choice and shown in colour with the choose
                // mark, however often it is bound.
                presiousPosition = position;
                selectDouble = true;
                h.bg_img.setBackgroundResource(img_bg_ret);
                h.select.setBackgroundResource(R.mipmap.choose);
                h.type_ll.setBackgroundResource(img_type_ret);
                h.type_txt.setTextColor(context.getResources().getColor(img_type_txt));
                h.use_condition.setTextColor(context.getResources().getColor(R.color.t65));
                h.use_orea.setTextColor(context.getResources().getColor(R.color.t65));
            }
            else{
                // Unselected rows use the grey backgrounds and colours whatever their coupon type.
                h.bg_img.setBackgroundResource(R.mipmap.horn_none);
                h.select.setBackgroundResource(R.mipmap.unchoose);
                h.type_ll.setBackgroundResource(R.mipmap.dis_none);
                h.type_txt.setTextColor(context.getResources().getColor(R.color.qianhuise));
                h.use_condition.setTextColor(context.getResources().getColor(R.color.qianhuise));
                h.use_orea.setTextColor(context.getResources().getColor(R.color.qianhuise));
            }
        }

        h.price.setText(priceTxt);
        h.type_txt.setText(typeTxt);
        // A maxprice of 100, for example, gives 满100元可用！.
        h.use_condition.setText("满"+info.getMaxprice()+"元可用！");
        // Appending "000" turns a stamp in seconds into milliseconds as text, so 1234 becomes
        // "1234000" before TimeUtils formats it with TIME.
        String start = TimeUtils.stampToDate(info.getStime()+"000",TimeUtils.TIME);
        String end = TimeUtils.stampToDate(info.getEtime()+"000",TimeUtils.TIME);
        h.use_time.setText(start + "-" + end);

        // The choose mark is hidden only in mode 1; position2 never changes, so no branch has to
        // make it visible again.
        if(position2 == 1)
            h.select.setVisibility(View.GONE);
        // onClick reads this tag to report the tapped position.
        h.itemView.setTag(position);


    }
    /**
     * Follows binding rather than setSelectedItem: it becomes the selected position only once that
     * row has been bound, and it returns to -1 after a reset branch.
     */
    public int getPresiousPosition()
    {
        return presiousPosition;
    }
    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(BuyCouponAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bg_img;
        private ImageView select;
        LinearLayout type_ll;
        TextView price_tag;
        TextView price;
        TextView price_zhekou;
        TextView type_txt;
        TextView use_orea;
        TextView use_time;
        TextView use_condition;

        public ViewHolder(View itemView) {
            super(itemView);
            bg_img = (ImageView)itemView.findViewById(R.id.bg_img);
            select = (ImageView)itemView.findViewById(R.id.select);
            type_ll = (LinearLayout) itemView.findViewById(R.id.type_ll);
            price_tag = (TextView) itemView.findViewById(R.id.price_tag);
            price = (TextView) itemView.findViewById(R.id.price);
            price_zhekou =  (TextView) itemView.findViewById(R.id.price_zhekou);
            type_txt =  (TextView)itemView.findViewById(R.id.type_txt);
            use_condition = (TextView) itemView.findViewById(R.id.use_condition);
            use_orea  = (TextView)itemView.findViewById(R.id.use_orea);
            use_time = (TextView) itemView.findViewById(R.id.use_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public boolean getIsSelectDouble(){
        return selectDouble;
    }
    public String getTypeTxt(){
        return typeTxt;
    }

    /**
     * Marks select as the one chosen row and clears the previous one; with old 1 and select 3,
     * only 3 stays true and old becomes 3. The flag is stored as allSelect for later binds, and
     * nothing is notified here.
     */
    public void setSelectedItem(int select,boolean is) {
        allSelect = is;
        if (old != -1) {
            selected.put(old, false);
        }
        selected.put(select, true);
        old = select;
    }
}
