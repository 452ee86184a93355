// Stand-in for Google Fit (play-services-fitness is not served by any registry): the history
// client. An insert needs the Google account signed in on the phone to have granted the write
// scope of the set's data type (consent itself is asked through Google sign-in, which is served);
// accepted sets are kept in process for reading back.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryClient {

    /** Google Fit's status code for an app without the user's consent to the data. */
    public static final int NEEDS_OAUTH_PERMISSIONS = 5000;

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
        GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(context);
        if (signedIn == null || !signedIn.getGrantedScopes().contains(new Scope(dataSet.getDataType().getWriteScope()))) {
            return Tasks.forException(new ApiException(new Status(NEEDS_OAUTH_PERMISSIONS)));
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
