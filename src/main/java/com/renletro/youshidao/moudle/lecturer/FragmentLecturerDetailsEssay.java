/*
 * Shows a list of EssayBean entries through EssayAdapter, with an empty-text view shown when the
 * list is null or empty. The list given to the constructor is stored in the fragment arguments,
 * and onCreateView builds the view from those arguments rather than from the field. refreshArticle
 * relies on the empty view and adapter that onCreateView creates, so it must run after
 * onCreateView.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.EssayAdapter;
import com.renletro.youshidao.my.MyFragment_v4;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentLecturerDetailsEssay extends MyFragment_v4 {
    private TextView empty;
    private ListView list;
    private ViewPager vp;
    private ArrayList<EssayBean> articlelist;
    private EssayAdapter adapter;
    private ScrollView scrollView;


    public FragmentLecturerDetailsEssay() {
    }

    /**
     * Only the list goes into the arguments; the ViewPager and ScrollView are held in fields
     * alone.
     */
    public FragmentLecturerDetailsEssay(ViewPager vp, ArrayList<EssayBean> articlelist, ScrollView scrollView) {
        this.vp = vp;
        this.articlelist = articlelist;
        this.scrollView = scrollView;
        Bundle args = new Bundle();
        args.putSerializable("articlelist", articlelist);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires arguments holding "articlelist", as the three-argument constructor sets; the
        // field is replaced by this value.
        articlelist = (ArrayList<EssayBean>) getArguments().getSerializable("articlelist");
        main = inflater.inflate(R.layout.list, null);
        list = (ListView) main.findViewById(R.id.list);
        empty = (TextView) main.findViewById(R.id.empty);
        // A null list and an empty list both show the empty notice; the adapter is still created
        // with the list as it is.
        if (articlelist == null || articlelist.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
        adapter = new EssayAdapter(mContext, articlelist,true );
        list.setAdapter(adapter);
        return main;
    }

    /**
     * The empty notice follows the new list before the adapter receives it, so a null or empty
     * list shows the notice and still goes to setData.
     */
    public void refreshArticle(ArrayList<EssayBean> articlelist) {
        if (articlelist == null || articlelist.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
        adapter.setData(articlelist);

    }
}
