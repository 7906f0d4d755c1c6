/*
 * Lists private-message conversations and offers a delete action on each row. For each Letter it
 * shows the time, the other party's name and avatar, and the last message, with emoticon codes
 * turned into images by ExpressionUtil. The delete button asks for confirmation in a dialog, then
 * sends a delete request through NetDataHelper. NetDataHelper reports the result to the Handler
 * given in setHandler, so setHandler must be called before any delete is tapped. Which party
 * counts as "the other side" depends on comparing the last message's sender with the signed-in
 * user from ChuYouApp.getMy().
 */
package com.renletro.youshidao.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Letter;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.moudle.owner.OwnerExitOrCacheCleanDialog;
import com.renletro.youshidao.utils.ExpressionUtil;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

/**
 * 私信列表中的的 子项适配器
 */
public class LetterListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Letter> data;
    /**
     * Receives the outcome of the delete request; it is only passed on to NetDataHelper.
     */
    private Handler handler;

    public LetterListAdapter(Context context) {
        mContext = context;
    }

    public LetterListAdapter(Context context, ArrayList<Letter> data) {
        mContext = context;
        this.data = data;
    }

    /**
     * If a different list is passed, the old list object is emptied in place, so anything else
     * still holding that list sees it cleared. Passing the same list again leaves its contents
     * alone.
     */
    public void setList(ArrayList<Letter> data) {
        if (this.data != null && this.data != data) {
            this.data.clear();
        }
        this.data = null;
        this.data = data;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The conversation's list id doubles as the stable item id when it parses as an int. A
        // value such as "abc" falls back to the row position.
        try {
            return Integer.parseInt(data.get(position).getList_id());
        } catch (NumberFormatException e) {
            return position;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.my_letter_list_item, null);
            holder.user_photo = (ImageView) view.findViewById(R.id.user_photo);
            holder.user_name = (TextView) view.findViewById(R.id.user_name);
            holder.have_msg = (ImageView) view.findViewById(R.id.have_msg);
            holder.msg_contents = (TextView) view
                    .findViewById(R.id.msg_contents);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.del = (TextView) view.findViewById(R.id.del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Letter letter = (Letter) data.get(position);
        String photo = "";
        String userName = "";

        if (letter != null) {
            try {
                Log.i("time", letter.getCtime() + "");
                holder.time.setText(letter.getList_ctime());
                // The name, message and avatar are filled only when the last message has a sender;
                // otherwise a reused row keeps what it showed before.
                if (letter.getLast_message().getMsgFromUser() != null) {
                    // When the signed-in user sent the last message, the row shows the recipient's
                    // details; otherwise it shows the sender's.
                    if (letter.getLast_message().getMsgFromUser().getUid() == ChuYouApp
                            .getMy().getUid()) {
                        // The recipient details are used only when getToUserInfo is non-null and
                        // is not equal to the string "null"; otherwise name and photo stay as
                        // empty strings.
                        if (!"null".equals(letter.getToUserInfo())
                                && letter.getToUserInfo() != null) {
                            userName = letter.getToUserInfo().getUserName();
                            photo = letter.getToUserInfo().getAvatar_middle();
                        }
                    } else {
                        userName = letter.getLast_message()
                                .getMsgFromUser().getUserName();
                        photo = letter.getLast_message().getMsgFromUser()
                                .getAvatar_middle();
                    }
                    holder.user_name.setText(userName);
                    String faceString = letter.getLast_message().getContent();
                    SpannableString span;
                    try {
                        // The pattern matches emoticon codes of one to eleven lowercase letters,
                        // an underscore and two digits in brackets, such as "[smile_01]". The
                        // whole message length is passed along with the text.
                        span = ExpressionUtil.getExpressionString(mContext,
                                faceString, "\\[[a-z]{1,11}_\\d\\d\\]",
                                faceString.length());
                        holder.msg_contents.setText(span);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        holder.msg_contents.setText("");
                    }
                    ImageLoaderUtils.displayImage(holder.user_photo, photo);
                }
                // The list id, not the row index, is handed to the click listener and becomes the
                // ids parameter of the delete request. If the id does not parse, no delete
                // listener is attached on this bind.
                holder.del.setOnClickListener(new LetterList(Integer
                        .parseInt(letter.getList_id())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    protected class ViewHolder {
        /**
         * 当前行用户头像
         */
        public ImageView user_photo;
        /**
         * 当前行用户名
         */
        public TextView user_name;
        /**
         * 是否有消息提醒
         */
        public ImageView have_msg;
        /**
         * 消息内容
         */
        public TextView msg_contents;
        /**
         * 时间
         */
        public TextView time;
        /**
         * 删除
         */
        public TextView del;
    }

    /**
     * Delete-button listener bound to one conversation. It confirms the action in a dialog before
     * any request is sent.
     */
    private class LetterList implements View.OnClickListener {
        /**
         * Holds the parsed conversation list id, not a row index.
         */
        private int position;

        public LetterList(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only clicks on the view with id del open the confirmation dialog.
            if (v.getId() == R.id.del) {
                OwnerExitOrCacheCleanDialog oeccd = new OwnerExitOrCacheCleanDialog(
                        mContext);
                oeccd.setCancelMessage("取消");
                oeccd.setMessage("确认删除该私信?");
                oeccd.setOkMessage("确定");
                oeccd.setTitle("删除私信");
                oeccd.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
                    @Override
                    public void dialogdo(Dialog dialog) {
                        // The request URL is built from a fixed endpoint followed by the value
                        // returned by Utils.getTokenString.
                        String url = "https://www.learning-site.example/index.php?app=api&mod=Message&act=doDelete"
                                + Utils.getTokenString(mContext);
                        url += "&ids=" + position;
                        // the token is part of the url, so only the ids are logged
                        Log.i("私信删除 url:", "&ids=" + position);
                        // The result goes to the Handler set through setHandler; the dialog closes
                        // right after the request is started.
                        NetDataHelper.getJSONBoolean(mContext, handler, url,
                                true);
                        dialog.dismiss();
                    }
                });
                oeccd.show();
            }
        }
    }
}
