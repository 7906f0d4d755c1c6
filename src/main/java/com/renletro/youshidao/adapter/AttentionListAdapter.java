/*
 * Shows the users in a follow list, with photo, name, intro and a button whose icon reflects the
 * follow state. Tapping the button opens a bottom popup that offers a private letter, follow or
 * unfollow, and cancel. The popup's follow item shows the row holder's mText, and clicking it
 * requests an API URL built from the token and the row's uid. The response packs both follow
 * directions into two bits, which the row's handler turns back into an Attention type, icon and
 * label on both the list item and the holder. Each bind attaches a new AttentionListener with its
 * own popup and handler.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Attention;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.owner.OwnerAttentionActivity;
import com.renletro.youshidao.moudle.owner.OwnerPrivateLetterDialog;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionListAdapter extends BaseAdapter{

	private JSONArray array;
	private List<Attention> list = new ArrayList<Attention>();
	private Context mContext;
	
	public AttentionListAdapter(Context context){
		this.mContext = context;
	}
	public AttentionListAdapter(Context context,JSONArray array){
		this.mContext = context;
		this.array = array;
	}
	
	/**
	 * Empties the previously held list, then keeps the given list by reference; nothing here calls
	 * notifyDataSetChanged, so the caller has to refresh the view.
	 */
	public void setList(List<Attention> list){
		this.list.clear();
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.attention_list_item, null);
			mHolder = new ViewHolder();
			mHolder.user_photo = (ImageView) convertView.findViewById(R.id.user_photo);
			mHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			mHolder.user_intro = (TextView) convertView.findViewById(R.id.user_intro);
			mHolder.attention_btn = (ImageView) convertView.findViewById(R.id.attention_btn);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for fresh and recycled rows alike, so the holder's uid, label and listener
		// match the current position.
		getDataFromJson(mHolder, position);
		return convertView;
	}

	private void getDataFromJson(ViewHolder mHolder, int position) {
		Attention attention = list.get(position);
		// DOUBLE and SELF both mean we already follow this user, so the menu offers unfollow. USER
		// and NONE offer follow.
		switch (attention.getAttentionType()){
		case DOUBLE:
			mHolder.attention_btn.setImageResource(R.mipmap.attention);
			mHolder.mText = "取消关注";
			break;
		case SELF:
			mHolder.attention_btn.setImageResource(R.mipmap.unattention);
			mHolder.mText = "取消关注";
			break;
		case USER:
		case NONE:
			mHolder.attention_btn.setImageResource(R.mipmap.plus);
			mHolder.mText = "关注";
			break;
			default:
				break;
		}
		// A new listener per bind means each bind gets its own popup and handler, tied to this
		// holder and position.
		mHolder.attention_btn.setOnClickListener(new AttentionListener(mHolder,position));
		mHolder.uid = attention.getUid();
		mHolder.user_name.setText(attention.getUname());
		// The literal text "null" is treated like an empty intro, and both show the placeholder
		// text.
		if(attention.getIntro().isEmpty() || attention.getIntro().equals("null")){
			mHolder.user_intro.setText("这个人比较懒，什么都没留下！");
		}
		else{
			mHolder.user_intro.setText(attention.getIntro());
		}
		ImageLoaderUtils.displayImage(mHolder.user_photo,attention.getUser_photo());
	}

	/**
	 * mText is the label the popup's follow item will show; onClick compares that text with
	 * ATTENTION and CANCEL_ATTENTION, so it has to be one of the two.
	 */
	public final class ViewHolder {
		ImageView user_photo;
		int uid;
		TextView user_name;
		TextView user_intro;
		ImageView attention_btn;
		String mText;
	}
	public class AttentionListener implements View.OnClickListener{

		private ViewHolder mHolder;
		private int mPosition;
		private static final String ATTENTION = "关注";
		private static final String CANCEL_ATTENTION = "取消关注";
		public AttentionListener(ViewHolder mHolder,int position){
			this.mHolder = mHolder;
			this.mPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			// One listener serves the row button and the three popup items, told apart by view id;
			// the cancel id has no case and goes straight to the dismiss below.
			switch(v.getId()){
			case R.id.sixin:
				OwnerPrivateLetterDialog dialog = new OwnerPrivateLetterDialog(mContext);
				dialog.setToUid(mHolder.uid);
    			dialog.setRecvName(list.get(mPosition).getUname());
				dialog.show();
				break;
			case R.id.guanzhu:
	             // The action is chosen from the displayed text, so a label other than the two
	             // constants sends no request but still dismisses the popup.
	             String temp=((TextView) v).getText().toString();
	             if(temp.equals(CANCEL_ATTENTION)){
	            	 String path="https://www.learning-site.example/index.php?app=api&mod=User&act=follow_destroy"+ Utils.getTokenString(mContext)+"&user_id="+mHolder.uid;
	            	 cancelOrAddAttention(path);
	            
	             }else if(ATTENTION.equals(temp)){
	            	 String path="https://www.learning-site.example/index.php?app=api&mod=User&act=follow_create"+ Utils.getTokenString(mContext)+"&user_id="+mHolder.uid;
	            	 cancelOrAddAttention(path);

	             }
	             break;
			case R.id.attention_btn:
				// 列表中的按钮只负责弹出菜单，不关闭弹窗
				attentionPopUpWindow(mHolder.mText);
				return;
			}
			
			pop.dismiss();
		}

		 private CustomPopupWindow pop=null;
		    /**
		     * mContext must be an OwnerAttentionActivity that contains a view R.id.main, because
		     * the popup is anchored at the bottom centre of that view.
		     */
		    public void attentionPopUpWindow(String str){
		        // The popup is built once per listener and reused; only the follow item's text is
		        // refreshed on each show.
		        if(pop==null){
		        	int ids[]=new int[]{
		        			R.id.sixin,
		        			R.id.guanzhu,
		        			R.id.cancel
		        	};
		            pop=new CustomPopupWindow(mContext,R.layout.attention_pop_layout,ids,this);
		        }
		        pop.setText(R.id.guanzhu, str);
		        // 相对父布局位置,showAtLocation(parent, gravity, x, y)
		        pop.showAtLocation((View) ((OwnerAttentionActivity)mContext).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		    }

			private void cancelOrAddAttention(String path){
				                  try {

				                  // 网络没连接的情况下,直接返回
				                  if (!IsNet.isNets(mContext)) {
				                      return;
				                  }
				                  // The callbacks call handler.handleMessage directly rather than
				                  // sending the message, so the UI updates run at once on whatever
				                  // thread delivers the callback.
				                  NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener() {

				                      @Override
				                      public void OnReceive(JSONObject jsPost) {
				                         
				                          try {
				                              int code = jsPost.getInt("code");
				                              //code是0说明操作成功,否则失败
				                              if (code == 0 && jsPost.get("data")!= null) {
				                            	  JSONObject obj = jsPost.getJSONObject("data");
				                             	   // Packs both directions into two bits: following is
				                             	   // shifted into bit 1 and follower sits in bit 0.
				                             	   // Following 1 with follower 0 gives 2 (SELF), both 1
				                             	   // give 3 (DOUBLE), follower alone gives 1 (USER),
				                             	   // and neither gives 0 (NONE).
				                             	   int following = obj.getInt("following")<<1;//following是1代表已关注
				                             	   int follower = obj.getInt("follower");//follower是1代表对方关注了自己
				                             	   Message message = handler.obtainMessage(274);
				                             	   // The int is boxed to an Integer here and unboxed by
				                             	   // the cast in the handler.
				                             	   message.obj = following | follower;
				                             	   handler.handleMessage(message);
			                              }else{
			                                  // 数据请求失败
			                            	  Message message = handler.obtainMessage(275);
			                            	  message.obj = "操作失败";
			                            	  handler.handleMessage(message);
			                              }
				                          } catch (JSONException e) {

				                              e.printStackTrace();
								              // A malformed response, such as a missing code or
								              // following field, ends in the same failure toast as
								              // a non-zero code.
								              Message message = handler.obtainMessage(275);
				                            	message.obj = "操作失败";
								              handler.handleMessage(message);
				                          }                                                 

				                      }
				                      //访问网络出错的时候
				                      @Override
				                      public void OnError(String error) {
				                    	  Message message = handler.obtainMessage(275);
				                       	  message.obj = "网络请求失败";
				                       	  handler.handleMessage(message);

				                      }
				                  });
				              } catch (Exception e) {
				                  // An exception while starting the request is only logged and
				                  // shows no toast, as with the no-network return.
				                  e.printStackTrace();
				              }
			}
		/**
		 * Message 274 carries the packed follow state and 275 carries the toast text.
		 */
		public final Handler handler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				switch (msg.what) {
				case 274:
					// Both the list item and the holder are updated, so the next bind and the
					// popup's next label agree with the server; any state other than 3, 2 or 1
					// falls through to NONE.
					int state = (int)msg.obj;
					String message = "";
					//两边互相关注
					if(state == 3){
						((Attention)list.get(mPosition)).setAttentionType(Attention.ATTENTION_TYPE.DOUBLE);
						mHolder.attention_btn.setImageResource(R.mipmap.attention);
						mHolder.mText = CANCEL_ATTENTION;
						message = "关注成功";
					}
					// 自己关注了他
					else if(state == 2){
						((Attention)list.get(mPosition)).setAttentionType(Attention.ATTENTION_TYPE.SELF);
						mHolder.attention_btn.setImageResource(R.mipmap.unattention);
						mHolder.mText = CANCEL_ATTENTION;
						message = "关注成功";
					}
					//他关注了自己
					else if(state ==1){
						((Attention)list.get(mPosition)).setAttentionType(Attention.ATTENTION_TYPE.USER);
						mHolder.attention_btn.setImageResource(R.mipmap.plus);
						mHolder.mText = ATTENTION;
						message = "取消关注成功";
					}
					else{
						((Attention)list.get(mPosition)).setAttentionType(Attention.ATTENTION_TYPE.NONE);
						mHolder.attention_btn.setImageResource(R.mipmap.plus);
						mHolder.mText = ATTENTION;
						message = "取消关注成功";
					}
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					break;
					case 275:
						 Toast.makeText(mContext,(String) msg.obj, Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};


	}
}
