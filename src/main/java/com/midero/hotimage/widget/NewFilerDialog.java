/*
 * Shows a styled dialog with a text field plus OK and Cancel buttons, and passes a non-blank
 * entered name back through OnCustomDialogListener. The title comes from the constructor, and the
 * views are looked up and wired in onCreate.
 */
package com.midero.hotimage.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midero.hotimage.R;
import com.midero.hotimage.fragment.PersonalCenterFragment;

public class NewFilerDialog extends Dialog {

	Context context;
	private String name;
	private OnCustomDialogListener customDialogListener;
	EditText etName;
	TextView mCancel;
	TextView mOk;
	PersonalCenterFragment fragment;

	/**
	 * The listener must not be null, because OK with a non-blank name calls it directly.
	 */
	public NewFilerDialog(Context context, String name,	OnCustomDialogListener customDialogListener,PersonalCenterFragment fragment) {
		super(context, R.style.CustomDialogStyle);
		this.fragment=fragment;
		this.context = context;
		this.name = name;
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_filer_view);
		setTitle(name);
		etName = (EditText) findViewById(R.id.dialog_edit);
		mCancel = (TextView) findViewById(R.id.dialog_cancel);
		mOk = (TextView) findViewById(R.id.dialog_ok);
		mCancel.setOnClickListener(clickListener);
		mOk.setOnClickListener(clickListener);
		// The text field's id matches no case in the switch, so tapping it only focuses it for
		// typing.
		etName.setOnClickListener(clickListener);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only OK with a name that is not blank hands the text to the listener.
			switch (v.getId()) {
			case R.id.dialog_cancel:
				dismiss();
				Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				break;
			case R.id.dialog_ok:
				// The dialog closes before the check, so a blank name also dismisses it, with a
				// toast and no callback.
				dismiss();
				if (etName.getText().toString().trim().equals("")) {
					Toast.makeText(context, "", Toast.LENGTH_LONG).show();
					break;
				}
				// The untrimmed text is passed on, so an entry of " a " arrives as " a ".
				customDialogListener.back(String.valueOf(etName.getText()));
				break;
			}
		}
	};

	/**
	 * Gets the entered name exactly once for each OK press that passes the check.
	 */
	public interface OnCustomDialogListener {
		public void back(String name);
	}
}
