// Stand-in for ShareSDK OnekeyShare (share service not reachable here): a plain dialog showing what would be shared.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

public class OnekeyShare {

	private String title;
	private String text;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setInstallUrl(String installUrl) {
	}

	public void setExecuteUrl(String executeUrl) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	/**
	 * This stub shows only the title, text and url in a plain dialog; the other setters are
	 * ignored.
	 */
	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(text + "\n" + url)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
