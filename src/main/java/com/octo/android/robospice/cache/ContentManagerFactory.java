/*
 * Abstract base for factories that build a ContentManager for a requested data class; subclasses
 * supply createContentManager, and canHandleClass decides which classes this factory covers.
 */
package com.octo.android.robospice.cache;

import android.app.Application;

import java.util.List;

/**
 * Creates the necessary instances to handle a set of classes
 *
 */
public abstract class ContentManagerFactory implements DataClassHandler {

  private Application application;
  private List<Class<?>> handledClasses;
  private boolean initialized;

  protected final Application getApplication() { return application; }

  public ContentManagerFactory(Application application, List<Class<?>> handledClasses) {
    this.application = application;
    this.handledClasses = handledClasses;
  }

  public abstract <T> ContentManager<T> createContentManager(Class<T> forClass);

  @Override
  public boolean canHandleClass(Class<?> dataClass) {
    // A null list places no restriction, so every class is accepted; an empty list accepts none.
    return handledClasses == null ? true : handledClasses.contains(dataClass);
  }

  public boolean isInitialized() {
    return initialized;
  }
}
