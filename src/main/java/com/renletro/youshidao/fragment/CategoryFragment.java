/*
 * Shows one level of category beans in a list and reacts to a tap according to categoryType. The
 * data list, listener and type arrive through the argument constructor, and initView binds them in
 * onCreateView. Types 0 and 1 return the tapped item's id and title to the host activity as a
 * result and finish it. Type 2 passes leaf categories back through the GridOnClickListener. The
 * no-argument constructor leaves these fields unset, so only the argument constructor yields a
 * working list.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.CategoryFragmentListAdapter;
import com.renletro.youshidao.bean.ArticleLibCategory;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.bean.MallCategory;
import com.renletro.youshidao.listener.GridOnClickListener;
import com.renletro.youshidao.my.MyFragment_v4;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CategoryFragment extends MyFragment_v4 {

	private ListView list;
	private ArrayList<? extends BeanContent> listDatas;
	private CategoryFragmentListAdapter adapter;
	private GridOnClickListener gocl;
	/**
	 * Picks the click behaviour and is also handed to the adapter: 0 casts items to MallCategory,
	 * 1 to ArticleLibCategory, 2 to CommonCategory; any other value makes taps do nothing.
	 */
	private int categoryType;
	/**
	 * Name reported for a type-2 item whose title is "全部", so such an item reports its parent
	 * category's name instead.
	 */
	private String firstCateName;
	public CategoryFragment() {
	}

	public CategoryFragment(Context mContext,int categoryType,String firstCateName, ArrayList<? extends BeanContent> listDatas,
			GridOnClickListener gocl) {
		this.mContext = mContext;
		this.gocl = gocl;
		// Null becomes an empty list, so the adapter and the position lookups in the click handler
		// never see null.
		if (listDatas == null) {
			this.listDatas = new ArrayList<BeanContent>();
		} else {
			this.listDatas = listDatas;
		}
		this.categoryType = categoryType;
		this.firstCateName=firstCateName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		main = inflater.inflate(R.layout.mall_category_list_fragment, container,false);
		initView();
		return main;
	}

	private void initView() {
		// The adapter gets the same list instance, so a row's position indexes listDatas directly
		// in the click handler below.
		adapter = new CategoryFragmentListAdapter(mContext,categoryType, listDatas,gocl);
		list = (ListView) main.findViewById(R.id.mall_category_fragment_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
			 if(categoryType==0){
					MallCategory mall = (MallCategory) listDatas.get(position);
					intent.putExtra("id", mall.getGoods_category_id());
					intent.putExtra("name", mall.getTitle());
					// Result code 100 carries the extras "id" and "name" for the activity that
					// started this one; finish then closes the picker.
					getActivity().setResult(100, intent);
					getActivity().finish();
				}else if(categoryType==1){
					ArticleLibCategory article = (ArticleLibCategory) listDatas.get(position);
					intent.putExtra("id", article.getDoc_category_id());
					intent.putExtra("name", article.getTitle());
					getActivity().setResult(100, intent);
					getActivity().finish();
				}else if(categoryType==2){
					CommonCategory article = (CommonCategory) listDatas.get(position);
					// Only items without a second-level list are reported; tapping an item that
					// has children does nothing here.
					if(article.getSecondCategory()==null || article.getSecondCategory().size()==0){
						// Example: an item titled "全部" under first-level category "Books" calls
						// gridOnClick(itsId, "Books"); any other title is passed through
						// unchanged.
						gocl.gridOnClick(article.getId(), "全部".equals(article.getTitle())?firstCateName:article.getTitle());
					}
				
				}
					
				
			}
		});

	}

}
