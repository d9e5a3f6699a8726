/*
 * Image screen with two modes, crop and erase, each an already-built fragment for the same
 * "imgPath" image, swapped into rl_content by two buttons. initData starts in crop mode. onClick
 * restyles both buttons, retitles the toolbar and points its right action at the current
 * fragment's cropImage or eraseRegion. The toolbar reference comes from onMessageEvent, which must
 * have run before any button click.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseFragment;
import app.util.ToolbarHelper;

import common.base.util.ActivityTracker;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.ui.fragments.ImgEraseFragment;
import com.meldavan.duanshipinqushuiyin.ui.fragments.ImgFreeClipFragment;

/**
 * 自由抹除界面
 */
public class ImgEraseActivity extends BaseActivity {

	public RelativeLayout rlContent;

	public LinearLayout llMenu;
	public Button mBTNClip;
	public Button mBTNErase;

	public String imagePath;
	/**
	 * Both fragments are created once in initData and reused, so switching modes always shows the
	 * same two instances.
	 */
	public ImgFreeClipFragment clipFragment;
	public ImgEraseFragment eraseFragment;
	public ToolbarHelper titleBar;

	@Override
	public int getLayoutId() {
		return R.layout.activity_img_erase;
	}

	@Override
	public void initViews() {
		imagePath = getIntent().getStringExtra("imgPath");
	}

	@Override
	public void initData() {
		mBTNClip.setBackgroundResource(R.drawable.btn_free_clip_on);
		mBTNErase.setBackgroundResource(R.drawable.btn_erase_off);
		clipFragment = ImgFreeClipFragment.newInstance(imagePath);
		eraseFragment = ImgEraseFragment.newInstance(imagePath);
		switchFragment(clipFragment);
	}

	@Override
	public void onBackPressed() {
		// Clears ActivityTracker and closes the screen directly, so the back key never pops the
		// entries added by switchFragment.
		ActivityTracker.getInstance().clear();
		finish();
	}

	@Override
	public void onMessageEvent(ToolbarHelper titleBar) {
		this.titleBar = titleBar;
		titleBar.setTitle("自由裁剪");
		titleBar.onBackPressed(view -> finish());
		titleBar.setRightText("剪裁", view -> clipFragment.cropImage());
	}

	/**
	 * Every switch replaces the container's fragment and pushes a back-stack entry, so repeated
	 * toggling adds one entry per click.
	 */
	public final void switchFragment(Fragment fragment){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.rl_content, fragment);
		transaction.addToBackStack(tag);
		transaction.commit();
	}

	@Override
	public void onClick(View view) {
		BaseFragment fragment = null;
		// Clicks from any other view return before switchFragment, leaving mode, buttons and
		// toolbar unchanged.
		switch (view.getId()) {
			case R.id.mBTNErase:
				mBTNClip.setTextColor(Color.parseColor("#ffffffff"));
				mBTNErase.setTextColor(Color.parseColor("#ff404040"));
				mBTNClip.setBackgroundResource(R.drawable.btn_free_clip_off);
				mBTNErase.setBackgroundResource(R.drawable.btn_erase_on);
				titleBar.setTitle("图片去水印");
				titleBar.onBackPressed(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
				titleBar.setRightText("擦除", v -> eraseFragment.eraseRegion());
				fragment = eraseFragment;
				break;
			case R.id.mBTNClip:
				mBTNClip.setTextColor(Color.parseColor("#ff404040"));
				mBTNErase.setTextColor(Color.parseColor("#ffffffff"));
				mBTNClip.setBackgroundResource(R.drawable.btn_free_clip_on);
				mBTNErase.setBackgroundResource(R.drawable.btn_erase_off);
				titleBar.setTitle("自由裁剪");
				titleBar.onBackPressed(v -> finish());
				titleBar.setRightText("剪裁", v -> clipFragment.cropImage());
				fragment = clipFragment;
				break;
			default:
				return;
		}
		switchFragment(fragment);
	}

}
