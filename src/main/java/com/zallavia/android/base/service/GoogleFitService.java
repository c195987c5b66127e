/*
 * Pulls six months of fitness history from Google Fit and stores it as local measurement readings,
 * one measurement type at a time. A started intent reaches onHandleIntent on the service's worker
 * thread. That method blocks until the API client connects, then onApiConnected posts a start
 * event, runs syncFitnessData, records the run time and posts an end event. syncFitnessData fixes
 * one time window and passes it to five per-type sync methods. Each one reads the history API,
 * flattens the result with combineDataSets, converts data points to MeasurementReading objects and
 * hands them to saveVitalItems for the database. The static startSync and startDailySyncIfNeeded
 * decide whether to launch the service at all.
 */
package com.zallavia.android.base.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.zallavia.android.base.eventbus.GoogleFitSyncEnd;
import com.zallavia.android.base.eventbus.GoogleFitSyncStart;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.db.base.dao.MeasurementReadingDao;
import com.zallavia.model.dataobject.MeasurementReading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Service to sync the Google Fit - read data
 * 
 */
public class GoogleFitService extends IntentService {
    
    /**
     * Log tag used by every log call in this class, including the static start helpers.
     */
    public static final String tag = "fit.service";
    
    /**
     * Seconds each history read waits in await; the initial connection in onHandleIntent uses its
     * own 60-second limit instead.
     */
    public static final int CONNECTION_TIMEOUT_SEC = 45;
    
    /**
     * Created in syncFitnessData before any per-type sync runs; syncWeight reads the selected
     * weight unit through it, so it must be set before syncWeight is called.
     */
    private MeasurementsManager mMeasurementsManager;
    
    public GoogleFitService() {
        // The name given to the IntentService worker thread that runs onHandleIntent.
        super("GoogleFit sync service");
    }
    
    /**
     * creates the initial Google Fit Builder with the needed scopes and APIs
     * 
     * @param context
     * @return
     */
    public static GoogleApiClient.Builder createGoogleFitBuilder(Context context) {
        // Returns an unbuilt builder with the history API and three scopes, so callers can add
        // settings before calling build(); onHandleIntent builds and connects it directly.
        return new GoogleApiClient.Builder(context)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.nutrition.read"));
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        // Declared outside the try so the finally block can disconnect it whichever way the try
        // ends.
        GoogleApiClient googleFitClient = null;
        try {
            // Registered for the whole run and unregistered in finally, so the registration never
            // outlives one handled intent.
            BusProvider.getInstance().register(this);
            Mlog.d(tag, "Google Fit in use: " + Config.loadBooleanPref("PREF_KEY_USE_GOOGLE_FIT", this));
            
            googleFitClient = createGoogleFitBuilder(this).build();
            // Blocking is acceptable here because onHandleIntent runs off the main thread; the
            // call returns at the latest after 60 seconds with a result saying whether it
            // connected.
            ConnectionResult connectionResult = googleFitClient.blockingConnect(60, TimeUnit.SECONDS);
            
            // On failure nothing is read and the last-run preference is not written, so a later
            // startDailySyncIfNeeded call on the same day will launch the service again.
            if (connectionResult.isSuccess()) {
                Mlog.i(tag, "GoogleFitService connected");
                onApiConnected(googleFitClient);
            } else {
                Mlog.w(tag, "GoogleFitService connection failed");
            }
        } catch (Exception e) {
            // Catching everything lets the service finish normally; the finally block still
            // unregisters from the bus and drops the connection.
            Mlog.e(tag, "GoogleFitService fatal error", e);
        } finally {
            BusProvider.getInstance().unregister(this);
            // A client whose connect failed exists but is not connected, so disconnect is called
            // only when a connection was actually made.
            if (googleFitClient != null && googleFitClient.isConnected()) {
                googleFitClient.disconnect();
            }
            Mlog.i(tag, "GoogleFitService done");
        }
    }
    
