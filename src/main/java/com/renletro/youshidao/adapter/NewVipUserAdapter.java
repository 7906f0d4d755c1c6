/*
 * Shows newly opened members as cells with a name and a head portrait that Glide loads from the
 * user's image address. setDatas swaps in a copy of the caller's list and refreshes the view; a
 * null list is kept as null and counted as zero rows.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.VipUser;

import java.util.ArrayList;

/**
 * @Describe 新开通会员
 */
public class NewVipUserAdapter extends BaseAdapter {
    private ArrayList<VipUser> vipUsers = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    public NewVipUserAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Clears the old list object and keeps a copy of the caller's list.
     */
    public void setDatas(ArrayList<VipUser> vipUsers) {
        ArrayList<VipUser> copy = vipUsers == null ? null : new ArrayList<>(vipUsers);
        this.vipUsers.clear();
        this.vipUsers = copy;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check covers setDatas having stored null when it was given null.
        return vipUsers == null ? 0 : vipUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the layout's own size
            // parameters without adding the view to the parent.
            convertView = inflater.inflate(R.layout.item_new_member, parent, false);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.vip_user_name = (TextView) convertView.findViewById(R.id.vip_user_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // getCount bounds position by the list size, so this read stays in range while the list is
        // unchanged.
        VipUser vipUser = vipUsers.get(position);
        holder.vip_user_name.setText(vipUser.getUname());

        // Glide ties the request to mContext and, when the ImageView is reused, replaces any
        // earlier load into it, so a recycled cell does not end up with the previous user's
        // picture.
        Glide
                .with(mContext)
                .load(vipUser.getUser_head_portrait())
                .into(holder.image);

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView  vip_user_name;
    }

}
