package com.octo.android.robospice.cache;

import android.app.Application;

/**
 * A basic data access manager, this can be overridden for specialized needs
 *
 * @param <T> The type of object that is handled by this manager
 */
public abstract class ContentManager<T> implements DataClassHandler {

  private Application application;
  private Class<T> dataClass;
  /**
   * Defaults to false; nothing in this class reads it when loading or saving.
   */
  private boolean enabled;

  public ContentManager(Application application, Class<T> dataClass) {
    this.application = application;
    this.dataClass = dataClass;
  }

  public Application getApplication() {
    return application;
  }

  public Class<T> getDataClass() {
    return dataClass;
  }

  @Override
  public boolean canHandleClass(Class<?> clazz) {
    // Matches only the exact class; subclasses of dataClass are not handled.
    return clazz.equals(this.dataClass);
  }

  // Abstract methods to be implemented by the manager
  public abstract boolean removeDataFromCache(final Object key);
  /**
   * maxTimeOfDataInCache limits how old cached data may be when it is loaded.
   */
  public abstract T loadDataFromCache(final Object key, final long maxTimeOfDataInCache);
  public abstract T saveDataToCache(T data, final Object key);

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }


}
