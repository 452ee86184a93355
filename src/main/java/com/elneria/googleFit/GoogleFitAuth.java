/*
 * Holds one GoogleApiClient for the Fitness history and config APIs with the body-write scope,
 * built only when none exists. Callers pass their connection and failure listeners in, so all
 * results reach them. The client is auto-managed by the activity given as context, which must be a
 * FragmentActivity. A caller clears the client through setmClient(null) so that the next call
 * builds a new one.
 */
package com.elneria.googleFit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.orhanobut.logger.Logger;
import com.elneria.common.utils.ElneriaLog;

public class GoogleFitAuth {
    protected Context mContext;
    protected GoogleApiClient mClient;
    public GoogleFitAuth(Context context){
        this.mContext = context;
    }

    public GoogleApiClient getmClient() {
        return mClient;
    }

    public void setmClient(GoogleApiClient mClient) {
        this.mClient = mClient;
    }

    int count = 0;
    /**
     * Builds the Fitness client with the body write scope, or reports a suspension if a client already exists.
     */
    protected void AuthGoogleFit(final GoogleApiClient.ConnectionCallbacks connectionCallbacks, final GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Only logged below; it does not decide whether the client is built.
        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);

        if (mClient == null) {
            count++;

                try{
                    // The context cast throws if it is not a FragmentActivity, and the catch turns
                    // that into a failure. Auto-manage uses client id 2 and ties connect and
                    // disconnect to the activity lifecycle.
                    mClient = new GoogleApiClient.Builder(mContext)
                            .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.CONFIG_API)
                        .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                        .addConnectionCallbacks(connectionCallbacks)
                        .enableAutoManage((FragmentActivity) mContext, 2, onConnectionFailedListener)
                        .setHandler(mHandler)
                        .build();
                }catch(Exception e){
                    ElneriaLog.i("GoogleFitAct","build failed: " + e);
                    // mClient stays null after a build error, so the next call tries to build
                    // again.
                    onConnectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.DEVELOPER_ERROR));
                }


        }else{
            // An existing client is never rebuilt; instead the caller's suspension handler runs
            // with cause 2.
            connectionCallbacks.onConnectionSuspended(2);
        }

        ElneriaLog.i("GoogleFitAct","a===" + playServicesStatus+ "--mClient=" + mClient);

    }


    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, so
     * construction needs a thread with a looper. getMessageName only logs the message before
     * deferring to the default.
     */
    private Handler mHandler = new Handler(){
        @Override
        public String getMessageName(Message message) {
            int code = message.what;
            ElneriaLog.i("GoogleFitAct","ccmessage===" + code);
            Logger.i("--------GoogleFitAct------"+message.toString());
            return super.getMessageName(message);
        }
    };

}
