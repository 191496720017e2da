/*
 * Lets a download report its end: onError() on failure, or onSuccess() with a caller-chosen code.
 */
package com.teldatro.modpe.Utills;

public interface DownloadCallback {

	void onError();

	void onSuccess(int resultCode);
}
