// Small working replacement for xUtils' RequestParams: form fields and file parts of a request body.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.BodyParamsEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private final List<NameValuePair> body = new ArrayList<>();
	private final List<Object[]> files = new ArrayList<>(); // {name, File, mime}

	public void addBodyParameter(String name, String value) {
		body.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		files.add(new Object[] { name, file, mimeType });
	}

	/** Form url-encoded without files, else multipart/form-data (files streamed when written). */
	public HttpEntity getEntity() {
		if (files.isEmpty())
			return new BodyParamsEntity(body);
		final String b = "----" + UUID.randomUUID();
		AbstractHttpEntity e = new AbstractHttpEntity() {
			public boolean isRepeatable() {
				return true;
			}

			public long getContentLength() {
				return -1;
			}

			public boolean isStreaming() {
				return false;
			}

			public InputStream getContent() throws IOException {
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				writeTo(o);
				return new ByteArrayInputStream(o.toByteArray());
			}

			public void writeTo(OutputStream o) throws IOException {
				for (NameValuePair p : body)
					w(o, head(p.getName()) + "\r\n" + (p.getValue() == null ? "" : p.getValue()) + "\r\n");
				for (Object[] f : files) {
					File file = (File) f[1];
					w(o, head(f[0] + "\"; filename=\"" + file.getName()) + "Content-Type: " + f[2] + "\r\n\r\n");
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;)
						o.write(buf, 0, n);
					in.close();
					w(o, "\r\n");
				}
				w(o, "--" + b + "--\r\n");
			}

			private String head(String name) {
				return "--" + b + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n";
			}

			private void w(OutputStream o, String s) throws IOException {
				o.write(s.getBytes("UTF-8"));
			}
		};
		e.setContentType("multipart/form-data; boundary=" + b);
		return e;
	}
}
