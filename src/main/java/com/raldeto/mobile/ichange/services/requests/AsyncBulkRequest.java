/*
 * POST request that sends a BulkSyncBundle's map to the bulk URL resource and maps the reply to
 * AsyncBulkResponse. It is marked not cachable and gives no cache seed.
 */
package com.raldeto.mobile.ichange.services.requests;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.BulkSyncDao;
import com.raldeto.mobile.ichange.services.responses.AsyncBulkResponse;

import java.util.Map;

import org.springframework.http.HttpMethod;

public class AsyncBulkRequest extends RestServiceRequest<Map<String, Object>, AsyncBulkResponse> {

    private BulkSyncDao.BulkSyncBundle bulkSyncBundle;

    public AsyncBulkRequest(Class<AsyncBulkResponse> asyncBulkResponseClass, BulkSyncDao.BulkSyncBundle bulkSyncBundle) {
        super(asyncBulkResponseClass);
        this.bulkSyncBundle = bulkSyncBundle;
        // The sync calls are taken from the bundle once, here. The payload, by contrast, is read
        // from the bundle on every getPayload call.
        this.setSyncCalls(bulkSyncBundle.getSyncCalls());
        this.method = HttpMethod.POST;
        this.cachable = false;
    }

    @Override
    public String getBasePath() {
        return resourceLocator.getString(R.string.bulk_url);
    }

    @Override
    public Map<String, Object> getPayload() {
        return bulkSyncBundle.getMap();
    }

    @Override
    public String getCacheKeySeed() {
        return null;
    }
}
