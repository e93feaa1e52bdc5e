/*
 * Fetches a URL by POST or GET and turns the JSON object in the reply into nested HashMaps and
 * ArrayLists. getJsonResponse picks the transport from the method string, then passes the body to
 * convertJSONObject, which recurses through convertJSONArray for nested values. Both transports
 * share the static _cookie: each request sends the stored JSESSIONID cookie, if any, and stores
 * the one from the reply, so the server session carries over even though every call builds a new
 * client. A failed request or parse yields null instead of an exception.
 */
package com.veldanex.nemoahn.control;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Shared by all instances; set from the latest reply that carries a JSESSIONID cookie.
	 */
	private static Cookie _cookie;
	public static String requestURL;
	public static HttpClient client = new DefaultHttpClient();

	public JsonParser() {

	}

	public HashMap<String, Object> getJsonResponse(String requestURL,
			ArrayList<BasicNameValuePair> param, String method, Context context) {
		
		String responseString;

		// Any method string other than POST or Multipart, compared case-insensitively, falls
		// through to GET; Multipart always yields null.
		if (method.equalsIgnoreCase("POST")) {
			responseString = getHttpResponseByPost(requestURL, param, context);
		}
		else if(method.equalsIgnoreCase("Multipart")){
			responseString = getHttpResponseByMultipart(requestURL, param, context);
		}
		else {
			responseString = getHttpResponseByGet(requestURL, param, context);
		}

		// Null covers a failed request, a non-200 POST status and a reply without an entity.
		if (responseString == null) {
			return null; // 오류
		}

		JSONObject jsonObjcet;
		try {
			// The body must be a JSON object at the top level; a top-level array throws
			// JSONException and gives null.
			jsonObjcet = new JSONObject(responseString);
			return convertJSONObject(jsonObjcet);

		} catch (JSONException e) {
			Log.d("JSONParser", "response is null");
		}
		return null; // 오류
	}
	
	public static HashMap<String, Object> getObjectFromJSONString(
			String responseString) {
		JSONObject jsonObjcet;
		try {
			jsonObjcet = new JSONObject(responseString);
			return convertJSONObject(jsonObjcet);

		} catch (JSONException e) {
			Log.d("JSONParser", "response is null");
		}
		return null; // 오류
	}
	private String getHttpResponseByPost(String requestURL,
			ArrayList<BasicNameValuePair> param, Context context) {

		DefaultHttpClient client = new DefaultHttpClient(); // 클라이언트 객체 생성
		HttpPost request = new HttpPost(requestURL); // post 방식 request객체 생성
		try {
			// Parameters go into a UTF-8 form-encoded body; with null parameters the POST has no
			// body.
			if (param != null)// 파라미터가 있는경우
				request.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));// request에
			// 엔티티
			// 부여

			if (_cookie != null)
				client.getCookieStore().addCookie(_cookie);

			HttpResponse response = client.execute(request);// 서버에서 응답을 받음.

			List<Cookie> cookies = client.getCookieStore().getCookies();
			for (Cookie cookie : cookies) {
				String dp = cookie.getName(); // 쿠키의 이름

				// Only the first JSESSIONID cookie is kept here; the GET path keeps the last one.
				if ("JSESSIONID".equals(dp)) {
					_cookie = cookie;
					break;
				}
			}

			// This is checked after the cookie is saved, so a non-200 status still updates the
			// session cookie; the IOException is caught below and the method returns null.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				throw new IOException("Unexpected Http status code"
						+ response.getStatusLine().getStatusCode());// 200이
			// 아닌경우는
			// 익셉션

			HttpEntity entity = response.getEntity();
			if (entity != null)
				return EntityUtils.toString(entity, "UTF-8");
			// 문자열
			// 반환

		} catch (IOException e) {

		}

		return null;
	}

	private String getHttpResponseByGet(String requestURL,
			ArrayList<BasicNameValuePair> param, Context context) {
		
		DefaultHttpClient client = new DefaultHttpClient(); // 클라이언트 객체 생성
		// The query string is built in a local variable; the static field only records the last URL.
		String url = "";
		String pairString = null;

		// Each pair with a non-null value becomes name=value with the value URL-encoded; pairs
		// with null values are dropped and a trailing '&' stays, e.g. [(a, "x y"), (b, null)]
		// gives "a=x+y&".
		if (param != null) {
			for (int i = 0; i < param.size(); i++) {
				BasicNameValuePair nvp = param.get(i);
				pairString = null;
				if (nvp.getValue() != null) {
					try {
						pairString = nvp.getName() + "="
								+ URLEncoder.encode(nvp.getValue(), "UTF-8");
					} catch (UnsupportedEncodingException e) { }
				}
				if (pairString != null)
					url += pairString + "&";
			}
		}

		// A '?' is appended even with no parameters, so the query part may be empty.
		url = requestURL + "?"
				+ url;
		JsonParser.requestURL = url;
		Log.d(this.getClass().toString(), url) ;
		try {
			
			HttpGet request = new HttpGet(url); // get 방식 request객체 생성

			if (_cookie != null)
				client.getCookieStore().addCookie(_cookie);

			HttpResponse response = client.execute(request);
			List<Cookie> cookies = client.getCookieStore().getCookies();

			for (Cookie cookie : cookies) {
				String dp = cookie.getName(); // 쿠키의 이름

				// 쿠키의 세션정보를 얻기 위해.
				if ("JSESSIONID".equals(dp)) {
					_cookie = cookie;
				}
			}

			// No status check is made here, so any reply body is returned.
			HttpEntity entity = response.getEntity();

			if (entity != null)
				return EntityUtils.toString(entity, "UTF-8");
			// 문자열 반환

		} catch (IOException e) {

		}

		return null;
	}

	private String getHttpResponseByMultipart(String requestURL,
			ArrayList<BasicNameValuePair> param, Context context) {

		return null;
	}

	public static HashMap<String, Object> convertJSONObject(JSONObject jObject)
	{
		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		// Each value is copied by its exact runtime class; nested arrays and objects are converted
		// recursively.
		Iterator<?> collectKey = jObject.keys();
		String tempKey = null;
		while (collectKey.hasNext()) {
			tempKey = (String) collectKey.next();
			try {
				if (jObject.get(tempKey).getClass().equals(String.class)) {
					resultMap.put(tempKey, jObject.get(tempKey));
				} else if (jObject.get(tempKey).getClass().equals(Integer.class)) {
					resultMap.put(tempKey, jObject.get(tempKey));
				} else if (jObject.get(tempKey).getClass().equals(Long.class)) {
					resultMap.put(tempKey, jObject.get(tempKey));
				} else if (jObject.get(tempKey).getClass().equals(Boolean.class)) {
					resultMap.put(tempKey, jObject.get(tempKey));
				} else if (jObject.get(tempKey).getClass().equals(Double.class)) {
					resultMap.put(tempKey, jObject.get(tempKey));
				} else if (jObject.get(tempKey).getClass().equals(Float.class)) {
					resultMap.put(tempKey, jObject.get(tempKey));
				} else if (jObject.get(tempKey).getClass().equals(JSONArray.class)) {
					resultMap.put(tempKey, convertJSONArray((JSONArray) jObject.get(tempKey)));
				} else if (jObject.get(tempKey).getClass().equals(JSONObject.class)) {
					resultMap.put(tempKey, convertJSONObject((JSONObject) jObject.get(tempKey)));
				} else {
					// Any other class, including the JSON null marker, is only logged, so its key
					// is absent from the result.
					Log.d("JSON[unknown Type]",
							"[" + tempKey + "]"+ jObject.get(tempKey).getClass().toString());
				}
			} catch (JSONException e) {
				// A failing get skips only that key; the rest are still converted.
				e.printStackTrace();
			}
		}
		return resultMap;
	}

	/**
	 * Array elements keep their places; a JSON null element is dropped.
	 */
	private static ArrayList<Object> convertJSONArray(JSONArray jArray) {
		ArrayList<Object> resultArray = new ArrayList<Object>();

		for (int i = 0; i < jArray.length(); i++) {
			try {
				if (jArray.get(i).getClass().equals(Integer.class)) {
					resultArray.add((Integer) jArray.get(i));
				} else if (jArray.get(i).getClass().equals(String.class)) {
					resultArray.add(jArray.get(i));
				} else if (jArray.get(i).getClass().equals(JSONArray.class)) {
					resultArray
							.add(convertJSONArray((JSONArray) jArray.get(i)));
				} else if (jArray.get(i).getClass().equals(JSONObject.class)) {
					resultArray
							.add(convertJSONObject((JSONObject) jArray.get(i)));
				} else if (jArray.get(i) != JSONObject.NULL) {
					resultArray.add(jArray.get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultArray;
	}

}