    /**
     * runs the sync and saves the time of the last run to Config
     * @param client
     */
    private void onApiConnected(GoogleApiClient client) {
        // The start and end events bracket the sync. syncFitnessData catches its own exceptions,
        // so the end event and the last-run time are still posted even when reading fails.
        BusProvider.getInstance().post(new GoogleFitSyncStart());
        
        syncFitnessData(client);
        
        // startDailySyncIfNeeded reads this timestamp to decide whether a sync already ran today.
        Config.saveLongPref("PREF_KEY_GOOGLE_FIT_LAST_SYNC_RUN", System.currentTimeMillis(), this);
        
        BusProvider.getInstance().post(new GoogleFitSyncEnd());
    }
    
    /**
     * Reads the data of the last 6 months from Google Fit and save into DB
     * 
     * @param client
     */
    private void syncFitnessData(GoogleApiClient client) {
        try {
            Mlog.d(tag, "Reading fitness data");
            
            // The window ends now and starts six calendar months earlier at the same time of day.
            // Calendar.add clamps the day of the month, so a run on 31 August starts on the last
            // day of February.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            long endTs = calendar.getTimeInMillis();
            calendar.add(Calendar.MONTH, -6);
            long startTs = calendar.getTimeInMillis();
            
            // Must be created before syncWeight, which is the first sync below and the only one
            // that reads the manager.
            mMeasurementsManager = new MeasurementsManager(this);
            
            // Note the argument order (end, start) in every sync method. Each sync catches its own
            // exceptions, so a failing type does not stop the types after it.
            syncWeight(client, endTs, startTs);
            syncPulse(client, endTs, startTs);
            syncCaloriesTaken(client, endTs, startTs);
            syncCaloriesSpent(client, endTs, startTs);
            syncSteps(client, endTs, startTs);
            
        } catch (Exception e) {
            Mlog.e(tag, "syncFitnessData", e);
        }
    }
    
    
    /**
     * syncs the steps data from timestamp 
     * 
     * @param client
     * @param startTs
     */
    private void syncSteps(GoogleApiClient client, long endTs, long startTs) {
        
        try {
            Mlog.i(tag, "syncing steps");
            
            // Aggregates step deltas into one-day buckets, so each returned data point is a daily
            // total rather than a raw sensor delta.
            DataReadRequest dataRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTs, endTs, TimeUnit.MILLISECONDS)
                    .enableServerQueries()
                    .build();
            
            PendingResult<DataReadResult> pendingResult = Fitness.HistoryApi.readData(client, dataRequest);
            
            // Waits at most CONNECTION_TIMEOUT_SEC seconds for the read; the block below runs only
            // when a result object is returned.
            DataReadResult dataReadResult = pendingResult.await(CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS);
            
            if (dataReadResult != null) {
                
                // With bucketByTime the data arrives inside buckets, which combineDataSets
                // flattens into one list of data sets.
                List<DataSet> dataSets = combineDataSets(dataReadResult);
                
                List<MeasurementReading> stepsCount = new ArrayList<>();
                List<MeasurementReading> vitals;
                
                for (DataSet dataSet : dataSets) {
                    vitals = processSingleStepsRecord(dataSet);
                    if (!vitals.isEmpty()) {
                        stepsCount.addAll(vitals);
                    }
                }
                
                // saveVitalItems does nothing for an empty list, so a day with no steps data
                // leaves the stored step readings as they are.
                saveVitalItems(MeasurementType.STEPS_COUNT, endTs, startTs, stepsCount);
                
            }
        } catch (Exception e) {
            Mlog.e(tag, "syncSteps", e);
        }
    }
    
    /**
     * syncs the pulse data from timestamp
     * 
     * @param client
     * @param startTs
     */
    private void syncPulse(GoogleApiClient client, long endTs, long startTs) {
        
        try {
            Mlog.i(tag, "syncing pulse");
            
            // The heart rate summary aggregate gives each daily bucket average, max and min
            // fields; processSinglePulseRecord keeps only the first of these.
            DataReadRequest dataRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_HEART_RATE_BPM, DataType.AGGREGATE_HEART_RATE_SUMMARY)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTs, endTs, TimeUnit.MILLISECONDS)
                    .enableServerQueries()
                    .build();
            
            PendingResult<DataReadResult> pendingResult = Fitness.HistoryApi.readData(client, dataRequest);
            
            DataReadResult dataReadResult = pendingResult.await(CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS);
            
            if (dataReadResult != null) {
                
                List<DataSet> dataSets = combineDataSets(dataReadResult);
                
                // Collects the pulse readings from every bucket's data sets before they are saved
                // together.
                List<MeasurementReading> stepsCount = new ArrayList<>();
                List<MeasurementReading> vitals;
                
                for (DataSet dataSet : dataSets) {
                    vitals = processSinglePulseRecord(dataSet);
                    if (!vitals.isEmpty()) {
                        stepsCount.addAll(vitals);
                    }
                }
                
                saveVitalItems(MeasurementType.PULSE, endTs, startTs, stepsCount);
                
            }
            
        } catch (Exception e) {
            Mlog.e(tag, "syncCaloriesSpent", e);
        }
    }
    
    /**
     * Processing the data given (single pulse record).
     * Saves the fitness data into measurementReading for pulse.
     *
     * @param dataSet
     */
    private List<MeasurementReading> processSinglePulseRecord(DataSet dataSet) {
        List<MeasurementReading> res = new ArrayList<>();
        for (DataPoint dp : dataSet.getDataPoints()) {
            // Reads only the first field of the point's data type; a null value or any value of
            // zero or below yields no reading.
            Value val = dp.getValue(dp.getDataType().getFields().get(0));
            if (val != null && val.asFloat() > 0) {
                
                // Each reading is assigned to the application's default user and gets a fresh id;
                // the app package of the data source that produced it is recorded too.
                MeasurementReading item = new MeasurementReading(MyApplication.sInstance.getDefaultUser().getId());
                item.setNewUniqueId();
                item.setType(MeasurementType.PULSE);
                item.setReportingPlatform("GoogleFit");
                item.setReportingApp(dataSet.getDataSource().getAppPackageName());
                item.setUnit(MeasurementUnit.BPM);
                
                Calendar cal = Calendar.getInstance();
                // The reading is dated at the data point's end time, which for a daily bucket is
                // the end of that day's bucket.
                cal.setTimeInMillis(dp.getEndTime(TimeUnit.MILLISECONDS));
                item.setDate(cal);
                item.setValue(val.asFloat());
                
                Mlog.v(tag, "got pulse: " + item.getFirstValue() + " " + new Date(item.getDate().getTimeInMillis()).toString());
                
                res.add(item);
            }
            
        }
        return res;
    }
    
    /**
     * syncs the calories spent (burned) data from timestamp
     * 
     * @param client
     * @param startTs
     */
    private void syncCaloriesSpent(GoogleApiClient client, long endTs, long startTs) {
        
        try {
            Mlog.i(tag, "syncing calories spent");
            // A plain read without bucketing, so the data comes back in the result's own data sets
            // and combineDataSets takes its else branch.
            DataReadRequest dataRequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_CALORIES_EXPENDED)
                    .setTimeRange(startTs, endTs, TimeUnit.MILLISECONDS)
                    .enableServerQueries()
                    .build();
            
            PendingResult<DataReadResult> pendingResult = Fitness.HistoryApi.readData(client, dataRequest);
            
            DataReadResult dataReadResult = pendingResult.await(CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS);
            
            if (dataReadResult != null) {
                
                List<DataSet> dataSets = combineDataSets(dataReadResult);
                
                List<MeasurementReading> stepsCount = new ArrayList<>();
                List<MeasurementReading> vital;
                
                for (DataSet dataSet : dataSets) {
                    // The shared converter gets the type so these readings are labelled
                    // CALORIES_SPENT.
                    vital = processSingleCaloriesIntRecord(MeasurementType.CALORIES_SPENT, dataSet);
                    if (!vital.isEmpty()) {
                        stepsCount.addAll(vital);
                    }
                }
                
                saveVitalItems(MeasurementType.CALORIES_SPENT, endTs, startTs, stepsCount);
                
            }
            
        } catch (Exception e) {
            Mlog.e(tag, "syncCaloriesSpent", e);
        }
    }
    
    
    /**
     * syncs the calories taken (intake) data from timestamp
     * 
     * @param client
     * @param startTs
     */
    private void syncCaloriesTaken(GoogleApiClient client, long endTs, long startTs) {
        
        try {
            Mlog.i(tag, "syncing calories intake");
            DataReadRequest dataRequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_CALORIES_CONSUMED)
                    .setTimeRange(startTs, endTs, TimeUnit.MILLISECONDS)
                    .enableServerQueries()
                    .build();
            
            PendingResult<DataReadResult> pendingResult = Fitness.HistoryApi.readData(client, dataRequest);
            
            DataReadResult dataReadResult = pendingResult.await(CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS);
            
            if (dataReadResult != null) {
                
                List<DataSet> dataSets = combineDataSets(dataReadResult);
                
                List<MeasurementReading> stepsCount = new ArrayList<>();
                List<MeasurementReading> vital;
                
                for (DataSet dataSet : dataSets) {
                    // The same converter is used as for calories spent, here labelling the
                    // readings CALORIES for intake.
                    vital = processSingleCaloriesIntRecord(MeasurementType.CALORIES, dataSet);
                    if (!vital.isEmpty()) {
                        stepsCount.addAll(vital);
                    }
                }
                
                saveVitalItems(MeasurementType.CALORIES, endTs, startTs, stepsCount);
                
            }
            
        } catch (Exception e) {
            Mlog.e(tag, "syncCaloriesTaken", e);
        }
    }
    
    /**
     * Processing the data given.
     * Saves the fitness data into measurementReading for calories (taken, spent).
     * Called by @syncCaloriesSpent and @syncCaloriesTaken
     * 
     * @param type type the calories - taken or spent
     * @param dataSet
     */
    private List<MeasurementReading> processSingleCaloriesIntRecord(MeasurementType type, DataSet dataSet) {
        // Works the same way as the pulse converter, with the unit fixed to CALORIES and the type
        // taken from the caller. Only the first field is read, and non-positive values are
        // dropped.
        List<MeasurementReading> res = new ArrayList<>();
        for (DataPoint dp : dataSet.getDataPoints()) {
            Value val = dp.getValue(dp.getDataType().getFields().get(0));
            if (val != null && val.asFloat() > 0) {
                
                MeasurementReading item = new MeasurementReading(MyApplication.sInstance.getDefaultUser().getId());
                item.setNewUniqueId();
                item.setType(type);
                item.setReportingPlatform("GoogleFit");
                item.setReportingApp(dataSet.getDataSource().getAppPackageName());
                item.setUnit(MeasurementUnit.CALORIES);
                
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dp.getEndTime(TimeUnit.MILLISECONDS));
                item.setDate(cal);
                item.setValue(val.asFloat());
                
                Mlog.v(tag, "got calories: " + type + " " + item.getFirstValue() + " " + new Date(item.getDate().getTimeInMillis()).toString());
                
                res.add(item);
            }
            
        }
        return res;
    }
    
    /**
     * syncs the weight data from timestamp
     * 
     * @param client
     */
    private void syncWeight(GoogleApiClient client, long endTs, long startTs) {
        
        try {
            Mlog.i(tag, "syncing weight");
            
            // A daily weight summary, whose first field (average) is the one
            // processSingleWeightRecord reads.
            DataReadRequest dataRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_WEIGHT, DataType.AGGREGATE_WEIGHT_SUMMARY)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTs, endTs, TimeUnit.MILLISECONDS)
                    .enableServerQueries()
                    .build();
            
            PendingResult<DataReadResult> pendingResult = Fitness.HistoryApi.readData(client, dataRequest);
            
            DataReadResult dataReadResult = pendingResult.await(CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS);
            
            Mlog.d(tag, dataReadResult.toString());
            
            List<DataSet> dataSets = combineDataSets(dataReadResult);
            
            Mlog.d(tag, "dataSets = " + dataSets.toString());
            
            List<MeasurementReading> weights = new ArrayList<>();
            List<MeasurementReading> vitals;
            // The weight unit currently selected in the app is looked up once and applied to every
            // weight reading from this run.
            MeasurementUnit weightUnit = mMeasurementsManager.getMeasurement(MeasurementType.WEIGHT).getSelectedUnit();
            
            for (DataSet dataSet : dataSets) {
                vitals = processSingleWeightRecord(dataSet, weightUnit);
                if (!vitals.isEmpty()) {
                    weights.addAll(vitals);
                }
            }
            
            saveVitalItems(MeasurementType.WEIGHT, endTs, startTs, weights);
            
        } catch (Exception e) {
            Mlog.e(tag, "syncWeight", e);
        }
    }
    
    /**
     * Processing the data given (single weight record).
     * Saves the fitness data into measurementReading for weight.
     * 
     * @param dataSet
     */
    private List<MeasurementReading> processSingleWeightRecord(DataSet dataSet, MeasurementUnit weightUnit) {
        List<MeasurementReading> res = new ArrayList<>();
        for (DataPoint dp : dataSet.getDataPoints()) {
            Value val = dp.getValue(dp.getDataType().getFields().get(0));
            // Keeps values strictly between 0 and 1000; for example 72.5 is kept, while 0 or 1200
            // is dropped.
            if (val != null && val.asFloat() < 1000 && val.asFloat() > 0) {
                
                MeasurementReading item = new MeasurementReading(MyApplication.sInstance.getDefaultUser().getId());
                item.setNewUniqueId();
                item.setType(MeasurementType.WEIGHT);
                item.setReportingPlatform("GoogleFit");
                item.setReportingApp(dataSet.getDataSource().getAppPackageName());
                
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dp.getEndTime(TimeUnit.MILLISECONDS));
                item.setDate(cal);
                item.setValue(val.asFloat());
                // The unit is set after the value; the log line below then prints both stored
                // values.
                item.setUnit(weightUnit);
                
                Mlog.d(tag, "got weight: value = " + item.getFirstValue() + " " + new Date(item.getDate().getTimeInMillis()).toString());
                Mlog.d(tag, "weight converted to: first value = " + item.getFirstValue() + " second value = " + item.getSecondValue());
                
                res.add(item);
            }
            
        }
        return res;
    }
    
    /**
     * puts the reading data in to DB
     * 
     * @param type
     * @param allItems
     */
    private void saveVitalItems(MeasurementType type, long endTs, long startTs, List<MeasurementReading> allItems) {
        
        // An empty list skips the delete as well, so a read that returned nothing never clears
        // existing data for that type.
        if (!allItems.isEmpty()) {
            
            // Turns the millisecond window back into calendars, the form the DAO's delete method
            // takes.
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(startTs);
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(endTs);
            
            MeasurementReadingDao dao = MyApplication.sInstance.getAppComponent().getMeasurementDao();
            
            // Removes this type's stored readings in the same window before the new list is
            // written with createOrUpdateMeasurementList.
            dao.deleteGoogleFilMeasurements(type, startCal, endCal);
            dao.createOrUpdateMeasurementList(allItems);
        }
        
    }
    
    /**
     * combines the dataSets given into one list
     * 
     * @param dataReadResult
     * @return
     */
    private List<DataSet> combineDataSets(DataReadResult dataReadResult) {
        
        List<DataSet> dataSets = new ArrayList<>();
        
        // Aggregated (bucketed) reads fill getBuckets and plain reads fill getDataSets. The
        // result's own data sets are used only when there are no buckets.
        if (dataReadResult.getBuckets().size() > 0) {
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> tempList = bucket.getDataSets();
                // Empty or null bucket data set lists are skipped, so a day without data adds
                // nothing.
                if (tempList != null && !tempList.isEmpty()) {
                    dataSets.addAll(tempList);
                }
            }
        }
        else {
            if (dataReadResult.getDataSets().size() > 0) {
                dataSets.addAll(dataReadResult.getDataSets());
            }
        }
        
        return dataSets;
    }
    
    /**
     * Processing the data given (single steps record).
     * Saves the fitness data into measurementReading for steps.
     *
     * @param dataSet
     */
    private List<MeasurementReading> processSingleStepsRecord(DataSet dataSet) {
        List<MeasurementReading> res = new ArrayList<>();
        for (DataPoint dp : dataSet.getDataPoints()) {
            // Step counts are read as integers, and a count of zero or below produces no reading.
            Value val = dp.getValue(dp.getDataType().getFields().get(0));
            if (val != null && val.asInt() > 0) {
                
                MeasurementReading item = new MeasurementReading(MyApplication.sInstance.getDefaultUser().getId());
                item.setNewUniqueId();
                item.setType(MeasurementType.STEPS_COUNT);
                item.setReportingPlatform("GoogleFit");
                item.setReportingApp(dataSet.getDataSource().getAppPackageName());
                item.setUnit(MeasurementUnit.STEPS);
                
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dp.getEndTime(TimeUnit.MILLISECONDS));
                item.setDate(cal);
                // Stored as the integer step total for the bucket, dated at the bucket's end.
                item.setValue(val.asInt());
                
                Mlog.v(tag, "got steps: " + item.getFirstValue() + " " + new Date(item.getDate().getTimeInMillis()).toString());
                
                res.add(item);
            }
            
        }
        return res;
    }
    
    /**
     * starts the sync service according to the preferences settings
     * 
     * @param context
     */
    public static void startSync(Context context) {
        // Starts the service unconditionally when Google Fit is enabled, unlike the daily variant
        // below.
        if (Config.loadBooleanPref("PREF_KEY_USE_GOOGLE_FIT", context)) {
            context.startService(new Intent(context.getApplicationContext(), GoogleFitService.class));
        }
    }
    
    /**
     * creates the daily sync service with the needed preparations, 
     * according to the last sync date and the preferences settings
     * 
     * @param context
     */
    public static void startDailySyncIfNeeded(Context context) {
        
        if (Config.loadBooleanPref("PREF_KEY_USE_GOOGLE_FIT", context)) {
            
            // Defaults to running, so a missing or zero last-run time always triggers a sync.
            boolean run = true;
            
            long lastTime = Config.loadLongPref("PREF_KEY_GOOGLE_FIT_LAST_SYNC_RUN", context);
            if (lastTime > 0) {
                Calendar cal = Calendar.getInstance();
                Calendar lastCal = Calendar.getInstance();
                lastCal.setTimeInMillis(lastTime);
                
                // Runs only when the stored run is not on the same day as now according to
                // TimeHelper.isSameDay, for example a last run on an earlier day.
                run = !TimeHelper.isSameDay(cal, lastCal);
            };
            
            Mlog.d(tag, "startDailySyncIfNeeded() need to run: " + run);
            
            if (run) {
                // Uses the application context for the intent, as startSync does.
                context.startService(new Intent(context.getApplicationContext(), GoogleFitService.class));
            }
        }
    }
    
}
