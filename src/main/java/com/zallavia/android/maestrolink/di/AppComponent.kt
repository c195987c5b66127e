/*
 * Declares the application-wide Dagger graph. Dagger generates an implementation that assembles
 * bindings from the four listed modules and keeps one instance of each AppScope-scoped binding for
 * as long as that component instance lives. Code outside the graph reaches it in three ways.
 * Property and no-argument provision methods hand out single objects such as DAOs and managers.
 * Two factory methods open Room components that extend this graph with a module passed at call
 * time. The inject overloads fill the @Inject members of objects created outside Dagger.
 * AppComponentProvider exposes a built instance to code that needs it.
 */
package com.zallavia.android.maestrolink.di

import com.google.zxing.client.android.AlarmService
import com.zallavia.android.base.actions.ActionSyncAllMedsToFriend
import com.zallavia.android.base.actions.ActionTerminateProject
import com.zallavia.android.base.actions.TrackersEncryptAction
import com.zallavia.android.base.activities.AddDependentActivity
import com.zallavia.android.base.activities.AddDoseActivity
import com.zallavia.android.base.activities.AddMedFriendActivity
import com.zallavia.android.base.activities.AppointmentDetailsActivity
import com.zallavia.android.base.activities.EditDoseActivity
import com.zallavia.android.base.activities.EditMedFriendActivity
import com.zallavia.android.base.activities.EditProfileActivity
import com.zallavia.android.base.activities.InvitationCodeSentActivity
import com.zallavia.android.base.activities.MedFriendFirstConnectionActivity
import com.zallavia.android.base.activities.PreferenceNestedScreenActivity
import com.zallavia.android.base.activities.RedirectMainActivity
import com.zallavia.android.base.activities.SendReportActivity
import com.zallavia.android.base.activities.WizardActivity
import com.zallavia.android.base.activities.add_contact.AddContactSilentActivity
import com.zallavia.android.base.activities.appointments.edit.AddAppointmentSilentActivity
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentActivity
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel
import com.zallavia.android.base.activities.leaflet.LeafletActivity
import com.zallavia.android.base.activities.report.ReportItemsListFragment
import com.zallavia.android.base.addmed.EditMedActivity
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.addmed.TemplateFlowWebFragment
import com.zallavia.android.base.addmed.load.TemplateFlowLoadActivity
import com.zallavia.android.base.addmed.load.TemplateFlowLoadViewModel
import com.zallavia.android.base.addmed.screens.didyoumean.ListButtonTemplateScreenView
import com.zallavia.android.base.addmed.screens.medname.MedNameScreenView
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateFragment
import com.zallavia.android.base.addmed.templates.camera.CameraTemplateFragment
import com.zallavia.android.base.addmed.templates.crop_image.CropImageTemplateFragment
import com.zallavia.android.base.addmed.templates.file_upload.FileUploadTemplateFragment
import com.zallavia.android.base.addmed.templates.image_preview.ImagePreviewTemplateFragment
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragment
import com.zallavia.android.base.addmed.templates.linkcode.LinkCodeTemplateFragment
import com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationTemplateFragment
import com.zallavia.android.base.addmed.templates.site.ui.InjectionSiteTemplateFragment
import com.zallavia.android.base.addmed.templates.verification.VerificationTemplateFragment
import com.zallavia.android.base.addmed.views.UpdateMedSuccessBsdActivity
import com.zallavia.android.base.client.fragments.ConnectedToUserDialog
import com.zallavia.android.base.client.fragments.MainPillBoxFragment
import com.zallavia.android.base.client.fragments.TakeDialogFragment
import com.zallavia.android.base.client.fragments.friendsync.SyncMedWithFriendFragment
import com.zallavia.android.base.client.fragments.more.MoreOptionsFragment
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.EncryptionKeysResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.LocalizationResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.TrackerDataResponseHandler
import com.zallavia.android.base.client.views.ItemsBundleView
import com.zallavia.android.base.client.views.pillbox.MedLineView
import com.zallavia.android.base.dialogs.SignUpSuggestionDialog
import com.zallavia.android.base.helpers.med_reminder.MedReminderModelProvider
import com.zallavia.android.base.jobservices.TimeZoneChangeJobService
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.managerobjects.ServerLocalizationManager
import com.zallavia.android.base.modules.reminder.ReminderActivity
import com.zallavia.android.base.service.FcmMessageService
import com.zallavia.android.base.service.WatchResponseService
import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager
import com.zallavia.android.maestrolink.di.implementaions.TrackerServerApi
import com.zallavia.android.maestrolink.di.implementaions.photo.UploadPhotosJobService
import com.zallavia.common.domain.ThemeAssetsLoader
import com.zallavia.common.ui.theme.ThemeLocalRepository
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
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.room_db.dao.HookDao
import com.zallavia.model.room_db.dao.MeasurementMigrationDao
import com.zallavia.model.room_db.dao.TrackerGroupModelDao
import com.zallavia.model.room_db.dao.TrackerItemModelDao
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator
import com.zallavia.multiplatform.services.MesDbProvider
import com.zallavia.multiplatform.services.MesTrackersDbProvider
import com.zallavia.room.di.room.RoomProjectComponent
import com.zallavia.room.di.room.RoomProjectModule
import com.zallavia.room.di.room.RoomTrackerComponent
import com.zallavia.room.di.room.RoomTrackerModule
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.di.room.RoomVariant
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomContentSource
import com.zallavia.room.domain.RoomPhotoProvider
import com.zallavia.room.domain.TrackerDataManager
import com.zallavia.room.helpers.RoomDialogManager

