package com.midero.hotimage.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.midero.hotimage.R;

/**
 * The upload's progress dialog; message replaces the default text when it is not null.
 */
public class ProgressDialog extends Dialog {
	String message;

	public ProgressDialog(Context context, String message) {
		super(context, R.style.CustomDialogStyle);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		if (message != null) {
			((TextView) findViewById(R.id.progress_text)).setText(message);
		}
	}

	public void closeDialog() {
		dismiss();
	}
}
