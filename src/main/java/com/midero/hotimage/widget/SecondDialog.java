/*
 * Uses the same layout and buttons as NewFilerDialog but takes no listener. Each button closes the
 * dialog and shows a toast, and the entered text is never passed anywhere.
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

public class SecondDialog extends Dialog {

	Context context;
	private String name;
	EditText etName;
	TextView mCancel;
	TextView mOk;

	public SecondDialog(Context context, String name) {
		super(context, R.style.CustomDialogStyle);
		this.context = context;
		this.name = name;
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
		// As in NewFilerDialog, the field's id falls through the switch, so tapping it does
		// nothing.
		etName.setOnClickListener(clickListener);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_cancel:
				dismiss();
				Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				break;
			case R.id.dialog_ok:
				// Dismissal comes first, so the dialog closes whatever the field holds.
				dismiss();
				// Both branches only show a toast; the text is checked but not used.
				if (etName.getText().toString().trim().equals("")) {
					Toast.makeText(context, "", Toast.LENGTH_LONG).show();
					break;
				} else {
						Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

}
