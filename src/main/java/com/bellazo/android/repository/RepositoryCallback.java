/*
 * Single-method callback that receives a Resource wrapping a T.
 */
package com.bellazo.android.repository;

import com.bellazo.android.repository.data.Resource;

public interface RepositoryCallback<T> {

    void onChanged(Resource<T> data);

}
