/*
 * Shows a follow or fan list in which each row has an avatar, a name, an intro and a button whose
 * image reflects the follow relation. Tapping the button opens a popup with private letter,
 * follow/unfollow and cancel, and the same AttentionListener handles both the button and the popup
 * items. A follow change is sent as a network request, and the reply carries two flags. The
 * listener's handler turns these flags into a new relation type for the list entry, and for the
 * row if it still shows that entry, then reports the result with a toast.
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
import com.renletro.youshidao.moudle.owner.OwnerFansActivity;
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

/**该类是处理"我的关注","我的粉丝"中的内容显示的适配器*/

public class FansListAdapter extends BaseAdapter {
	private JSONArray array;
	private Context mContext;
	private List<Attention> list = new ArrayList<>();

	public FansListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public FansListAdapter(Context mContext, JSONArray array) {
		this.mContext = mContext;
		this.array = array;
		initList(array);
	}

	/**
	 * Builds the entry list from the JSON array. An element that fails to parse is logged and
	 * skipped, so the list can be shorter than the array.
	 */
	private void initList(JSONArray array) {
		for(int i = 0; i < array.length(); i++) {
			try {
				JSONObject data = array.getJSONObject(i);
				Attention atten = new Attention(data);
				list.add(atten);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setList(List<Attention> list) {
		// Empties the list held so far, then adopts the caller's list object itself. Nothing is
		// notified here, so the caller must refresh the view.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fans_list_item, null);
			holder = new ViewHolder();
			holder.user_photo = (ImageView) convertView.findViewById(R.id.user_photo);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_intro = (TextView) convertView.findViewById(R.id.user_intro);
			holder.attention_btn = (ImageView) convertView.findViewById(R.id.attention_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setDataView(holder, position);

		return convertView;
	}

	private void setDataView(ViewHolder holder, int position) {
		Attention attention = list.get(position);
		// Every type sets the button image and mText, so a reused row shows this entry's state.
		switch(attention.getAttentionType()) {
		case DOUBLE:
			holder.attention_btn.setImageResource(R.mipmap.attention);
			holder.mText = "取消关注";
			break;
		case SELF:
			holder.attention_btn.setImageResource(R.mipmap.unattention);
			holder.mText = "取消关注";
			break;
		case USER:
			holder.attention_btn.setImageResource(R.mipmap.plus);
			holder.mText = "关注";
			break;
		case NONE:
			holder.attention_btn.setImageResource(R.mipmap.plus);
			holder.mText = "关注";
			break;
		}

		// Each bind creates a new listener tied to this holder and to the position at bind time.
		// Its handler later updates that list entry, and that holder while it still shows that entry.
		holder.attention_btn.setOnClickListener(new AttentionListener(holder, position));
		// The uid is stored on the holder so that the popup actions and the handler know which
		// user this row shows at the moment.
		holder.uid = attention.getUid();
		holder.user_name.setText(attention.getUname());
		// An empty intro, or the literal text "null", falls back to a placeholder message.
		if (attention.getIntro().isEmpty() || attention.getIntro().equals("null")) {
			holder.user_intro.setText("这个人比较懒，什么都没有留下！");
		} else {
			holder.user_intro.setText(attention.getIntro());
		}
		ImageLoaderUtils.displayImage(holder.user_photo, attention.getUser_photo());
	}

	public final class ViewHolder {
		ImageView attention_btn;
		TextView user_intro;
		TextView user_name;
		ImageView user_photo;
		int uid;
		String mText;
	}

	/**
	 * A new instance is made on each bind. It holds the holder and position from that bind, plus
	 * its own popup, which is created on first use.
	 */
	public class AttentionListener implements View.OnClickListener {

		private static final String ATTENTION = "关注";
		private static final String CANCEL_ATTENTION = "取消关注";
		private int mPosition;
		private ViewHolder mHolder;
		private CustomPopupWindow pop = null;

		public AttentionListener(ViewHolder holder, int position) {
			this.mHolder = holder;
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Dispatches both the row button and the popup items, because the popup was built with
			// this same listener.
			switch(v.getId()) {
			case R.id.attention_btn:
				// Returns early so the popup is not dismissed right after it is shown. On the
				// first tap pop is still null until attentionPopUpWindow creates it.
				attentionPopUpWindow(mHolder.mText);
				return;
			case R.id.sixin:
				OwnerPrivateLetterDialog dialog = new OwnerPrivateLetterDialog(mContext);
				dialog.setToUid(mHolder.uid);
				dialog.setRecvName(list.get(mPosition).getUname());
				dialog.show();
				break;
			case R.id.guanzhu:
				// The popup label was set from mText, so its text picks the request: the unfollow
				// label sends follow_destroy and the follow label sends follow_create.
				String temp = ((TextView)v).getText().toString();
				if(temp.equals(CANCEL_ATTENTION)) {
					String path = "https://www.edu-host.example/index.php?app=api&mod=User&act=follow_destroy" +
							Utils.getTokenString(mContext) + "&user_id=" + mHolder.uid;
					cancelOrAddAttention(path);
				} else if(ATTENTION.equals(temp)) {
					String path = "https://www.edu-host.example/index.php?app=api&mod=User&act=follow_create" +
							Utils.getTokenString(mContext) + "&user_id=" + mHolder.uid;
					cancelOrAddAttention(path);
				}
				break;
			case R.id.cancel:

				break;
			}
			// Reached after the private-letter, follow and cancel items, and closes the popup in
			// each of those cases.
			pop.dismiss();
		}

		public void attentionPopUpWindow(String str) {
			if(null == pop) {
				pop = new CustomPopupWindow(mContext, R.layout.attention_pop_layout, 
						new int[]{R.id.sixin, R.id.guanzhu, R.id.cancel}, this);
			}
			// The label is refreshed on every show, because the popup is reused and mText may have
			// changed since the last show.
			pop.setText(R.id.guanzhu, str);
			// Requires mContext to be an OwnerFansActivity that contains a view with id main,
			// which serves as the anchor at the bottom center.
			pop.showAtLocation((View) ((OwnerFansActivity)mContext).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

		// 取消或者添加关注
		private void cancelOrAddAttention(String path) {
			try {
				// Without a network connection the request is dropped and no message is shown.
				if (!IsNet.isNets(mContext)) {
					return;
				}
				NetComTools.getInstance(mContext).getNetJson(path, new JsonDataListener () {

					@Override
					public void OnReceive(JSONObject jsonObject) {
						try {
							if(jsonObject.getInt("code") == 0 && jsonObject.get("data")!=null) {
								JSONObject object = jsonObject.getJSONObject("data");
								// Packs the relation into two bits: following is shifted to bit 1
								// and follower sits in bit 0. For following 1 and follower 0 the
								// state is 2; for 1 and 1 it is 3.
								int following = object.getInt("following") << 1;
								int follower = object.getInt("follower");

								Message msg = handler.obtainMessage(274);
								msg.obj = following | follower;
								// handleMessage is called directly rather than posted, so the
								// update runs at once inside this callback.
								handler.handleMessage(msg);
							} else {
								Message msg = handler.obtainMessage(275);
								msg.obj = "操作失败";
								handler.handleMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = handler.obtainMessage(275);
							msg.obj = "操作失败";
							handler.handleMessage(msg);
						}
					}

					@Override
					public void OnError(String error) {
						Message msg = handler.obtainMessage(275);
						msg.obj = "网络请求失败，请检测网络设置！";
						handler.handleMessage(msg);
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		public final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String talk;
				switch(msg.what) {
				case 274:
					// 状态位：bit1 为我关注对方，bit0 为对方关注我
					int state = (Integer)msg.obj;
					// Compares the entry's uid with the uid the holder shows now. If the row has
					// been rebound to another user, only the list entry is changed.
					boolean bound = list.get(mPosition).getUid() == mHolder.uid;
					// State 3 maps to DOUBLE, 2 to SELF, 1 to USER and any other value to NONE.
					// The first two leave an unfollow label and a follow-success toast; the other
					// two leave a follow label and an unfollow-success toast.
					if(state == 3) {
						list.get(mPosition).setAttentionType(Attention.ATTENTION_TYPE.DOUBLE);
						if(bound) {
							mHolder.attention_btn.setImageResource(R.mipmap.attention);
							mHolder.mText = CANCEL_ATTENTION;
						}
						talk = "关注成功";
					} else if(state == 2) {
						list.get(mPosition).setAttentionType(Attention.ATTENTION_TYPE.SELF);
						if(bound) {
							mHolder.attention_btn.setImageResource(R.mipmap.unattention);
							mHolder.mText = CANCEL_ATTENTION;
						}
						talk = "关注成功";
					} else if(state == 1) {
						list.get(mPosition).setAttentionType(Attention.ATTENTION_TYPE.USER);
						if(bound) {
							mHolder.attention_btn.setImageResource(R.mipmap.plus);
							mHolder.mText = ATTENTION;
						}
						talk = "取消关注成功";
					} else {
						list.get(mPosition).setAttentionType(Attention.ATTENTION_TYPE.NONE);
						if(bound) {
							mHolder.attention_btn.setImageResource(R.mipmap.plus);
							mHolder.mText = ATTENTION;
						}
						talk = "取消关注成功";
					}
					Toast.makeText(mContext, talk, Toast.LENGTH_SHORT).show();
					break;
				// Failure messages carry their toast text in obj.
				case 275:
					Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}
}
