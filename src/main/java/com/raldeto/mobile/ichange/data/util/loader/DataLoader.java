package com.raldeto.mobile.ichange.data.util.loader;

import java.io.IOException;
import java.util.List;

/**
 * A Data Loader instance can load data for a model
 */
public interface DataLoader<T> {

    /**
     * Gets the list of elements from the specified file
     */
    List<T> load(String filePath) throws IOException;
}