import dagger.Component

/**
 * Marking the component with AppScope lets modules bind types in that scope. Each such binding is
 * created on first request and then reused by this component instance, while unscoped bindings are
 * built anew on every request.
 */
@AppScope
@Component(
    modules = [
        AppModule::class,
        ProjectModule::class,
        TrackerModule::class,
        ViewModelModule::class,
    ]
)
interface AppComponent {

    /**
     * Declared nullable, so every reader must handle a null result; Dagger lets a nullable request
     * receive either a nullable or a non-null binding.
     */
    val cryptographer: Cryptographer?
    val userDao: UserDao

    /**
     * Dagger reads a component method that takes a module and returns another component as a
     * subcomponent factory. Every call builds a new RoomProjectComponent that sees all bindings of
     * this graph plus those of the given module, so two calls give two independent instances, each
     * with its own scoped objects.
     */
    fun getRoomProjectComponent(roomModule: RoomProjectModule): RoomProjectComponent
    /**
     * The tracker factory follows the same pattern: the passed RoomTrackerModule supplies per-call
     * configuration, and the returned component is not cached here.
     */
    fun getRoomTrackerComponent(roomModule: RoomTrackerModule): RoomTrackerComponent

    val serverLocalizationManager: ServerLocalizationManager

    val themeApi: ThemeApi

    val photoProvider: RoomPhotoProvider

    val themeRepository: ThemeLocalRepository

    /* Db */
    val appDatabase: AppDatabase
    /**
     * Exposing each DAO as a provision property lets code holding only the component read it
     * directly, without its own inject method. Whether two reads return the same object depends on
     * the scope of its binding in the modules.
     */
    val scheduleItemDao: ScheduleItemDao
    val scheduleGroupDao: ScheduleGroupDao
    val medicineDao: MedicineDao
    val appointmentDao: AppointmentDao
    val feedDao: FeedDao
    val refillDao: RefillDao
    val doctorDao: DoctorDao
    val noteDao: NoteDao
    val feedCardStateDao: FeedCardStateDao
    val trackerItemModelDao: TrackerItemModelDao
    val trackerGroupModelDao: TrackerGroupModelDao
    val measurementDao: MeasurementReadingDao
    val measurementMigrationDao: MeasurementMigrationDao
    val hookDao: HookDao

    val themeAssetsLoader: ThemeAssetsLoader

    /**
     * Both multiplatform providers are plain provision properties; each read asks the generated
     * component for the binding again.
     */
    val mesDbProvider: MesDbProvider
    val mesDbTrackersProvider: MesTrackersDbProvider
    /**
     * A no-argument fun is a provision method just like a val. Unless its binding is scoped, every
     * call constructs a new AnalyticService, so a caller that needs one shared instance has to
     * keep the result.
     */
    fun prepareRoomAnalyticService(): AnalyticService
    val roomDialogManager: RoomDialogManager

    @get:RoomVariant(type = RoomType.PROJECT)
    val roomContentSource: RoomContentSource

    val mesItemStatusTextGenerator: MesItemStatusTextGenerator

    val trackerDataManager: TrackerDataManager

    val addMedNetworkCaller: TemplateFlowNetworkCaller

    val fileUploadManager: FileUploadManager
    val trackerServerApi: TrackerServerApi

    fun inject(addMedFriendActivity: AddMedFriendActivity)

    fun inject(wizardActivity: WizardActivity)
    fun inject(syncMedWithFriendFragment: SyncMedWithFriendFragment)
    fun inject(addDependentActivity: AddDependentActivity)

