/*
 * Lets the user pick a room one level at a time and hands the choice back to
 * ElectricChargeActivity. Start-up requests the first level with type "dorm" and no ids. Each
 * success message replaces elecList and the three id fields, and onItemClick reads those fields to
 * decide whether the next tap queries "building", "floor" or "room", or finishes with the chosen
 * room. Every request opens a progress dialog, and the handler closes it on success or failure.
 */
package com.selvafen.zjwx.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvafen.zjwx.R;
import com.selvafen.zjwx.adapter.DormitoryListAdapter;
import com.selvafen.zjwx.dialog.MyProgressDialog;
import com.selvafen.zjwx.globaldata.MsgConfig;
import com.selvafen.zjwx.model.Elec;
import com.selvafen.zjwx.net.QueryRoomsInfoNet;

import java.util.ArrayList;

/**
 * Drill-down picker for a room: each tap queries the next level, and the ids reported back in
 * MSG_WHAT_QueryRoomsInfo_dorm decide which level comes next.
 */
public class DormitoryListActivity extends Activity implements OnClickListener,OnItemClickListener {

	private static final String TAG = "DormitoryListActivity";
	@ViewInject(R.id.dormitorylist_list)
	ListView dormitorylist_list;
	@ViewInject(R.id.dormitorylist_btn_exit)
	ImageView dormitorylist_btn_exit;
	@ViewInject(R.id.dormitorylist_text_title)
	TextView dormitorylist_text_title;
	private MyProgressDialog dlg;
	private DormitoryListAdapter dormitoryListAdapter;
	/**
	 * Rows of the list now on screen; onItemClick indexes it by the tapped position, so it must
	 * hold the same data as the current adapter.
	 */
	private ArrayList<Elec> elecList;
	/**
	 * Ids chosen so far, overwritten from every success message; which of them are null selects
	 * the branch taken in onItemClick.
	 */
	String dormid;
	String buildingid;
	String floorid;
	String querytype ;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The room query result: success carries a list plus the ids chosen so far, failure
			// carries an error text.
			case MsgConfig.MSG_WHAT_QueryRoomsInfo_dorm:
				if (msg.arg1 == MsgConfig.MSG_ARG_QueryRoomsInfo_dorm_SUCCESS) {
					closeDialog();
					Bundle bundle = msg.getData();
					// A missing "elecList" would make the size log throw.
					elecList = (ArrayList<Elec>) bundle
							.getSerializable("elecList");
					Log.i(TAG, "elecList:"+elecList.size());
					dormid=bundle.getString("dormid");
					buildingid=bundle.getString("buildingid");
					floorid=bundle.getString("floorid");
					
					// A new adapter is built for each result, so each level replaces the previous
					// level's rows instead of adding to them.
					dormitoryListAdapter = new DormitoryListAdapter(DormitoryListActivity.this,elecList);
					dormitorylist_list.setAdapter(dormitoryListAdapter);
				}
				if (msg.arg1 == MsgConfig.MSG_ARG_QueryRoomsInfo_dorm_FAILURE) {
					closeDialog();
					String errMsg = msg.getData().getString("errMsg");
					Toast.makeText(DormitoryListActivity.this, errMsg, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}


	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dormitorylist);
		ViewUtils.inject(this);
		initData();
		
	}
	private void initData(){
		dormitorylist_btn_exit.setOnClickListener(this);
		dormitorylist_list.setOnItemClickListener(this);
		
		String title=getIntent().getStringExtra("Title");
		
		dormitorylist_text_title.setText(title);
		
		

		showDialog();
		// All three id fields are still null at this point, so the first tap follows the
		// "building" branch of onItemClick.
		new QueryRoomsInfoNet(DormitoryListActivity.this, mHandler, "dorm",null,null,null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dormitorylist_btn_exit:
			// Goes back to a fresh charge screen with no extras, so no room is carried over;
			// finish removes this picker from the back stack.
			Intent electricChargeIntent = new Intent(this,ElectricChargeActivity.class);
			startActivity(electricChargeIntent);
			finish();
			
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		Log.i(TAG, elecList.get(arg2).getElecid());
		// 逐级查询：dorm -> building -> floor -> room，选中房间后返回充值界面
		if (dormid==null&&buildingid==null&&floorid==null) {
			
			showDialog();
			// Example: after the first result with all ids null, tapping row 2 sends that row's
			// elecid as the only id of a "building" query. Any null pattern not covered by these
			// four branches matches nothing, and the tap only logs.
			new QueryRoomsInfoNet(DormitoryListActivity.this, mHandler, "building", 
					elecList.get(arg2).getElecid(),null,null);
		}else if(dormid!=null&&buildingid==null&&floorid==null){
			showDialog();
			// Here dormid has come back from the previous result, and the tapped row's id fills
			// the second slot.
			new QueryRoomsInfoNet(DormitoryListActivity.this, mHandler, "floor", dormid, 
					elecList.get(arg2).getElecid(),null);
		}else if(dormid!=null&&buildingid!=null&&floorid==null){
			showDialog();
			new QueryRoomsInfoNet(DormitoryListActivity.this, mHandler, "room", dormid, 
					buildingid,elecList.get(arg2).getElecid());
		}else if(dormid!=null&&buildingid!=null&&floorid!=null){
			
			// With all three ids set, the list holds rooms: the tapped row supplies roomno and its
			// display name, and ElectricChargeActivity reads these as extras.
			Intent electricChargeIntent = new Intent(this,ElectricChargeActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("dormid", dormid);
			bundle.putString("buildingid", buildingid);
			bundle.putString("floorid", floorid);
			bundle.putString("roomno", elecList.get(arg2).getElecid());
			bundle.putString("roomnoName", elecList.get(arg2).getElecname());
			electricChargeIntent.putExtras(bundle);
			startActivity(electricChargeIntent);
			finish();
		}

	}
	public void showDialog() {
		// Each call builds a new dialog and overwrites dlg. Only outside touches are disabled
		// here, so the back key can still dismiss it.
		dlg = new MyProgressDialog(this, R.style.selectorDialog);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		dlg.setCurrentActionText("正在获取数据...");
	}

	public void closeDialog() {
		// The null check and reset make a second close call harmless.
		if (dlg != null) {
			dlg.dismiss();
			dlg = null;
		}
	}
}
