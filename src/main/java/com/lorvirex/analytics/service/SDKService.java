/*
 * Runs a background loop that uploads stored analytics events. Service creation, the bound
 * interface's uploadEvent and a RECEIVER_SEND_EVENT broadcast each post an UPLOAD_EVENT message to
 * one handler, so every round starts on that handler's thread. Each round first schedules the next
 * one after Constant.SEND_EVENT_DELAY_TIME, then hands the network work to a five-thread pool. The
 * pool reads stored events, posts each one to the tracking URL and deletes it on success.
 * onDestroy drops pending rounds and the receiver.
 */
package com.lorvirex.analytics.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lorvirex.analytics.config.Constant;
import com.lorvirex.common.db.MessageModel;
import com.lorvirex.common.db.MessageUtils;
import com.lorvirex.common.http.rest.HttpResponseHandler;
import com.lorvirex.common.http.rest.RestClient;
import com.lorvirex.common.http.rest.UrlBuilder;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.Util;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDKService extends Service {
    public static final String TAG = "SDKService";
    /**
     * Calls from bound clients arrive on a binder thread; posting a message instead of calling
     * updateEvent directly moves the round onto the handler's thread.
     */
    SDKServiceInterface.Stub binder = new SDKServiceInterface.Stub() {

        @Override
        public void uploadEvent() throws RemoteException {
            sendUploadMsg();
        }
    };

    /**
     * Built while the service is constructed, so it uses the looper of the constructing thread;
     * handleMessage, and thus updateEvent, run there.
     */
    private Handler handler = new InnerHandler();
    private Context mContext;
    private static final int UPLOAD_EVENT = 1;
    /**
     * The network work runs here, so uploads never block the handler's thread; at most five
     * rounds' tasks run at once.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    private MsgReceiver msgReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "robin onCreate");
        if (Util.getDebugMode()) {
            DebugLog.e("SampleSdkService onCreate");
            System.out.print("SampleSdk Service onCreate \\n");
        }

        mContext = this;
        // Starts the first round at once; later rounds chain through the delayed message that
        // updateEvent posts.
        sendUploadMsg();

        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.RECEIVER_SEND_EVENT);
        registerReceiver(msgReceiver, intentFilter);

    }

    public void sendUploadMsg() {
        Message msg = new Message();
        msg.what = UPLOAD_EVENT;
        handler.sendMessage(msg);
    }

    /**
     * time is in milliseconds, as Handler.sendMessageDelayed takes it.
     */
    public void sendUploadMsgDelayed(long time) {
        Message msg = new Message();
        msg.what = UPLOAD_EVENT;
        handler.sendMessageDelayed(msg, time);
    }

    @Override
    public void onDestroy() {
        // Clearing every queued message stops the self-rescheduling loop; a task already handed to
        // the executor still runs.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void updateEvent() {
        int postPolicy = 2;
        switch (postPolicy) {
            case 2:
                // schedule the next upload round in place of any pending one, so a broadcast or a
                // bind call starts no second loop; then send all stored events
                handler.removeMessages(UPLOAD_EVENT);
                SDKService.this.sendUploadMsgDelayed(Constant.SEND_EVENT_DELAY_TIME);
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {

                        // Runs on a pool thread; an empty list makes the round post nothing, while
                        // the next round is already scheduled.
                        ArrayList<MessageModel> msgList = MessageUtils.getEventMsg(mContext, -1L);
                        for (final MessageModel model : msgList) {
                            String urlString = new UrlBuilder("https://stats.analytics.example/tracking/v2").buildUrl();

                            // Null models and models with empty data are skipped and not deleted
                            // here.
                            if (model != null && !TextUtils.isEmpty(model.getData())) {
                                RestClient.post(urlString, model.getData(), new HttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String responseMessage) {
                                        // Only a successful post removes the ids that the model
                                        // lists; onFail deletes nothing.
                                        MessageUtils.deleteManyMsg(mContext, model.getIdList());
                                        // delete msg by ids
                                    }

                                    @Override
                                    public void onFail(Exception e) {

                                    }
                                });
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    private void getMsgToUpload() {
        ArrayList<MessageModel> msgList = MessageUtils.getEventMsg(this, -1L);
        for (final MessageModel model : msgList) {
        }
    }

    public class MsgReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in onCreate admits only this action, so any other intent is
            // ignored.
            if (action.equals(Constant.RECEIVER_SEND_EVENT)) {
                sendUploadMsg();
            }
        }
    }

    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A message handled on an interrupted thread is dropped without starting a round, and
            // no further round is scheduled from it.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case UPLOAD_EVENT:
                        updateEvent();
                        break;
                }
            }
        }
    }
}
