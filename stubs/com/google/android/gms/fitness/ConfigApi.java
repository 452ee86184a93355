// Stand-in for Google Fit (play-services-fitness is not served by any registry): the older
// GoogleApiClient-based config call the app makes.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface ConfigApi {
    PendingResult<Status> disableFit(GoogleApiClient client);
}
