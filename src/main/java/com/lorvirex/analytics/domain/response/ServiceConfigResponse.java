/*
 * Wraps a ServiceConfig reply; getData returns a new ServiceConfig when no data was set, so
 * callers can read its fields without a null check.
 */
package com.lorvirex.analytics.domain.response;

public class ServiceConfigResponse extends HttpResponse {

    private static final long serialVersionUID = 3160947839998811007L;

    private ServiceConfig data;

    public ServiceConfig getData() {
        return (data == null ? new ServiceConfig() : data);
    }

    public void setData(ServiceConfig data) {
        this.data = data;
    }

}
