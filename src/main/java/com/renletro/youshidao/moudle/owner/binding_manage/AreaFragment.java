package com.renletro.youshidao.moudle.owner.binding_manage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.AreaInfo;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AreaFragment.newInstance} factory method to
 * create an instance of this fragment.
 */
public class AreaFragment extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Assigned in onCreateView; the click listener and the response handler both use it.
     */
    ListView     mRefreshListView   ;
    private static final String AREA_ID = "area_id";
    private static final String AREA_TYPE = "area_type";

    /**
     * Stays 0 when the fragment has no arguments; 0 is the id the top-level list is loaded with.
     */
    private int area_id = 0;
    /**
     * Level of this list; a click reports area_type + 1 as the next level.
     */
    private int area_type = 0;
    private AreaAdapter adapter;


    private OnFragmentInteractionListener mListener;

    public AreaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param area_id
     * @return A new instance of fragment AreaFragment.
     */
    public static AreaFragment newInstance(int area_id, int area_type) {
        // Values go in the arguments Bundle because the framework recreates fragments through the
        // empty constructor and keeps only the arguments.
        AreaFragment fragment = new AreaFragment();
        Bundle args = new Bundle();
        args.putInt(AREA_ID, area_id);
        args.putInt(AREA_TYPE, area_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor directly, so both
        // fields keep 0.
        if (getArguments() != null) {
            area_id = getArguments().getInt(AREA_ID);
            area_type = getArguments().getInt(AREA_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_area, container, false);
        mRefreshListView = (ListView) view.findViewById(R.id.refresh_list_view);

        mRefreshListView.setOnItemClickListener(this);
        // Created on the UI thread before the request is sent, so the response is delivered here
        // on the main thread.
        listHandler = new ListMallHandler();
        loadListDatas();

        return view;
    }

    private Handler listHandler;

    private void loadListDatas() {
        String url = "https://www.edu-portal.example/index.php?app=api&mod=User&act=addBankCard";
        url =  url+ Utils.getTokenString(getActivity());
        url = url+"&area_id="+area_id;
        // the url carries the login token, so only the area id is logged
        System.out.println("添加新的银行卡界面信息 area_id: " + area_id);
        NetDataHelper.getJSON_1(getActivity(),this.listHandler, url, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Otherwise attaching throws at once
        // instead of failing at the first click.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onItemClick checks for null, so a late click is dropped.
        mListener = null;
    }

    public class ListMallHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // success
                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        // A fresh list for each response; the adapter is replaced, not appended
                        // to.
                        List<AreaInfo> newList = new ArrayList();
                        JSONArray jsonArray = jsonObject.getJSONArray("area");

                        // One bad element drops the whole response, and the list keeps its
                        // previous adapter.
                        for (int i=0,n=jsonArray.length();i<n;i++){
                            AreaInfo areaInfo = new AreaInfo(jsonArray.getJSONObject(i));
                            newList.add(areaInfo);
                        }

                        adapter = new AreaAdapter(getContext(), newList);
                        mRefreshListView.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    }
                    break;
                // error
                case 275:
                    System.out.println("返回结果 ERROR");
                    break;
                // empty
                case 276:
                    System.out.println("返回结果 EMPTY");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null item is ignored, and no level change is reported.
        AreaInfo areaInfo = (AreaInfo) parent.getAdapter().getItem(position);
        if ( areaInfo ==null){
            return;
        }

        System.out.println("CurrentArea_type = "+area_type);
        // For example, a click in the province list (0) reports 1, and the activity then opens the
        // city list.
        int nextType = area_type + 1;

        if (mListener != null) {
            mListener.onFragmentInteraction(areaInfo, nextType);
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(AreaInfo areaInfo, int type);
    }
}
