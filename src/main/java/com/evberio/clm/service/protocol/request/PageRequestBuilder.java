/*
 * Puts the page number and size into every paged request as the pageNo and pageSize parameters,
 * set when the builder is constructed.
 */
package com.evberio.clm.service.protocol.request;

import com.evberio.clm.service.protocol.PageResponse;

public class PageRequestBuilder<T> extends CommonRequestBuilder<PageResponse<T>> {
    private static final String PAGE_NO = "pageNo";
    private static final String PAGE_SIZE = "pageSize";

    public PageRequestBuilder(int pageNo, int pageSize) {
        addParam(PAGE_NO, pageNo)
                .addParam(PAGE_SIZE, pageSize);
    }
}
