/*
 * Shows answer options with a label and HTML content, and changes the selection on tap according
 * to the question type. "radio" and "judge" keep at most one option selected, while "multiselect"
 * flips only the tapped option. After each tap every row is redrawn, and showSelect paints each
 * label from its option's selector flag. isTest decides whether rows respond to taps.
 * setListViewHeight sizes the given ListView to fit all of its rows.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.renletro.youshidao.moudle.more.examination.view_holder.SelectHolder;
import com.renletro.youshidao.moudle.qa.URLImageParser;
import com.renletro.youshidao.my.MyBaseAdapter;
import com.renletro.youshidao.my.MyHolder;

public class SelectAdapter extends MyBaseAdapter {

    private String type;
    private boolean isTest;

    protected SelectAdapter(Context context) {
        super(context);
    }
    private ListView listview;
    public SelectAdapter(Context context, String type, boolean isTest,ListView listview) {
        super(context);
        this.type = type;
        this.isTest = isTest;
        this.listview = listview;
    }

    @Override
    protected void initView(final int i, View view, MyHolder holder) {
        SelectHolder olHolder = (SelectHolder) holder;

        AnswerOptionsItem bean = (AnswerOptionsItem) getItem(i);
        olHolder.content.setText(bean.getContent());

        // Content is trimmed and its p tags are removed, then it is rendered as HTML, with images
        // loaded into this TextView by URLImageParser.
        olHolder.content.setText(Html.fromHtml(filter_P(bean.getContent().trim()), new URLImageParser(mContext, olHolder.content), null));

        showSelect(bean, olHolder);

        olHolder.select.setText(bean.getSelect());

        // When isTest is false the row is disabled and taps do nothing.
        view.setFocusable(isTest);
        view.setEnabled(isTest);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type must not be null, because a switch on a null String throws. Any other value
                // changes nothing but still redraws.
                switch (type) {
                    case "radio":
                    case "judge":
                        singleSelect(i);
                        break;
                    case "multiselect":
                        ((AnswerOptionsItem) getItem(i)).setSelector(!((AnswerOptionsItem) getItem(i)).isSelector());

                        break;
                }

                // Redraws every row, because a single choice also clears the other options.
                notifyDataSetChanged();
            }
        });
    }

    public void setListViewHeight() {

        if(listview==null){
            return;
        }
        try {
            ListAdapter listAdapter=listview.getAdapter();
            if(listAdapter==null){
                return;
            }

            // Every row is assumed to be as tall as row 0.
            int count=listAdapter.getCount();

            //listview的高度由它的子减得来
            View listItem=listAdapter.getView(0,null,listview);
            //测量子item的高度
            listItem.measure(0,0);
            // For example, four rows of 120 px with 2 px dividers give 480 + 3 × 2 = 486 px.
            int listItemHeight=listItem.getMeasuredHeight();
            //listview的总高度
            int totalHeight=listItemHeight*count;
            //获取listview的布局参数
            ViewGroup.LayoutParams params =listview.getLayoutParams();
            //在布局参数中中添加item间分割线的高度
            params.height=totalHeight+(listview.getDividerHeight()*(count-1));
            //把修改后的布局参数提交给listview
            listview.setLayoutParams(params);

        }catch (Exception e){
            // Any failure only prints its stack trace and leaves the height unchanged.
            e.printStackTrace();
        }
    }


    private void showSelect(AnswerOptionsItem bean, SelectHolder olHolder) {
        if (type == "judge") {
            if (bean.isSelector()) {
                olHolder.select.setBackgroundResource(R.drawable.exam_select1_y);
            } else {
                olHolder.select.setBackgroundResource(R.drawable.exam_select1_n);
            }
        } else {
            if (bean.isSelector()) {
                olHolder.select.setBackgroundResource(R.drawable.exam_select1_y);
            } else {
                olHolder.select.setBackgroundResource(R.drawable.exam_select1_n);
            }
        }

    }

    /**
     * Removes every tag whose name begins with p or P; "<p class=a>x</P>" becomes "x".
     */
    private String filter_P(String html) {

        html = html.replaceAll("</?[p|P][^>]*>", "");

        return html;
    }

    /**
     * With options A, B, C and B selected, tapping C clears A and B and selects C. Tapping B again
     * clears A, then clears B and stops, so nothing stays selected.
     */
    private void singleSelect(int i) {
        for (int j = 0; j < getCount(); j++) {
            AnswerOptionsItem item = (AnswerOptionsItem) getItem(j);
            if (i == j) {
                if (item.isSelector()) {
                    ((AnswerOptionsItem) getItem(j)).setSelector(false);
                    break;
                }
                ((AnswerOptionsItem) getItem(j)).setSelector(true);

            } else {
                ((AnswerOptionsItem) getItem(j)).setSelector(false);
            }
        }
    }

    @Override
    protected MyHolder createView(int i) {
        SelectHolder holder = new SelectHolder();
        // Each row is inflated from exam_select1 and gives the holder its label and content views.
        View view = View.inflate(mContext, R.layout.exam_select1, null);
        holder.setView(view);
        return holder;
    }
}
