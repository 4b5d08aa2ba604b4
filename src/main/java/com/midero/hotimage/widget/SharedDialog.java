/*
 * Shows a dialog of four share targets and a Cancel button. Each share handler builds its text, a
 * thumbnail address and a page address from static ConstantSet values, hands them to one
 * SharedSdkUtils method and then closes the dialog. Because nothing is passed in except the
 * context, the packet that gets shared is whichever one ConstantSet currently holds.
 */
package com.midero.hotimage.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.midero.hotimage.R;
import com.midero.hotimage.utils.ConstantSet;
import com.midero.hotimage.utils.SharedSdkUtils;

import java.util.List;

public class SharedDialog extends Dialog {

	Context context;
	RadioButton mWeixin;
	RadioButton mQQ;
	RadioButton mWeiBo;
	RadioButton mFriend;
	TextView mCancel;
	SharedSdkUtils shared;
	List<String> mList;

	public SharedDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since findViewById searches it.
		setContentView(R.layout.shared_dialog);
		initView();
		initEvent();
	}

	private void initView() {
		mWeixin = (RadioButton) findViewById(R.id.weixin);
		mQQ = (RadioButton) findViewById(R.id.qq);
		mWeiBo = (RadioButton) findViewById(R.id.weibo);
		mFriend = (RadioButton) findViewById(R.id.friend);
		mCancel = (TextView) findViewById(R.id.cancel);
		// The helper is created inside onCreate, so the handlers can use it only after the dialog
		// has been shown.
		shared = new SharedSdkUtils(context, null);
	}

	private void initEvent() {

		mWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				String title = "";
				String content = ""
						+ ConstantSet.getShowtag_name();
				// The image address joins the thumbnail base with the current emoji thumbnail
				// name, just as the detail header does when it loads its preview.
				String imageUrl = ConstantSet.imageThumbAdress
						+ ConstantSet.getEmoji_thumname();
				// The page address ends with the current showtagid, so a share made after
				// ConstantSet changes points to the new packet.
				String pagerUrl = "http://share.hotimage.example/sample.php?showtagid="
						+ ConstantSet.getShowtagid();
				// This target takes the title, the packet-name text, the image and the page
				// address as separate arguments.
				shared.sharedToWeixin1(title, content, imageUrl, pagerUrl);
				closeDialog();
			}
		});
		mQQ.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				String title = "";
				String content = ""
						+ ConstantSet.getShowtag_name();
				String imageUrl = ConstantSet.imageThumbAdress
						+ ConstantSet.getEmoji_thumname();
				String pagerUrl = "http://share.hotimage.example/sample.php?showtagid="
						+ ConstantSet.getShowtagid();
				shared.sharedToQq1(title, content, imageUrl, pagerUrl);
				closeDialog();
			}
		});
		mWeiBo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				String title = ""
						+ ConstantSet.getShowtag_name();
				String imageUrl = ConstantSet.imageThumbAdress
						+ ConstantSet.getEmoji_thumname();
				String pagerUrl = "http://share.hotimage.example/sample.php?showtagid="
						+ ConstantSet.getShowtagid();
				// This target takes only a text and an image, so the page address is appended to
				// the name to form one string.
				shared.sharedToWeibo1(title + pagerUrl, imageUrl);
				closeDialog();
			}
		});
		mFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				String title = ""
						+ ConstantSet.getShowtag_name();
				String imageUrl = ConstantSet.imageThumbAdress
						+ ConstantSet.getEmoji_thumname();
				String pagerUrl = "http://share.hotimage.example/sample.php?showtagid="
						+ ConstantSet.getShowtagid();
				// This target gets the name as its title and receives no separate content text.
				shared.sharedToFriend1(title, imageUrl, pagerUrl);
				closeDialog();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel shares nothing and only closes the dialog.
				closeDialog();
			}
		});
	}

	/**
	 * Every button calls this as its last step, so the dialog closes after each share call
	 * returns.
	 */
	public void closeDialog() {
		this.dismiss();
	}

	public interface OnCustomDialogListener {
		public void back(String name);
	}
}
