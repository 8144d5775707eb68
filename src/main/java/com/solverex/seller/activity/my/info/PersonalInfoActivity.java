/*
 * Shows the user's profile (avatar, nickname, mobile), loaded by request 1166 at creation, and
 * links to the address, shop, superior-customer and settings screens. Tapping the avatar row opens
 * a popup whose album, camera and cancel buttons report back through the same onClick. A picked or
 * captured image is sent to a 500 by 500 crop activity. The cropped file is then queued with
 * TaskManager as an avatar upload, whose callbacks redraw the avatar and post an event.
 */
package com.solverex.seller.activity.my.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.address.AddressManageActivity;
import com.solverex.seller.activity.photo.UploadUtils;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.manager.TaskManager;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.UpdateAvatarBean;
import com.solverex.seller.task.bean.UserInfoBean;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.PhotoUtils;
import com.solverex.seller.util.PreferenceUtils;
import com.solverex.seller.util.StorageUtils;
import com.solverex.seller.widget.PopupButtonWindow;
import com.solverex.seller.widget.crop.TakingUserImageUtil;

import java.io.File;

import org.simple.eventbus.EventBus;

public class PersonalInfoActivity extends BaseTaskActivity implements View.OnClickListener, UploadUtils.OnUploadListener {
	private LinearLayout mAvatarLl;
	private LinearLayout mAddressLl;
	private LinearLayout mShopLl;
	private LinearLayout mSuperiorCustomerLl;
	private LinearLayout mSettingLl;
	private TextView mNicknameTv;
	private TextView mMobileTv;
	private ImageView mAvatarIv;
	private PopupButtonWindow mListPopWindow;
	/**
	 * IDs for the popup's buttons; the popup reports clicks to this activity, and onClick tells
	 * them apart from the layout rows by these values.
	 */
	private final static int select_album = 100;
	private final static int select_photograph = 200;
	private final static int select_cancel = 300;

