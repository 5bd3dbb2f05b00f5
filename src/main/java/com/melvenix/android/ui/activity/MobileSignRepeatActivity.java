/*
 * Lets the user choose the weekdays a mobile sign-in repeats on, keeping two parallel seven-slot
 * arrays in step: checkedDays holds each day's flag and checkFrames holds the tick image whose
 * visibility mirrors it. onCreate finds the views, restores the choice from the "choosedDays"
 * extra and then binds the row click toggles. formatChoosedDays turns the flags back into a
 * display string. The title bar's save button is handled by RepeatTitleRightClickListener, which
 * is given this activity.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

public class MobileSignRepeatActivity extends SwipeBackActivity2 implements View.OnClickListener{
	private RelativeLayout mondayLayout,tuesdayLayout,wednesdayLayout,thursdayLayout,fridayLayout,saturdayLayout,sundayLayout;
	/**
	 * Index 0 is the Monday row and index 6 the Sunday row, both here and in getDayName.
	 */
	ImageView checkFrames[] = new ImageView[7];
	boolean checkedDays[] = new boolean[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_checkin_repeat);
		initActionBar(this);
		initViews();
		// Must follow initViews, because it writes into checkFrames and relies on all flags
		// starting false. Click listeners are bound last, after the restored state is in place.
		applyChoosedDays();
		bindClickListeners();
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getResources().getString(R.string.repeat));
		mTitleBar.setRightBtnText(getResources().getString(R.string.save));
		mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5,false,true);
		mTitleBar.setSystemStatusBg(this);
		mTitleBar.setTopRightClickListener(new RepeatTitleRightClickListener(this));
	}
	 
	
	private void initViews(){
		mondayLayout = (RelativeLayout) findViewById(R.id.monday_layout);
		tuesdayLayout = (RelativeLayout) findViewById(R.id.tuesday_layout);
		wednesdayLayout = (RelativeLayout) findViewById(R.id.wednesday_layout);
		thursdayLayout = (RelativeLayout) findViewById(R.id.thursday_layout);
		fridayLayout = (RelativeLayout) findViewById(R.id.friday_layout);
		saturdayLayout = (RelativeLayout) findViewById(R.id.saturday_layout);
		sundayLayout = (RelativeLayout) findViewById(R.id.sunday_layout);
		checkFrames[0] = (ImageView) findViewById(R.id.checkFrame1);
		checkFrames[1] = (ImageView) findViewById(R.id.checkFrame2);
		checkFrames[2] = (ImageView) findViewById(R.id.checkFrame3);
		checkFrames[3] = (ImageView) findViewById(R.id.checkFrame4);
		checkFrames[4] = (ImageView) findViewById(R.id.checkFrame5);
		checkFrames[5] = (ImageView) findViewById(R.id.checkFrame6);
		checkFrames[6] = (ImageView) findViewById(R.id.checkFrame7);
		// Every day starts unchecked, and applyDayNames only ever sets flags, so this reset is
		// what keeps unlisted days off.
		for(int i = 0;i<checkedDays.length;i++){
			checkedDays[i] = false;
		}
	}
	
	private void applyChoosedDays(){
		Intent intent = getIntent();
		// The extra is expected to be present, because it is trimmed without a null check.
		String daysStr = intent.getStringExtra("choosedDays");
		// Not chained to the checks below, so the same string is still tested against everyday,
		// days and the day names afterwards.
		if(daysStr.trim().equals(getResources().getString(R.string.never))){
			for(int i = 0;i<7;i++){
				checkFrames[i].setVisibility(View.GONE);
				checkedDays[i]=false;
			}
		}
		// The everyday label ticks all seven days. formatChoosedDays returns it with two trailing
		// spaces, which the trim here strips when the value comes back.
		if(daysStr.trim().equals(getResources().getString(R.string.everyday))){//一周七天
			for(int i = 0;i<7;i++){
				checkFrames[i].setVisibility(View.VISIBLE);
				checkedDays[i]=true;
			}
		}else{
			// Compared untrimmed, matching formatChoosedDays, which returns this label with no
			// padding. It ticks only indices 0 to 4, Monday to Friday.
			if(daysStr.equals(getResources().getString(R.string.days))){
				for(int i=0;i<5;i++){
					checkFrames[i].setVisibility(View.VISIBLE);
					checkedDays[i]=true;
				} 
			}else{
				applyDayNames(daysStr);
			}
		}
	}
	
	private void bindClickListeners(){
		mondayLayout.setOnClickListener(this);
		tuesdayLayout.setOnClickListener(this);
		wednesdayLayout.setOnClickListener(this);
		thursdayLayout.setOnClickListener(this);
		fridayLayout.setOnClickListener(this);
		saturdayLayout.setOnClickListener(this);
		sundayLayout.setOnClickListener(this);
	}
	 
	/**
	 * Starts from the week label and appends each checked day's name and a comma. If the result
	 * equals the workday resource it returns the days label; if it equals all_day it returns
	 * everyday plus two spaces; if no day was appended it returns never plus two spaces. These
	 * matches work only if those resources equal the exact concatenation built here. Otherwise the
	 * trailing comma is cut, so with days 0 and 2 checked, week+one+","+three+"," becomes
	 * week+one+","+three. frames is used only for its length.
	 */
	final String formatChoosedDays(ImageView[] frames){
		String days = getResources().getString(R.string.week);
		for(int i = 0;i<frames.length;i++){
			if(checkedDays[i]==true){
				days = days + getDayName(i);
			}
		}
		if(days.equals(getResources().getString(R.string.workday))){//工作日
			return getResources().getString(R.string.days);
		}else{
			if(days.equals(getResources().getString(R.string.all_day))){//一周七天
				return getResources().getString(R.string.everyday) + "  ";
			}else{
				if(days.equals(getResources().getString(R.string.week))){
					return getResources().getString(R.string.never) + "  ";
				}else{
					String temp = days.substring(0, days.lastIndexOf(","));
					return temp;
				}
			}
		}
	}
	
	/**
	 * Maps an index from 0 to 6 to its day name plus a comma, and formatChoosedDays cuts the comma
	 * after the last entry. Any other index yields an empty string.
	 */
	private String getDayName(int i){
		if(i==0){
			return getResources().getString(R.string.one) + ",";
		}
		if(i==1){
			return getResources().getString(R.string.two) + ",";
		}
		if(i==2){
			return getResources().getString(R.string.three) + ",";
		}
		if(i==3){
			return getResources().getString(R.string.four) + ",";
		}
		if(i==4){
			return getResources().getString(R.string.five) + ",";
		}
		if(i==5){
			return getResources().getString(R.string.six) + ",";
		}
		if(i==6){
			return getResources().getString(R.string.seven)+ ",";
		}
		return "";
	}
	
	/**
	 * Ticks every day whose name appears anywhere in daysStr, using a plain substring test. It
	 * never unticks, so days left out keep the state they already had.
	 */
	private void applyDayNames(String daysStr){
		if(daysStr.contains(getResources().getString(R.string.one))){
			checkFrames[0].setVisibility(View.VISIBLE);
			checkedDays[0]=true;
		}
		if(daysStr.contains(getResources().getString(R.string.two))){
			checkFrames[1].setVisibility(View.VISIBLE);
			checkedDays[1]=true;
		}
		if(daysStr.contains(getResources().getString(R.string.three))){
			checkFrames[2].setVisibility(View.VISIBLE);
			checkedDays[2]=true;
		}
		if(daysStr.contains(getResources().getString(R.string.four))){
			checkFrames[3].setVisibility(View.VISIBLE);
			checkedDays[3]=true;
		}
		if(daysStr.contains(getResources().getString(R.string.five))){
			checkFrames[4].setVisibility(View.VISIBLE);
			checkedDays[4]=true;
		}
		if(daysStr.contains(getResources().getString(R.string.six))){
			checkFrames[5].setVisibility(View.VISIBLE);
			checkedDays[5]=true;
		}
		if(daysStr.contains(getResources().getString(R.string.seven))){
			checkFrames[6].setVisibility(View.VISIBLE);
			checkedDays[6]=true;
		}
	}
	 
	/**
	 * Toggles the flag and the tick image of the tapped row together, so the two arrays never
	 * disagree. A view that is none of the seven rows changes nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(mondayLayout)){
			if(checkedDays[0]){
				checkFrames[0].setVisibility(View.GONE);
				checkedDays[0] = false;
			}else{
				checkFrames[0].setVisibility(View.VISIBLE);
				checkedDays[0] = true;
			}
			
		}
		if(v.equals(tuesdayLayout)){
			if(checkedDays[1]){
				checkFrames[1].setVisibility(View.GONE);
				checkedDays[1] = false;
			}else{
				checkFrames[1].setVisibility(View.VISIBLE);
				checkedDays[1] = true;
			}
		}
		if(v.equals(wednesdayLayout)){
			if(checkedDays[2]){
				checkFrames[2].setVisibility(View.GONE);
				checkedDays[2] = false;
			}else{
				checkFrames[2].setVisibility(View.VISIBLE);
				checkedDays[2] = true;
			}
		}
		if(v.equals(thursdayLayout)){
			if(checkedDays[3]){
				checkFrames[3].setVisibility(View.GONE);
				checkedDays[3] = false;
			}else{
				checkFrames[3].setVisibility(View.VISIBLE);
				checkedDays[3] = true;
			}
		}
		if(v.equals(fridayLayout)){
			if(checkedDays[4]){
				checkFrames[4].setVisibility(View.GONE);
				checkedDays[4] = false;
			}else{
				checkFrames[4].setVisibility(View.VISIBLE);
				checkedDays[4] = true;
			}
		}
		if(v.equals(saturdayLayout)){
			if(checkedDays[5]){
				checkFrames[5].setVisibility(View.GONE);
				checkedDays[5] = false;
			}else{
				checkFrames[5].setVisibility(View.VISIBLE);
				checkedDays[5] = true;
			}
		}
		if(v.equals(sundayLayout)){
			if(checkedDays[6]){
				checkFrames[6].setVisibility(View.GONE);
				checkedDays[6] = false;
			}else{
				checkFrames[6].setVisibility(View.VISIBLE);
				checkedDays[6] = true;
			}
		}
	}

}
