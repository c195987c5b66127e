/*
 * Turns each upgrade or maintenance step into a foreground-service start. Each public starter
 * wraps one action object in an Intent under a single extra key, and enqueueWork copies only those
 * extras onto a new Intent aimed at UpgradeForegroundService and starts it in the foreground. The
 * first Intent's target class is never used, since only its extras survive the copy. The starters
 * share no state and can be called in any order. The measurement-unit starter is the only one that
 * passes caller data into its action.
 */
package com.zallavia.android.base.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.zallavia.android.base.actions.ActionDeleteUnWantedCards;
import com.zallavia.android.base.actions.ActionFixTurquoisePillColor;
import com.zallavia.android.base.actions.ActionRemoveDeletedAndSuspendFutureItems;
import com.zallavia.android.base.actions.ActionRemoveDeletedDoses;
import com.zallavia.android.base.actions.ActionUpdateItemsCreationDate;
import com.zallavia.android.base.actions.upgrade.ActionCleanQueue;
import com.zallavia.android.base.actions.upgrade.ActionFixZeroQuantity;
import com.zallavia.android.base.actions.upgrade.ActionRestoreProjectFeedCards;
import com.zallavia.android.base.actions.upgrade.ActionSyncToServer;
import com.zallavia.android.base.actions.upgrade.ActionUpdateVucaAndLeaflet;
import com.zallavia.android.base.actions.upgrade.ActionUpgradeMeasurementUnit;
import com.zallavia.android.base.actions.upgrade.ActionUpgradeStrengthAndDosage;
import com.zallavia.android.base.actions.upgrade.ActionUpgradeWrongRefillTime;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;

/**
 * Marked deprecated, but every starter still goes through the same foreground-service path below.
 */
@Deprecated
public class UpgradeService {

    private static final String TAG = UpgradeService.class.getSimpleName();

    /**
     * Extra key for the action object. It is the only extra any starter sets, so it is all the
     * foreground service receives. Because putExtra stores the action objects, each action class
     * must be a type putExtra accepts, such as Serializable or Parcelable.
     */
    private static final String ACTION_TO_START = "ACTION_TO_START";

    /**
     * The passed Intent only carries extras. A new Intent is built so the service actually started
     * is UpgradeForegroundService, whatever class the caller's Intent named.
     */
    private static void enqueueWork(Context context, Intent intent) {
        Intent leafletDownloaderServiceIntent = new Intent(context, UpgradeForegroundService.class);
        // Copies the action extra across. Without it the foreground service would start with no
        // action to run.
        leafletDownloaderServiceIntent.putExtras(intent.getExtras());
        // On Android versions with background-start limits this uses startForegroundService, so
        // the started service must promptly call startForeground or the system stops it.
        ContextCompat.startForegroundService(context, leafletDownloaderServiceIntent);
    }

    public static void startActionUpdateVucaAndLeaflet(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionUpdateVucaAndLeaflet());
        enqueueWork(context, intent);
    }

    public static void startActionCleanQueue(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionCleanQueue());
        enqueueWork(context, intent);
    }

    public static void startActionRemoveDeletedAndSupspendFutureItems(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionRemoveDeletedAndSuspendFutureItems());
        enqueueWork(context, intent);
    }

    /**
     * The type and unit given here are fixed into the action when it is built, so they must be
     * known at call time.
     */
    public static void startActionUpgradeMeasurementUnit(Context context, MeasurementType measurementType, MeasurementUnit measurementUnit) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionUpgradeMeasurementUnit(measurementType, measurementUnit));
        enqueueWork(context, intent);
    }

    public static void startActionDeleteUnWantedCards(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionDeleteUnWantedCards());
        enqueueWork(context, intent);
    }

    public static void startActionRemoveDeletedDoses(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionRemoveDeletedDoses());
        enqueueWork(context, intent);
    }

    public static void startActionUpdateItemsCreationDate(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionUpdateItemsCreationDate());
        enqueueWork(context, intent);
    }

    public static void startActionFixTurquoisePillColor(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionFixTurquoisePillColor());
        enqueueWork(context, intent);
    }

    public static void startActionRestoreProjectsFeed(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionRestoreProjectFeedCards());
        enqueueWork(context, intent);
    }

    public static void startActionFixZeroQuantity(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionFixZeroQuantity());
        enqueueWork(context, intent);
    }

    public static void startActionUpgradeDosageAndStrength(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionUpgradeStrengthAndDosage());
        enqueueWork(context, intent);
    }

    public static void startActionUpgradeWrongRefillTime(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionUpgradeWrongRefillTime());
        enqueueWork(context, intent);
    }

    /**
     * Despite the method name, this queues the sync-to-server action.
     */
    public static void startActionUpgradeApi(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(ACTION_TO_START, new ActionSyncToServer());
        enqueueWork(context, intent);
    }
}
