// Stand-in for the B4X HttpUtils2Service (OkHttpUtils2): runs each job off the main thread and raises
// JobDone(job) on the job's target, on the main thread.
package com.evvavex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import anywheresoftware.b4a.B4AClass;

public class httputils2service {
	private static httputils2service mostCurrent = new httputils2service();
	public anywheresoftware.b4a.keywords.Common __c = null;
	public static java.util.concurrent.ExecutorService _executor = java.util.concurrent.Executors.newCachedThreadPool();

	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	public static String _submitjob(final httpjob _job, final String _method, final String _link, final byte[] _data) {
		_executor.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(_link).openConnection();
					c.setRequestMethod(_method);
					if (_data != null) {
						c.setDoOutput(true);
						c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = c.getOutputStream();
						out.write(_data);
						out.close();
					}
					int code = c.getResponseCode();
					_job._success = code >= 200 && code <= 299;
					InputStream in = _job._success ? c.getInputStream() : c.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;)
							body.write(buffer, 0, n);
						in.close();
					}
					// The whole body stays in memory on the job, where the B4X service writes it
					// to a file in its temp folder.
					_job._response = body.toByteArray();
					if (!_job._success)
						_job._errormessage = body.size() > 0 ? body.toString("UTF-8") : c.getResponseMessage();
				} catch (Exception e) {
					_job._success = false;
					_job._errormessage = e.toString();
				}
				((B4AClass) _job._target).getBA().raiseEventFromUI(_job, "jobdone", _job);
			}
		});
		return "";
	}
}
