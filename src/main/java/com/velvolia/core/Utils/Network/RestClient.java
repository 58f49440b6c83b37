/*
 * Each Execute call builds one request from the url, params and headers set beforehand and runs it
 * on HttpURLConnection. It stores the status code and the body as UTF-8 text. Parameters are
 * form-encoded once and then go in the query string for GET or in the body for POST. Exceptions
 * from connecting or reading reach the caller, and the connection is always disconnected.
 */
package com.velvolia.core.Utils.Network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Sends one HTTP request and keeps the reply. GET puts the parameters in the query string, POST
 * sends them as a form body; headers go as request headers.
 */
public class RestClient {

	public enum RequestMethod { GET, POST }

	private String url;
	private ArrayList<NameValuePair> params;
	private ArrayList<NameValuePair> headers;
	private String response = "";
	private int responseCode = 0;

	public RestClient(String url) {
		this.url = url;
	}

	public void setParams(ArrayList<NameValuePair> params) {
		this.params = params;
	}

	public void setHeaders(ArrayList<NameValuePair> headers) {
		this.headers = headers;
	}

	/**
	 * "" until a reply body has been read.
	 */
	public String getResponse() {
		return response;
	}

	/**
	 * 0 until a reply has come back.
	 */
	public int getResponseCode() {
		return responseCode;
	}

	public void Execute(RequestMethod method) throws Exception {
		// Null or empty params give "", which adds no query string and sends an empty POST body.
		String query = encode(params);
		String target = url;
		if (method == RequestMethod.GET && query.length() > 0) {
			target += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		try {
			conn.setRequestMethod(method.name());
			if (headers != null) {
				for (NameValuePair h : headers) {
					conn.setRequestProperty(h.getName(), h.getValue());
				}
			}
			if (method == RequestMethod.POST) {
				byte[] body = query.getBytes("UTF-8");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Asking for the status sends the request; codes of 400 and up are read from the error
			// stream, which may be null.
			responseCode = conn.getResponseCode();
			InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				// Reads until read() returns -1; with a 4096-byte buffer it never returns 0.
				while ((n = in.read(chunk)) > 0) {
					buf.write(chunk, 0, n);
				}
				in.close();
				// Set only when a body stream exists, so otherwise response keeps its previous
				// value.
				response = buf.toString("UTF-8");
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String encode(ArrayList<NameValuePair> pairs) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (pairs != null) {
			for (NameValuePair p : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				// URLEncoder form-encodes, so a name "a b" with a null value becomes "a+b=".
				sb.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
