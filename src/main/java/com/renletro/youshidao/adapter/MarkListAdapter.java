/*
 * Lists tag marks as text cells, filled either from a String array (each name wrapped in a new
 * Mark) or from a list of Mark beans. A flag chosen at construction decides what a tap does: only
 * flag 2 acts, toggling the tag's id in tagIds, capping the selection at three, coloring selected
 * cells green and reporting the tap to the hosting QaPublish screen. getView and the click
 * listener share tagIds, so a redraw shows the same selection the taps built.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Mark;
import com.renletro.youshidao.moudle.qa.QaPublish;

import java.util.ArrayList;

public class MarkListAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * When non-null, getCount and the cell text come from this array, while ids are still read
     * from the Marks at the same positions in list.
     */
    private String[] tags = null;
    private ArrayList<Mark> list = new ArrayList<>();
    /**
     * Ids of marks selected in flag-2 mode, in the order they were picked; never more than three
     * entries.
     */
    private ArrayList<Integer> tagIds = new ArrayList<>();
    private QaPublish qaPublish;//问答发布界面
    private int flag;

    public MarkListAdapter(Context context){
        this.mContext = context;
    }
    public MarkListAdapter(Context context,int flag){
        this.mContext = context;
        this.flag = flag;
    }

    public MarkListAdapter(Context context,ArrayList<Mark> list){
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list without redrawing; when tags were given, getCount still uses tags.length,
     * so the new list has to be at least that long for getView to read it.
     */
    public void setData(ArrayList<Mark> data) {
        list.clear();
        list = data;
    }

    public MarkListAdapter(Context context, String[] tags) {
        this.tags = tags;
        this.mContext = context;
        list.clear();
        // One Mark per tag with only its name set, so list and tags have equal length and matching
        // positions.
        for (int i = 0; i <tags.length ; i++) {
            Mark mark = new Mark();
            mark.setName(tags[i]);
            list.add(mark);
        }
    }
    @Override
    public int getCount() {
        return tags != null ? tags.length :list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view_holder;
        if(convertView==null){
            view_holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mark_item_layout, null);
            view_holder.mark = (TextView) convertView.findViewById(R.id.mark);
            convertView.setTag(view_holder);
        }else {
            view_holder = (ViewHolder) convertView.getTag();
        }

        if(tags != null){
            view_holder.mark.setText(tags[position]);
            view_holder.mark.setOnClickListener(new OnMarkListener(list.get(position).getId(),position));
        }else{
            view_holder.mark.setText(list.get(position).getName());
            view_holder.mark.setOnClickListener(new MarkListAdapter.OnMarkListener(list.get(position).getId(),position));
        }
        if (flag == 2){
            // Set on every bind because a recycled cell may still carry another mark's color;
            // selection is matched by id, so marks sharing an id highlight together.
            view_holder.mark.setBackgroundColor(tagIds.contains(list.get(position).getId()) ? Color.GREEN : Color.WHITE);
        }
        return convertView;
    }

    private class ViewHolder{
        public TextView mark;
    }

    /**
     * 点击事件监听
     */
    public class OnMarkListener implements View.OnClickListener{
        private int tagId = 0;
        private int position = 0;

        public OnMarkListener(int tagId, int position) {
            this.tagId = tagId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            switch (flag){
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    // The index is looked up by hand so remove(int) below removes by position;
                    // passing the int id straight to remove would also pick remove(int) and treat
                    // the id as an index.
                    int p = -1;
                    for (int i = 0;i<tagIds.size();i++){
                        if (tagIds.get(i) == tagId){
                            p = i;
                            break;
                        }
                    }
                    if (p != -1){
                        tagIds.remove(p);
                        v.setBackgroundColor(Color.WHITE);
                    }else{
                        // A fourth tag is refused silently: the list stays at three and the color
                        // is unchanged, though setTags below is still called with the tapped tag.
                        if (tagIds.size()<3){
                            tagIds.add(tagId);
                            v.setBackgroundColor(Color.GREEN);
                        }
                    }
                    //问答社区选择标签监听
                    qaPublish = (QaPublish)mContext;
                    // Needs the adapter's Context to be a QaPublish; any other Context throws
                    // ClassCastException on a flag-2 tap.
                    qaPublish.setTags(tagId,list.get(position).getName());
                    break;
            }

        }
    }
}
