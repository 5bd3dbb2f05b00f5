/*
 * Shows the list of sign-in check points and sends the user on to add or edit one. onCreate reads
 * an optional URI from the launching intent. If the URI has non-zero latitude and longitude, the
 * add screen opens at once with those coordinates. If it has an attendSetId, that record is
 * fetched and opened for editing. Otherwise the check point list is fetched. checkPoints is the
 * list the adapter shows. When the edit screen reports a delete or a save, onActivityResult
 * removes or replaces entries in it by id, so the list changes without a new fetch.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenleMex.checkin.activity.MoBileSignSetCheckPointActivity;
import com.zenleMex.checkin.model.CheckPointDatas;
import com.zenleMex.checkin.model.CheckPointInfo;
import com.melvenix.android.api.ApiFactory;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkError;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.UriParamUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.ui.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MobileCheckPointManagmentActivity extends SwipeBackActivity {

	/**
	 * Bundle key under which a caller passes fromWhere; initViews reads it.
	 */
	public static String fromWhereKey = "fromWherekey";
	
	private String attendSetId;

	ListView listView;
	CheckPointAdapter adapter;
	/**
	 * Backing list for the adapter: a successful fetch replaces it as a whole, and
	 * onActivityResult edits it in place.
	 */
	List<CheckPointInfo> checkPoints = new ArrayList<CheckPointInfo>();

	RelativeLayout noCheckPointLayout;

	String fromWhere, address, featureName;
	/**
	 * Coordinates from the launch URI. Both stay 0 unless parseIntent reads them, and
	 * loadCheckPoints treats a 0 in either one as no coordinates.
	 */
	double mLat, mLon;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_managementsetcheckpoint);
		initViews();
		initAdapter();

		// Must run before loadCheckPoints, which branches on the fields this fills.
		parseIntent(getIntent());

		loadCheckPoints();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.managment_setcheckpoint_listview);
		noCheckPointLayout = (RelativeLayout) findViewById(R.id.layout_nocheckpoint);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			fromWhere = bundle.getString(fromWhereKey);		
		}
	}

	private void initAdapter() {
		adapter = new CheckPointAdapter(this);
		listView.setAdapter(adapter);
	}

	private void loadCheckPoints() {
		// Example: a URI with latitude=30.5 and longitude=114.3 opens the add screen directly,
		// while a latitude of exactly 0 falls through to the fetch branches even if longitude is
		// set.
		if (mLon != 0 && mLat != 0 ) {
			openSetCheckPoint();
		} else {
			if(StringUtils.isBlank(attendSetId)){
			   fetchCheckPointList();	
			}else{
			  fetchCheckPointById(attendSetId);	
			}
		}
	}


	private void parseIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		Uri uri = intent.getData();
		if (uri == null) {
			return;
		}
		try {
			// attendSetId is read first, so if latitude or longitude is missing or not a number it
			// stays set; only the fields after the failing one stay unread.
			attendSetId = UriParamUtil.getQueryParameter(uri,"attendSetId");
			mLat =Double.valueOf(UriParamUtil.getQueryParameter(uri,"latitude"));
			mLon = Double.valueOf(UriParamUtil.getQueryParameter(uri,"longitude"));
			featureName = UriParamUtil.getQueryParameter(uri,"positionName");
			address = UriParamUtil.getQueryParameter(uri,"address");
		} catch (Exception e) {
			Log.e("MobileCheckManagmentActivity",  "NumberException");
		}

	}

	/**
	 * Fills the list. A null or empty result and a network failure both show the empty-state
	 * layout instead of the list, and every path dismisses the loading indicator.
	 */
	private void fetchCheckPointList() {
		LoadingHelper.getInstance().showLoading(this, getResources().getString(R.string.getting_sign_place_wait));
		NetworkRequest req = ApiFactory.CheckPointRequests.getCheckPointList(0, 200);
		NetworkManager.getInstance().getRequestQueue()
				.send(req, getApplicationContext(), new com.melvenix.android.network.RequestListener() {
					@Override
					public void onSuccess(Object result) {
						CheckPointDatas checkPointdata = (CheckPointDatas) result;
						if (checkPointdata == null || checkPointdata.dataList.isEmpty()) {
							listView.setVisibility(View.GONE);
							noCheckPointLayout.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							noCheckPointLayout.setVisibility(View.GONE);
							// The result's own list object becomes checkPoints, so later removals
							// in onActivityResult edit it directly.
							checkPoints = checkPointdata.dataList;
							adapter.setItems(checkPoints);
						}
						LoadingHelper.getInstance().dismissLoading();
					}

					@Override
					public void onFailure(NetworkError error) {
						listView.setVisibility(View.GONE);
						noCheckPointLayout.setVisibility(View.VISIBLE);
						LoadingHelper.getInstance().dismissLoading();

					}
				});
	}
	
	/**
	 * Fetches one check point by id and opens it straight in the detail screen for editing. On
	 * failure only the progress dialog is dismissed and this screen stays as it is.
	 */
	private void fetchCheckPointById(String checkPointId) {					
			    LoadingHelper.getInstance().showProgressDialog(this, getResources().getString(R.string.please_wait), true, true);
				CheckPointDetailRequest req = ApiFactory.CheckPointRequests.getCheckPointDetail(checkPointId);
				NetworkManager.getInstance().getRequestQueue().send(req, getApplicationContext(), new com.melvenix.android.network.RequestListener() {
					@Override
					public void onSuccess(Object result) {
						CheckPointInfo info = (CheckPointInfo) result;
						startEditCheckPoint(info);
						LoadingHelper.getInstance().dismissLoading();
					}

					@Override
					public void onFailure(NetworkError error) {
						LoadingHelper.getInstance().dismissLoading();
					}
				});
		
	}
	
	/**
	 * Opens the detail screen in edit mode with the same extras the list row click uses.
	 */
	private void startEditCheckPoint(CheckPointInfo info){
		Bundle bdl = new Bundle();
		bdl.putSerializable("setcheckpointinfokey", info);
		bdl.putString(MobileSignPointDetailActivity.fromWhereKey, MobileSignPointDetailActivity.fromWhereForEdit);
		ActivityLauncher.start(MobileCheckPointManagmentActivity.this, MobileSignPointDetailActivity.class, bdl);
	}

	/**
	 * Opens the set screen in add mode, filled in with the URI's address, position name and
	 * coordinates. When reached from the title bar without a URI, these may still be null and 0.
	 */
	private void openSetCheckPoint() {
		Bundle b = new Bundle();
		b.putString("fromWhere", "fromAdd");
		b.putString("address", address);

		CheckPointInfo setCheckPointInfo = new CheckPointInfo();
		setCheckPointInfo.address = address;
		setCheckPointInfo.positionName = featureName;
		setCheckPointInfo.lat = mLat;
		setCheckPointInfo.lng = mLon;
	
		b.putSerializable("setcheckpointinfokey", setCheckPointInfo);

		ActivityLauncher.start(this, MoBileSignSetCheckPointActivity.class, b);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.sign_place_manage));
		// Only admins get the add button text, and other users get status 4 on the right button;
		// the click listener below is attached whatever the role.
		if(CurrentUser.get().isAdmin()){
			mTitleBar.setRightBtnText(getResources().getString(R.string.new_add));
		}else{
			mTitleBar.setRightBtnStatus(4);
		}
		
		mTitleBar.setTopRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSetCheckPoint();

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent == null) {
			return;
		}
		// Only results for request code 38 are handled; other codes and a null intent are ignored.
		if (requestCode == 38) {
			CheckPointInfo tempCheckPointInfo = (CheckPointInfo) intent.getSerializableExtra("setcheckpointinfokey");
			// 36: 签到点已删除
			if (resultCode == 36) {
				// Removes entries whose id matches the returned point, then shows the empty layout
				// if none remain.
				if (tempCheckPointInfo != null && !StringUtils.isEmpty(tempCheckPointInfo.id)) {
					for (int i = 0; i < checkPoints.size(); i++) {
						if (tempCheckPointInfo.id.equals(checkPoints.get(i).id)) {
							checkPoints.remove(i);
						}
					}
					if (checkPoints.isEmpty()) {
						listView.setVisibility(View.GONE);
						noCheckPointLayout.setVisibility(View.VISIBLE);
					} else {
						adapter.setItems(checkPoints);
					}
				}

			// 37: 签到点已保存
			} else if (resultCode == 37) {
				if (tempCheckPointInfo != null && !StringUtils.isEmpty(tempCheckPointInfo.id)) {
					listView.setVisibility(View.VISIBLE);
					noCheckPointLayout.setVisibility(View.GONE);
					// currentLen counts in-place replacements. When none match, the saved point is
					// new and is appended; for example, a list of 3 with no match grows to 4.
					int currentLen = 0;
					for (int i = 0; i < checkPoints.size(); i++) {
						CheckPointInfo tempOrgInfo = checkPoints.get(i);
						if (tempCheckPointInfo.id.equals(tempOrgInfo.id)) {
							checkPoints.remove(i);
							checkPoints.add(i, tempCheckPointInfo);
							currentLen++;
						}
					}
					if (currentLen == 0) {
						checkPoints.add(tempCheckPointInfo);
					}
					adapter.setItems(checkPoints);
				}
			}
		}

	}

	/**
	 * Binds each check point row and opens its detail screen in edit mode when the row is tapped.
	 */
	class CheckPointAdapter extends BaseListAdapter<CheckPointInfo> {

		public CheckPointAdapter(Context context) {
			super(context, R.layout.checkpoint_managment_list_item);
		}

		@Override
		protected void bindView(final CheckPointInfo item, View view, int position) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.nameText = (TextView) view.findViewById(R.id.tv_setcheckpoint);
				
				holder.remarkText = (TextView)view.findViewById(R.id.tv_setcheckpoint_remark);
				view.setTag(holder);
			}
			
			   // With a remark, the remark becomes the main text and the position name moves to
			   // the second line; without one, the second line is hidden.
			   if(!StringUtils.isEmpty(item.positionNameRemark)){
				   holder.remarkText.setVisibility(View.VISIBLE);
				   holder.nameText.setText(item.positionNameRemark);
				   holder.remarkText.setText(item.positionName);
			   }else{
				   holder.nameText.setText(item.positionName);
				   holder.remarkText.setVisibility(View.GONE);				   
			   }

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bdl = new Bundle();
					bdl.putSerializable("setcheckpointinfokey", item);
					bdl.putString(MobileSignPointDetailActivity.fromWhereKey, MobileSignPointDetailActivity.fromWhereForEdit);
					ActivityLauncher.start(MobileCheckPointManagmentActivity.this, MobileSignPointDetailActivity.class, bdl);
				}
			});

		}
		class ViewHolder {
			TextView nameText;
			TextView remarkText;			
		}		
	}

}
