/*
 * Runs the account-security settings screen. Each SettingBar row opens a dialog that is built on
 * first use, and the dialog callbacks send EasyHttp requests whose results are written to SpUtil
 * preferences and the row texts. onResume rebuilds the row texts from the stored phone, email,
 * "wx" flag and "pwdDegree". Changing the phone is a chain: checkPhone stores the server's answer
 * in checkPhoneBean, may ask for confirmation, and then calls requestSmsCode. Submitting the code
 * runs validateCode, which reads checkPhoneBean to choose bindPhone alone or unbindPhone followed
 * by bindPhone. Password change and logout clear the stored token, finish all activities and route
 * to the login page.
 */
package com.selvador.equilibrium.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.bugly.beta.Beta;
import com.selvador.equilibrium.base.aop.SingleClick;
import com.selvador.equilibrium.base.http.api.user.CheckPhoneApi;
import com.selvador.equilibrium.base.http.api.user.GetCodeApi;
import com.selvador.equilibrium.base.http.api.user.UnbindWXApi;
import com.selvador.equilibrium.base.http.api.user.UpdateEmailApi;
import com.selvador.equilibrium.base.http.api.user.UpdatePhoneBindApi;
import com.selvador.equilibrium.base.http.api.user.UpdatePwdApi;
import com.selvador.equilibrium.base.http.api.user.ValidateCodeApi;
import com.selvador.equilibrium.base.http.model.HttpData;
import com.selvador.equilibrium.base.manager.ActivityManager;
import com.selvador.equilibrium.base.mvp.BaseActivity;
import com.selvador.equilibrium.base.ui.dialog.ConfirmDialog;
import com.selvador.equilibrium.base.utils.ARouterHelper;
import com.selvador.equilibrium.base.utils.SpUtil;
import com.selvador.equilibrium.dialog.UpdateEmailDialog;
import com.selvador.equilibrium.dialog.UpdatePhoneDialog;
import com.selvador.equilibrium.dialog.UpdatePwdDialog;
import com.selvador.equilibrium.main.R;
import com.selvador.library.customview.SettingBar;
import com.selvador.library.customview.textview.CountdownView;

