// Stand-in for Google Fit (play-services-fitness is not served by any registry): the history
// client. An insert needs a signed-in account (consent itself is asked through Google sign-in,
// which is served); accepted sets are kept in process for reading back.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryClient {

    private static final List<DataSet> INSERTED = Collections.synchronizedList(new ArrayList<DataSet>());

    private final Context context;
    private final GoogleSignInAccount account;

    HistoryClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        if (account == null || dataSet == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        store(dataSet);
        return Tasks.forResult(null);
    }

    static void store(DataSet dataSet) {
        INSERTED.add(dataSet);
    }

    /** Every data set accepted so far, oldest first. */
    public static List<DataSet> getInsertedDataSets() {
        synchronized (INSERTED) {
            return new ArrayList<>(INSERTED);
        }
    }

    public static void clearInsertedDataSets() {
        INSERTED.clear();
    }
}
