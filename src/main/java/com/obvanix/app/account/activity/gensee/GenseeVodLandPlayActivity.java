/*
 * Extends the playback page so that it lays out for both orientations. On each change it
 * repositions the chat list, the repeat and barrage rows, the document and video views, the gift
 * pager and the seek bar. onCreate lets the parent build the page, applies the current orientation
 * and sets source_type to 3. Every change also closes the gift panel and any dialog fragment,
 * hides the edit row, shows the function row and calls tranInUserList, then invalidates the root
 * view.
 */
package com.obvanix.app.account.activity.gensee;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LiveModel;

public class GenseeVodLandPlayActivity extends GenseeVodPlayActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the starting orientation; later changes come through onConfigurationChanged,
		// which lays out before calling super.
		viewChanged(getResources().getConfiguration().orientation);
		source_type = 3;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		viewChanged(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	protected void viewChanged(int type) {
		isChangeView = true;
		// 2 is Configuration.ORIENTATION_LANDSCAPE; every other value takes the portrait branch.
		if (type == 2) {
			isLandScape = true;
			initLandView();
		} else {
			isLandScape = false;
			initPortraitView();
		}
		new LiveModel(this).full(type == 2);
		changeView();
		llEdit.setVisibility(View.GONE);
		llFunction.setVisibility(View.VISIBLE);
		tranInUserList();
		rlRootView.invalidate();
	}

	/**
	 * Clears isInitGiftPanel, closes the gift panel, and dismisses the dialog fragment only when
	 * it exists and is shown as a dialog.
	 */
	private void changeView() {
		isInitGiftPanel = false;
		dissGiftPanle(false);
		if (dialogFragment != null && dialogFragment.getShowsDialog()) {
			dialogFragment.dismiss();
		}
	}

	/**
	 * The chat list becomes 100dp tall and two thirds of the screen height wide, 50dp above the
	 * bottom. The repeat row sits 3*8+100=124dp up and the barrage row 108dp up, stacking both
	 * above the list.
	 */
	private void initLandView() {
		btnFloating.setVisibility(View.GONE);
		ivClose.setVisibility(View.GONE);
		mViewClose.setVisibility(View.GONE);
		// This is the inherited field; the local declared a few lines below shares its name and
		// shadows it from there on.
		if (layoutParams != null) {
			layoutParams.width = BaseUtil.getScreenWidth();
		}
		int margin1 = BaseUtil.dip2px(8);
		int miniHight = BaseUtil.dip2px(100);
		int barrageStart = BaseUtil.dip2px(50);
		int repeatStart = BaseUtil.dip2px(15);
		int marginleft = BaseUtil.dip2px(60);
		int marginRight = BaseUtil.dip2px(220);
		int miniWidth = 2 * BaseUtil.getScreenHeight() / 3;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
		layoutParams.height = miniHight;
		layoutParams.width = miniWidth;
		layoutParams.setMargins(margin1, 0, 0, barrageStart);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
		layoutParams2.setMargins(0, 0, 0, margin1 * 3 + miniHight);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) llBarrage.getLayoutParams();
		layoutParams3.setMargins(0, 0, 0, miniHight + margin1);
		rvPlayMessage.invalidate();
		llRepeat.invalidate();
		llBarrage.invalidate();


		ViewGroup.LayoutParams linearParams = mDocView.getLayoutParams();
		linearParams.width = BaseUtil.getScreenWidth();
		linearParams.height = BaseUtil.getScreenHeight();
		((ViewGroup.MarginLayoutParams) linearParams).topMargin = BaseUtil.dip2px(0);
		mDocView.setLayoutParams(linearParams);

		RelativeLayout.MarginLayoutParams layoutParms = (RelativeLayout.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
		// Puts the edit icon just right of the chat list, 8dp past its width.
		layoutParms.setMargins(miniWidth + margin1, 0, 0, 0);


		// Landscape shows 4 gifts per page in a 95dp pager, against 8 in 195dp for portrait.
		giftPage.PAGE_NUM = 4;
		ViewGroup.LayoutParams linearParams1 = vpGift.getLayoutParams();
		linearParams1.height = BaseUtil.dip2px(95);

		// The keyboard action is Done in landscape and Send in portrait.
		etEditSend.setImeOptions(EditorInfo.IME_ACTION_DONE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayerSeekbar.getLayoutParams();
		// The seek bar leaves 60dp on the left and 220dp on the right, with 15dp above and below.
		lp.setMargins(marginleft, repeatStart, marginRight, repeatStart);
	}

	/**
	 * The chat list is 120dp tall and two thirds of the screen width, 60dp above the bottom, with
	 * the repeat and barrage rows at 250dp and 180dp. The document and video sizes match the 4:3
	 * portrait layout of the retry page.
	 */
	private void initPortraitView() {
		ivClose.setVisibility(View.VISIBLE);
		mViewClose.setVisibility(View.INVISIBLE);
		int margin1 = BaseUtil.dip2px(8);
		int marginStart = BaseUtil.dip2px(60);
		BaseUtil.dip2px(15);
		BaseUtil.dip2px(20);
		int marginRight = BaseUtil.dip2px(48);
		int miniWidth = 2 * BaseUtil.getScreenWidth() / 3;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
		layoutParams.height = BaseUtil.dip2px(120);
		layoutParams.width = miniWidth;
		layoutParams.setMargins(margin1, 0, 0, marginStart);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
		layoutParams2.setMargins(0, 0, 0, BaseUtil.dip2px(250));
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) llBarrage.getLayoutParams();
		layoutParams3.setMargins(0, 0, 0, BaseUtil.dip2px(180));
		rvPlayMessage.invalidate();
		llRepeat.invalidate();
		llBarrage.invalidate();


		ViewGroup.LayoutParams linearParams = mDocView.getLayoutParams();
		linearParams.width = BaseUtil.getScreenWidth();
		linearParams.height = BaseUtil.getScreenWidth() * 3 / 4;
		((ViewGroup.MarginLayoutParams) linearParams).topMargin = BaseUtil.dip2px(80);
		mDocView.setLayoutParams(linearParams);

		ViewGroup.LayoutParams linearParams2 = mVideoSurfaceView.getLayoutParams();
		linearParams2.width = BaseUtil.getScreenWidth() / 3;
		linearParams2.height = BaseUtil.getScreenWidth() / 4;
		mVideoSurfaceView.setLayoutParams(linearParams2);

		RelativeLayout.MarginLayoutParams layoutParms = (RelativeLayout.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
		// Zero margins undo the landscape offset beside the chat list.
		layoutParms.setMargins(0, 0, 0, 0);


		giftPage.PAGE_NUM = 8;
		ViewGroup.LayoutParams linearParams1 = vpGift.getLayoutParams();
		linearParams1.height = BaseUtil.dip2px(195);


		etEditSend.setImeOptions(EditorInfo.IME_ACTION_SEND);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayerSeekbar.getLayoutParams();
		// The seek bar gets 8dp side margins and sits 48dp above the bottom.
		lp.setMargins(margin1, 0, margin1, marginRight);
	}

}
