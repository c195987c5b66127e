/*
 * Builds the ItemsRepository by hand, wiring it to the local data source.
 */
package com.zallavia.android.base.injection;

import com.zallavia.android.base.data.ItemsLocalDataSource;
import com.zallavia.android.base.data.ItemsRepository;
import com.zallavia.android.base.utils.executors.AppExecutors;

/**
 * Provides the production {@link ItemsRepository}.
 */
public class Injection {
    public static ItemsRepository provideItemsRepository() {
        // One AppExecutors instance is handed to both the data source and the repository.
        AppExecutors appExecutors = new AppExecutors();
        return ItemsRepository.getInstance(ItemsLocalDataSource.getInstance(appExecutors), appExecutors);
    }
}
