/*
 * Picks the first screen at startup. With auto-login on, it replays the stored credentials against
 * the server, saves the returned type lists, fills the local customer table if it is empty, and
 * then opens GuideActivity or MainActivity. Otherwise, or on any login failure, it opens
 * LoginActivity. Each step is an asynchronous request whose callback starts the next one, and
 * every branch ends by starting exactly one activity and calling finish. mUserInfo is replaced
 * after a successful login, and jump2Main reads its guide and forced flags.
 */
package com.selmetra.merchantclient.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.MD5Util;
import com.selmetra.merchantclient.login.data.LoginResult;
import com.selmetra.merchantclient.main.activity.MainActivity;
import com.selmetra.merchantclient.main.customer.data.CustomerResult;

import java.util.LinkedList;
import java.util.List;

/**
 * Module:
 * com.selmetra.merchantclient.login.activity
 * LaunchActivity
 */
public class LaunchActivity extends BaseActivity
{

    /*data*/
    private UserInfo mUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launch_activity);

        initNet();

        mUserInfo = new UserInfo(mContext);

        String version = MyAppliction.getVersionName(mContext);
        // When the stored version differs from the running one, for example after an update, the
        // new version is saved and the forced flag is set from Constants.forceGuide, which
        // jump2Main later checks.
        if(!version.equals(mUserInfo.getVersion()))
        {
            mUserInfo.setVersion(version);
            mUserInfo.setForced(Constants.forceGuide);
        }

        // isAutoLogin chooses between the silent server login and the manual login screen.
        if(mUserInfo.isAutoLogin())
        {
            doBeforeLogin();
        }
        else
        {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**do login*/
    private void doBeforeLogin()
    {
        String url = Constants.URL;
        Request req = new Request(url);
        req.setMethod(HttpMethod.Post);

        List<NameValuePair> pList = new LinkedList<NameValuePair>();
        pList.add(new NameValuePair("method","selmetra.merchantsubuser.login"));
        pList.add(new NameValuePair("version",MyAppliction.getVersionName(mContext)));
        // The stored password is sent as an MD5 hash, the same form LoginActivity sends for a
        // typed password.
        pList.add(new NameValuePair("password",MD5Util.MD5(mUserInfo.getPassword())));
        pList.add(new NameValuePair("login",mUserInfo.getUserName()));
        req.setHttpBody(new UrlEncodedFormBody(pList));

        // The request runs asynchronously, and every outcome below ends by starting another
        // activity and finishing this one.
        mAsyncExcutor.execute(req, new HttpModelHandler<String>()
        {
            @Override
            protected void onSuccess(String data,Response res)
            {
                String resStr = res.getString();
                LogUtil.log("launch res = " + resStr);
                if(JsonUtil.getSuccessful(resStr))
                {

                    LoginResult result = JSON.parseObject(JsonUtil.getContent(resStr),LoginResult.class);
                    if(result != null)
                    {

                        // The three type lists are stored as JSON strings under fixed keys and
                        // committed before the customer check begins.
                        mEditor.putString("activity",JSON.toJSONString(result.activityType));
                        mEditor.putString("dining",JSON.toJSONString(result.diningType));
                        mEditor.putString("room",JSON.toJSONString(result.roomType));
                        mEditor.commit();

                        // mUserInfo is rebuilt from the server's info, so doGetCustomers sends the
                        // id returned by this login.
                        mUserInfo = new UserInfo(mContext,result.info);

                        //do check customer
                        doCheckCustomers();
                    }
                    else
                    {
                        // A successful response with no parseable content is treated like a failed
                        // login.
                        startActivity(new Intent(mContext,LoginActivity.class));
                        finish();
                    }

                }
                else
                {
                    // A rejected login returns to the login screen and shows the server's message.
                    Intent loginIntent = new Intent(mContext,LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                    Toast.makeText(mContext,JsonUtil.getMessage(resStr),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            protected void onFailure(HttpException e,Response res)
            {
                // Network or HTTP errors show the exception text and fall back to manual login.
                LogUtil.log("res failed = " + e);
                Toast.makeText(mContext,e.toString(),Toast.LENGTH_SHORT).show();
                Intent loginIntent = new Intent(mContext,LoginActivity.class);
                startActivity(loginIntent);
                finish();

            }
        });
    }

    /**do get customers*/
    private void doGetCustomers(int page)
    {
        // Only the page number passed in is fetched, sized by CUTOMER_PAGE_SIZE, and the method is
        // only ever called with 0, so no later pages are requested.
        Request request = new Request(Constants.URL);
        request.setMethod(HttpMethod.Post);

        List<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("method","selmetra.merchatclient.querypage"));
        data.add(new NameValuePair("version", MyAppliction.getVersionName(mContext)));
        data.add(new NameValuePair("id", mUserInfo.getId() + ""));
        data.add(new NameValuePair("pageNo",page+""));
        data.add(new NameValuePair("size",Constants.CUTOMER_PAGE_SIZE+""));
        request.setHttpBody(new UrlEncodedFormBody(data));
        mAsyncExcutor.execute(request, new HttpModelHandler<String>()
        {

            @Override
            protected void onSuccess(String data, Response res)
            {
                String resStr = res.getString();
                LogUtil.log("customer res = " + resStr);
                if(JsonUtil.getSuccessful(resStr))
                {
                    //do save customers
                    CustomerResult result = JSON.parseObject(JsonUtil.getContent(resStr),CustomerResult.class);
                    if(result != null)
                    {
                        // setCustomerPinyin runs before save, so the stored records already carry
                        // the values it sets.
                        result.page.setCustomerPinyin();
                        mDb.save(result.page.content);
                    }
                }
                // Navigation happens whether or not customers were saved, so a rejected or empty
                // fetch never blocks entry.
                jump2Main();
            }

            @Override
            protected void onFailure(HttpException e, Response res)
            {
                // A network failure also proceeds, leaving the customer table as it was.
                jump2Main();
            }

        });
    }

    /**do check customers*/
    private void doCheckCustomers()
    {
        try
        {
            // An empty customer table triggers a fetch, and any existing rows skip the network
            // call entirely.
            List<Customer> cs = mDb.queryAll(Customer.class);
            if(cs.size() == 0)
            {
                doGetCustomers(0);
            }
            else
            {
                jump2Main();
            }

        }catch (Exception e)
        {
            // A query error is treated like an empty table, so the customers are fetched from the
            // server.
            e.printStackTrace();
            doGetCustomers(0);
        }
    }

    /**jump to main activity*/
    private void jump2Main()
    {
        // Either flag sends the user to the guide; both are cleared on mUserInfo afterwards, after
        // jump2Guide has already called finish.
        if(mUserInfo.isForced() || mUserInfo.isGuide())
        {
            jump2Guide();
            mUserInfo.setGuide(false);
            mUserInfo.setForced(false);
        }
        else
        {
            Intent mainIntent = new Intent(mContext, MainActivity.class);
            startActivity(mainIntent);
            finish();
        }
    }

    /**jump to guide activity*/
    private void jump2Guide()
    {
        // finish keeps the launch screen out of the back stack.
        Intent intent = new Intent(this,GuideActivity.class);
        startActivity(intent);
        finish();
    }

}
