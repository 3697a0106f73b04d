/*
 * A RelativeLayout that makes itself clickable and handles its own clicks: when the current
 * service config reports MW active for the clicked view's context, it opens WebViewActivity with a
 * fixed web address passed in the WEB_VIEW_WINDOWKEY extra.
 */
package com.lorvirex.analytics.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvirex.ServiceConfigHelper;
import com.lorvirex.WebViewActivity;

public class MWRelativeLayout extends RelativeLayout implements View.OnClickListener {
    
    Context mContext;
    
    Activity ParentActivity;
    
    public MWRelativeLayout(Context context) {
        super(context);
        mContext = context;
        super.setClickable(true);
        // The layout listens to itself, so a later setOnClickListener call on this view replaces
        // this behaviour.
        super.setOnClickListener(this);
        
    }
    
    public MWRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        super.setClickable(true);
        super.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        boolean isActive = ServiceConfigHelper.currentServiceConfig()
                .isMWActive(v.getContext());
        // When MW is not active the click does nothing.
        if (isActive) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("WEB_VIEW_WINDOWKEY",
                    "https://jinshuju.net/f/VtC5HR");
            mContext.startActivity(intent);
        }
    }
}
