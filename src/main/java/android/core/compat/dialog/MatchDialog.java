/*
 * Full-width dialog shown on a match that places the current user's avatar beside the matched
 * user's and offers to open a chat with them or close. The context must be an Activity, and a
 * BaseActivity for the chat button to work. While the dialog is up, the activity's decor view
 * keeps its drawing cache enabled, and dismiss turns it off again.
 */
package android.core.compat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.AddressUtil;
import app.util.FrescoImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupsapp.R;

/**
 * 匹配成功弹出层
 */
public class MatchDialog extends Dialog implements View.OnClickListener {

	private TextView profileButton;
	private TextView cancelButton;
	private Context context;
	private Activity activity;
	private SimpleDraweeView userHeaderView;
	private SimpleDraweeView myHeaderView;
	private String userId;
	private String userName;
	private String headerUrl;
	private int gender;

	private boolean isVip;

	/**
	 * Shorthand that passes isVip as false.
	 */
	public MatchDialog(Context context, String userId, String name, String headerUrl, int gender) {
		this(context, false, userId, name, headerUrl, gender);
	}

	public MatchDialog(Context context, boolean isVip, String userId, String name, String headerUrl, int gender) {
		super(context, R.style.StarsDialog);
		setContentView(R.layout.dialog_match);

		this.context = context;
		this.activity = (Activity) context;
		this.userId = userId;
		this.userName = name;
		this.headerUrl = headerUrl;
		this.isVip = isVip;
		this.gender = gender;


		setupViews();
	}

	private void setupViews() {
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		// The width is the whole screen width, for example 1080 px on a display 1080 px wide.
		lp.width = (int) (1 * screenWidth);
		window.setAttributes(lp);
		window.setBackgroundDrawableResource(R.drawable.bg_null);

		myHeaderView = (SimpleDraweeView)findViewById(R.id.sdvMyHeader);
		userHeaderView = (SimpleDraweeView)findViewById(R.id.sdvUserHeader);
		// The own avatar uses the current user's head image and gender; the other uses the
		// headerUrl and gender given to the constructor.
		FrescoImageLoader.loadUrlImage(myHeaderView, AddressUtil.getHeadImageUrl(), false, App.getCurrentUser().getGender());
		FrescoImageLoader.loadUrlImage(userHeaderView, headerUrl, false, gender);

		profileButton = (TextView) findViewById(R.id.user_profile_btn);
		cancelButton = (TextView) findViewById(R.id.cancel);
		profileButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Builds a drawing cache of the activity's whole window at setup time; it stays enabled
		// until dismiss.
		View contentView = ((Activity) context).getWindow().getDecorView();
		contentView.setDrawingCacheEnabled(true); 
		contentView.buildDrawingCache();
		contentView.getDrawingCache();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		activity.getWindow().getDecorView().setDrawingCacheEnabled(false);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The profile button opens a chat with the matched user through the activity, passing id,
		// name and gender, and then closes the dialog; the cancel button only closes it.
		if (viewId == R.id.user_profile_btn) {
			// 跳转到聊天界面
			Bundle data = new Bundle();
			((BaseActivity) context).openChat(context,userId,userName, gender);
			cancel();
		} else if (viewId == R.id.cancel) {
			cancel();
		}
	}

}
