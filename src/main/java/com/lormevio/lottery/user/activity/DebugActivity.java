/*
 * Debug screen that shows version and source info and offers three tools: switching the API
 * domain, opening any URL in WebActivity, and launching EncodeActivity. A radio group either sets
 * a preset domain directly or reveals input fields for a custom domain and port. The switch button
 * then validates and formats the domain, stores it through AppConfig and asks the user to log in
 * again. The open-URL field is restored from and saved to shared preferences under DEBUG_URL_TEST,
 * and common query parameters are appended before the page opens.
 */
package com.lormevio.lottery.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.MainActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.WebActivity;
import com.lormevio.lottery.base.utils.UrlUtils;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

public class DebugActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "DebugActivity";
	//用于保存测试时输入的Url
	private SharedPreferences mSharedPreferences;
	/**
	 * Preference key for the last opened URL; initViews reads it to refill the URL field.
	 */
	private static final String DEBUG_URL_TEST = "DEBUG_URL_TEST";
	public static final String DOMAIN_ONLINE = "http://mobile.lottery.example";// 线上的域名
	public static final String DOMAIN_TEST1 = "http://test1.lottery.example";//测试域名1
	public static final String DOMAIN_TEST2 = "http://test2.lottery.example";// 测试域名2
	//切换域名及端口号相关变量
	private EditText edtDomain;
	private EditText edtPort;
	private String domain;// 域名
	private String port;// 端口号
	//打开Url相关变量
	private LinearLayout llInput;
	private EditText edtUrl;
	/**
	 * True only while the custom-input radio button is checked; onClick uses it to decide whether
	 * domain and port come from the edit fields.
	 */
	private boolean isInput;// 是否是输入的域名
	private AppConfig mConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newdebug);
		mConfig = AppConfig.getInstance(getApplicationContext());
		mSharedPreferences = mConfig.getPreferences();
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		//标题
		TextView label_center = (TextView) findViewById(R.id.label_center);
		label_center.setText("调试模式");
		label_center.setOnClickListener(this);
		//版本信息
		((TextView) findViewById(R.id.debug_version_name)).setText("V" + Utility.getVersionName(this));
		((TextView) findViewById(R.id.debug_version_code)).setText(String.valueOf(Utility.getVersionCode(this)));
		((TextView) findViewById(R.id.debug_source)).setText(Utility.getSource(this, true));
		((TextView) findViewById(R.id.debug_channel)).setText(Utility.getSource(this, false));
		//切换域名
		edtDomain = (EditText) findViewById(R.id.debug_edt_domain);
		edtPort = (EditText) findViewById(R.id.debug_edt_port);
		//打开Url
		edtUrl = (EditText) findViewById(R.id.debug_edt_url);
		llInput = (LinearLayout) findViewById(R.id.debug_input_container);
		//加密/解密
		findViewById(R.id.debug_btn_open_encode_decode).setOnClickListener(this);

		// 设置打开Url框内容
		String url = mSharedPreferences.getString(DEBUG_URL_TEST, "http://");
		if (TextUtils.isEmpty(url)) {
			// getString returns a stored empty string instead of the default, so an empty value
			// also falls back to the bare scheme.
			url = "http://";
		}
		edtUrl.setText(url);
		// Puts the cursor at the end so typing continues after the restored text.
		edtUrl.setSelection(edtUrl.length());
		findViewById(R.id.debug_btn_switch_domain).setOnClickListener(this);
		findViewById(R.id.debug_btn_open_url).setOnClickListener(this);

		// 域名切换
		RadioGroup rgSwitchDomain = (RadioGroup) findViewById(R.id.debug_rg_switch_domain);
		if (rgSwitchDomain != null) {
			rgSwitchDomain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.debug_rb_mobile) {
						isInput = false;
						llInput.setVisibility(View.GONE);
						domain = DOMAIN_ONLINE;
					} else if (checkedId == R.id.debug_rb_t2015) {
						isInput = false;
						llInput.setVisibility(View.GONE);
						domain = DOMAIN_TEST1;
					} else if (checkedId == R.id.debug_rb_mobile_gs) {
						isInput = false;
						llInput.setVisibility(View.GONE);
						domain = DOMAIN_TEST2;
					} else if (checkedId == R.id.debug_rb_input) {
						isInput = true;
						llInput.setVisibility(View.VISIBLE);
						// Custom mode leaves domain untouched here; the value is read from the
						// edit field when the switch button is pressed.
						edtDomain.requestFocus();
						edtDomain.setSelection(edtDomain.length());
					}
				}
			});
			rgSwitchDomain.requestFocus();
			// Checking the online preset fires the listener above, so domain starts as
			// DOMAIN_ONLINE with the input fields hidden.
			rgSwitchDomain.check(R.id.debug_rb_mobile);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.label_center:
			finish();
			break;
			//切换域名
		case R.id.debug_btn_switch_domain:
			// Domain and port are read from the fields only in input mode. A preset domain goes
			// without a port.
			port = null;
			if (isInput) {
				domain = edtDomain.getText().toString().trim();
				port = edtPort.getText().toString().trim();
			}
			if (TextUtils.isEmpty(domain) || "http://".equals(domain) || "https://".equals(domain)) {
				showToast("域名不能为空");
			} else {
				domain = UrlUtils.formatUrl(domain);
				// 是否是线上的域名
				if (DOMAIN_ONLINE.equals(domain)) {
					// The comparison uses the formatted domain before any port is appended, so the
					// online flag is set only when that string equals the preset exactly.
					mConfig.setUseOnlineDomain(true);
				} else {
					mConfig.setUseOnlineDomain(false);
				}
				// 是否设置了端口号
				if (!TextUtils.isEmpty(port)) {
					// For example, a formatted domain with port 8080 is saved as that domain
					// followed by ":8080".
					domain = domain + ":" + port;
				}
				//域名
				Logger.log(TAG, "切换的域名：" + domain);
				//保存该域名
				mConfig.setDomain(domain);
				DialogUtil.showMessageDialog(this, "设置成功", "请重新登录", "确定", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							//退出登录
							mConfig.clearLoginState();
							//跳转到首页
							Intent intent = new Intent(DebugActivity.this, MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							UserCenterFragment.needClearCash = true;
							UserCenterFragment.needRefresh = true;
					}
				});
			}
			break;
			//打开Url
		case R.id.debug_btn_open_url:
			String url = edtUrl.getText().toString().trim();
			if (TextUtils.isEmpty(url) || "http://".equals(url) || "https://".equals(url)) {
				showToast("请输入要打开的Url");
			} else {
				url = UrlUtils.formatUrl(url);
				// 保存Url设置
				mSharedPreferences.edit().putString(DEBUG_URL_TEST, url).apply();
				// 拼接公共参数
				StringBuilder sbUrl = new StringBuilder(url);
				// Makes the URL end in a separator before parameters: a URL without '?' gets one,
				// and one that already has parameters gets '&'. For example, path?a=1 becomes
				// path?a=1&, then path?a=1&from=android&, and the common parameters follow.
				if (!url.contains("?")) {
					sbUrl.append("?");
				}
				if (!sbUrl.toString().endsWith("?") && !sbUrl.toString().endsWith("&")) {
					sbUrl.append("&");
				}
				// The contains check stops a URL that already carries from=android from getting it
				// twice.
				if (!sbUrl.toString().contains("from=android")) {
					sbUrl.append("from=android");
					sbUrl.append("&");
				}
				Utility.appendCommonParams(this, sbUrl);
				// 打开
				url = sbUrl.toString();
				Logger.log(TAG, "要打开的Url：" + url);
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("key_dingdan_chongzhi_wap_url", url);
				intent.putExtra("WEBPAGE_TITLE", "测试");
				intent.putExtra("FLAG_FROM_NOT_PAYPAGE", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("FLAG_SHOW_SHARE", false);
				startActivity(intent);
            }
            break;
			case R.id.debug_btn_open_encode_decode:
				//跳转至加密解密界面
				Intent intent = new Intent(this,EncodeActivity.class);
				startActivity(intent);
				break;
        }

    }

}
