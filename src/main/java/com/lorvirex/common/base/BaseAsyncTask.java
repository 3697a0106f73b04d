package com.lorvirex.common.base;

import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask whose background work is onExecute, with the context at hand.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected Context context;

	/**
	 * Stored as passed in; subclasses use it during and after the background work.
	 */
	public BaseAsyncTask(Context context) {
		this.context = context;
	}

	/**
	 * Runs on the background thread; its result goes to onPostExecute.
	 */
	protected abstract Result onExecute(Params... params);

	@Override
	protected Result doInBackground(Params... params) {
		return onExecute(params);
	}
}
