/*
 * Abstract wrapper that sends one form-encoded HTTP request through a LiteHttp async executor and
 * reports the outcome to subclass callbacks. Parameters come from the constructor, as varargs or a
 * list, and from addData. post or get builds a fresh Request whose body starts with a method pair
 * carrying the action, then the varargs pairs, then the list pairs. Subclasses implement onSuccess
 * and onFailed, which the handler calls with the raw Response or the exception.
 */
package com.selmetra.merchantclient.common.utils;

import android.content.Context;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class Client {

	private List<NameValuePair> list;
	private NameValuePair[] nameValuePairs;
	private LiteHttpClient client;
	private HttpAsyncExecutor asyncExcutor;
	private String action;
	private String url;

	/**
	 * insertRequestData clears and refills this list on each call, so repeated post or get calls
	 * do not pile up pairs.
	 */
	private LinkedList<NameValuePair> requestData = new LinkedList<NameValuePair>();

	private Request request;

	public Client(Context context, String url, String action,
			NameValuePair... nameValuePairs) {
		this.url = url;
		this.action = action;
		this.nameValuePairs = nameValuePairs;
		this.list = new ArrayList<NameValuePair>();
		client = LiteHttpClient.newApacheHttpClient(context);
		asyncExcutor = HttpAsyncExecutor.newInstance(client);
	}

	/**
	 * The given list becomes the working list itself, so later addData calls add to the caller's
	 * list.
	 */
	public Client(Context context, String url, String action,
			List<NameValuePair> list) {
		this.url = url;
		this.action = action;
		this.list = list;
		this.nameValuePairs = new NameValuePair[] {};
		client = LiteHttpClient.newApacheHttpClient(context);
		asyncExcutor = HttpAsyncExecutor.newInstance(client);
	}

	public Client(Context context, String url, String action) {
		this.url = url;
		this.action = action;
		this.nameValuePairs = new NameValuePair[] {};
		this.list = new ArrayList<NameValuePair>();
		client = LiteHttpClient.newApacheHttpClient(context);
		asyncExcutor = HttpAsyncExecutor.newInstance(client);
	}

	public Client addData(List<NameValuePair> list) {
		this.list.addAll(list);
		return this;
	}

	public Client addData(NameValuePair nameValuePair) {
		this.list.add(nameValuePair);
		return this;
	}

	public Client addData(String name, String value) {
		this.list.add(new NameValuePair(name, value));
		return this;
	}

	public void post() {
		call(HttpMethod.Post);
	}

	public void get() {
		call(HttpMethod.Get);
	}

	/**
	 * GET and POST both attach the pairs as a url-encoded body; nothing here appends them to the
	 * URL.
	 */
	private void call(HttpMethod method) {
		request = new Request(url);
		request.setMethod(method);
		insertRequestData();
		request.setHttpBody(new UrlEncodedFormBody(requestData));
		asyncExcutor.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onFailure(HttpException e, Response res) {
				Client.this.onFailed(e);

			}

			@Override
			protected void onSuccess(String data, Response res) {
				// Passes on the Response rather than the parsed string, so subclasses read the
				// body from res.
				Client.this.onSuccess(res);
			}
		});
	}

	public abstract void onSuccess(Response res);

	public abstract void onFailed(HttpException e);

	private void insertRequestData() {
		requestData.clear();
		requestData.add(new NameValuePair("method", action));
		for (NameValuePair n : nameValuePairs) {
			requestData.add(n);
		}
		for (NameValuePair pair : list) {
			requestData.add(pair);
		}
	}
}
