/*
 * Runs the version check as an AsyncTask: onPreExecute, doInBackground and onPostExecute run in
 * that order, and every outcome reaches the UI as a message to the UpgradeHandler. The background
 * step parses the XML reply with a pull parser into a map of element name to text, and the
 * main-thread step compares versionCode with the installed package's versionCode.
 */
package com.talsanor.fz.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.NetWorkUtil;
import com.talsanor.fz.network.PullXmlHandler;
import com.talsanor.fz.sevice.UpgradeHandler;
import com.talsanor.fz.util.Logs;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 检查新版本：把公共参数 POST 到 CHECK_VERSOIN_API，回复为
 * &lt;version&gt;&lt;versionCode&gt;16&lt;/versionCode&gt;&lt;versionName&gt;1.6&lt;/versionName&gt;&lt;content&gt;更新说明&lt;/content&gt;&lt;/version&gt;，
 * versionCode 大于本机的 versionCode 时给 UpgradeHandler 发 1（带版本说明）。
 * mode 0：用户手动检查，先发 10（等待框），已是最新时发 2；mode 1：启动时自动检查，只在有新版本时提示。
 * 请求失败时发不带文字的 1，等待框不关。
 */
public class UpgradeTask extends AsyncTask<Void, Void, Map<String, String>> {

	private Context context;
	private UpgradeHandler upgradeHandler;
	private int mode;

	public UpgradeTask(Context context, UpgradeHandler upgradeHandler, int mode) {
		this.context = context;
		this.upgradeHandler = upgradeHandler;
		this.mode = mode;
	}

	@Override
	protected void onPreExecute() {
		if (mode == 0) {
			upgradeHandler.sendEmptyMessage(10);
		}
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		return NetWorkUtil.getInstance().parsePullXml(ServerHost.CHECK_VERSOIN_API, Const.getModelParams(), new PullXmlHandler<Map<String, String>>() {
			@Override
			public Map<String, String> handle(InputStream in, String method) {
				if (in == null) {
					return null;
				}
				Map<String, String> result = new HashMap<String, String>();
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, "UTF-8");
					// Depth 2 means direct children of the root, so <versionCode>16</versionCode>
					// becomes the entry versionCode=16; a repeated child name keeps its last
					// value.
					for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
						if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
							result.put(parser.getName(), parser.nextText().trim());
						}
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse error yields null, which onPostExecute handles like a failed
					// request.
					return null;
				}
				return result;
			}
		}, "POST");
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		try {
			if (result != null) {
				// A missing or non-numeric versionCode makes parseInt throw, which lands in the
				// catch and falls through to the failure message.
				int newCode = Integer.parseInt(result.get("versionCode"));
				int installedCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				Logs.i("UpgradeTask", "server " + newCode + ", installed " + installedCode);
				if (newCode > installedCode) {
					String content = result.get("content");
					// e.g. versionName 1.6 with content "fixes" sends "1.6\nfixes"; empty or
					// missing content sends just "1.6".
					upgradeHandler.obtainMessage(1, result.get("versionName") + (content == null || content.isEmpty() ? "" : "\n" + content)).sendToTarget();
				} else if (mode == 0) {
					upgradeHandler.sendEmptyMessage(2);
				}
				// Returning here skips the failure message at the end.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		upgradeHandler.obtainMessage(1, null).sendToTarget();
	}
}
