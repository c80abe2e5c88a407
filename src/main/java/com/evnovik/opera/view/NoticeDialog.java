/*
 * Shows a notice with a title, content and a button whose action the caller supplies. A policy
 * link opens PushWebViewNew on AppConstants.POLICY_H5_URL. show(boolean) applies one flag to both
 * back-key and outside-touch cancellation.
 */
package com.evnovik.opera.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnovik.opera.R;
import com.evnovik.opera.act.PushWebViewNew;
import com.evnovik.opera.constant.AppConstants;

public class NoticeDialog extends Dialog implements View.OnClickListener {

	TextView tvTitle;
	TextView tvContent;
	Button btnKnow;
	Context context;

	public NoticeDialog(final Context context, String title, String content) {

		super(context, R.style.StyleDialog);
		this.context = context;

		setContentView(R.layout.dialog_notice);

		tvTitle = findViewById(R.id.dialog_notice_tv_title);
		tvContent = findViewById(R.id.dialog_notice_tv_content);
		btnKnow = findViewById(R.id.dialog_notice_btn_know);
		tvTitle.setText(title);
		tvContent.setText(content);

		View viewPolicy = findViewById(R.id.dialog_notice_layout_toPolicy);
		viewPolicy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								// This uses the context passed to the constructor, so the policy
								// page starts from the screen that built the dialog.
								Intent intent = new Intent(context, PushWebViewNew.class);
								intent.putExtra("title", "隐私政策");
								intent.putExtra("wapurl", AppConstants.POLICY_H5_URL);
								intent.putExtra("showtitle", "1");
								intent.putExtra("type", "9");
								context.startActivity(intent);
							}
			});
	}
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
	@Override
	public void onClick(View v) {
	}

	/**
	 * The constructor attaches no listener to this button, so it reacts only after this method is
	 * called.
	 */
	public void setOnBtnClickListener(View.OnClickListener listener) {
		btnKnow.setOnClickListener(listener);
	}

	public void show(boolean isNeedCancle) {
		setCancelable(isNeedCancle);
		// Unlike FlowDialog, one flag sets both cancellation paths, so an outside touch can close
		// the notice whenever the back key can.
		setCanceledOnTouchOutside(isNeedCancle);
		super.show();
	}

}
