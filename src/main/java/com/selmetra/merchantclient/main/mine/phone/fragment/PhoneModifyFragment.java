/*
 * Collects a new phone number typed twice and, when both entries match, posts it to the server. A
 * successful reply sends Modify2Main with the number, while the back area and doBack send
 * Modify2Phone. onCreateView wires the two fields and the confirm button into EnableUtil and calls
 * initNet before any click can reach doModifyPhone. JsonUtil judges server replies from the body
 * text, and any failure is shown as a toast while the screen stays open.
 */
package com.selmetra.merchantclient.main.mine.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseFragment;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.utils.EnableUtil;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhoneModifyFragment extends BaseFragment{

    private EditText mPhoneEdit;
    private EditText mPhoneSureEdit;
    private Button mSureButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate( R.layout.phone_modify_fragment, null);
        initTitle(TitleStyle.LEFT, R.string.phone_modify_title);
        mPhoneEdit = (EditText)mView.findViewById(R.id.edit_phone);
        mPhoneSureEdit = (EditText)mView.findViewById(R.id.edit_phone_sure);
        mSureButton = (Button)mView.findViewById(R.id.btn_sure);
        List<EditText> editors = new ArrayList<EditText>();
        editors.add(mPhoneEdit);
        editors.add(mPhoneSureEdit);
        new EnableUtil(editors, mSureButton);
        setOnClickListener();
        initNet();

        return mView;
    }

    private void setOnClickListener() {
        titleLeftLayout.setOnClickListener(this);
        mSureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_left:
                mListener.onFragmentClick(FragmentAction.Modify2Phone, null);
                break;
            case R.id.btn_sure:
                // Only the trimmed texts are compared, so " 1380 " and "1380" match; the number's
                // format is left to the server, whose rejection is handled in onSuccess.
                if (mPhoneEdit.getText().toString().trim().equals(mPhoneSureEdit.getText().toString().trim())) {
                    doModifyPhone();
                } else {
                    Toast.makeText(mContext, R.string.phone_different, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doBack() {
        // A back press here only returns to PhoneFragment and saves nothing.
        mListener.onFragmentClick(FragmentAction.Modify2Phone, null);
    }

    private void doModifyPhone() {
        // Posts a URL-encoded form to Constants.URL holding the remote method name, the app
        // version, the user id from UserInfo and the trimmed new number. The call runs on
        // mAsyncExcutor, and its result arrives in the handler below.
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method", "selmetra.merchantsubuser.updatemobile"));
        data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        data.add(new NameValuePair("id", new UserInfo(mContext).getId() + ""));
        data.add(new NameValuePair("mobile", mPhoneEdit.getText().toString().trim()));
        request.setHttpBody(new UrlEncodedFormBody(data));
        mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

            @Override
            protected void onFailure(HttpException e, Response res) {
                LogUtil.log("failed e = " + e);
                // Transport or HTTP errors show the exception text, and the fields keep their
                // input so the user can try again.
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(String data, Response res) {
                LogUtil.log("res = "+ res.getString());
                // A delivered response can still be a refusal; JsonUtil.getSuccessful decides from
                // the body, and only then is Modify2Main sent with the number read again from the
                // field.
                if (JsonUtil.getSuccessful(res.getString())) {
                    mListener.onFragmentClick(FragmentAction.Modify2Main, mPhoneEdit.getText().toString().trim());
                } else if(JsonUtil.getMessage(res.getString()).trim()
                        .equals("mobile不是一个合法的手机号码")) {
                    // server rejected the number format; show a shorter message
                    Toast.makeText(mContext,"手机号码格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other refusal shows the server's message as it is.
                    Toast.makeText(mContext, JsonUtil.getMessage(res.getString()), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
