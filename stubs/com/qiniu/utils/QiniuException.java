// Stand-in for Qiniu 6.x QiniuException (6.x is not served by any registry): a failed upload.
package com.qiniu.utils;

public class QiniuException extends Exception {

	public QiniuException(String message, Throwable cause) {
		super(message, cause);
	}
}
