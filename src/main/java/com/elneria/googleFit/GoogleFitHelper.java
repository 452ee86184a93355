/*
 * Copies body weight records from the local body-index database into Google Fit history, and
 * records in shared preferences whether the Fit connection is up. The insertBodyWeight overloads
 * use the inherited mClient (a GoogleApiClient) through the older HistoryApi. They run on a
 * low-priority pool thread and block on each insert. The insertWeightHeight overloads use the
 * task-based history client of the last signed-in Google account and report success or failure
 * only to the log. The class's own connection listeners write 1 or 0 under the key
 * "google_fit_auth". If mClient is null, insertBodyWeight skips every record without logging.
 */
package com.elneria.googleFit;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.ConfigApi;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.elneria.common.R;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.utils.app.AppUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleFitHelper extends GoogleFitAuth {
	/**
	 * Public, static and not final; every log line here uses it except cancelGoogleFitAuth, which
	 * logs under "GoogleFitAct".
	 */
	public static String TAG = "GoogleFitHelper";
	public GoogleFitHelper(Context context) {
		super(context);
	}
	
	/**
	 * Caller-supplied callbacks replace this class's listeners, so the "google_fit_auth"
	 * preference is not updated by this path.
	 */
	public void authGoogleFit(GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener){
		AuthGoogleFit(connectionCallbacks, onConnectionFailedListener);
	}
	
	/**
	 * Instance field initializers have already run by the time any method can be called, so the
	 * listener fields below are set even though they are declared after this method.
	 */
	public void authGoogleFit(){
		AuthGoogleFit(connectionCallbacks, onConnectionFailedListener);
	}
	/**
	 * On connect the flag is stored as 1.
	 */
	private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
		@Override
		public void onConnected(Bundle bundle) {
			ElneriaLog.i(TAG, "Connected!!!");
			SharedPreferenceUtils.saveS_healthAuth(mContext, "google_fit_auth",1);
		}

		@Override
		public void onConnectionSuspended(int i) {
			
			// The flag is cleared before the cause is checked, so it drops to 0 for every
			// suspension cause, including unrecognised ones.
			SharedPreferenceUtils.saveS_healthAuth(mContext, "google_fit_auth",0);
			if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
				ElneriaLog.i(TAG, "Connection lost.  Cause: Network Lost.");
			} else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
				ElneriaLog.i(TAG,"Connection lost.  Reason: Service Disconnected");
			}else {
				ElneriaLog.i(TAG, "未知错误");}
		}
	};

	/**
	 * Failure only logs the result with its error code and stores 0; no resolution of the
	 * ConnectionResult is attempted here.
	 */
	private GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
		// Called whenever the API client fails to connect.
		@Override
		public void onConnectionFailed(ConnectionResult result) {
			ElneriaLog.i(TAG,"Google Play services connection failed. Cause: " + result.toString()+"--errorCode="+result.getErrorCode());
			SharedPreferenceUtils.saveS_healthAuth(mContext, "google_fit_auth",0);
		}
	};
	
	
	/**
	 * Sends every normal record stored for the main role. Records are inserted one request at a
	 * time, each waiting up to one minute, so n records can hold a pool thread for up to n
	 * minutes.
	 */
	public void insertBodyWeight(){
		ElneriaLog.i(TAG, "insertBodyWeight--插入所有的数据111111111");
		PicThreadPoolExecutor.getThreadPooll().sumitTask(
				new PriorityRunnable(Thread.MIN_PRIORITY) {
					@Override
					public Object doSth() {
						// With no main role, roleId stays 0 and that value is used for the
						// database lookup.
						long roleId = 0;
						if(AppUtil.getApp(mContext).getMainRole() != null)
							roleId = AppUtil.getApp(mContext).getMainRole().getRole_id();
						// A lower bound of 0 selects records from the start of history, not just
						// new ones.
						List<BodyIndexEntity> bodys = OperationDB_BodyIndex.selectNormalBodyindexAfterTimestamp(mContext, roleId, 0);
						for(BodyIndexEntity bodyIndex: bodys){
							// mClient is checked again for each record, so records are skipped for
							// as long as it is null.
							if (mClient != null) {
								DataSet dataSet = getInsertFitnessSession(bodyIndex);
								PendingResult<Status> pendingResult = Fitness.HistoryApi
										.insertData(mClient, dataSet);
								// Wait for the request to complete.
								Status insertStatus = pendingResult.await(1,
										TimeUnit.MINUTES);
								if (!insertStatus.isSuccess()) {
									ElneriaLog.i(TAG, "There was a problem inserting the session: " + insertStatus.getStatusMessage());
								}
							}
						}
						return null;
					}
					// Nothing is posted back to the UI thread after the inserts.
					@Override
					public void doUi(Object obj) {
					}
		});
	}
	
	/**
	 * Only the first entry's role id is compared with the main role; later entries are sent
	 * without a role check. An empty or null list, or a missing main role, submits no task at all.
	 */
	public void insertBodyWeight(final List<BodyIndexEntity> bodys){
		ElneriaLog.i(TAG, "insertBodyWeight--插入list数据123123");
		if(bodys != null && bodys.size() > 0 && AppUtil.getApp(mContext).getMainRole() != null && bodys.get(0).getRole_id() == AppUtil.getApp(mContext).getMainRole().getRole_id()){
			PicThreadPoolExecutor.getThreadPooll().sumitTask(
					new PriorityRunnable(Thread.MIN_PRIORITY) {
						@Override
						public Object doSth() {
							
							for(BodyIndexEntity bodyIndex: bodys){
								if (mClient != null) {
									DataSet dataSet = getInsertFitnessSession(bodyIndex);
									PendingResult<Status> pendingResult = Fitness.HistoryApi
											.insertData(mClient, dataSet);
									// Wait for the request to complete.
									Status insertStatus = pendingResult.await(1,
											TimeUnit.MINUTES);
									if (!insertStatus.isSuccess()) {
										ElneriaLog.i(TAG, "There was a problem inserting the session: " + insertStatus.getStatusMessage());
									}
								}
							}
							
							return null;
						}
			});
		}
		
	}
	
	/**
	 * Returns before submitting any work when the entity is null, there is no main role, or the
	 * entity belongs to another role.
	 */
	public void insertBodyWeight(final BodyIndexEntity bodyIndexEntity){
		ElneriaLog.i(TAG, "insertBodyWeight--插入1条数据");
		if(bodyIndexEntity == null || AppUtil.getApp(mContext).getMainRole() == null || bodyIndexEntity.getRole_id() != AppUtil.getApp(mContext).getMainRole().getRole_id()){
			return ;
		}
        PicThreadPoolExecutor.getThreadPooll().sumitTask(
				new PriorityRunnable(Thread.MIN_PRIORITY) {
					@Override
					public Object doSth() {
						if (mClient != null) {
							DataSet dataSet = getInsertFitnessSession(bodyIndexEntity);
							PendingResult<Status> pendingResult = Fitness.HistoryApi
									.insertData(mClient, dataSet);
							// Wait for the request to complete.
							Status insertStatus = pendingResult.await(1,
									TimeUnit.MINUTES);
							// Check to see if the insertion succeeded.
							if (!insertStatus.isSuccess()) {
								ElneriaLog.i(TAG,
										"There was a problem inserting the session: "
												+ insertStatus
												.getStatusMessage());
								// Both the failure and success paths return null, so the early
								// return only ends the task.
								return null;
							}
						}
						return null;
					}
        });
		
		
	}
	
	/**
	 * Builds a one-point DataSet for the HistoryApi. The source is a raw TYPE_WEIGHT stream,
	 * tagged with this app's package and a stream name read from the S_simple_weight string
	 * resource.
	 */
	private DataSet getInsertFitnessSession(BodyIndexEntity bodyIndexEntity) {
		// Create a data source
		DataSource bodyDataSource = new DataSource.Builder()
		.setAppPackageName(mContext.getPackageName())
		.setDataType(DataType.TYPE_WEIGHT)
		.setStreamName(
				mContext.getResources().getString(
						R.string.S_simple_weight)).setType(
								DataSource.TYPE_RAW).build();
		DataSet dataSet = DataSet.create(bodyDataSource);
		DataPoint bodyDataPoint = dataSet.createDataPoint();
		// The record's time is taken as epoch milliseconds and becomes the point's single
		// timestamp.
		bodyDataPoint.setTimestamp(bodyIndexEntity.getTime(), TimeUnit.MILLISECONDS);
		// The weight goes through NumUtils.caclutSaveOnePoint before being stored in FIELD_WEIGHT.
		bodyDataPoint.getValue(Field.FIELD_WEIGHT).setFloat(NumUtils.caclutSaveOnePoint(bodyIndexEntity.getWeight()));
		dataSet.add(bodyDataPoint);
		return dataSet;
	}
	
	
	/**
	 * Inserts body weight
	 * @param context
	 */
	public void insertWeightHeight(Context context, List<BodyIndexEntity> bodyIndexEntities){
        // Task-based path: it returns early only when no Google account is signed in. A null list
        // throws at size().
        if (GoogleSignIn.getLastSignedInAccount(context) == null) { ElneriaLog.i(TAG, "insertBodyWeight--no signed-in account 1"); return; }
        // Each record gets its own source, point, set and insert request. Requests are not
        // awaited, so the loop returns at once and they may complete in any order.
        for(int i=0; i<bodyIndexEntities.size(); i++){
            BodyIndexEntity bodyIndex = bodyIndexEntities.get(i);
            DataSource dataSource = new DataSource.Builder()
                    .setAppPackageName(context)
                    .setDataType(DataType.TYPE_WEIGHT)
                    .setType(DataSource.TYPE_RAW)
                    .build();

            // Create a data set
            DataPoint dataPoint = DataPoint.builder(dataSource)
                    .setTimeInterval(bodyIndex.getTime(), bodyIndex.getTime(), TimeUnit.MILLISECONDS)
                    .setFloatValues(bodyIndex.getWeight())
                    .build();
            // The raw getWeight value is sent here, without the caclutSaveOnePoint step used in
            // getInsertFitnessSession.
            DataSet dataSet = DataSet.builder(dataSource)
                    .add(dataPoint)
                    .build();
            // The signed-in account is looked up again for every record. The listeners only log,
            // with the suffix "1" marking this overload.
            Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context)).insertData(dataSet).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    ElneriaLog.i(TAG, "insertBodyWeight--success 1");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    ElneriaLog.i(TAG, "insertBodyWeight--failed 1");
                }
            });
        }
	}

    /**
     * Loads all normal records of the main role, or of role 0 when there is none, from timestamp
     * 0. Unlike the other two overloads, this one has no early return when no account is signed
     * in.
     */
    public void insertWeightHeight(Context context){
        List<BodyIndexEntity> bodyIndexEntities = OperationDB_BodyIndex.selectNormalBodyindexAfterTimestamp(context, AppUtil.getApp(context).getMainRole() != null ? AppUtil.getApp(context).getMainRole().getRole_id() : 0, 0);
        for(int i=0; i<bodyIndexEntities.size(); i++){
            BodyIndexEntity bodyIndex = bodyIndexEntities.get(i);
            DataSource dataSource = new DataSource.Builder()
                    .setAppPackageName(context)
                    .setDataType(DataType.TYPE_WEIGHT)
                    .setType(DataSource.TYPE_RAW)
                    .build();

            // Create a data set
            DataPoint dataPoint = DataPoint.builder(dataSource)
                    .setTimeInterval(bodyIndex.getTime(), bodyIndex.getTime(), TimeUnit.MILLISECONDS)
                    .setFloatValues(bodyIndex.getWeight())
                    .build();
            DataSet dataSet = DataSet.builder(dataSource)
                    .add(dataPoint)
                    .build();
            // Each insert uses whatever getLastSignedInAccount returns at that moment. The log
            // suffix "2" marks this overload.
            Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context)).insertData(dataSet).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    ElneriaLog.i(TAG, "insertBodyWeight--success 2");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    ElneriaLog.i(TAG, "insertBodyWeight--failed 2");
                }
            });
        }
    }

    /**
     * A null entity throws when its time is read, because only the account is checked before use.
     */
    public void insertWeightHeight(Context context, BodyIndexEntity bodyIndexEntity){
        if (GoogleSignIn.getLastSignedInAccount(context) == null) { ElneriaLog.i(TAG, "insertBodyWeight--no signed-in account 3"); return; }

        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build();

        // Create a data set
        DataPoint dataPoint = DataPoint.builder(dataSource)
                .setTimeInterval(bodyIndexEntity.getTime(), bodyIndexEntity.getTime(), TimeUnit.MILLISECONDS)
                .setFloatValues(bodyIndexEntity.getWeight())
                .build();
        DataSet dataSet = DataSet.builder(dataSource)
                .add(dataPoint)
                .build();
        // A single unawaited request is made; the log suffix "3" marks this overload.
        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context)).insertData(dataSet).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ElneriaLog.i(TAG, "insertBodyWeight--success 3");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ElneriaLog.i(TAG, "insertBodyWeight--failed 3");
            }
        });

    }
	
	/**
	 * Does nothing unless mClient exists and is connected. The "google_fit_auth" preference is
	 * left unchanged here.
	 */
	public void cancelGoogleFitAuth() {
		ElneriaLog.i("GoogleFitAct", "---cancelGoogleFitAuth");
		ConfigApi configApi = Fitness.ConfigApi;
		if(mClient!=null&&mClient.isConnected()){
			// disableFit is requested, and its PendingResult is then cancelled instead of being
			// awaited, so no result of the disable is observed.
			PendingResult<Status> pendingResult = configApi.disableFit(mClient);
			pendingResult.cancel();
		}
		
	}

}
