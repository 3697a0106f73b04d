/*
 * Reply carrying a list of Marketing items; getData returns a new empty list when none was set, so
 * callers need no null check, but changes to that list are not kept.
 */
package com.lorvirex.analytics.domain.response;

import java.util.ArrayList;
import java.util.List;

public class MarketingResponse extends HttpResponse {

    private static final long serialVersionUID = 2340673181407646880L;

    private List<Marketing> data;

    public List<Marketing> getData() {
        return (data == null ? new ArrayList<>() : data);
    }

    public void setData(List<Marketing> data) {
        this.data = data;
    }

}