    fun inject(editMedFriendActivity: EditMedFriendActivity)
    fun inject(preferenceNestedScreenActivity: PreferenceNestedScreenActivity)
    fun inject(sendReportActivity: SendReportActivity)
    fun inject(addDoseActivity: AddDoseActivity)
    fun inject(viewModel: EditAppointmentViewModel)
    fun inject(editDoseActivity: EditDoseActivity)
    fun inject(watchResponseService: WatchResponseService)
    fun inject(mainPillBoxFragment: MainPillBoxFragment)
    fun inject(takeDialogFragment: TakeDialogFragment)
    fun inject(redirectMainActivity: RedirectMainActivity)
    fun inject(MedFriendFirstConnectionActivity: MedFriendFirstConnectionActivity)
    fun inject(connectedToUserDialog: ConnectedToUserDialog)
    fun inject(editProfileActivity: EditProfileActivity)
    fun inject(action: ActionSyncAllMedsToFriend)
    fun inject(invitationCodeSentActivity: InvitationCodeSentActivity)
    fun inject(appointmentDetailsActivity: AppointmentDetailsActivity)
    fun inject(service: TimeZoneChangeJobService)
    fun inject(action: ActionTerminateProject)
    fun inject(service: AlarmService)
    /**
     * The response handlers are nested classes of ResponseHandlers. Each needs its own overload,
     * because members injection works from the exact parameter class to know which fields to set.
     */
    fun inject(responseHandler: TrackerDataResponseHandler)
    fun inject(themesResponseHandler: ThemesResponseHandler)
    fun inject(encryptionKeysResponseHandler: EncryptionKeysResponseHandler)
    fun inject(localizationResponseHandler: LocalizationResponseHandler)
    fun inject(projectPageDataResponseHandler: ProjectPageDataResponseHandler)
    fun inject(inputTemplateFragment: InputTemplateFragment)
    fun inject(autocompleteTemplateFragment: AutocompleteTemplateFragment)
    fun inject(verificationTemplateFragment: VerificationTemplateFragment)
    fun inject(medReminderModelProvider: MedReminderModelProvider)
    fun inject(activity: EditMedActivity)
    /**
     * Overloads are resolved by compile-time type. An object typed as TemplateFragment receives
     * only the members declared on TemplateFragment and its supertypes, even if another overload
     * here matches its runtime class.
     */
    fun inject(templateFragment: TemplateFragment)
    fun inject(fragment: SignUpSuggestionDialog)
    fun inject(cropImageTemplateFragment: CropImageTemplateFragment)
    fun inject(imagePreviewTemplateFragment: ImagePreviewTemplateFragment)
    fun inject(updateMedSuccessBsdActivity: UpdateMedSuccessBsdActivity)
    fun inject(templateFlowWebFragment: TemplateFlowWebFragment)
    fun inject(mainActivity: MainActivity)
    fun inject(action: TrackersEncryptAction)
    fun inject(screenView: ListButtonTemplateScreenView)
    fun inject(screenView: MedNameScreenView)
    fun inject(listener: FcmMessageService)
    fun inject(reportItemsListFragment: ReportItemsListFragment)
    fun inject(templateFlowLoadViewModel: TemplateFlowLoadViewModel)
    fun inject(cameraTemplateFragment: CameraTemplateFragment)
    fun inject(templateFlowActivity: TemplateFlowActivity)
    fun inject(maestroVerficationTemplateFragment: MaestroVerificationTemplateFragment)
    fun inject(fileUploadTemplateFragment: FileUploadTemplateFragment)
    fun inject(itemsBundleView: ItemsBundleView)
    fun inject(editAppointmentActivity: EditAppointmentActivity)
    fun inject(medLineView: MedLineView)
    fun inject(reminderActivity: ReminderActivity)
    fun inject(templateFragment: InjectionSiteTemplateFragment)
    fun inject(templateFlowLoadActivity: TemplateFlowLoadActivity)
    fun inject(leafletActivity: LeafletActivity)
    fun inject(moreOptionsFragment: MoreOptionsFragment)
    fun inject(addContactSilentActivity: AddContactSilentActivity)
    fun inject(linkCodeTemplateFragment: LinkCodeTemplateFragment)
    fun inject(addAppointmentSilentActivity: AddAppointmentSilentActivity)
    /**
     * The last overload serves UploadPhotosJobService from this app's own implementation package
     * and, like the others, fills only that class's members and its supertypes'.
     */
    fun inject(service: UploadPhotosJobService)
}
