/*
 * A LinearLayout that makes itself clickable and handles its own clicks. A click opens
 * WebViewActivity with a fixed address, but only when the current service config reports active
 * for the clicked view's context.
 */
package com.zx.analytics.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirex.ServiceConfigHelper;
import com.lorvirex.WebViewActivity;

public class MWLinearLayout extends LinearLayout implements View.OnClickListener{
    /**
     * The constructor's context, used to start the activity.
     */
    Context mContext;
    Activity ParentActivity;

    public MWLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext= context;
        setClickable(true);
        setOnClickListener(this);
    }

    public MWLinearLayout(Context context) {
        super(context);
        mContext = context;
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ServiceConfigHelper.currentServiceConfig().isMWActive(v.getContext())) {
            // The address is passed under the extra key "WEB_VIEW_ADKEY"; when the config check
            // fails, the click does nothing.
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("WEB_VIEW_ADKEY","https://forms.example/f/feedback");
            mContext.startActivity(intent);
        }
    }
}
