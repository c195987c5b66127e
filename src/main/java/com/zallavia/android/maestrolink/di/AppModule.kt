/*
 * Dagger module that wires the application's services, databases and DAOs around the one
 * MyApplication passed to its constructor. That application also serves as the Context and the
 * RoomContentSourceProvider. Dagger calls these provider methods on demand and passes each result
 * into the parameters of others. This builds chains such as AppDatabase to each DAO, or
 * ServerLocalizationManager to ServerLocalizationProvider to RoomBadgeCounter, in dependency
 * order. Methods marked @AppScope are cached for the component's life, while unscoped ones run
 * again on every injection. That matters for values read from the application at call time, such
 * as the two users.
 */
package com.zallavia.android.maestrolink.di

import android.content.Context

import com.zallavia.android.base.activities.appointments.edit.EditAppointmentConfig
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentConfigImpl
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.addmed.screens.medname.AddMedDuplicationPreventor
import com.zallavia.android.base.helpers.RoomDialogManagerImpl
import com.zallavia.android.base.helpers.TimeZoneTrackerHelper
import com.zallavia.android.base.helpers.med_reminder.MedReminderContentRepository
import com.zallavia.android.base.helpers.projects.RoomApi
import com.zallavia.android.base.helpers.projects.RoomApiImpl
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.base.managerobjects.MesDbProviderImpl
import com.zallavia.android.base.managerobjects.PhoneCalendarManager
import com.zallavia.android.base.managerobjects.PhoneCalendarManagerImpl
import com.zallavia.android.base.managerobjects.ServerLocalizationManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.implementaions.DeepLinkDispatcherImpl
import com.zallavia.android.maestrolink.di.implementaions.EncryptionKeyManager
import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager
import com.zallavia.android.maestrolink.di.implementaions.RoomRemoteStorageImpl
import com.zallavia.android.maestrolink.di.implementaions.RoomResourceProviderImpl
import com.zallavia.android.maestrolink.di.implementaions.ThemeApiImpl
import com.zallavia.android.maestrolink.di.implementaions.ThemeLocalRepositoryImpl
import com.zallavia.android.maestrolink.di.implementaions.TrackerServerApi
import com.zallavia.android.maestrolink.di.implementaions.UserProvider
import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager
import com.zallavia.common.domain.DeepLinkDispatcher
import com.zallavia.common.domain.NetworkConnectivityProvider
import com.zallavia.common.domain.RoomResourceProvider
import com.zallavia.common.domain.ThemeAssetsLoader
import com.zallavia.common.domain.UrlResolver
import com.zallavia.common.helpers.Archiver
import com.zallavia.common.helpers.FileHelper
import com.zallavia.common.ui.theme.ThemeLocalRepository
import com.zallavia.common.ui.webview.WebViewModelFactory
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.db.base.AppDatabase
import com.zallavia.db.base.dao.AppointmentDao
import com.zallavia.db.base.dao.DoctorDao
import com.zallavia.db.base.dao.FeedCardStateDao
import com.zallavia.db.base.dao.FeedDao
import com.zallavia.db.base.dao.MeasurementReadingDao
import com.zallavia.db.base.dao.MedicineDao
import com.zallavia.db.base.dao.NoteDao
import com.zallavia.db.base.dao.RefillDao
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.db.base.dao.UserDao
import com.zallavia.db.legacy.DefaultDatabase
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.User
import com.zallavia.model.room_db.MainRoomDatabase
import com.zallavia.model.room_db.dao.HookDao
import com.zallavia.model.room_db.dao.MeasurementMigrationDao
import com.zallavia.model.room_db.dao.ThemeDao
import com.zallavia.model.room_db.dao.TrackerGroupModelDao
import com.zallavia.model.room_db.dao.TrackerItemModelDao
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator
import com.zallavia.multiplatform.services.MesDbProvider
import com.zallavia.multiplatform.services.MesTrackersDbProvider
import com.zallavia.multiplatform.trackers.MpTrackers
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.resource.ThemeResource
import com.zallavia.room.converter.DtoConverter
import com.zallavia.room.database.ContentRoomDatabase
import com.zallavia.room.database.RoomContentDao
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.CollapsibleCardSessionHandler
import com.zallavia.room.domain.ContactBookVerifier
import com.zallavia.room.domain.RoomBadgeCounter
import com.zallavia.room.domain.RoomContentSourceProvider
import com.zallavia.room.domain.RoomPhotoProvider
import com.zallavia.room.domain.RoomPreferences
import com.zallavia.room.domain.RoomRemoteStorage
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ServerLocalizationProvider
import com.zallavia.room.helpers.RoomDialogManager
import com.zallavia.room.ui.screens.base.RoomScopeController

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class AppModule(private val app: MyApplication) {

    /**
     * Binds the application object itself as Context, so every Context parameter in this module
     * receives the application, never an activity, and no provider here can outlive it.
     */
    @Provides
    @AppScope
    fun provideContext(): Context = app

    /**
     * Scoped, so the RoomApi resolved for it is fixed at first use; because provideRoomApi is
     * unscoped, this storage holds its own RoomApiImpl, separate from the one
     * TemplateFlowNetworkCaller receives.
     */
    @Provides
    @AppScope
    fun provideSyncDataApi(roomApi: RoomApi): RoomRemoteStorage {
        return RoomRemoteStorageImpl(app, roomApi)
    }

    /**
     * Unscoped, so every injection site gets a new RoomDialogManagerImpl and no dialog state is
     * shared between them.
     */
    @Provides
    fun provideDialogManager(): RoomDialogManager {
        return RoomDialogManagerImpl()
    }

    @Provides
    @AppScope
    fun provideRoomResourceProvider(): RoomResourceProvider = RoomResourceProviderImpl()

    /**
     * Wraps the ContentRoomDatabase obtained for the application context; scoping keeps a single
     * wrapper for the whole component.
     */
    @Provides
    @AppScope
    fun provideRoomDatabaseManager(context: Context): RoomContentDao {
        return RoomContentDao(ContentRoomDatabase.getInstance(context))
    }

    /**
     * Unscoped, but it reads from the ZallaviaResources singleton on each call rather than
     * building a recorder.
     */
    @Provides
    fun provideEventRecorder(): EventsRecorder {
        return ZallaviaResources.getInstance().eventsRecorder
    }

    @Provides
    @AppScope
    fun provideAnalyticService(): AnalyticService {
        // Takes the recorder from the application object rather than from the EventsRecorder
        // binding above; since the service is scoped, the recorder read at first resolution is the
        // one it keeps.
        return RoomAnalyticService(app, app.eventsRecorder)
    }

    @Provides
    @AppScope
    fun provideDeepLinkDispatcher(): DeepLinkDispatcher = DeepLinkDispatcherImpl()

    @Provides
    @AppScope
    fun provideRoomScopeController(analyticService: AnalyticService): RoomScopeController {
        // Receives the scoped AnalyticService, so the controller reports through the same instance
        // as every other consumer.
        return RoomScopeController(analyticService)
    }

    @Provides
    @AppScope
    fun provideAppPreferences(context: Context): RoomPreferences = RoomPreferences.Impl(context)

    /**
     * The application itself is the content source; this is unscoped but still returns the same
     * object on each call.
     */
    @Provides
    fun provideLocalStorageProvider(): RoomContentSourceProvider = app

    @Provides
    @AppScope
    fun provideRoomBadgeCounter(
        roomPrefs: RoomPreferences,
        roomContentSourceProvider: RoomContentSourceProvider,
        context: Context,
        user: User?,
        localizationProvider: ServerLocalizationProvider
    ): RoomBadgeCounter =
        RoomBadgeCounter.Impl(
            roomPrefs, roomContentSourceProvider, context, user!!, localizationProvider
        )

    @Provides
    @AppScope
    fun provideCollapsibleCardSessionHandler(roomPrefs: RoomPreferences): CollapsibleCardSessionHandler {
        return CollapsibleCardSessionHandler.Impl(roomPrefs)
    }

    @Provides
    @AppScope
    fun provideRoomSessionHandler(collapsibleCardSessionHandler: CollapsibleCardSessionHandler): RoomSessionHandler {
        // The session handler wraps the scoped collapsible-card handler, which in turn stores
        // through the scoped RoomPreferences, so this chain is built once and shared.
        return RoomSessionHandler.Impl(collapsibleCardSessionHandler)
    }

    @Provides
    fun provideDefaultUser(): User? {
        // Unqualified User? binding; unscoped, so each injection reads app.defaultUser at that
        // moment and may receive null.
        return app.defaultUser
    }

    @Provides
    @Named("currentUser")
    fun provideCurrentUser(): User? {
        // Qualified binding for app.currentUser; a consumer must request it with the same @Named
        // value, or Dagger hands it the default user instead.
        return app.currentUser
    }

    @Provides
    fun provideUserProvider(): UserProvider {
        return UserProvider.Impl(app)
    }

    @Provides
    fun provideMedDuplicationPreventor(
        scheduleGroupDao: ScheduleGroupDao,
        @Named("currentUser") currentUser: User?
    ): AddMedDuplicationPreventor {
        // Uses the current user, not the default one; currentUser!! throws NullPointerException if
        // no current user is set when a preventor is created, and since this is unscoped the user
        // is reread each time.
        return AddMedDuplicationPreventor(scheduleGroupDao, currentUser!!)
    }

    @Provides
    fun providePhoneCalendarManager(context: Context): PhoneCalendarManager {
        return PhoneCalendarManagerImpl(context)
    }

    @Provides
    fun provideEditAppointmentConfig(context: Context): EditAppointmentConfig {
        return EditAppointmentConfigImpl(context)
    }

    /**
     * Exposes the process-wide ZallaviaResources singleton so that providers can take it as a
     * parameter.
     */
    @Provides
    fun provideZallaviaResources(): ZallaviaResources {
        return ZallaviaResources.getInstance()
    }

    @Provides
    @AppScope
    fun provideAppDatabase(cryptographer: Cryptographer?): AppDatabase {
        // The Cryptographer? parameter comes from provideCryptographer below, which this module
        // binds to null, so DefaultDatabase is always constructed with a null cryptographer here.
        return DefaultDatabase(app, cryptographer)
    }

    @Provides
    @AppScope
    fun provideUserDao(appDatabase: AppDatabase): UserDao {
        // Each DAO provider from here down draws from the one scoped AppDatabase, so all of them
        // come from the same database instance and are themselves cached once.
        return appDatabase.userDao()
    }

    @Provides
    @AppScope
    fun provideMesDbProvider(itemDao: ScheduleItemDao, groupDao: ScheduleGroupDao): MesDbProvider {
        // Combines the scoped item and group DAOs, so this provider reads the same DAO objects the
        // rest of the app injects.
        return MesDbProviderImpl(itemDao, groupDao)
    }

    @Provides
    @AppScope
    fun provideMesTrackerDbProvider(trackerItemModelDao: TrackerItemModelDao, trackerGroupModelDao: TrackerGroupModelDao): MesTrackersDbProvider {
        // Scoped, but the tracker DAOs it receives are unscoped wrappers, so it keeps its own
        // pair, created at its first resolution.
        return MesDbTrackersProviderImpl(trackerItemModelDao, trackerGroupModelDao)
    }

    @Provides
    @AppScope
    fun provideScheduleItemDao(appDatabase: AppDatabase): ScheduleItemDao {
        return appDatabase.scheduleItemDao()
    }

    @Provides
    @AppScope
    fun provideMeasurementDao(appDatabase: AppDatabase): MeasurementReadingDao {
        return appDatabase.measurementDao()
    }

    @Provides
    @AppScope
    fun provideAppointmentDao(appDatabase: AppDatabase): AppointmentDao {
        return appDatabase.appointmentDao()
    }

    @Provides
    @AppScope
    fun provideFeedDao(appDatabase: AppDatabase): FeedDao {
        return appDatabase.feedDao()
    }

    @Provides
    @AppScope
    fun provideMedicineDao(appDatabase: AppDatabase): MedicineDao {
        return appDatabase.medicineDao()
    }

    @Provides
    @AppScope
    fun provideScheduleGroupDao(appDatabase: AppDatabase): ScheduleGroupDao {
        return appDatabase.scheduleGroupDao()
    }

    @Provides
    @AppScope
    fun provideDoctorDao(appDatabase: AppDatabase): DoctorDao {
        return appDatabase.doctorDao()
    }

    @Provides
    @AppScope
    fun provideRefillDao(appDatabase: AppDatabase): RefillDao {
        return appDatabase.refillDao()
    }

    @Provides
    @AppScope
    fun provideNoteDao(appDatabase: AppDatabase): NoteDao {
        return appDatabase.noteDao()
    }

    @Provides
    @AppScope
    fun provideFeedCardStateDao(appDatabase: AppDatabase): FeedCardStateDao {
        return appDatabase.feedCardStateDao()
    }

    /**
     * Unscoped: each consumer, including the scoped RoomRemoteStorage and
     * TemplateFlowNetworkCaller, gets a separate RoomApiImpl.
     */
    @Provides
    fun provideRoomApi(): RoomApi = RoomApiImpl()

    @Provides
    fun provideUrlResolver(networkConnectivityProvider: NetworkConnectivityProvider): UrlResolver =
        UrlResolver.Impl(networkConnectivityProvider)

    @Provides
    fun provideNetworkConnectivityProvider(context: Context): NetworkConnectivityProvider =
        NetworkConnectivityProvider.Impl(context)

    @Provides
    fun provideFileHelper(connectivityProvider: NetworkConnectivityProvider, context: Context): FileHelper =
        FileHelper.Impl(connectivityProvider, context)

    @Provides
    fun provideOnboardingWebFragmentFactory(
        urlResolver: UrlResolver,
        networkConnectivityProvider: NetworkConnectivityProvider,
        resourceProvider: RoomResourceProvider,
        fileHelper: FileHelper
    ): WebViewModelFactory =
        WebViewModelFactory(urlResolver, networkConnectivityProvider, resourceProvider, fileHelper)

    @Provides
    @AppScope
    fun provideAddMedNetworkCaller(context: Context, roomApi: RoomApi, themeApi: ThemeApi): TemplateFlowNetworkCaller {
        return TemplateFlowNetworkCaller.Impl(context, roomApi, themeApi)
    }

    @Provides
    fun provideThemeAssetsLoader(
        context: Context,
        fileHelper: FileHelper,
        archiver: Archiver
    ): ThemeAssetsLoader {
        return ThemeAssetsLoader.Impl(context, fileHelper, archiver)
    }

    @Provides
    fun provideArchiver(): Archiver = Archiver.Impl()

    @Provides
    @AppScope
    fun provideMainRoomDatabase(context: Context): MainRoomDatabase {
        return MainRoomDatabase.getInstance(context)
    }

    @Provides
    fun provideTrackerGroupDao(mainRoomDatabase: MainRoomDatabase, cryptographer: Cryptographer?): TrackerGroupModelDao {
        return TrackerGroupModelDao.Impl(mainRoomDatabase.getTrackerGroupEncryptedDao(), cryptographer)
    }

    @Provides
    fun provideTrackerItemDao(mainRoomDatabase: MainRoomDatabase, cryptographer: Cryptographer?): TrackerItemModelDao {
        return TrackerItemModelDao.Impl(mainRoomDatabase.getTrackerItemEncryptedDao(), cryptographer)
    }

    @Provides
    fun provideHookDao(mainRoomDatabase: MainRoomDatabase): HookDao {
        return mainRoomDatabase.getHookDao()
    }

    @Provides
    fun provideThemeDao(mainRoomDatabase: MainRoomDatabase): ThemeDao {
        return mainRoomDatabase.getThemeDao()
    }

    @Provides
    fun provideMeasurementsMigrationDao(mainRoomDatabase: MainRoomDatabase): MeasurementMigrationDao {
        return mainRoomDatabase.getMeasurementsMigrationDao()
    }

    @Provides
    fun provideThemeResource(): ThemeResource {
        // Reads themeResource() from the singleton on every call, so each ThemeApi built from it
        // gets whatever the singleton returns at that time.
        return ZallaviaResources.getInstance().themeResource()
    }

    @Provides
    fun provideThemeApi(themeResource: ThemeResource): ThemeApi {
        return ThemeApiImpl(themeResource)
    }

    @Provides
    @AppScope
    fun provideThemeLocalRepository(themeDao: ThemeDao): ThemeLocalRepository {
        return ThemeLocalRepositoryImpl(app, themeDao)
    }

    @Provides
    fun provideContactBookVerifier(context: Context): ContactBookVerifier {
        return ContactBookVerifier.Impl(context)
    }

    @Provides
    @AppScope
    fun provideMedReminderContentRepository(): MedReminderContentRepository {
        return MedReminderContentRepository.Impl(app)
    }

    @Provides
    fun provideDtoConverter(
        @Named("currentUser") user: User?,
        localizationProvider: ServerLocalizationProvider
    ): DtoConverter {
        return DtoConverter(user!!, localizationProvider)
    }

    @Provides
    fun provideMpTrackers(): MpTrackers = MpTrackers(ClientInteropInstance)

    @Provides
    fun provideTimeZoneTrackerHelper(
        trackerGroupDao: TrackerGroupModelDao,
        trackerServerApi: TrackerServerApi
    ): TimeZoneTrackerHelper {
        return TimeZoneTrackerHelper(
            trackerGroupDao,
            trackerServerApi
        )
    }

    @Provides
    @AppScope
    fun provideServerLocalizationManager(
        fileHelper: FileHelper,
        zallaviaResources: ZallaviaResources,
        user: User?
    ): ServerLocalizationManager {
        return ServerLocalizationManager.Impl(
            app,
            fileHelper,
            zallaviaResources.userResource(),
            0L,
        )
    }

    @Provides
    fun provideKotlinDateFactory(): KotlinDateFactory = KotlinDateImplFactory()

    @Provides
    @AppScope
    fun provideMesItemStatusTextGenerator(
        dateFactory: KotlinDateFactory,
        mesDbProvider: MesDbProvider
    ): MesItemStatusTextGenerator {
        return MesItemStatusTextGenerator(
            ClientInteropInstance,
            dateFactory,
            mesDbProvider
        )
    }

    /**
     * Unscoped, so every consumer gets its own key manager instance. Each one takes the user
     * resource straight from the ZallaviaResources singleton.
     */
    @Provides
    fun provideEncryptionKeyManager(): EncryptionKeyManager {
        return EncryptionKeyManager.Impl(app, ZallaviaResources.getInstance().userResource())
    }

    @Provides
    fun providePhotoManager(
        context: Context,
        encryptionKeyManager: EncryptionKeyManager,
        networkConnectivityProvider: NetworkConnectivityProvider
    ): PhotoManager {
        return PhotoManager.EncryptedPhotoManager(context, encryptionKeyManager, ZallaviaResources.getInstance().userResource(), networkConnectivityProvider)
    }

    @Provides
    fun provideFileUploadManager(
        encryptionKeyManager: EncryptionKeyManager, connectivityProvider: NetworkConnectivityProvider,
    ): FileUploadManager {
        return FileUploadManager.Impl(app, encryptionKeyManager, connectivityProvider)
    }

    @Provides
    @AppScope
    fun provideCryptographer(): Cryptographer? = null

    @Provides
    fun provideRoomPhotoProvider(photoManager: PhotoManager): RoomPhotoProvider {
        return photoManager
    }

    @Provides
    fun provideServerLocalizationProvider(
        serverLocalizationManager: ServerLocalizationManager
    ): ServerLocalizationProvider = serverLocalizationManager
}
