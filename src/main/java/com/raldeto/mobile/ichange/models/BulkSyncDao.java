/*
 * Builds outgoing sync batches from unsynced local records and applies server results back to the
 * database. getSyncronizableData collects SyncCalls for data points, new trackables, updated
 * trackables, users, comments and likes, in that order. Each call gets its URL from a string
 * resource, and the list is then cut into bundles of at most ten. BulkSyncBundle.getMap groups one
 * bundle's bodies by URL. updateSyncedModels walks the server responses, marks each matching local
 * model as synced with the server's update time, and reconciles a trackable's attached images.
 */
package com.raldeto.mobile.ichange.models;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.DeleteQuery;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;
import com.raldeto.mobile.ichange.services.requests.SyncCall;
import com.raldeto.mobile.ichange.services.responses.AsyncBulkResponse.AsyncBulkPayload;
import com.raldeto.mobile.ichange.services.responses.SyncResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BulkSyncDao {

  private final IChangeMobileApplication context;
  private final AndroidResourceLocator mHLResourceLocator;
  
  private static final int MAX_CALLS_PER_BUNDLE = 10;
  
  public BulkSyncDao(IChangeMobileApplication context) {
    this.context = context;
    this.mHLResourceLocator = AndroidResourceLocator.get();
  }
  
  public List<BulkSyncBundle> getSyncronizableData() {
    IChangeDataStore dataStore = context.getDatabase();
    
    List<SyncCall> syncCalls = new ArrayList<SyncCall>();
    // The data-point URL embeds the current user's id, which is read once for the whole list.
    syncCalls.addAll(createSyncCallsWithUserId(R.string.measurement_url,               DataPoint.class,       dataStore.getUnsyncedDataPoints()));
    // New trackables post to a version-only URL, while updated ones below also carry their own id
    // in the URL.
    syncCalls.addAll(createVersionEndPointSyncCalls(R.string.save_trackable_url,       "1.1.0", Trackable.class,       dataStore.getUnsyncedTrackables()));

    syncCalls.addAll(createVersionEndPointSyncCallsWithId(R.string.update_trackable_url,       "1.1.0", Trackable.class,       dataStore.getUnsyncedTrackablesByUpdate()));
    syncCalls.addAll(createVersionEndPointSyncCallsWithId(R.string.update_user_url,       "1.1.0", User.class,       dataStore.getUnsyncedUsers()));
    syncCalls.addAll(createVersionEndPointSyncCalls(R.string.save_comment_url,         "1.1.0", Comment.class,         dataStore.getUnsyncedComments()));
    syncCalls.addAll(createSyncCalls(R.string.save_like_url,         Like.class,         dataStore.getUnsyncedLikes()));
    
    
    int startIndex = 0;
    int numCalls = syncCalls.size();
    
    List<BulkSyncBundle> bundles = new ArrayList<BulkSyncBundle>();

    // For example, 23 calls give bundles over [0,10), [10,20) and [20,23); zero calls give an
    // empty list.
    while(startIndex < numCalls) {
      int endIndex = ((startIndex + MAX_CALLS_PER_BUNDLE) > numCalls)
          ? numCalls
          : startIndex + MAX_CALLS_PER_BUNDLE;
      
      // Each bundle holds a subList view backed by syncCalls rather than its own copy.
      List<SyncCall> calls = syncCalls.subList(startIndex, endIndex);
      BulkSyncBundle bundle = new BulkSyncBundle(calls);
      
      bundles.add(bundle);
      
      
      startIndex += MAX_CALLS_PER_BUNDLE;
    }
    
    return bundles;
  }
  
  @SuppressWarnings("unchecked")
  private List<SyncCall> createVersionEndPointSyncCalls(int urlResId, String apiVersion, Class<?> type, List<?> models) {
    List<SyncCall> calls = new ArrayList<SyncCall>(models.size());
    for (Object model : models) {
      // The URL is formatted once per model even though it does not depend on the model.
      calls.add(new SyncCall(mHLResourceLocator.getFormattedString(urlResId, apiVersion), type, model));
    }
    
    return calls;
  }
  
  @SuppressWarnings("unchecked")
  private List<SyncCall> createVersionEndPointSyncCallsWithId(int urlResId, String apiVersion, Class<?> type, List<? extends IChangeObject> models) {
    List<SyncCall> calls = new ArrayList<SyncCall>(models.size());
    for (IChangeObject model : models) {
      calls.add(new SyncCall(mHLResourceLocator.getFormattedString(urlResId, apiVersion, model.getId()), type, model));
    }
    
    return calls;
  }
  
  private List<SyncCall> createVersionEndPointSyncCallsWithUserId(int urlResId, String apiVersion, Class<?> type, List<?> models) {
    List<SyncCall> calls = new ArrayList<SyncCall>(models.size());
    
    User user = context.getSession().getCurrentUser();
    String url = mHLResourceLocator.getFormattedString(urlResId, apiVersion, user.getId());
    for (Object model : models) {
      calls.add(new SyncCall(url, type, model));
    }
    
    return calls;
  }
  
  @SuppressWarnings("unchecked")
  private List<SyncCall> createSyncCalls(int urlResId, Class<?> type, List<?> models) {
    List<SyncCall> calls = new ArrayList<SyncCall>(models.size());
    for (Object model : models) {
      calls.add(new SyncCall(mHLResourceLocator.getText(urlResId), type, model));
    }
    
    return calls;
  }
  
  @SuppressWarnings("unchecked")
  private List<SyncCall> createSyncCallsWithId(int urlResId, Class<?> type, List<? extends IChangeObject> models) {
    List<SyncCall> calls = new ArrayList<SyncCall>(models.size());
    for (IChangeObject model : models) {
      calls.add(new SyncCall(mHLResourceLocator.getFormattedString(urlResId, model.getId()), type, model));
    }
    
    return calls;
  }
  
  private List<SyncCall> createSyncCallsWithUserId(int urlResId, Class<?> type, List<?> models) {
    List<SyncCall> calls = new ArrayList<SyncCall>(models.size());
    
    User user = context.getSession().getCurrentUser();
    String url = mHLResourceLocator.getFormattedString(urlResId, user.getId());
    for (Object model : models) {
      calls.add(new SyncCall(url, type, model));
    }
    
    return calls;
  }
  
  /**
   * A payload may be a single object or an array; null array elements are skipped and any other
   * payload type is ignored, and every element is handled with the same call.
   */
  public void updateSyncedModels(List<SyncResponse> syncResponses) {
    for (SyncResponse response : syncResponses) {
      SyncCall call = response.getSyncCall();
      Object res = response.getResponsePayload();
      if (res instanceof AsyncBulkPayload) {
        processSyncedObject((AsyncBulkPayload) response.getResponsePayload(), call);
      } else if (res instanceof AsyncBulkPayload[]) {
        AsyncBulkPayload[] bulkPayloads = (AsyncBulkPayload[]) response.getResponsePayload();
        for (AsyncBulkPayload bulkRes : bulkPayloads) {
          if (bulkRes == null) continue;
          processSyncedObject(bulkRes, call);
        }
      }
    }
  }
  
  private DeleteQuery<AttachedImage> attachedImageDeleteQuery;
  /**
   * Built once and then reused; parameter 0 is the trackable id, and the second condition is fixed
   * at _destroy = true.
   */
  private DeleteQuery<AttachedImage> getAttachedImageDeleteQuery() {
    if(attachedImageDeleteQuery == null) {
        attachedImageDeleteQuery = context.getDatabase().getSession()
            .getAttachedImageDao().queryBuilder()
            .where(AttachedImageDao.Properties.TrackableId
                        .eq(null), AttachedImageDao.Properties._destroy.eq(true))
            .buildDelete();
    }
    // forCurrentThread() gives a fresh query instance from the cached one, so setting parameters does not touch
    // the shared template.
    return attachedImageDeleteQuery.forCurrentThread();
  }

  
  @SuppressWarnings("unchecked")
  private void processSyncedObject(AsyncBulkPayload asyncModel, SyncCall syncCall) {
    IChangeDataStore dataStore = context.getDatabase();
    
    // The call's model class selects the DAO; the unchecked cast assumes that DAO uses String
    // keys.
    AbstractDao<IChangeObject, String> dao = (AbstractDao<IChangeObject, String>) dataStore.getSession().getDao(syncCall.getType());
    AttachedImageDao imageDao = dataStore.getSession().getAttachedImageDao();
    
    String id = asyncModel.getId();
    IChangeObject model = dao.load(id);
    // An id with no local row is ignored, so nothing new is inserted for it.
    if (model != null) {
      model.setSynced(true);
      model.setLastUpdatedDate(asyncModel.getUpdated_at());
      
      if (model instanceof Trackable) {
        List<AttachedImage> attachedImages = asyncModel.getImages();
        if (attachedImages != null) {
          for(AttachedImage image : attachedImages) {
            // An existing image row is reused, keeping its stored userId and _destroy, while a new
            // one gets only its id and this trackable's id.
            AttachedImage ai = imageDao.load(image.getId());
            if (ai == null) {
              ai = new AttachedImage();
              ai.setId(image.getId());
              ai.setTrackableId(id);
            }
            // A new row has a null filename, so it triggers a preload unless the payload filename
            // is also null.
            if(!TextUtils.equals(ai.getFilename(), image.getFilename())) {
              ImageLoader.getInstance().preloadThumbnail(image.getFilename());
            }
            
            ai.setFilename(image.getFilename());
            imageDao.insertOrReplace(ai);
          }
        }
        
        // Runs after the upserts, so any row of this trackable still flagged _destroy is deleted;
        // entities already cached in memory are not detached.
        DeleteQuery<AttachedImage> deleteQuery = getAttachedImageDeleteQuery();
        deleteQuery.setParameter(0, id);
        deleteQuery.executeDeleteWithoutDetachingEntities();
        
        if (model instanceof WaterTrackable) {
          ((WaterTrackable) model).setTotalGlassesToday(asyncModel.getTotalGlassesToday());
        }
        
      }
      
      // Writes back the synced flag, the update date and, for water trackables, the day's glass
      // count.
      dao.update(model);
    }
  }
  
  public class BulkSyncBundle {
    private List<SyncCall> mSyncCalls;
    
    public BulkSyncBundle() {
      mSyncCalls = new ArrayList<SyncCall>();
    }
    
    public BulkSyncBundle(List<SyncCall> syncCalls) {
      mSyncCalls = syncCalls;
    }

    public List<SyncCall> getSyncCalls() {
      return mSyncCalls;
    }

    public void setSyncCalls(List<SyncCall> syncCalls) {
      mSyncCalls = syncCalls;
    }
    
    /**
     * Bodies are grouped by URL: three calls to URL A and one to B give {A: [b1, b2, b3], B: c1},
     * so a URL with a single call maps to the bare body, not a list.
     */
    public Map<String, Object> getMap() {
      Map<String, Object> callMap = new HashMap<String, Object>();
      for (SyncCall sc : mSyncCalls) {
        String url = sc.getUrl();
        Object body = sc.getBody();
        Object bodies = callMap.get(url);
        if (bodies == null) {
          callMap.put(url, body);
        }
        else if (bodies instanceof List<?>) {
          @SuppressWarnings("unchecked")
          List<Object> o = (List<Object>)bodies;
          o.add(body);
        }
        else {
          List<Object> o = new ArrayList<Object>(2);
          o.add(bodies);
          o.add(body);
          callMap.put(url, o);
        }
      }
      
      return callMap;
    }
  }
}
