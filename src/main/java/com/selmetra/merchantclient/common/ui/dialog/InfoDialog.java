/*
 * Confirmation dialog showing one message with cancel and sure buttons. Cancel only closes it.
 * Sure tells the listener the extra object if one was given, otherwise Boolean true, and then
 * closes. Depending on the constructor, the listener is the Context or a Fragment.
 */
package com.selmetra.merchantclient.common.ui.dialog;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;

public class InfoDialog extends Dialog implements View.OnClickListener {

    private String mInfoStr;
    private TextView mInfoText;
    private IDialogClickListener mListener;
    private Object mObj = null;

    /**
     * Sets no message and no listener, so sure only dismisses.
     */
    public InfoDialog(Context context) {
        super(context, R.style.myDialogTheme);
    }

    public InfoDialog(Context context, String infoStr) {
        super(context, R.style.myDialogTheme);
        mInfoStr = infoStr;
        //支持Fragment与Activity两种形式回调
        mListener = (IDialogClickListener) context;
    }

    /**
     * The listener is the given Fragment rather than the context; the cast throws if the fragment
     * does not implement IDialogClickListener.
     */
    public InfoDialog(Context context, String infoStr,Fragment mFragment) {
        super(context, R.style.myDialogTheme);
        mInfoStr = infoStr;
        //支持Fragment与Activity两种形式回调
        mListener = (IDialogClickListener) mFragment;
    }
    
    /**
     * obj is passed back on confirm in place of true.
     */
    public InfoDialog(Context context, String infoStr, Object obj) {
        super(context, R.style.myDialogTheme);
        mInfoStr = infoStr;
        //支持Fragment与Activity两种形式回调
        mListener = (IDialogClickListener) context;
        mObj = obj;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_info);
		initView();
		setOnClickListener();
	}

    private void initView() {
        mInfoText = (TextView) findViewById(R.id.tv_info);
        mInfoText.setText(mInfoStr);
    }

    private void setOnClickListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // Only the one-argument constructor leaves mListener null.
                if (mListener != null) {
                    if (mObj != null){
                        mListener.onDialogClick(mObj);
                    } else {
                        // Boolean true is sent when no extra object was given.
                        mListener.onDialogClick(true);
                    }
                } 
                dismiss();
                break;
            default:
                break;
        }
    }
}