/**
 * 账号安全
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Row views assigned in onCreate; onClick tells them apart by reference equality, so each must
	 * hold the exact view found there.
	 */
	private SettingBar pwdBar;
	private SettingBar phoneBar;
	private SettingBar emailBar;
	private SettingBar wxBar;
	private SettingBar checkVersionBar;
	private Button logoutButton;

	/**
	 * Dialogs are created lazily on first use and reused for every later show, so any state they
	 * keep carries over between opens.
	 */
	private UpdatePwdDialog updatePwdDialog;
	private UpdatePhoneDialog updatePhoneDialog;
	private UpdateEmailDialog updateEmailDialog;
	private ConfirmDialog logoutDialog;
	private ConfirmDialog unbindWxDialog;
	/**
	 * Result of the most recent phone check, set in CheckPhoneCallback.onSucceed. validateCode
	 * dereferences it, so a successful checkPhone must come before submitting a code.
	 */
	private CheckPhoneApi.Bean checkPhoneBean;
	private ConfirmDialog duplicatePhoneDialog;

	/**
	 * Shared popup builder, created by ensurePopupBuilder at the start of onClick. Every show
	 * method and CheckPhoneCallback call methods on it, so they rely on a click having happened
	 * first.
	 */
	private XPopup.Builder popupBuilder;

	public static void open(Context context) {
		context.startActivity(new Intent(context, AccountSecurityActivity.class));
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_account_security;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar toolbar = findViewById(R.id.toolbar);
		View backView = toolbar.findViewById(R.id.back_iv);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pwdBar = findViewById(R.id.activity_account_security_pwd_bar);
		phoneBar = findViewById(R.id.activity_account_security_phone_bar);
		emailBar = findViewById(R.id.activity_account_security_email_bar);
		wxBar = findViewById(R.id.activity_account_security_wx_bar);
		checkVersionBar = findViewById(R.id.activity_account_security_check_version_bar);
		logoutButton = findViewById(R.id.logout_btn);


		logoutButton.setOnClickListener(this);
		pwdBar.setOnClickListener(this);
		phoneBar.setOnClickListener(this);
		emailBar.setOnClickListener(this);
		checkVersionBar.setOnClickListener(this);
		wxBar.setOnClickListener(this);

		// A null upgrade info leaves the version row's hint blank; otherwise the row shows a
		// new-version hint.
		if (Beta.getUpgradeInfo() == null) {
			checkVersionBar.setRightText("");
		} else {
			checkVersionBar.setRightText("有新版本");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		pwdBar.setRightText(getPwdStrengthText());
		// The stored phone is read twice. An empty or missing value shows the unbound placeholder
		// instead of a blank.
		String phone = TextUtils.isEmpty(SpUtil.getInstance().getString("phone", "")) ? "暂未绑定手机号" : SpUtil.getInstance().getString("phone", "");
		phoneBar.setRightText(phone);
		String email = TextUtils.isEmpty(SpUtil.getInstance().getString("email", "")) ? "暂未绑定邮箱号" : SpUtil.getInstance().getString("email", "");
		emailBar.setRightText(email);
		// Only the exact string "0" counts as unbound. A missing key gives "", which shows as
		// bound.
		String bind = "0".equals(SpUtil.getInstance().getString("wx", "")) ? "未绑定" : "已绑定";
		wxBar.setRightText(bind);
	}

	/**
	 * 获取当前的密码强度
	 */
	private String getPwdStrengthText() {
		// Thresholds use strict greater-than and default to 0 when unset. For example 81 gives
		// "强", 80 gives "较强", 21 gives "较弱", and 20 or 0 gives "弱".
		int pwdDegree = SpUtil.getInstance().getInt("pwdDegree", 0);
		if (pwdDegree > 80) {
			return "强";
		} else if (pwdDegree > 60) {
			return "较强";
		} else if (pwdDegree > 40) {
			return "中等";
		} else if (pwdDegree > 20) {
			return "较弱";
		} else {
			return "弱";
		}
	}

	@SingleClick
	@Override
	public void onClick(View v) {
		// The builder is ensured before branching, since every dialog branch passes its dialog to
		// popupBuilder.asCustom.
		ensurePopupBuilder();
		if (v == pwdBar) {
			showUpdatePwdDialog();
		} else if (v == phoneBar) {
			showUpdatePhoneDialog();
		} else if (v == emailBar) {
			showUpdateEmailDialog();
		} else if (v == wxBar) {
			Log.d("TAG", "onClick: " + SpUtil.getInstance().getString("wx", ""));
			// Uses the same "0" rule as onResume. When the account is unbound only a toast is
			// shown, and no dialog or request follows.
			if ("0".equals(SpUtil.getInstance().getString("wx", ""))) {
				ToastUtils.show("暂未绑定微信");
			} else {
				showUnbindWxDialog();
			}
		} else if (v == logoutButton) {
			showLogoutDialog();
		} else if (v == checkVersionBar) {
			Beta.checkUpgrade();
		}
	}

	/**
	 * 初始化弹窗
	 */
	private void ensurePopupBuilder() {
		if (popupBuilder == null) {
			popupBuilder = new XPopup.Builder(this);
		}
	}

	/**
	 * 展示修改密码弹窗
	 */
	private void showUpdatePwdDialog() {
		// The positive-click listener is attached only when the dialog is first created. Later
		// calls just hand the existing dialog to the builder and show it again.
		if (updatePwdDialog == null) {
			updatePwdDialog = new UpdatePwdDialog(this);
			updatePwdDialog.setOnPositiveClickListener(new UpdatePwdDialog.OnPositiveClickListener() {
				@Override
				public void onPositiveClick(String oldPwd, String newPwd) {
					EasyHttp.post(AccountSecurityActivity.this)
							.api(new UpdatePwdApi()
									.setOldPwd(oldPwd)
									.setNewPwd(newPwd)
									.setUserId(SpUtil.getInstance().getString("useId", "")))
							.request(new HttpCallback<HttpData<UpdatePwdApi.Bean>>(AccountSecurityActivity.this) {
								@Override
								public void onSucceed(HttpData<UpdatePwdApi.Bean> data) {
									super.onSucceed(data);
									updatePwdDialog.dismiss();
									// On success the stored pwd and token are cleared before every
									// activity is finished and the login route is opened.
									SpUtil.getInstance().put("pwd", "");
									SpUtil.getInstance().put("token", "");
									ActivityManager.getInstance().finishAllActivities();
									ARouterHelper.getActivity("/login/loginActivity");
								}

								@Override
								public void onFail(Exception e) {
									super.onFail(e);
								}
							});


				}
			});
		}
		popupBuilder.asCustom(updatePwdDialog);
		updatePwdDialog.show();
	}


	/**
	 * 展示修改手机号码弹窗
	 */
	private void showUpdatePhoneDialog() {
		if (updatePhoneDialog == null) {
			updatePhoneDialog = new UpdatePhoneDialog(this);
			updatePhoneDialog.setOnPositiveClickListener(new UpdatePhoneDialog.OnPositiveClickListener() {
				@Override
				public void onCountDownClick(String newPhone, CountdownView countdownView) {
					// If the entered number equals the stored phone, only a toast is shown and no
					// check or SMS request is sent.
					if (SpUtil.getInstance().getString("phone", "").equals(newPhone)) {
						ToastUtils.show("新手机号和当前手机号一样，无需修改");
					} else {
						/**
						 * 校验之后走
						 */checkPhone(newPhone, countdownView);
					}

				}

				@Override
				public void onPositiveClick(String oldPhone, String newPhone, String code) {
					// Only the new phone and the code are sent for validation. What happens next
					// depends on checkPhoneBean from the earlier check.
					validateCode(newPhone, code);
				}
			});
		}
		popupBuilder.asCustom(updatePhoneDialog);
		updatePhoneDialog.show();
	}

	/**
	 * 校验是否绑定或者已经注册
	 */
	private void checkPhone(String newPhone, CountdownView countdownView) {
		// The activity is passed to CheckPhoneCallback both as its owner and as the OnHttpListener
		// handed to HttpCallback.
		EasyHttp.post(AccountSecurityActivity.this)
				.api(new CheckPhoneApi().setPhone(newPhone))
				.request(new CheckPhoneCallback(this,this,newPhone,countdownView));
	}
	/**
	 * Runs when the user confirms binding a number that is already registered. It dismisses the
	 * duplicate-phone dialog and then requests the SMS code, using the phone and countdown
	 * captured in the callback.
	 */
	private  static class ResendCodeConfirmListener implements ConfirmDialog.OnConfirmClickListener {
		private final CheckPhoneCallback callback;

		public ResendCodeConfirmListener(CheckPhoneCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onConfirmClick() {
			callback.activity.duplicatePhoneDialog.dismiss();
			callback.activity.requestSmsCode(callback.phone, callback.countdown);
		}
	}
	/**
	 * Static nested callback that reaches the activity through an explicit field rather than an
	 * implicit outer reference. It keeps the phone and countdown so they can be reused after
	 * confirmation.
	 */
	private static class CheckPhoneCallback extends HttpCallback<HttpData<CheckPhoneApi.Bean>> {
		private final AccountSecurityActivity activity;
		private final String phone;
		private final CountdownView countdown;

		public CheckPhoneCallback(AccountSecurityActivity activity,
								  OnHttpListener listener,
								  String phone,
								  CountdownView countdown) {
			super(listener);
			this.activity = activity;
			this.phone = phone;
			this.countdown = countdown;
		}

		@Override
		public void onSucceed(HttpData<CheckPhoneApi.Bean> result) {
			super.onSucceed(result);
			// The bean is stored before branching so that validateCode can later decide whether
			// the number's previous owner must be unbound first.
			activity.checkPhoneBean = result.getData();
			// A false flag means the number needs confirmation: a non-cancellable confirm dialog
			// is shown. A true flag goes straight to requesting the SMS code.
			if (!result.getData().isFlag()) {
				// Outside-touch and back dismissal are turned off on the shared builder before
				// asCustom, so the user must answer the confirm dialog.
				activity.popupBuilder.dismissOnTouchOutside(false);
				activity.popupBuilder.dismissOnBackPressed(false);
				if(null==activity.duplicatePhoneDialog){
					activity.duplicatePhoneDialog = new ConfirmDialog(activity);
				}
				// With an empty uid the server's own message is shown. Otherwise the text names
				// the user the number is bound to, using getUserName.
				String duplicateTip = TextUtils.isEmpty(result.getData().getUid())?result.getData().getMsg():String.format("当前手机号已绑定 %s ,同一手机号仅可绑定一个账号，是否继续绑定？", result.getData().getUserName());
				activity.duplicatePhoneDialog
						.setTitle("提示")
						.setContent(duplicateTip)
						.setOnConfirmClickListener(new ResendCodeConfirmListener(this));
				activity.popupBuilder.asCustom(activity.duplicatePhoneDialog);
				activity.duplicatePhoneDialog.show();
			} else {
				/**
				 * 获取验证码
				 */
				activity.requestSmsCode(phone, countdown);
			}
		}

		@Override
		public void onFail(Exception e) {
			super.onFail(e);
			// On failure the countdown is not started, so the user can tap it again to retry.
			ToastUtils.show("获取失败请重试");
		}
	}
		/**
		 * 发送短信验证码
		 */
		private void requestSmsCode (String newPhone, CountdownView countdownView){
			// The countdown starts only inside onSucceed, so the timer runs only after the server
			// accepts the SMS request.
			EasyHttp.get(AccountSecurityActivity.this)
					.api(new GetCodeApi().setPhone(newPhone))
					.request(new HttpCallback<HttpData<GetCodeApi.Bean>>(this) {
						@Override
						public void onSucceed(HttpData<GetCodeApi.Bean> data) {

							super.onSucceed(data);
							ToastUtils.show(R.string.common_code_send_hint);
							countdownView.start();
						}

						@Override
						public void onFail(Exception e) {
							super.onFail(e);


						}
					});
		}

		/**
		 * 展示修改邮箱弹窗
		 */
		private void showUpdateEmailDialog () {
			if (updateEmailDialog == null) {
				updateEmailDialog = new UpdateEmailDialog(this);
				updateEmailDialog.setOnPositiveClickListener(new UpdateEmailDialog.OnPositiveClickListener() {
					@Override
					public void onPositiveClick(String oldEmail, String newEmail) {
						EasyHttp.post(AccountSecurityActivity.this)
								.api(new UpdateEmailApi().setEmail_old(oldEmail).setLoginEmail(newEmail).setUid(SpUtil.getInstance().getString("uid", "")))
								.request(new HttpCallback<HttpData<UpdateEmailApi.Bean>>(AccountSecurityActivity.this) {
									@Override
									public void onSucceed(HttpData<UpdateEmailApi.Bean> data) {
										super.onSucceed(data);
										updateEmailDialog.dismiss();
										// The new email is persisted and also written straight to
										// the row, because onResume does not run while the dialog
										// sits over this activity.
										SpUtil.getInstance().put("email", newEmail);
										emailBar.setRightText(newEmail);
									}

									@Override
									public void onFail(Exception e) {
										super.onFail(e);
									}
								});

					}
				});
			}
			// The old email is refreshed on every show because the same dialog instance is reused
			// after an earlier change.
			updateEmailDialog.setOldEmail(SpUtil.getInstance().getString("email", ""));

			popupBuilder.asCustom(updateEmailDialog);
			updateEmailDialog.show();
		}

		/**
		 * 展示退出登录弹窗
		 */
		private void showLogoutDialog () {
			if (logoutDialog == null) {
				logoutDialog = new ConfirmDialog(this);
				logoutDialog
						.setTitle("提示")
						.setContent("确定要退出登录？")
						.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
							@Override
							public void onConfirmClick() {
								// Logout clears only the token, while a password change clears
								// both pwd and token.
								SpUtil.getInstance().put("token", "");
								ActivityManager.getInstance().finishAllActivities();
								ARouterHelper.getActivity("/login/loginActivity");
							}

						});
			}
			popupBuilder.asCustom(logoutDialog);
			logoutDialog.show();
		}

		/**
		 * 展示解绑微信验证
		 */
		private void showUnbindWxDialog () {
			if (unbindWxDialog == null) {
				unbindWxDialog = new ConfirmDialog(this);
				unbindWxDialog
						.setTitle("解绑微信")
						.setContent("确定要解除当前的微信号绑定吗？")
						.setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
							@Override
							public void onConfirmClick() {
								// The unbind request sends the stored uid and unionId. The dialog
								// stays open until the request succeeds.
								EasyHttp.post(AccountSecurityActivity.this)
										.api(new UnbindWXApi().setUid(SpUtil.getInstance().getString("uid", "")).setUnionId(SpUtil.getInstance().getString("unionId", "")))
										.request(new HttpCallback<HttpData<UnbindWXApi.Bean>>(AccountSecurityActivity.this) {
											@Override
											public void onSucceed(HttpData<UnbindWXApi.Bean> data) {
												super.onSucceed(data);
												ToastUtils.show("解绑成功");
												unbindWxDialog.dismiss();
												wxBar.setRightText("未绑定");
												// Writes "0", the value that onResume and onClick
												// treat as unbound.
												SpUtil.getInstance().put("wx", "0");
											}

											@Override
											public void onFail(Exception e) {
												super.onFail(e);
												ToastUtils.show("解绑失败");
											}
										});
							}
						});
			}
			popupBuilder.asCustom(unbindWxDialog);
			unbindWxDialog.show();
		}

		/**
		 * 校验手机验证码
		 */
		private void validateCode (String newPhone, String code){
			EasyHttp.get(AccountSecurityActivity.this)
					.api(new ValidateCodeApi().setPhone(newPhone).setCode(code))
					.request(new HttpCallback<HttpData<ValidateCodeApi.Bean>>(AccountSecurityActivity.this) {
						@Override
						public void onSucceed(HttpData<ValidateCodeApi.Bean> data) {
							super.onSucceed(data);
							// A false flag first unbinds the uid reported by the check from the
							// number and then binds it here. A true flag binds directly.
							if (!checkPhoneBean.isFlag()) {
								unbindPhone(checkPhoneBean.getUid(), newPhone);
							} else {
								bindPhone(newPhone);

							}
						}

						@Override
						public void onFail(Exception e) {
							super.onFail(e);
							// Only ResultException failures show their message as a toast. Other
							// failures get just the base handling.
							if (e instanceof ResultException) {
								ToastUtils.show(((ResultException) e).getMessage());
							}
						}
					});
		}

		/**
		 * 绑定当前手机号到此用户
		 */
		private void bindPhone (String newPhone){
			// phoneBind "1" attaches the number to the current stored uid. On success the
			// preference, the row and the dialog are updated.
			EasyHttp.post(AccountSecurityActivity.this)
					.api(new UpdatePhoneBindApi().setUid(SpUtil.getInstance().getString("uid", "")).setLoginPhone(newPhone).setPhoneBind("1"))
					.request(new HttpCallback<HttpData<UpdatePhoneBindApi.Bean>>(AccountSecurityActivity.this) {
						@Override
						public void onSucceed(HttpData<UpdatePhoneBindApi.Bean> data) {
							super.onSucceed(data);
							SpUtil.getInstance().put("phone", newPhone);
							phoneBar.setRightText(newPhone);
							updatePhoneDialog.dismiss();
						}

						@Override
						public void onFail(Exception e) {
							super.onFail(e);
							ToastUtils.show("修改失败");
						}
					});
		}

		/**
		 * 解绑该手机号原来的用户，再绑定到此用户
		 */
		private void unbindPhone (String uid, String newPhone){
			// phoneBind "0" detaches the number from the previous owner's uid. bindPhone runs only
			// after this succeeds, so on failure a toast shows and no bind request is sent.
			EasyHttp.post(AccountSecurityActivity.this)
					.api(new UpdatePhoneBindApi().setUid(uid).setLoginPhone(newPhone).setPhoneBind("0"))
					.request(new HttpCallback<HttpData<UpdatePhoneBindApi.Bean>>(AccountSecurityActivity.this) {
						@Override
						public void onSucceed(HttpData<UpdatePhoneBindApi.Bean> data) {
							super.onSucceed(data);
							bindPhone(newPhone);
						}

						@Override
						public void onFail(Exception e) {
							super.onFail(e);
							ToastUtils.show("修改失败");
						}
					});
		}
	}
