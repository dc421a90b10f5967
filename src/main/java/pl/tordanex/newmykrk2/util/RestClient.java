/*
 * Sends one HTTP GET or POST to a fixed URL with query parameters and headers collected
 * beforehand. It keeps the status code, reason phrase and body text of the last response in
 * fields. Callers add params and headers, call send with METHOD_POST or METHOD_GET, then read the
 * getters. Both methods put the parameters in the query string, and the POST carries no body.
 * Network and protocol errors are logged inside send and never reach the caller, so after a
 * failure the fields may hold values from an earlier request or their defaults, 0 and null.
 */
package pl.tordanex.newmykrk2.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class RestClient {
	
	public static final int METHOD_POST = 0;
	public static final int METHOD_GET = 1;
	
	public static final String TAG = "RestClient";
	
	private String url;
	private int responseCode;
	private String responseBody;
	/**
	 * Holds the status line's reason phrase for every response, not only for failed ones.
	 */
	private String errorMessage;
	
	/**
	 * Each name keeps only its last value, and HashMap iteration order is unspecified, so
	 * parameter order in the query is too.
	 */
	private HashMap<String, String> params;
	private HashMap<String, String> headers;
	
	public RestClient(String url) {
		this.url = url;
		this.params = new HashMap<String, String>();
		this.headers = new HashMap<String, String>();
	}
	
	/**
	 * 
	 * @return RESPONSE body
	 */
	public String getResponseBody() {
		return responseBody;
	}
	
	/**
	 * 
	 * @return ERROR MESSAGE body
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * 
	 * @return STATUS CODE returned by server
	 */
	public int getResponseCode() {
		return responseCode;
	}
	
	/**
	 * Add query params
	 */
	public void addParam(String name, String value){
		params.put(name, value);
	}
	
	/**
	 * Add headers
	 */
	public void addHeader(String name, String value){
		headers.put(name, value);
	}
	
	/**
	 * Build query string
	 * "?par1=var1&par2=var2"
	 */
	private String buildQuery() {
		// Joins the entries as name=value with '&' and URL-encodes only the values, in UTF-8;
		// names are used as given. For example, {q: "a b"} gives "?q=a+b", and no params give just
		// "?".
		String query = "?";
		boolean firstParam = true;
		String add;
		try {
			Iterator<Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> pair = it.next();
				add = pair.getKey() + "=" + URLEncoder.encode(pair.getValue(),"UTF-8");
				if(!firstParam){
					query += "&" + add;
				}
				else{
					query += add;
					firstParam = false;
				}
			}			
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "UnsupportedEncodingException: " + e);
		}
		return query;
	}
	
	/**
	 * Decodes with the platform default charset in chunks of 1024 characters. A read error is
	 * logged and the text read so far is returned. The stream is closed here, and a null stream
	 * yields "".
	 */
	private String readStream(InputStream is) throws IOException {

		String result = "";
		
		if(is != null){
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} catch (UnsupportedEncodingException e) {
				Log.w(TAG,"convertStreamToString Exception: " + e);
				e.printStackTrace();
			} catch (IOException e) {
				Log.w(TAG,"convertStreamToString Exception: " + e);
				e.printStackTrace();
			} finally {
				is.close();
			}
			result = writer.toString();
		}else{
			Log.w(TAG, "InputStream is null");
		}

		return result;
	}
	
	private void executePost() throws IllegalStateException, ClientProtocolException, IOException {
		Log.i(TAG, "Send POST request");
		// The parameters go in the URL for POST as well, because no request entity is set.
		HttpPost request = new HttpPost(url + buildQuery());
		executeRequest(request);
	}
	
	private void executeGet() throws IllegalStateException, ClientProtocolException, IOException {
		Log.i(TAG, "Send GET request");
		HttpGet request = new HttpGet(url + buildQuery());
		Log.i(TAG, url + buildQuery());
		executeRequest(request);
	}
	
	/**
	 * Copies the stored headers onto the request and runs it with a new DefaultHttpClient for each
	 * call. Status code and reason phrase are recorded before the body is read. When there is no
	 * entity, responseBody keeps its previous value.
	 */
	private void executeRequest(HttpRequestBase request) throws IllegalStateException, ClientProtocolException, IOException {
		Entry<String, String> currentPair;
		Iterator<Entry<String, String>> it;
		
		it = headers.entrySet().iterator();
		while (it.hasNext()) {
			currentPair = it.next();
			request.addHeader(currentPair.getKey(), currentPair.getValue());
		}
			
		HttpClient client = new DefaultHttpClient();
		Log.d(TAG, "Try to execute");
		HttpResponse httpResponse = client.execute(request);
		Log.d(TAG, "Execute complite");
			
		// Stored for every status, including error statuses; the client does not throw on them.
		responseCode = httpResponse.getStatusLine().getStatusCode();
		Log.i(TAG, "response code: " + getResponseCode());
			
		errorMessage = httpResponse.getStatusLine().getReasonPhrase();
		Log.w(TAG, "error msg: " + getErrorMessage());
			
		HttpEntity entity = httpResponse.getEntity();
			
		if (entity != null) {
			InputStream instream = entity.getContent();
			responseBody = this.readStream(instream);
			Log.v(TAG, "response: " + responseBody);
			instream.close();
		} else{
			Log.w(TAG, "entity is null");
		}
	}
	
	/**
	 * Values other than the two constants match no case, and nothing is sent. Exceptions are
	 * caught in each case and only logged, so callers can detect failure only through the stored
	 * fields.
	 */
	public void send(int method) {
		switch (method) {
			case METHOD_POST : {
				try {
					executePost();
				} catch (IllegalStateException e) {
					Log.e(TAG, "callWebService IllegalStateException: " + e);
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					Log.e(TAG, "callWebService ClientProtocolException: " + e);
					e.printStackTrace();
				} catch (IOException e) {
					Log.e(TAG, "callWebService IOException: " + e);
					e.printStackTrace();
				}
				break;
			}
			case METHOD_GET : {
				try {
					executeGet();
				} catch (IllegalStateException e) {
					Log.e(TAG, "callWebService IllegalStateException: " + e);
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					Log.e(TAG, "callWebService ClientProtocolException: " + e);
					e.printStackTrace();
				} catch (IOException e) {
					Log.e(TAG, "callWebService IOException: " + e);
					e.printStackTrace();
				}
				break;
			}
		}	
	}
}