	/**
	 * Request code for the crop activity, kept apart from 1 and 2, which onActivityResult handles
	 * as gallery and camera results.
	 */
	final static private int REQUEST_CROP_TAKINGPIC = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		initView();
		showProgressDialog();
		requestAsync(1166, "User/UserInfo", "GET", UserInfoBean.class);
	}

	private void initView() {
		setCommonTitleText(R.string.personal_info);
		mAvatarIv = (ImageView) findViewById(R.id.iv_avatar);
		mNicknameTv = (TextView) findViewById(R.id.tv_nickname);
		mMobileTv = (TextView) findViewById(R.id.tv_mobile);
		mAvatarLl = (LinearLayout) findViewById(R.id.ll_avatar);
		mAddressLl = (LinearLayout) findViewById(R.id.ll_address);
		mShopLl = (LinearLayout) findViewById(R.id.ll_shop);
		mSuperiorCustomerLl = (LinearLayout) findViewById(R.id.ll_superior_customer);
		mSettingLl = (LinearLayout) findViewById(R.id.ll_setting);
		mAvatarLl.setOnClickListener(this);
		mAddressLl.setOnClickListener(this);
		mShopLl.setOnClickListener(this);
		mSuperiorCustomerLl.setOnClickListener(this);
		mSettingLl.setOnClickListener(this);
		// The popup is built once, with the application context and this activity as its click
		// listener, and is reused on each avatar tap.
		mListPopWindow = new PopupButtonWindow(AngApplication.getContext(), null, null, new int[]{select_album, select_photograph, select_cancel},
				new String[]{getString(R.string.select_album), getString(R.string.photograph), getString(R.string.cancel)}, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_avatar:
				// Both storage checks run before the chooser appears; each failure shows its own
				// toast and nothing opens.
				if (!StorageUtils.isExternalStorageMounted()) {
					showToast(R.string.sdcard_not_found_exception);
					return;
				}
				if (StorageUtils.isSdcardLowSpace()) {
					showToast(R.string.memory_is_full);
					return;
				}

				// The isShowing check keeps a second tap from showing the popup again while it is
				// open.
				if (!mListPopWindow.isShowing()) {
					mListPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.ll_address:
				startActivity(new Intent(mContext, AddressManageActivity.class));
				break;
			case R.id.ll_shop:
				startActivity(new Intent(mContext, ShopNameActivity.class));
				break;
			case R.id.ll_superior_customer:
				startActivity(new Intent(mContext, SuperiorCustomerActivity.class));
				break;
			case R.id.ll_setting:
				startActivity(new Intent(mContext, SettingActivity.class));
				break;
			case select_photograph:
				ImageLoaderHelper.imageLoader.clearMemoryCache();
				mListPopWindow.dismiss();
				PhotoUtils.openCamera(PersonalInfoActivity.this);
				break;
			case select_album:
				ImageLoaderHelper.imageLoader.clearMemoryCache();
				mListPopWindow.dismiss();
				PhotoUtils.openGallery(PersonalInfoActivity.this);
				break;
			case select_cancel:
				mListPopWindow.dismiss();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// picked from the gallery
			case 1:
				// The gallery result's URI goes straight into the crop intent, and the static
				// TakingUserImageUtil.isCamera flag is cleared.
				if (resultCode == RESULT_OK) {
					startActivityForResult(TakingUserImageUtil.createCropIntent(mContext, new int[]{500, 500}, data.getData()), REQUEST_CROP_TAKINGPIC);
					TakingUserImageUtil.isCamera = false;
				}
				break;
			// taken with the camera
			case 2:
				if (resultCode == RESULT_OK) {
					// The captured photo is taken from the file that getUploadPhotoFile(true)
					// returns and compressed, and the crop gets the compressed path, not the
					// original.
					File file = PhotoUtils.getUploadPhotoFile(true);
					if (file != null) {
						String path = PhotoUtils.compressUploadPhoto(Uri.fromFile(file), this);
						startActivityForResult(TakingUserImageUtil.createCropIntent(mContext, new int[]{500, 500}, Uri.fromFile(new File(path))), REQUEST_CROP_TAKINGPIC);
					}
				}
				break;
			case REQUEST_CROP_TAKINGPIC:
				// The crop's result data is only checked for null; the image itself is read from
				// getUploadTempPath, and an empty path ends handling with no upload.
				if (resultCode == RESULT_OK && null != data) {
					String photoPath = PhotoUtils.getUploadTempPath();
					AppLogger.logWarning("--ccc photoPath = " + photoPath);
					if (TextUtils.isEmpty(photoPath)) {
						return;
					}
					File[] files = new File[1];
					files[0] = new File(photoPath);
					// The upload runs through the task queue and reports to the OnUploadListener
					// callbacks below.
					TaskManager.getInstance().addTask(UploadUtils.createAvatarUploadTask(files, this, 0));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void uploadFailure(BaseBean entity, Object requestValue) {
		dismissProgressDialog();
	}

	@Override
	public void uploadSuccessful(BaseBean entity, Object requestValue) {
		dismissProgressDialog();
		UpdateAvatarBean avatarBean = (UpdateAvatarBean) entity;
		// The avatar is redrawn only when the reply carries a URL, with the same placeholder and
		// rounding as the profile load, and only then is the UPDATE_AVATAR_SUCCESS string posted
		// on the default EventBus.
		if (avatarBean.getData() != null && (avatarBean.getData().getAvatar() != null)) {
			ImageLoaderHelper.displayRoundedImageWithPlaceholder(avatarBean.getData().getAvatar(), mAvatarIv,
					R.drawable.general_acqu_head, 90);
			EventBus.getDefault().post("UPDATE_AVATAR_SUCCESS");
		}
	}

	@Override
	public void uploadFileNotExist(String path, Object requestValue) {
		dismissProgressDialog();
	}

	@Override
	public void onTaskResult(int resultID, Object requestValue, BaseBean entity) {
		super.onTaskResult(resultID, requestValue, entity);
		dismissProgressDialog();
		switch (resultID) {
			case 1166:
				if (entity.isStatusSuccess()) {
					UserInfoBean bean = (UserInfoBean) entity;
					ImageLoaderHelper.displayRoundedImageWithPlaceholder(bean.getData().getAvatar(), mAvatarIv,
							R.drawable.general_acqu_head, 90);
					mNicknameTv.setText(bean.getData().getName());
					mMobileTv.setText(bean.getData().getMobile());
					// Each successful load saves the store-name edit flag and the store name to
					// preferences under these two keys.
					PreferenceUtils.putBoolean("KEY_CAN_EDIT_STORE_NAME", bean.getData().isCanEditStoreName());
					PreferenceUtils.putString("KEY_STORE_NAME", bean.getData().getStoreName());
				}
				break;
		}
	}
}
