/*
 * Checks the app's local stores. The ORM database saves a medicine, and its SQLite file holds the
 * expected tables. Two schedule items with the same group and time are told apart by
 * ScheduleItemDao.ItemSchedule. The Room databases (main, content, alarms and the network queue's
 * events) each store and return a row. Room work runs on one worker thread, and Kotlin suspend DAO
 * calls are driven from Java with runBlocking.
 */
package com.zallavia.orm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zallavia.android.base.MedsData;
import com.zallavia.android.base.actions.ActionAddItemToGroup;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.managealarms.model.AlarmDb;
import com.zallavia.android.base.managealarms.model.AlarmEntity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.room_db.MainRoomDatabase;
import com.zallavia.model.room_db.entity.ThemeEntity;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.events.persistence.UserEventEntity;
import com.zallavia.room.database.ContentRoomDatabase;
import com.zallavia.room.database.ControllerKeysEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The local databases that the app opens after its start create their tables and keep what is written. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DatabasesTest {
    /**
     * The initializer runs for each test instance, and each test gets the application Robolectric
     * sets up for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theOrmDatabaseHasItsTablesAndKeepsAMedicine() throws Exception {
        // launch starts the launcher activity and settles, so the app component and its DAOs exist
        // before they are used.
        new Device(app, null).launch();
        Medicine med = new Medicine();
        med.setName("Aspirin");
        MyApplication.sInstance.getAppComponent().getMedicineDao().addMedicine(med);

        List<String> names = new ArrayList<>();
        // A single "Aspirin" also shows that the launch itself stored no medicine.
        for (Medicine m : MyApplication.sInstance.getAppComponent().getMedicineDao().getAllMedicines()) names.add(m.getName());
        assertEquals(Collections.singletonList("Aspirin"), names);
        List<String> tables = new ArrayList<>();
        // Opens the database file read-only at the path DatabaseHelper names, apart from the DAO,
        // so the table list comes from the file's sqlite_master. Try-with-resources closes the
        // cursor, then the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // Only presence is checked, so the file may hold further tables.
        for (String t : new String[] {"medicine", "user", "schedulegroup", "schedule", "feed", "vitals", "zallaviaDoctor",
                "zallaviaAppointment", "notes", "refill", "feedCardStates"}) {
            assertTrue(t + " in " + tables, tables.contains(t));
        }
    }

    /** An extra dose logged at a scheduled dose's time is told apart from that dose by its kind of schedule. */
    @Test
    public void anItemIsPickedByItsKindOfSchedule() throws Exception {
        // No launch here; LinkedAccount.phone prepares the phone and account instead.
        LinkedAccount.phone(app, "me@example.com");
        ScheduleGroup group = MedsData.addMed("Aspirin");
        ScheduleItemDao items = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
        // The first item's original time is a moment where a scheduled dose already exists, and
        // the extra taken dose is logged at that same time.
        Date at = items.getItemsByGroupId(group.getId()).get(0).getOriginalDateTime();
        new ActionAddItemToGroup(group, at, null, null, 1f, group.getDosageUnit(), "taken", null).start(app);

        // The uuid and time match for both items, so the ItemSchedule argument alone picks the
        // item.
        assertTrue(items.getItem(group.getUuid(), at, null, ScheduleItemDao.ItemSchedule.SCHEDULED).isScheduled());
        assertFalse(items.getItem(group.getUuid(), at, null, ScheduleItemDao.ItemSchedule.ASNEEDED).isScheduled());
    }

    @Test
    public void eachRoomDatabaseOpensAndKeepsARow() throws Exception {
        new Device(app, null).launch();

        // Room refuses the main thread, so the rows go through a worker as in the app
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // get() blocks the test thread until the task ends. It rethrows a failed assertion wrapped
        // in ExecutionException, so a failure on the worker fails the test.
        worker.submit(() -> {
            MainRoomDatabase main = MainRoomDatabase.getInstance(app);
            main.getThemeDao().updateReplace(new ThemeEntity("blue", "{}", 2L, false));
            // The version 2 given in the constructor comes back, which shows updateReplace stored
            // the row.
            assertEquals(2L, (long) main.getThemeDao().getEntityVersion("blue"));

            ContentRoomDatabase content = ContentRoomDatabase.getInstance(app);
            // The lambda hands Kotlin's continuation to the suspend insert, and runBlocking waits
            // for it.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    content.getControllerKeysDao().insert(Collections.singletonList(new ControllerKeysEntity("card-1", "req-1")), cont));
            assertEquals(Collections.singletonList("card-1"),
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> content.getControllerKeysDao().getAllKeys(cont)));

            AlarmDb alarms = AlarmDb.Companion.getInstance(app);
            alarms.getAlarmDao().insertAlarmEntity(Collections.singletonList(new AlarmEntity(1000L, 900L, 1)));
            assertEquals(1, alarms.getAlarmDao().getAllAlarmEntities().get(0).getAlarmCounter());

            UserEventEntity event = new UserEventEntity();
            event.setEventJson("{\"name\":\"opened\"}");
            ZallaviaResources.getInstance().getQueueDatabase().userEventDao().insert(event);
            List<UserEventEntity> events = ZallaviaResources.getInstance().getQueueDatabase().userEventDao().getAll(); // after the app's own
            // The queue may already hold events, so only the last one is compared. This relies on
            // getAll returning rows in insertion order.
            assertEquals("{\"name\":\"opened\"}", events.get(events.size() - 1).getEventJson());
            return null;
        }).get();
        // The task has already finished through get(), so shutdown only lets the worker thread
        // end.
        worker.shutdown();
    }
}
