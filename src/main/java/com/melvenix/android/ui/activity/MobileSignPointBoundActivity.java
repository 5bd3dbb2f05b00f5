/*
 * Lets the user pick a sign-in range from five fixed values and returns it to the set-check-point
 * screen. loadBounds builds the list, and the row equal to the preboundsvalue extra is marked. A
 * tap sends back both the chosen text and its position with RESULT_OK, then finishes. A
 * BoundSwipeListener is attached to the swipe-back layout.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleMex.checkin.activity.MoBileSignSetCheckPointActivity;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * 签到范围选择
 *
 */
public class MobileSignPointBoundActivity extends SwipeBackActivity {


	private ListView boundListView;
	private ArrayList<String> boundList=new ArrayList<String>();
	 BoundAdapter adapter;
	
	/**
	 * Compared with each row's text to show the check mark, so the caller must pass it in the same
	 * number-plus-unit form.
	 */
	String preBoundValue;
	
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mobilesign_selectbound);
		initViews();
		initAdapter();
		bindListeners();
		// Runs after initAdapter because it fills the adapter.
		loadBounds();
		initCallbacks();
	}
	
	private void initViews(){
		boundListView = (ListView) findViewById(R.id.managment_setcheckpointbound_listview);
	}
	
	private void initAdapter(){
		adapter = new BoundAdapter(this);	
		boundListView.setAdapter(adapter);
	}


    private void bindListeners() {
		boundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Example: position 2 returns 200 followed by the meter string, along with the
				// index 2.
				String selectedBoundValue = boundList.get(position);


				Intent data = new Intent();
				data.putExtra(MoBileSignSetCheckPointActivity.setCheckPointBoundResultKey, selectedBoundValue);
				data.putExtra(MoBileSignSetCheckPointActivity.setCheckPointBoundResultPositionKey, position);
				setResult(RESULT_OK, data);
				finish();
			} 
		
		});
	}
	
	private void loadBounds(){
		// Expects the launching intent to carry extras; if the value is absent, no row is checked.
		preBoundValue = this.getIntent().getExtras().getString("preboundsvalue");
		// 100 到 300 米，步长 50 米
		for(int i=0; i<5;i++){
			// (50*i)+100 is worked out before the string concatenation, so i=3 gives 250 followed
			// by the unit.
			String value = (50*i)+100+getResources().getString(R.string.meter);
			boundList.add(value);
		}		
		adapter.setItems(boundList);
	}
 
	
	@Override
	 protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.sign_range));
		mTitleBar.setRightBtnStatus(4);
	}

	
	private void initCallbacks(){
		getSwipeBackLayout().addSwipeListener(new BoundSwipeListener(this));
	}
		
	class BoundAdapter extends BaseListAdapter<String> {
		public BoundAdapter(Context context) {
			super(context, R.layout.checkpoint_boundselect_item);
		}

		@Override
		protected void bindView(final String item, View view, int position) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.valueText = (TextView) view.findViewById(R.id.tv_sign_boundvalue);	
				holder.checkedImage = (ImageView)view.findViewById(R.id.im_sign_bound);		
				view.setTag(holder);
			}			
			holder.valueText.setText(item);	
			//判断选中状态
			if(item.equals(preBoundValue)){				
				holder.checkedImage.setVisibility(View.VISIBLE);				
			}else{
				holder.checkedImage.setVisibility(View.GONE);
			}			
		}
		
		class ViewHolder {
			TextView valueText;
			ImageView checkedImage;		
		}
		
	}

}
