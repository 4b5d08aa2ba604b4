/*
 * Builds, entirely in code, a vertical layout with a 40dp grey title bar above a WebView that
 * fills the rest of the space. The bar holds back, forward and refresh icons in pairs that share
 * one LayoutParams object each, plus a close icon and a single-line title placed between the left
 * and right button columns. Every size is a dp value scaled by the density from DeviceUtil, and
 * images come from assets through CommonUtils.getBitmapDrawable. No listeners are attached:
 * callers fetch the widgets through the getters and handle clicks and which view of each pair is
 * visible.
 */
package com.jalrarel.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarel.sdk.util.CommonUtils;
import com.jalrarel.sdk.util.DeviceUtil;

public class BrowserView extends LinearLayout {

	/** 标题底色 */
	private static final int TITLE_BG_COLOR = 0xFFEBEBEB;

	/** 标题文字的颜色 */
	private static final int TITLE_TEXT_COLOR = 0xFF777777;

	/**
	 * Container for all the bar widgets, which are positioned inside it with RelativeLayout rules
	 * rather than by order.
	 */
	private RelativeLayout mTitleLayout;

	/**
	 * 上一页面按钮
	 */
	private ImageView _previousBtn;

	/**
	 * 上一页面按钮
	 */
	private ImageView _previousBtnInactive;

	/**
	 * 下一页面按钮
	 */
	private ImageView _nextBtn;

	/**
	 * 下一页面按钮
	 */
	private ImageView _nextBtnInactive;

	/**
	 * 关闭按钮
	 */
	private ImageView mCloseBt;

	/**
	 * 刷新按钮
	 */
	private ImageView _updateBtn;

	/**
	 * 刷新按钮
	 */
	private ImageView _updateBtnInactive;
	/**
	 * 显示标题
	 */
	private TextView _titleView;

	/**
	 * Added after the title bar with MATCH_PARENT height, so in the vertical LinearLayout it takes
	 * whatever space remains below the 40dp bar.
	 */
	private WebView mWebView;

	/**
	 * Kept for the view constructors and asset lookups in initView, which runs from the
	 * constructor.
	 */
	private Context mContext;

	public BrowserView(Context context) {
		// Passes null attrs so instances created in code and inflated from XML go through the same
		// setup.
		this(context, null);
	}

	public BrowserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Vertical orientation is set before initView adds children, so the title bar stacks above
		// the WebView.
		setOrientation(VERTICAL);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 设置背景色
		setBackgroundColor(0xFFFFFFFF);
		// 获取当前设备的密度
		float density = DeviceUtil.getCurrentDensity(mContext);
		// 标题栏
		mTitleLayout = new RelativeLayout(mContext);
		// 设置标题栏的背景颜色
		mTitleLayout.setBackgroundColor(TITLE_BG_COLOR);
		// The bar is 40dp in pixels; for example, at density 2.0 it is 80 px, and the int cast
		// truncates any fraction.
		mTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (40 * density)));
		addView(mTitleLayout);

		// Buttons are 23dp square; the close and refresh params reuse the width value for their
		// height too.
		float previousImageHeight = 23 * density;
		float previousImageWidth = 23 * density;
		// 设置上一页按钮
		_previousBtn = new ImageView(mContext);
		RelativeLayout.LayoutParams previousParams = new RelativeLayout.LayoutParams((int) previousImageWidth,
				(int) previousImageHeight);
		previousParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Left column: back sits 10dp from the left edge and forward at 43dp, which is 10dp plus
		// the 23dp button width, so the two touch.
		previousParams.leftMargin = (int) (10 * density);
		_previousBtn.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext,
				"jd_browser_back_inactive.png"));
		_previousBtn.setLayoutParams(previousParams);
		// 默认按钮不可见
		_previousBtn.setVisibility(View.INVISIBLE);
		mTitleLayout.addView(_previousBtn);

		_previousBtnInactive = new ImageView(mContext);
		// Reuses the very same params object as _previousBtn, so both occupy one spot, and any
		// change to that object moves both.
		_previousBtnInactive.setLayoutParams(previousParams);
		_previousBtnInactive.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext,
				"jd_browser_back_active.png"));
		mTitleLayout.addView(_previousBtnInactive);

		// 设置下一页按钮
		_nextBtn = new ImageView(mContext);
		RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams((int) previousImageWidth,
				(int) previousImageHeight);
		nextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nextParams.leftMargin = (int) (43 * density);
		_nextBtn.setLayoutParams(nextParams);
		_nextBtn.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext,
				"jd_browser_forward_inactive.png"));
		mTitleLayout.addView(_nextBtn);

		_nextBtnInactive = new ImageView(mContext);
		_nextBtnInactive.setLayoutParams(nextParams);
		_nextBtnInactive.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext,
				"jd_browser_forward_active.png"));
		mTitleLayout.addView(_nextBtnInactive);

		// 设置关闭按钮
		mCloseBt = new ImageView(mContext);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) previousImageWidth,
				(int) previousImageWidth);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Right column mirrors the left: close sits 10dp from the right edge and refresh at 43dp.
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.rightMargin = (int) (10 * density);
		mCloseBt.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext,
				"jd_browser_close.png"));
		mCloseBt.setLayoutParams(closeParams);
		mTitleLayout.addView(mCloseBt);

		_updateBtn = new ImageView(mContext);
		RelativeLayout.LayoutParams updateParams = new RelativeLayout.LayoutParams((int) previousImageWidth,
				(int) previousImageWidth);
		updateParams.addRule(RelativeLayout.CENTER_VERTICAL);
		updateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		updateParams.rightMargin = (int) (43 * density);
		_updateBtn.setLayoutParams(updateParams);
		_updateBtn.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext,
				"jd_browser_update_active.png"));
		mTitleLayout.addView(_updateBtn);

		_updateBtnInactive = new ImageView(mContext);
		_updateBtnInactive.setLayoutParams(updateParams);
		_updateBtnInactive.setBackgroundDrawable(CommonUtils.getBitmapDrawable(mContext,
				"jd_browser_update_inactive.png"));
		// Added after _updateBtn with the same params, so when both are visible this one is drawn
		// on top.
		mTitleLayout.addView(_updateBtnInactive);

		_titleView = new TextView(mContext);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The left column ends at 66dp (43dp margin plus 23dp width), so a 76dp margin on each
		// side leaves a 10dp gap before the title.
		titleParams.leftMargin = (int) (76 * density);
		titleParams.rightMargin = (int) (76 * density);
		_titleView.setTextColor(TITLE_TEXT_COLOR);
		_titleView.setLayoutParams(titleParams);
		// A single line keeps long page titles from growing taller than the fixed 40dp bar.
		_titleView.setSingleLine();
		mTitleLayout.addView(_titleView);

		// webview
		mWebView = new WebView(mContext);
		mWebView.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mWebView);

	}

	/**
	 * Widgets are returned directly; click handling and switching between the views of a pair are
	 * left to the caller.
	 */
	public ImageView get_previousBtn() {
		return _previousBtn;
	}

	public ImageView get_previousBtnInactive() {
		return _previousBtnInactive;
	}

	public ImageView get_nextBtn() {
		return _nextBtn;
	}

	public ImageView get_nextBtnInactive() {
		return _nextBtnInactive;
	}

	public ImageView getmCloseBt() {
		return mCloseBt;
	}

	public ImageView get_updateBtn() {
		return _updateBtn;
	}

	public ImageView get_updateBtnInactive() {
		return _updateBtnInactive;
	}

	public TextView get_titleView() {
		return _titleView;
	}

	public WebView getmWebView() {
		return mWebView;
	}

}
