/*
 * Keeps tracking events as JSON strings in one private SharedPreferences file, each under its
 * caller's key with the current time in milliseconds appended. add() writes an event and reports
 * the new entry count to EventManager. getEventList() reads every entry and packs them into
 * MessageModel batches whose id lists hold the stored keys, and removeList() deletes such keys. A
 * read that finds more than 4999 entries wipes the whole file. Binding SDKService makes it upload
 * events as soon as the connection comes up.
 */
package com.zx.analytics.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zx.EventManager;
import com.zx.analytics.domain.CompositeEvent;
import com.zx.analytics.domain.EventPojo;
import com.zx.analytics.service.SDKService;
import com.zx.analytics.service.SDKServiceInterface;
import com.zx.common.db.MessageModel;
import com.zx.common.fastjson.JSON;
import com.zx.common.fastjson.JSONArray;
import com.zx.common.http.rest.RestUtil;
import com.zx.common.util.DebugLog;
import com.zx.common.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackingSPHelper {

    private static final String TAG = "TrackingSPUtil";
    /**
     * Volatile, so the double-checked locking in getDefaultInstance hands other threads a fully
     * built instance.
     */
    private static volatile TrackingSPHelper defaultInstance;
    /**
     * Name of the preferences file every method here opens, so all of them see the same entries.
     */
    private static String SPKey = "TrackingSP";
    private SDKServiceInterface serviceInterface;

    public static TrackingSPHelper getDefaultInstance() {
        if (defaultInstance == null) {
            synchronized (TrackingSPHelper.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if (defaultInstance == null) {
                    defaultInstance = new TrackingSPHelper();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * A null context returns without storing anything. The value is stored as JSON under key plus
     * the current millis: "click" at time 1234 becomes "click1234". Two adds with the same key in
     * the same millisecond share one key, and the later one replaces the earlier.
     */
    public void add(Context context, String key, Object value) {
        if (context == null) {
            return;
        }
        String newKey = getKeyWithTime(key);
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        if (null != sharedPreferences) {
            DebugLog.e(TAG + "add = key = " + newKey + "value = " + value);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String valueString = JSON.toJSONString(value);
            if (Util.getDebugMode()) {
                DebugLog.e(TAG + "MagicWindow Add Tracking key = " + newKey + "Value = " + valueString + "\n");
                System.out.print("MagicWindow Add Tracking key = " + newKey + "Value = " + valueString + "\n");
            }
            editor.putString(newKey, valueString);
            // commit() writes synchronously, so the getAll() count that follows already includes
            // this entry.
            editor.commit();
            Map<String, ?> all = sharedPreferences.getAll();
            int size = all.size();
            // Passes the total number of stored entries, not just this event's, together with the
            // generated key.
            EventManager.create(context).postTrackEvent(size, newKey);
        }
    }

    /**
     * A missing or empty entry gives an empty array rather than null; null comes back only when no
     * preferences object is returned.
     */
    public JSONArray getArray(Context context, String key) {
        //获取配置文件
        SharedPreferences sharedPreferences = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        JSONArray arr;
        if (null == sharedPreferences) {
            arr = null;
        } else {
            String info = sharedPreferences.getString(key, "");
            if (TextUtils.isEmpty(info)) {
                arr = new JSONArray();
            } else {
                //传成jsonArray
                arr = JSON.parseArray(info);
            }
        }
        return arr;
    }


    /**
     * Reads the key exactly as given: the full key that add() stored, time included; a missing
     * entry gives "".
     */
    public String get(Context context, String key) {
        //获取配置文件
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        return null == sharedPreferences ? null : sharedPreferences.getString(key, "");
    }


    public Map<String, String> getAllMap(Context context) {
        //获取配置文件
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        Map<String, String> all;
        if (null == sharedPreferences) {
            all = null;

        } else {
            // add() only ever puts strings, which this unchecked cast relies on.
            all = (Map<String, String>) sharedPreferences.getAll();
            //当集合超过4999条时，清空集合
            if (all.size() > 4999) {
                // Once there are 5000 or more entries, every stored event is dropped without being
                // reported.
                clearAll(context);
            }
            if (Util.getDebugMode()) {
                DebugLog.e("MagicWindowAll Tracking Value = " + all.values());
                System.out.print("MagicWindow All Tracking Value = " + all.values() + "\\n");
            }
        }

        return all;
    }


    /**
     * Example: 120 parseable entries give batches of 50, 50 and 20. Exactly 100 give two batches,
     * because the fresh model after the second batch has no ids. An empty store gives an empty
     * list.
     */
    public ArrayList<MessageModel> getEventList(Context context) {
        ArrayList<MessageModel> msgList = new ArrayList<MessageModel>();
        //每个MessageModel的idlist
        MessageModel msgModel = new MessageModel();
        //每个MessageModel的data
        CompositeEvent event = new CompositeEvent(context);
        List<EventPojo> es = new ArrayList<EventPojo>();
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        Map<String, String> all;
        if (null == sharedPreferences) {
            msgList = null;
        } else {
            all = (Map<String, String>) sharedPreferences.getAll();
            //当数据大于4999的时候清空轨迹表
            if (all.size() > 4999) {
                clearAll(context);
            }

            if (Util.getDebugMode()) {
                DebugLog.e("MagicWindowAll Tracking Value = " + all.values());
                System.out.print("MagicWindow All Tracking Value = " + all.values() + "\\n");
            }

            for (String key : all.keySet()) {
                //key加入idlist
                msgModel.addIdList(key);
                //事件加入data；解析不了的一条仍留在idlist里随这批删除，后面的事件照常读取
                try {
                    es.add(RestUtil.parseAs(EventPojo.class, all.get(key)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //每50条事件打包成一个MessageModel
                if (es.size() == 50) {
                    event.setEs(es);
                    msgModel.setData(JSON.toJSONString(event));
                    msgList.add(msgModel);
                    // Fresh objects for the next batch; reusing them would make earlier batches
                    // share their lists with later ones.
                    msgModel = new MessageModel();
                    event = new CompositeEvent(context);
                    es = new ArrayList<EventPojo>();
                }
            }

            //剩余事件不足一批时
            if (msgModel.getIdList().size() != 0) {
                event.setEs(es);
                msgModel.setData(JSON.toJSONString(event));
                msgList.add(msgModel);
            }
        }
        return msgList;
    }


    /**
     * Removes every entry in the file, whatever key it was stored under.
     */
    private void clearAll(Context context) {
        //获取配置文件
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        if (null != sharedPreferences) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            //清除数据
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Keys must be the full stored keys, timestamp included, such as those getEventList collects
     * in id lists. All removals share one editor and are written by a single commit.
     */
    public void removeList(Context context, List<String> keys) {
        //获取配置文件
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        if (null != sharedPreferences) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            //删除指定数据
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    /**
     * Keeps the first entries and drops the rest from the end; a limit below 10 is raised to 10.
     * Example: 15 entries with maxNum 5 keep indices 0 to 9. A null or empty list comes back as a
     * new empty array.
     */
    private JSONArray delOlder(JSONArray eventResponseList, final int maxNum) {
        if (null == eventResponseList || eventResponseList.size() <= 0) {
            eventResponseList = new JSONArray();
        } else {
            final int listSize;
            //保留条数最少为10
            final int limitMaxNum = maxNum < 10 ? 10 : maxNum;
            if ((listSize = eventResponseList.size()) > limitMaxNum) {
                final int needDelSize = listSize - limitMaxNum;
                for (int i = 0; i < needDelSize; i++) {
                    // Deleting from the last index downward leaves the lower indices unchanged
                    // while the loop runs.
                    eventResponseList.remove(listSize - i - 1);
                }
            }
        }
        return eventResponseList;
    }


    /**
     * A null or empty name yields just the timestamp digits.
     */
    private String getKeyWithTime(String name) {
        String key = TextUtils.isEmpty(name) ? "" : name;
        long timestamp = System.currentTimeMillis();
        String time = String.valueOf(timestamp);
        return key + time;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceInterface = SDKServiceInterface.Stub.asInterface(service);
            try {
                // The upload is requested on every connect; a RemoteException is only printed.
                serviceInterface.uploadEvent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropped once the service goes away; it is set again on the next connect.
            serviceInterface = null;
        }
    };

    /**
     * BIND_AUTO_CREATE starts SDKService if it isn't running, and the upload then happens in
     * onServiceConnected, not here.
     */
    private synchronized void bindService(Context context) {
        if (context == null || connection == null) {
            return;
        }
        Intent intent = new Intent(context, SDKService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

}
