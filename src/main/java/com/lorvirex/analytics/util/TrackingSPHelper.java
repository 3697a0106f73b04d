/*
 * Stores tracking events as JSON strings in one private SharedPreferences file, each under the
 * caller's key plus the current time in milliseconds, and reads them back for sending.
 * getEventList parses every stored entry into an EventPojo and packs them into MessageModel
 * batches of up to 50 events, each batch carrying the stored keys it was built from in its id
 * list; removeList deletes a list of keys, so passing it a batch's id list removes exactly what
 * that batch held. Reading all entries through getAllMap or getEventList clears the whole file
 * once it holds more than 4999 entries. One lazily created instance is shared through
 * getDefaultInstance.
 */
package com.lorvirex.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorvirex.analytics.domain.CompositeEvent;
import com.lorvirex.analytics.domain.EventPojo;
import com.lorvirex.common.db.MessageModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.lorvirex.common.http.rest.RestUtil;
import com.lorvirex.common.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackingSPHelper {
    private static final String TAG = "TrackingSPUtil";
    /**
     * Name of the preferences file that every method here opens, so all of them read and write the
     * same store.
     */
    private static String SPKey = "TrackingSP";
    
    /**
     * Volatile so a thread that sees the instance as non-null also sees it fully built by the
     * double-checked locking below.
     */
    private static volatile TrackingSPHelper defaultInstance;
    
    public static TrackingSPHelper getDefaultInstance() {
        if (defaultInstance == null) {
            synchronized (TrackingSPHelper.class) {
                // Checked again under the lock so two threads that both passed the first check do
                // not each create an instance.
                if (defaultInstance == null) {
                    defaultInstance = new TrackingSPHelper();
                }
            }
        }
        return defaultInstance;
    }
    
    /**
     * 将要存储的Event以json形式添加到Sp里
     * <p/>
     * KEY为 key + 时间毫秒数
     *
     * @param event 要存储的Event对象
     */
    public void add(final Context context, final String key, Object event) {
        // A null context drops the event without storing anything.
        if (null == context) {
            return;
        }
        // The time suffix keeps each call's entry separate, but two adds with the same key in the
        // same millisecond get the same stored key, and the later one replaces the earlier.
        final String spKEY = getKeyWithTime(key);
        
        final SharedPreferences sp = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        String value = JSON.toJSONString(event);
        DebugLog.e("TrackingSPUtilMagicWindow Add Tracking key = " + spKEY + "Value = " + value + "\n");
        editor.putString(spKEY, value);
        // commit writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
        
    }
    
    /**
     * Reads the key exactly as given; a missing or empty value gives a new empty array, while a
     * value that fails with JSONException gives null.
     */
    public JSONArray getArray(final Context context, final String key) {
        
        final SharedPreferences sp = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        if (sp == null) {
            return null;
        }
        JSONArray eventResponseList = null;
        String eventStr = sp.getString(key, "");
        if (!TextUtils.isEmpty(eventStr)) {
            try {
                eventResponseList = JSON.parseArray(eventStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            eventResponseList = new JSONArray();
        }
        return eventResponseList;
    }
    
    public String get(final Context context, final String key) {
        
        // The key is read as given: the full key that add stored, time included; a missing key
        // gives "".
        final SharedPreferences sp = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        if (sp == null) {
            return null;
        }
        return sp.getString(key, "");
    }
    
    public Map<String, String> getAllMap(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        if (sp == null) {
            return null;
        }
        Map<String, String> event = (Map<String, String>) sp.getAll();
        // 5000 or more entries trigger a clear of the whole file, which caps how many events can
        // pile up before they are read.
        if (event.size() > 4999) {
            clearAll(context);
        }
        DebugLog.e("MagicWindowAll Tracking Value = " + event.values());
        return event;
    }
    
    /**
     * {
     *  "es":[]
     * }
     * <p>
     * 每组50条数据
     *
     * @param context :
     * @return 返回整理好的Event数据
     */
    public ArrayList<MessageModel> getEventList(Context context) {
        ArrayList<MessageModel> group = new ArrayList<MessageModel>();
        
        final SharedPreferences sp = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        MessageModel messageModel = new MessageModel();
        CompositeEvent compositeEvent = new CompositeEvent(context);
        List<EventPojo> es = new ArrayList<EventPojo>();
        // A missing preferences object gives null here, while every other path returns a list that
        // may be empty.
        if (sp == null) {
            return null;
        }
        Map<String, String> event = (Map<String, String>) sp.getAll();
        if (event.size() > 4999) {
            clearAll(context);
        }
        DebugLog.e("MagicWindowAll Tracking Value = " + event.values());
        try {
            // Each stored key goes into the id list next to its parsed event, so after sending,
            // removeList can delete exactly those keys. An entry that does not parse keeps its key
            // there, so it goes with its batch, and the entries after it are still read.
            for (String eventKey : event.keySet()) {
                messageModel.addIdList(eventKey);
                try {
                    es.add(RestUtil.parseAs(EventPojo.class, event.get(eventKey)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                // The cut is counted on parsed events, not on keys, so a batch's id list can hold
                // more than 50 keys when some entries failed to parse; for example, 120 good
                // entries give batches of 50, 50 and 20.
                if (es.size() == 50) {
                    compositeEvent.setEs(es);
                    messageModel.setData(JSON.toJSONString(compositeEvent));
                    group.add(messageModel);
                    // Fresh objects are needed because the finished batch stays in group and must
                    // not be changed by later events.
                    messageModel = new MessageModel();
                    compositeEvent = new CompositeEvent(context);
                    es = new ArrayList<EventPojo>();
                }
            }
            
            // The id list is checked rather than es, so a tail made only of unparsable entries
            // still forms a batch with an empty event list and its keys can still be removed.
            if (messageModel.getIdList().size() != 0) {
                compositeEvent.setEs(es);
                messageModel.setData(JSON.toJSONString(compositeEvent));
                group.add(messageModel);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return group;
        
    }
    
    private void clearAll(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }
    }
    
    /**
     * All removals go through one editor and one commit; a key that is not stored is simply
     * skipped.
     */
    public void removeList(Context context, List<String> keys) {
        final SharedPreferences sp = context.getSharedPreferences(SPKey, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }
    
    /**
     * Keeps the first maxNum elements, with maxNum raised to at least 10, and drops the rest from
     * the end; for 15 elements and maxNum 12 it removes indexes 14, 13 and 12, and removing from
     * the end keeps the remaining indexes from shifting.
     */
    private JSONArray delOlder(JSONArray eventResponseList, int maxNum) {
        if (eventResponseList == null || eventResponseList.size() <= 0) {
            return new JSONArray();
        }
        if (maxNum < 10) {
            maxNum = 10;
        }
        final int size = eventResponseList.size();
        if (size > maxNum) {
            for (int i = 0; i < size - maxNum; i++) {
                // 从末尾删掉一个
                eventResponseList.remove(size - i - 1);
            }
        }
        return eventResponseList;
    }
    
    private String getKeyWithTime(String originKey) {
        // A null or empty key leaves just the millisecond value as the stored key; for example key
        // "ev" at time 1234 gives "ev1234".
        if (TextUtils.isEmpty(originKey)) {
            originKey = "";
        }
        final long time = System.currentTimeMillis();
        return originKey + time;
    }
    
}
