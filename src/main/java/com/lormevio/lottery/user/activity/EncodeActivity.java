/*
 * Debug tool that passes typed text through FieldFormatter.encrypt and shows the result, which can
 * then be passed back through FieldFormatter.decrypt or copied to the clipboard. The encrypted
 * text view is the shared state: decode and copy both read from it, so encode has to run first. A
 * new encode clears the previous decoded output.
 */
package com.lormevio.lottery.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.security.crypto.FieldFormatter;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.utils.Utility;

/*
       加密/解密
 */
public class EncodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView backView;
    private EditText edtContent;
    private TextView tvEncode;
    private TextView tvDecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encode);
        intView();
    }

    /**
     * 初始化界面
     */
    private void intView() {
        backView = (TextView) findViewById(R.id.label_center);
        backView.setOnClickListener(this);
        backView.setText("加密/解密");

        edtContent = (EditText) findViewById(R.id.edit_content);
        tvEncode = (TextView) findViewById(R.id.text_encode);
        tvDecode = (TextView) findViewById(R.id.text_decode);

        findViewById(R.id.btn_encode).setOnClickListener(this);
        findViewById(R.id.btn_decode).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                finish();
                break;
            case R.id.btn_encode://加密
                String content = edtContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    //加密操作
                    encodeContent(content);
                    //清空之前解密的内容
                    tvDecode.setText("");
                } else {
                    showToast("请输入要加密的内容");
                }
                break;
            case R.id.btn_copy://复制
                String encodeStr = tvEncode.getText().toString();
                if (TextUtils.isEmpty(encodeStr)) {
                    showToast("没有加密内容，请先进行加密操作");
                } else {
                    //复制到粘贴板
                    boolean isCopy = Utility.copyToClipboard(this, encodeStr);
                    if (isCopy){
                        showToast("复制成功");
                    }
                }
                break;
            case R.id.btn_decode://解密
                // Decodes the displayed encrypted text rather than the input field, so encode
                // followed by decode shows a round trip.
                String decodeStr = tvEncode.getText().toString();
                if (!TextUtils.isEmpty(decodeStr)){
                    //解密
                    decodeContent(decodeStr);
                }else {
                    showToast("没有加密内容，请先进行加密操作");
                }
                break;
        }
    }

    /*
      加密
     */
    private void encodeContent(String content) {
        String encodeContent = FieldFormatter.encrypt(content);
        // An empty result leaves the earlier encrypted text in place, so decode and copy then act
        // on that older value.
        if (!TextUtils.isEmpty(encodeContent)){
            tvEncode.setText(encodeContent);
        }
    }

    /*
      解密
     */
    private void decodeContent(String content){
        String decodeContent = FieldFormatter.decrypt(content);
        // An empty result leaves the view empty or showing older output, since encode clears it
        // only before decoding.
        if (!TextUtils.isEmpty(decodeContent)){
            tvDecode.setText(decodeContent);
        }
    }
}
