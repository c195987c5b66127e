/*
 * Wires the app's object graph with Dagger. The constructor stores three modules, and initialize
 * links module factories into a chain of javax.inject Provider fields, each built from the
 * providers it depends on. Providers wrapped in DoubleCheck build their object on the first get()
 * and return that same object afterwards, so it is shared by every caller of this component; the
 * other providers build a new object on each request. The public getters and inject methods read
 * those providers or call module factories directly, then pass the results to each target's
 * MembersInjector. Two inner classes act as child components for project rooms and tracker rooms:
 * they reuse the parent's providers and add cached providers of their own.
 */
package com.zallavia.android.maestrolink.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.zxing.client.android.AlarmService;
import com.google.zxing.client.android.AlarmService_MembersInjector;
import com.zallavia.android.base.actions.ActionSyncAllMedsToFriend;
import com.zallavia.android.base.actions.ActionTerminateProject;
import com.zallavia.android.base.actions.ActionTerminateProject_MembersInjector;
import com.zallavia.android.base.actions.TrackersEncryptAction;
import com.zallavia.android.base.actions.TrackersEncryptAction_MembersInjector;
import com.zallavia.android.base.activities.AddDependentActivity;
import com.zallavia.android.base.activities.AddDependentActivity_MembersInjector;
import com.zallavia.android.base.activities.AddDoseActivity;
import com.zallavia.android.base.activities.AddDoseActivity_MembersInjector;
import com.zallavia.android.base.activities.AddMedFriendActivity;
import com.zallavia.android.base.activities.AddMedFriendActivity_MembersInjector;
import com.zallavia.android.base.activities.AppointmentDetailsActivity;
import com.zallavia.android.base.activities.AppointmentDetailsActivity_MembersInjector;
import com.zallavia.android.base.activities.EditDoseActivity;
import com.zallavia.android.base.activities.EditDoseActivity_MembersInjector;
import com.zallavia.android.base.activities.EditMedFriendActivity;
import com.zallavia.android.base.activities.EditMedFriendActivity_MembersInjector;
import com.zallavia.android.base.activities.EditProfileActivity;
import com.zallavia.android.base.activities.EditProfileActivity_MembersInjector;
import com.zallavia.android.base.activities.InvitationCodeSentActivity;
import com.zallavia.android.base.activities.InvitationCodeSentActivity_MembersInjector;
import com.zallavia.android.base.activities.MedFriendFirstConnectionActivity;
import com.zallavia.android.base.activities.MedFriendFirstConnectionActivity_MembersInjector;
import com.zallavia.android.base.activities.PreferenceNestedScreenActivity;
import com.zallavia.android.base.activities.PreferenceNestedScreenActivity_MembersInjector;
import com.zallavia.android.base.activities.RedirectMainActivity;
import com.zallavia.android.base.activities.RedirectMainActivity_MembersInjector;
import com.zallavia.android.base.activities.SendReportActivity;
import com.zallavia.android.base.activities.SendReportActivity_MembersInjector;
import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.base.activities.WizardActivity_MembersInjector;
import com.zallavia.android.base.activities.add_contact.AddContactSilentActivity;
import com.zallavia.android.base.activities.add_contact.AddContactSilentActivity_MembersInjector;
import com.zallavia.android.base.activities.add_contact.AddContactViewModel;
import com.zallavia.android.base.activities.add_contact.AddContactViewModel_Factory;
import com.zallavia.android.base.activities.appointments.edit.AddAppointmentSilentActivity;
import com.zallavia.android.base.activities.appointments.edit.AddAppointmentSilentActivity_MembersInjector;
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentActivity;
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentActivity_MembersInjector;
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentConfig;
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel;
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel_MembersInjector;
import com.zallavia.android.base.activities.leaflet.LeafletActivity;
import com.zallavia.android.base.activities.leaflet.LeafletActivity_MembersInjector;
import com.zallavia.android.base.activities.report.ReportItemsListFragment;
import com.zallavia.android.base.activities.report.ReportItemsListFragment_MembersInjector;
import com.zallavia.android.base.addmed.EditMedActivity;
import com.zallavia.android.base.addmed.EditMedActivity_MembersInjector;
import com.zallavia.android.base.addmed.TemplateFlowActivity;
import com.zallavia.android.base.addmed.TemplateFlowActivity_MembersInjector;
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller;
import com.zallavia.android.base.addmed.TemplateFlowWebFragment;
import com.zallavia.android.base.addmed.TemplateFlowWebFragment_MembersInjector;
import com.zallavia.android.base.addmed.load.TemplateFlowLoadActivity;
import com.zallavia.android.base.addmed.load.TemplateFlowLoadViewModel;
import com.zallavia.android.base.addmed.load.TemplateFlowLoadViewModel_MembersInjector;
import com.zallavia.android.base.addmed.screens.didyoumean.ListButtonTemplateScreenView;
import com.zallavia.android.base.addmed.screens.didyoumean.ListButtonTemplateScreenView_MembersInjector;
import com.zallavia.android.base.addmed.screens.medname.AddMedDuplicationPreventor;
import com.zallavia.android.base.addmed.screens.medname.MedNameScreenView;
import com.zallavia.android.base.addmed.screens.medname.MedNameScreenView_MembersInjector;
import com.zallavia.android.base.addmed.templates.TemplateFragment;
import com.zallavia.android.base.addmed.templates.TemplateFragment_MembersInjector;
import com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateFragment;
import com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateFragment_MembersInjector;
import com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateViewModel;
import com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateViewModel_Factory;
import com.zallavia.android.base.addmed.templates.camera.CameraTemplateFragment;
import com.zallavia.android.base.addmed.templates.camera.CameraTemplateFragment_MembersInjector;
import com.zallavia.android.base.addmed.templates.camera.CameraTemplateViewModel;
import com.zallavia.android.base.addmed.templates.camera.CameraTemplateViewModel_Factory;
import com.zallavia.android.base.addmed.templates.crop_image.CropImageTemplateFragment;
import com.zallavia.android.base.addmed.templates.crop_image.CropImageTemplateFragment_MembersInjector;
import com.zallavia.android.base.addmed.templates.crop_image.CropImageViewModel;
import com.zallavia.android.base.addmed.templates.crop_image.CropImageViewModel_Factory;
import com.zallavia.android.base.addmed.templates.file_upload.FileUploadTemplateFragment;
import com.zallavia.android.base.addmed.templates.file_upload.FileUploadTemplateFragment_MembersInjector;
import com.zallavia.android.base.addmed.templates.file_upload.FileUploadViewModel;
import com.zallavia.android.base.addmed.templates.file_upload.FileUploadViewModel_Factory;
import com.zallavia.android.base.addmed.templates.image_preview.ImagePreviewTemplateFragment;
import com.zallavia.android.base.addmed.templates.image_preview.ImagePreviewTemplateFragment_MembersInjector;
import com.zallavia.android.base.addmed.templates.image_preview.ImagePreviewViewModel;
import com.zallavia.android.base.addmed.templates.image_preview.ImagePreviewViewModel_Factory;
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragment;
import com.zallavia.android.base.addmed.templates.linkcode.LinkCodeTemplateFragment;
import com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationTemplateFragment;
import com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationTemplateFragment_MembersInjector;
import com.zallavia.android.base.addmed.templates.site.InjectionSiteViewModel;
import com.zallavia.android.base.addmed.templates.site.InjectionSiteViewModel_Factory;
import com.zallavia.android.base.addmed.templates.site.ui.InjectionSiteTemplateFragment;
import com.zallavia.android.base.addmed.templates.site.ui.InjectionSiteTemplateFragment_MembersInjector;
import com.zallavia.android.base.addmed.templates.verification.VerificationTemplateFragment;
import com.zallavia.android.base.addmed.templates.verification.VerificationTemplateFragment_MembersInjector;
import com.zallavia.android.base.addmed.views.UpdateMedSuccessBsdActivity;
import com.zallavia.android.base.addmed.views.UpdateMedSuccessBsdActivity_MembersInjector;
import com.zallavia.android.base.client.fragments.ConnectedToUserDialog;
import com.zallavia.android.base.client.fragments.ConnectedToUserDialog_MembersInjector;
import com.zallavia.android.base.client.fragments.MainPillBoxFragment;
import com.zallavia.android.base.client.fragments.MainPillBoxFragment_MembersInjector;
import com.zallavia.android.base.client.fragments.TakeDialogFragment;
import com.zallavia.android.base.client.fragments.TakeDialogFragment_MembersInjector;
import com.zallavia.android.base.client.fragments.friendsync.SyncMedWithFriendFragment;
import com.zallavia.android.base.client.fragments.friendsync.SyncMedWithFriendFragment_MembersInjector;
import com.zallavia.android.base.client.fragments.more.MoreOptionsFragment;
import com.zallavia.android.base.client.fragments.more.MoreOptionsFragment_MembersInjector;
import com.zallavia.android.base.client.fragments.more.MoreOptionsViewModel;
import com.zallavia.android.base.client.fragments.more.MoreOptionsViewModel_Factory;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.EncryptionKeysResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.EncryptionKeysResponseHandler_MembersInjector;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.LocalizationResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.LocalizationResponseHandler_MembersInjector;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler_MembersInjector;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler_MembersInjector;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.TrackerDataResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.TrackerDataResponseHandler_MembersInjector;
import com.zallavia.android.base.client.views.ItemsBundleView;
import com.zallavia.android.base.client.views.ItemsBundleView_MembersInjector;
import com.zallavia.android.base.client.views.pillbox.MedLineView;
import com.zallavia.android.base.client.views.pillbox.MedLineView_MembersInjector;
import com.zallavia.android.base.dialogs.SignUpSuggestionDialog;
import com.zallavia.android.base.dialogs.SignUpSuggestionDialog_MembersInjector;
import com.zallavia.android.base.helpers.TimeZoneTrackerHelper;
import com.zallavia.android.base.helpers.med_reminder.MedReminderContentRepository;
import com.zallavia.android.base.helpers.med_reminder.MedReminderModelProvider;
import com.zallavia.android.base.helpers.med_reminder.MedReminderModelProvider_MembersInjector;
import com.zallavia.android.base.helpers.projects.RoomApi;
import com.zallavia.android.base.jobservices.TimeZoneChangeJobService;
import com.zallavia.android.base.jobservices.TimeZoneChangeJobService_MembersInjector;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.main.MainActivity_MembersInjector;
import com.zallavia.android.base.managerobjects.PhoneCalendarManager;
import com.zallavia.android.base.managerobjects.ServerLocalizationManager;
import com.zallavia.android.base.modules.reminder.ReminderActivity;
import com.zallavia.android.base.modules.reminder.ReminderActivity_MembersInjector;
import com.zallavia.android.base.service.FcmMessageService;
import com.zallavia.android.base.service.WatchResponseService;
import com.zallavia.android.base.service.WatchResponseService_MembersInjector;
import com.zallavia.android.maestrolink.di.implementaions.EncryptionKeyManager;
import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager;
import com.zallavia.android.maestrolink.di.implementaions.TrackerServerApi;
import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager;
import com.zallavia.android.maestrolink.di.implementaions.photo.UploadPhotosJobService;
import com.zallavia.android.maestrolink.di.implementaions.photo.UploadPhotosJobService_MembersInjector;
import com.zallavia.common.domain.DeepLinkDispatcher;
import com.zallavia.common.domain.NetworkConnectivityProvider;
import com.zallavia.common.domain.RoomResourceProvider;
import com.zallavia.common.domain.ThemeAssetsLoader;
import com.zallavia.common.domain.UrlResolver;
import com.zallavia.common.helpers.FileHelper;
import com.zallavia.common.ui.theme.ThemeLocalRepository;
import com.zallavia.common.ui.webview.WebViewModelFactory;
import com.zallavia.db.base.AppDatabase;
import com.zallavia.db.base.dao.AppointmentDao;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.db.base.dao.FeedCardStateDao;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.db.base.dao.MeasurementReadingDao;
import com.zallavia.db.base.dao.MedicineDao;
import com.zallavia.db.base.dao.NoteDao;
import com.zallavia.db.base.dao.RefillDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.db.security.cipher.Cryptographer;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.room_db.MainRoomDatabase;
import com.zallavia.model.room_db.dao.HookDao;
import com.zallavia.model.room_db.dao.MeasurementMigrationDao;
import com.zallavia.model.room_db.dao.ThemeDao;
import com.zallavia.model.room_db.dao.TrackerGroupModelDao;
import com.zallavia.model.room_db.dao.TrackerItemModelDao;
import com.zallavia.multiplatform.scheduler.KotlinDateFactory;
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;
import com.zallavia.multiplatform.services.MesDbProvider;
import com.zallavia.multiplatform.services.MesTrackersDbProvider;
import com.zallavia.multiplatform.trackers.MpTrackers;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.resource.ThemeResource;
import com.zallavia.room.converter.DtoConverter;
import com.zallavia.room.database.RoomContentDao;
import com.zallavia.room.di.room.RoomProjectComponent;
import com.zallavia.room.di.room.RoomProjectModule;
import com.zallavia.room.di.room.RoomProjectModule_ProvideForcedUiUpdaterFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideProjectRoomDataManagerFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideProjectThemeFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideRoomActionResolverFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideRoomInnerViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideRoomLocalStorageFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideRoomMainViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideRoomPopupPageViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideRoomSelectionViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideRoomTypeFactory;
import com.zallavia.room.di.room.RoomProjectModule_ProvideRoomViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomTrackerComponent;
import com.zallavia.room.di.room.RoomTrackerModule;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideRoomActionResolverFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideRoomInnerViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideRoomMainViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideRoomPopupPageViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideRoomSelectionViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideRoomTypeFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideRoomViewModelFactoryFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideTrackerForcedUiUpdaterFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideTrackerLocalStorageFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideTrackerProjectParamsFactory;
import com.zallavia.room.di.room.RoomTrackerModule_ProvideTrackerRoomDataManagerFactory;
import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.domain.CollapsibleCardSessionHandler;
import com.zallavia.room.domain.ContactBookVerifier;
import com.zallavia.room.domain.ForceUiUpdater;
import com.zallavia.room.domain.RoomActionResolver;
import com.zallavia.room.domain.RoomBadgeCounter;
import com.zallavia.room.domain.RoomContentSource;
import com.zallavia.room.domain.RoomContentSourceProvider;
import com.zallavia.room.domain.RoomPhotoProvider;
import com.zallavia.room.domain.RoomPreferences;
import com.zallavia.room.domain.RoomRemoteStorage;
import com.zallavia.room.domain.RoomSessionHandler;
import com.zallavia.room.domain.ScreenDataManager;
import com.zallavia.room.domain.ServerLocalizationProvider;
import com.zallavia.room.domain.TrackerDataManager;
import com.zallavia.room.helpers.RoomDialogManager;
import com.zallavia.room.model.ProjectParams;
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment;
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment_MembersInjector;
import com.zallavia.room.ui.screens.base.RoomScopeController;
import com.zallavia.room.ui.screens.comparison.RoomSelectionFragment;
import com.zallavia.room.ui.screens.comparison.RoomSelectionFragment_MembersInjector;
import com.zallavia.room.ui.screens.comparison.RoomSelectionViewModelFactory;
import com.zallavia.room.ui.screens.host.RoomHostFragment;
import com.zallavia.room.ui.screens.host.RoomHostFragment_MembersInjector;
import com.zallavia.room.ui.screens.host.RoomHostViewModelFactory;
import com.zallavia.room.ui.screens.inner.RoomInnerFragment;
import com.zallavia.room.ui.screens.inner.RoomInnerFragment_MembersInjector;
import com.zallavia.room.ui.screens.inner.RoomInnerViewModelFactory;
import com.zallavia.room.ui.screens.main.MainBottomSheetFragment;
import com.zallavia.room.ui.screens.main.MainBottomSheetFragment_MembersInjector;
import com.zallavia.room.ui.screens.main.MainFeedRecyclerFragment;
import com.zallavia.room.ui.screens.main.MainFeedRecyclerFragment_MembersInjector;
import com.zallavia.room.ui.screens.main.RoomMainFragment;
import com.zallavia.room.ui.screens.main.RoomMainFragment_MembersInjector;
import com.zallavia.room.ui.screens.main.RoomMainViewModelFactory;
import com.zallavia.room.ui.screens.popup.PopupPageViewModelFactory;
import com.zallavia.room.ui.screens.popup.RoomPopupPageFragment;
import com.zallavia.room.ui.screens.popup.RoomPopupPageFragment_MembersInjector;
import com.zallavia.room.ui.screens.web.RoomWebFragment;
import com.zallavia.room.ui.screens.web.RoomWebFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Holds the modules and the provider chain for as long as the instance lives. Every object cached
 * here belongs to this instance, so a second component made through Builder has its own
 * DoubleCheck caches and calls the module factories again. Whether those calls return distinct
 * objects depends on the modules, not on this class.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept after initialize because many getters and private helpers call AppModule factory methods
   * with it directly instead of going through a Provider field; each such call builds a new
   * object.
   */
  private final AppModule appModule;

  /**
   * Read only by getRoomContentSource, which builds a new content source from it on every call.
   */
  private final ProjectModule projectModule;

  /**
   * Read by getTrackerDataManager, getTrackerServerApi and timeZoneTrackerHelper, each of which
   * calls a TrackerModule factory method directly and so gets a new object per call.
   */
  private final TrackerModule trackerModule;

  /**
   * Cached, so AppModule is asked for the Context once and that Context feeds preferences, network
   * connectivity, both databases, the calendar manager and the appointment config.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Cached database. Its first get() also triggers the first get() of
   * provideCryptographerProvider, and every DAO provider from ScheduleGroupDao to FeedCardStateDao
   * is built over this one instance.
   */
  private Provider<AppDatabase> provideAppDatabaseProvider;

  private Provider<Cryptographer> provideCryptographerProvider;

  /**
   * Cached and built from the Context. Both the project content source chain and the tracker
   * content source chain start from this one object, as does getRoomContentSource.
   */
  private Provider<RoomContentDao> provideRoomDatabaseManagerProvider;

  /**
   * Not cached: each get() asks AppModule for a new tracker item DAO over the cached
   * MainRoomDatabase and Cryptographer. Consumers that are themselves cached keep the DAO they
   * received first.
   */
  private Provider<TrackerItemModelDao> provideTrackerItemDaoProvider;

  /**
   * Not cached, built the same way as the item DAO; MoreOptionsViewModel, the tracker data manager
   * and MesTrackersDbProvider each receive a DAO from it when they are built.
   */
  private Provider<TrackerGroupModelDao> provideTrackerGroupDaoProvider;

  private Provider<RoomResourceProvider> provideRoomResourceProvider;

  /**
   * Not cached. The add-med network caller and the sync data API are both cached, so each of them
   * captures one RoomApi on its first build and keeps it.
   */
  private Provider<RoomApi> provideRoomApiProvider;

  private Provider<ThemeResource> provideThemeResourceProvider;

  /**
   * Not cached; each get() builds a ThemeApi over a new ThemeResource. Only the cached add-med
   * network caller reads it, so in practice it is built once through this field.
   */
  private Provider<ThemeApi> provideThemeApiProvider;

  /**
   * Cached: getAddMedNetworkCaller, every AutocompleteTemplateViewModel and both verification
   * fragments receive this same caller object.
   */
  private Provider<TemplateFlowNetworkCaller> provideAddMedNetworkCallerProvider;

  /**
   * Cached tracker-level updater. getTrackerDataManager and provideDataManagerProvider pass it
   * directly, and each tracker child component wraps it again in its own cached provider.
   */
  private Provider<ForceUiUpdater> provideTrackerForcedUiUpdaterProvider;

  private Provider<ThemeDao> provideThemeDaoProvider;

  /**
   * Cached repository built over one ThemeDao from provideThemeDaoProvider. ThemesResponseHandler
   * receives this repository but a separate ThemeDao made by themeDao().
   */
  private Provider<ThemeLocalRepository> provideThemeLocalRepositoryProvider;

  private Provider<ContactBookVerifier> provideContactBookVerifierProvider;

  /**
   * Not cached: each get() builds a new AddContactViewModel. This and the other view model
   * provider fields are placed in the map behind daggerViewModelFactory.
   */
  private Provider<AddContactViewModel> addContactViewModelProvider;

  /**
   * Not cached, so every consumer, for example each new MoreOptionsViewModel,
   * CameraTemplateViewModel or DtoConverter, gets the user AppModule returns at the moment that
   * consumer is built, rather than a user fixed when the component started.
   */
  private Provider<User> provideCurrentUserProvider;

  private Provider<MoreOptionsViewModel> moreOptionsViewModelProvider;

  private Provider<AutocompleteTemplateViewModel> autocompleteTemplateViewModelProvider;

  /**
   * Not cached: every PhotoManager and FileUploadManager built through these providers gets its
   * own new EncryptionKeyManager.
   */
  private Provider<EncryptionKeyManager> provideEncryptionKeyManagerProvider;

  /**
   * Not cached: FileHelper, PhotoManager and FileUploadManager each get a new
   * NetworkConnectivityProvider when they are built.
   */
  private Provider<NetworkConnectivityProvider> provideNetworkConnectivityProvider;

  /**
   * Not cached: each CameraTemplateViewModel, CropImageViewModel and tracker data manager built
   * through a provider receives its own PhotoManager.
   */
  private Provider<PhotoManager> providePhotoManagerProvider;

  private Provider<CameraTemplateViewModel> cameraTemplateViewModelProvider;

  private Provider<CropImageViewModel> cropImageViewModelProvider;

  /**
   * Not cached: each FileUploadViewModel and ImagePreviewViewModel gets its own FileUploadManager.
   */
  private Provider<FileUploadManager> provideFileUploadManagerProvider;

  private Provider<FileUploadViewModel> fileUploadViewModelProvider;

  private Provider<ImagePreviewViewModel> imagePreviewViewModelProvider;

  private Provider<MedReminderContentRepository> provideMedReminderContentRepositoryProvider;

  private Provider<AnalyticService> provideAnalyticServiceProvider;

  /**
   * Not cached; its only consumer is the cached RoomBadgeCounter, so it is read while building
   * that counter.
   */
  private Provider<RoomContentSourceProvider> provideLocalStorageProvider;

  /**
   * Project content source from ProjectModule over the cached RoomContentDao and AnalyticService.
   * Not cached here; each project child component wraps it in its own DoubleCheck.
   */
  private Provider<RoomContentSource> provideLocalStorageProvider2;

  /**
   * Cached remote storage shared by the project data manager chain and the tracker data manager
   * chain, so both talk to the same instance.
   */
  private Provider<RoomRemoteStorage> provideSyncDataApiProvider;

  /**
   * Not cached: each data manager built through the project or tracker chain gets a new converter
   * made from the current user and a localization provider.
   */
  private Provider<DtoConverter> provideDtoConverterProvider;

  private Provider<User> provideDefaultUserProvider;

  private Provider<ZallaviaResources> provideZallaviaResourcesProvider;

  /**
   * Cached: LocalizationResponseHandler, getServerLocalizationManager and every
   * ServerLocalizationProvider built from provideServerLocalizationProvider all use this one
   * manager.
   */
  private Provider<ServerLocalizationManager> provideServerLocalizationManagerProvider;

  private Provider<FileHelper> provideFileHelperProvider;

  private Provider<ServerLocalizationProvider> provideServerLocalizationProvider;

  /**
   * Project screen data manager, not cached at this level. Each project child component caches the
   * one it builds, so managers are shared within a child but differ between children.
   */
  private Provider<ScreenDataManager> provideRoomDataManagerProvider;

  /**
   * Cached preferences; the badge counter, the collapsible card session handler and the main view
   * model factories of both child types use this one object.
   */
  private Provider<RoomPreferences> provideAppPreferencesProvider;

  /**
   * Cached second database, separate from AppDatabase. Theme, tracker, hook and measurement
   * migration DAOs are all built over it.
   */
  private Provider<MainRoomDatabase> provideMainRoomDatabaseProvider;

  private Provider<RoomBadgeCounter> provideRoomBadgeCounterProvider;

  private Provider<CollapsibleCardSessionHandler> provideCollapsibleCardSessionHandlerProvider;

  private Provider<RoomSessionHandler> provideRoomSessionHandlerProvider;

  /**
   * ProjectParams from ProjectModule, not cached here; each project child component wraps it in a
   * cached provider.
   */
  private Provider<ProjectParams> provideProjectThemeProvider;

  private Provider<RoomScopeController> provideRoomScopeControllerProvider;

  /**
   * Tracker content source built over the cached RoomContentDao, the current user and MpTrackers.
   * Not cached here; tracker child components cache their own.
   */
  private Provider<RoomContentSource> provideLocalStorageProvider3;

  private Provider<TrackerServerApi> provideTrackerServerApiProvider;

  /**
   * Tracker data manager, not cached. Its only consumer here is provideRoomDataManagerProvider2,
   * which builds a new one each time that provider is read.
   */
  private Provider<TrackerDataManager> provideDataManagerProvider;

  /**
   * Tracker screen data manager, the tracker counterpart of provideRoomDataManagerProvider; each
   * tracker child component caches one.
   */
  private Provider<ScreenDataManager> provideRoomDataManagerProvider2;

  private Provider<MpTrackers> provideMpTrackersProvider;

  private Provider<ProjectParams> provideProjectThemeProvider2;

  /**
   * Cached ProjectModule updater. ProjectPageDataResponseHandler receives it, and each project
   * child component wraps it again.
   */
  private Provider<ForceUiUpdater> provideForcedUiUpdaterProvider;

  private Provider<DeepLinkDispatcher> provideDeepLinkDispatcherProvider;

  private Provider<UserDao> provideUserDaoProvider;

  private Provider<AppointmentDao> provideAppointmentDaoProvider;

  private Provider<MedicineDao> provideMedicineDaoProvider;

  private Provider<FeedDao> provideFeedDaoProvider;

  private Provider<ScheduleItemDao> provideScheduleItemDaoProvider;

  private Provider<MeasurementReadingDao> provideMeasurementDaoProvider;

  private Provider<DoctorDao> provideDoctorDaoProvider;

  private Provider<ScheduleGroupDao> provideScheduleGroupDaoProvider;

  private Provider<RefillDao> provideRefillDaoProvider;

  private Provider<NoteDao> provideNoteDaoProvider;

  private Provider<FeedCardStateDao> provideFeedCardStateDaoProvider;

  /**
   * Not cached, but its only consumer is the cached status text generator, which keeps the factory
   * it got first.
   */
  private Provider<KotlinDateFactory> provideKotlinDateFactoryProvider;

  private Provider<MesDbProvider> provideMesDbProvider;

  private Provider<MesItemStatusTextGenerator> provideMesItemStatusTextGeneratorProvider;

  private Provider<MesTrackersDbProvider> provideMesTrackerDbProvider;

  /**
   * Stores the modules before calling initialize because the getters read these fields. initialize
   * only creates factories and links them; no module provide method runs until a getter, an inject
   * method or some provider's get() asks for an object.
   */
  private DaggerAppComponent(AppModule appModuleParam, ProjectModule projectModuleParam,
      TrackerModule trackerModuleParam) {
    this.appModule = appModuleParam;
    this.projectModule = projectModuleParam;
    this.trackerModule = trackerModuleParam;
    initialize(appModuleParam, projectModuleParam, trackerModuleParam);

  }

  /**
   * Entry point for callers; see Builder.build for which modules must be supplied.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory keeps the Provider fields passed to it at create time, so a
   * field must already be assigned when it appears as an argument. A field passed while still null
   * would leave the factory holding null, and the failure would only show at its first get(). For
   * example provideContextProvider is set before provideAppPreferencesProvider, and
   * provideCryptographerProvider before provideAppDatabaseProvider. Field declaration order above
   * does not matter; only the order of these assignments does.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final ProjectModule projectModuleParam,
      final TrackerModule trackerModuleParam) {
    // Assigned first because the scope controller, the project content source and every room view
    // model factory take it as an argument. Cached, so every analytics consumer shares one
    // service.
    this.provideAnalyticServiceProvider = DoubleCheck.provider(AppModule_ProvideAnalyticServiceFactory.create(appModuleParam));
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    // Built from the Context provider set on the line before. DoubleCheck makes the first get()
    // build the preferences once even if two threads ask at the same time.
    this.provideAppPreferencesProvider = DoubleCheck.provider(AppModule_ProvideAppPreferencesFactory.create(appModuleParam, provideContextProvider));
    this.provideLocalStorageProvider = AppModule_ProvideLocalStorageProviderFactory.create(appModuleParam);
    this.provideDefaultUserProvider = AppModule_ProvideDefaultUserFactory.create(appModuleParam);
    this.provideNetworkConnectivityProvider = AppModule_ProvideNetworkConnectivityProviderFactory.create(appModuleParam, provideContextProvider);
    this.provideFileHelperProvider = AppModule_ProvideFileHelperFactory.create(appModuleParam, provideNetworkConnectivityProvider, provideContextProvider);
    this.provideZallaviaResourcesProvider = AppModule_ProvideZallaviaResourcesFactory.create(appModuleParam);
    // A first get() runs this chain: FileHelper is built with a new NetworkConnectivityProvider
    // and the cached Context, then ZallaviaResources and the default user are fetched, and the
    // resulting manager is stored for every later get().
    this.provideServerLocalizationManagerProvider = DoubleCheck.provider(AppModule_ProvideServerLocalizationManagerFactory.create(appModuleParam, provideFileHelperProvider, provideZallaviaResourcesProvider, provideDefaultUserProvider));
    // Not cached itself, but each provider it builds receives the one cached
    // ServerLocalizationManager, so the badge counter and every DtoConverter use the same manager.
    this.provideServerLocalizationProvider = AppModule_ProvideServerLocalizationProviderFactory.create(appModuleParam, provideServerLocalizationManagerProvider);
    // Takes five providers, all assigned above. Cached, so MainActivity,
    // ProjectPageDataResponseHandler and the main view model factories of both child types share
    // one counter.
    this.provideRoomBadgeCounterProvider = DoubleCheck.provider(AppModule_ProvideRoomBadgeCounterFactory.create(appModuleParam, provideAppPreferencesProvider, provideLocalStorageProvider, provideContextProvider, provideDefaultUserProvider, provideServerLocalizationProvider));
    this.provideForcedUiUpdaterProvider = DoubleCheck.provider(ProjectModule_ProvideForcedUiUpdaterFactory.create(projectModuleParam));
    this.provideDeepLinkDispatcherProvider = DoubleCheck.provider(AppModule_ProvideDeepLinkDispatcherFactory.create(appModuleParam));
    // Cached: every activity and fragment that receives a RoomScopeController, in this class and
    // in both child components, shares this one instance.
    this.provideRoomScopeControllerProvider = DoubleCheck.provider(AppModule_ProvideRoomScopeControllerFactory.create(appModuleParam, provideAnalyticServiceProvider));
    this.provideCryptographerProvider = DoubleCheck.provider(AppModule_ProvideCryptographerFactory.create(appModuleParam));
    // The Cryptographer provider is passed here and again to the tracker DAO factories, so
    // AppDatabase and the tracker DAOs are built with the one cached Cryptographer.
    this.provideAppDatabaseProvider = DoubleCheck.provider(AppModule_ProvideAppDatabaseFactory.create(appModuleParam, provideCryptographerProvider));
    // Each DAO provider from here down is cached over the same AppDatabase provider: the first
    // get() on any of them builds the database, and later DAO requests reuse it. Repeated
    // getUserDao calls, for example, return the same DAO object.
    this.provideScheduleGroupDaoProvider = DoubleCheck.provider(AppModule_ProvideScheduleGroupDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideUserDaoProvider = DoubleCheck.provider(AppModule_ProvideUserDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideAppointmentDaoProvider = DoubleCheck.provider(AppModule_ProvideAppointmentDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideFeedDaoProvider = DoubleCheck.provider(AppModule_ProvideFeedDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideDoctorDaoProvider = DoubleCheck.provider(AppModule_ProvideDoctorDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideScheduleItemDaoProvider = DoubleCheck.provider(AppModule_ProvideScheduleItemDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideMeasurementDaoProvider = DoubleCheck.provider(AppModule_ProvideMeasurementDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    // Cached and built from the Context alone, unlike AppDatabase, which needs the Cryptographer.
    this.provideMainRoomDatabaseProvider = DoubleCheck.provider(AppModule_ProvideMainRoomDatabaseFactory.create(appModuleParam, provideContextProvider));
    this.provideMedicineDaoProvider = DoubleCheck.provider(AppModule_ProvideMedicineDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideRefillDaoProvider = DoubleCheck.provider(AppModule_ProvideRefillDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideNoteDaoProvider = DoubleCheck.provider(AppModule_ProvideNoteDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideFeedCardStateDaoProvider = DoubleCheck.provider(AppModule_ProvideFeedCardStateDaoFactory.create(appModuleParam, provideAppDatabaseProvider));
    this.provideKotlinDateFactoryProvider = AppModule_ProvideKotlinDateFactoryFactory.create(appModuleParam);
    // Built over two cached DAOs assigned above, so MesDbProvider and any direct DAO user see the
    // same DAO objects.
    this.provideMesDbProvider = DoubleCheck.provider(AppModule_ProvideMesDbProviderFactory.create(appModuleParam, provideScheduleItemDaoProvider, provideScheduleGroupDaoProvider));
    // Combines the uncached date factory with the cached MesDbProvider. Because this generator is
    // cached, the date factory it captures on the first build stays with it for the life of the
    // component.
    this.provideMesItemStatusTextGeneratorProvider = DoubleCheck.provider(AppModule_ProvideMesItemStatusTextGeneratorFactory.create(appModuleParam, provideKotlinDateFactoryProvider, provideMesDbProvider));
    this.provideRoomDatabaseManagerProvider = DoubleCheck.provider(AppModule_ProvideRoomDatabaseManagerFactory.create(appModuleParam, provideContextProvider));
    // These two tracker DAO providers are not cached. MesTrackersDbProvider below is cached, so it
    // keeps the DAOs produced on its first get(), while getTrackerItemModelDao and
    // getTrackerGroupModelDao hand out new ones on every call.
    this.provideTrackerItemDaoProvider = AppModule_ProvideTrackerItemDaoFactory.create(appModuleParam, provideMainRoomDatabaseProvider, provideCryptographerProvider);
    this.provideTrackerGroupDaoProvider = AppModule_ProvideTrackerGroupDaoFactory.create(appModuleParam, provideMainRoomDatabaseProvider, provideCryptographerProvider);
    this.provideMesTrackerDbProvider = DoubleCheck.provider(AppModule_ProvideMesTrackerDbProviderFactory.create(appModuleParam, provideTrackerItemDaoProvider, provideTrackerGroupDaoProvider));
    this.provideRoomResourceProvider = DoubleCheck.provider(AppModule_ProvideRoomResourceProviderFactory.create(appModuleParam));
    // RoomApi, ThemeResource and ThemeApi are not cached, but the add-med network caller that
    // consumes them is, so it holds one of each. getThemeApi does not use these providers and
    // returns a different object.
    this.provideRoomApiProvider = AppModule_ProvideRoomApiFactory.create(appModuleParam);
    this.provideThemeResourceProvider = AppModule_ProvideThemeResourceFactory.create(appModuleParam);
    this.provideThemeApiProvider = AppModule_ProvideThemeApiFactory.create(appModuleParam, provideThemeResourceProvider);
    this.provideAddMedNetworkCallerProvider = DoubleCheck.provider(AppModule_ProvideAddMedNetworkCallerFactory.create(appModuleParam, provideContextProvider, provideRoomApiProvider, provideThemeApiProvider));
    // Cached TrackerModule updater, assigned before provideDataManagerProvider reads it on the
    // line that builds the tracker data manager.
    this.provideTrackerForcedUiUpdaterProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerForcedUiUpdaterFactory.create(trackerModuleParam));
    // Not cached; the cached ThemeLocalRepository on the next line keeps the DAO from its first
    // build.
    this.provideThemeDaoProvider = AppModule_ProvideThemeDaoFactory.create(appModuleParam, provideMainRoomDatabaseProvider);
    this.provideThemeLocalRepositoryProvider = DoubleCheck.provider(AppModule_ProvideThemeLocalRepositoryFactory.create(appModuleParam, provideThemeDaoProvider));
    this.provideContactBookVerifierProvider = AppModule_ProvideContactBookVerifierFactory.create(appModuleParam, provideContextProvider);
    // The view model providers from here to imagePreviewViewModelProvider are not cached, so every
    // request builds a new view model with newly built dependencies, for example a new FileHelper
    // and ContactBookVerifier for each AddContactViewModel.
    this.addContactViewModelProvider = AddContactViewModel_Factory.create(provideFileHelperProvider, provideContactBookVerifierProvider);
    this.provideCurrentUserProvider = AppModule_ProvideCurrentUserFactory.create(appModuleParam);
    // Each MoreOptionsViewModel gets a new tracker group DAO and the current user read at build
    // time.
    this.moreOptionsViewModelProvider = MoreOptionsViewModel_Factory.create(provideTrackerGroupDaoProvider, provideCurrentUserProvider);
    this.autocompleteTemplateViewModelProvider = AutocompleteTemplateViewModel_Factory.create(provideAddMedNetworkCallerProvider);
    this.provideEncryptionKeyManagerProvider = AppModule_ProvideEncryptionKeyManagerFactory.create(appModuleParam);
    // PhotoManager is not cached: each get() builds a new EncryptionKeyManager and a new
    // NetworkConnectivityProvider, so camera and crop view models never share a PhotoManager.
    this.providePhotoManagerProvider = AppModule_ProvidePhotoManagerFactory.create(appModuleParam, provideContextProvider, provideEncryptionKeyManagerProvider, provideNetworkConnectivityProvider);
    this.cameraTemplateViewModelProvider = CameraTemplateViewModel_Factory.create(provideCurrentUserProvider, providePhotoManagerProvider);
    this.cropImageViewModelProvider = CropImageViewModel_Factory.create(provideCurrentUserProvider, providePhotoManagerProvider);
    // Same pattern as PhotoManager: each FileUploadViewModel and each ImagePreviewViewModel ends
    // up with its own FileUploadManager.
    this.provideFileUploadManagerProvider = AppModule_ProvideFileUploadManagerFactory.create(appModuleParam, provideEncryptionKeyManagerProvider, provideNetworkConnectivityProvider);
    this.fileUploadViewModelProvider = FileUploadViewModel_Factory.create(provideFileUploadManagerProvider, provideCurrentUserProvider);
    this.imagePreviewViewModelProvider = ImagePreviewViewModel_Factory.create(provideFileUploadManagerProvider);
    // Cached repository with no dependencies besides the module; MedReminderModelProvider
    // instances all receive this one object.
    this.provideMedReminderContentRepositoryProvider = DoubleCheck.provider(AppModule_ProvideMedReminderContentRepositoryFactory.create(appModuleParam));
    // Start of the project data chain: content source (uncached), sync API (cached), DTO converter
    // (uncached), then the project data manager built from all three plus the Context.
    this.provideLocalStorageProvider2 = ProjectModule_ProvideLocalStorageFactory.create(projectModuleParam, provideRoomDatabaseManagerProvider, provideAnalyticServiceProvider);
    this.provideSyncDataApiProvider = DoubleCheck.provider(AppModule_ProvideSyncDataApiFactory.create(appModuleParam, provideRoomApiProvider));
    this.provideDtoConverterProvider = AppModule_ProvideDtoConverterFactory.create(appModuleParam, provideCurrentUserProvider, provideServerLocalizationProvider);
    this.provideRoomDataManagerProvider = ProjectModule_ProvideRoomDataManagerFactory.create(projectModuleParam, provideLocalStorageProvider2, provideSyncDataApiProvider, provideContextProvider, provideDtoConverterProvider);
    // The session handler is cached and built over the cached collapsible card handler, so every
    // room view model factory shares one session handler and one card handler.
    this.provideCollapsibleCardSessionHandlerProvider = DoubleCheck.provider(AppModule_ProvideCollapsibleCardSessionHandlerFactory.create(appModuleParam, provideAppPreferencesProvider));
    this.provideRoomSessionHandlerProvider = DoubleCheck.provider(AppModule_ProvideRoomSessionHandlerFactory.create(appModuleParam, provideCollapsibleCardSessionHandlerProvider));
    this.provideProjectThemeProvider = ProjectModule_ProvideProjectThemeFactory.create(projectModuleParam);
    // Start of the tracker data chain, parallel to the project chain: the tracker content source
    // adds MpTrackers and the current user, and the tracker screen data manager adds a
    // TrackerDataManager built from the tracker DAOs, server API, tracker updater and a
    // PhotoManager.
    this.provideMpTrackersProvider = AppModule_ProvideMpTrackersFactory.create(appModuleParam);
    this.provideLocalStorageProvider3 = TrackerModule_ProvideLocalStorageFactory.create(trackerModuleParam, provideRoomDatabaseManagerProvider, provideCurrentUserProvider, provideMpTrackersProvider);
    this.provideTrackerServerApiProvider = TrackerModule_ProvideTrackerServerApiFactory.create(trackerModuleParam);
    // Reads provideTrackerForcedUiUpdaterProvider and providePhotoManagerProvider, both assigned
    // above; moving this line above them would capture null.
    this.provideDataManagerProvider = TrackerModule_ProvideDataManagerFactory.create(trackerModuleParam, provideTrackerItemDaoProvider, provideTrackerGroupDaoProvider, provideTrackerServerApiProvider, provideTrackerForcedUiUpdaterProvider, providePhotoManagerProvider);
    this.provideRoomDataManagerProvider2 = TrackerModule_ProvideRoomDataManagerFactory.create(trackerModuleParam, provideLocalStorageProvider3, provideSyncDataApiProvider, provideContextProvider, provideDtoConverterProvider, provideDataManagerProvider);
    // Tracker ProjectParams, which tracker child components wrap in their own cached provider.
    this.provideProjectThemeProvider2 = TrackerModule_ProvideProjectThemeFactory.create(trackerModuleParam);
  }

  /**
   * Each call makes a new child component with fresh DoubleCheck caches, so two calls give two
   * separate sets of project data managers and view model factories, while objects cached at this
   * parent level stay shared. checkNotNull throws NullPointerException on a null module before
   * anything is built.
   */
  @Override
  public RoomProjectComponent getRoomProjectComponent(RoomProjectModule roomModule) {
    Preconditions.checkNotNull(roomModule);
    return new RoomProjectComponentImpl(roomModule);
  }

  /**
   * Tracker counterpart of getRoomProjectComponent, with the same rules: null throws
   * NullPointerException, and each call yields a child with its own caches.
   */
  @Override
  public RoomTrackerComponent getRoomTrackerComponent(RoomTrackerModule roomModule) {
    Preconditions.checkNotNull(roomModule);
    return new RoomTrackerComponentImpl(roomModule);
  }

  /**
   * Builds a new FileUploadManager on every call, with a new EncryptionKeyManager and a new
   * NetworkConnectivityProvider. It does not read provideFileUploadManagerProvider, so the result
   * is never the same object as one inside a view model.
   */
  @Override
  public FileUploadManager getFileUploadManager() {
    return AppModule_ProvideFileUploadManagerFactory.provideFileUploadManager(appModule, AppModule_ProvideEncryptionKeyManagerFactory.provideEncryptionKeyManager(appModule), networkConnectivityProvider());
  }

  /**
   * Returns the cached service, the same object given to every fragment and factory.
   */
  @Override
  public AnalyticService prepareRoomAnalyticService() {
    return provideAnalyticServiceProvider.get();
  }

  @Override
  public ThemeApi getThemeApi() {
    // Builds a new ThemeApi over a new ThemeResource on each call, separate from the one held
    // inside the cached add-med network caller.
    return AppModule_ProvideThemeApiFactory.provideThemeApi(appModule, AppModule_ProvideThemeResourceFactory.provideThemeResource(appModule));
  }

  /**
   * Cached, so this returns the same repository that ThemesResponseHandler receives.
   */
  @Override
  public ThemeLocalRepository getThemeRepository() {
    return provideThemeLocalRepositoryProvider.get();
  }

  /**
   * Builds a new HookDao on each call over the cached MainRoomDatabase; no provider field exists
   * for it.
   */
  @Override
  public HookDao getHookDao() {
    return AppModule_ProvideHookDaoFactory.provideHookDao(appModule, provideMainRoomDatabaseProvider.get());
  }

  /**
   * Each call builds a new loader with a new FileHelper and a new archiver from AppModule; only
   * the Context is shared.
   */
  @Override
  public ThemeAssetsLoader getThemeAssetsLoader() {
    return AppModule_ProvideThemeAssetsLoaderFactory.provideThemeAssetsLoader(appModule, provideContextProvider.get(), fileHelper(), AppModule_ProvideArchiverFactory.provideArchiver(appModule));
  }

  @Override
  public TemplateFlowNetworkCaller getAddMedNetworkCaller() {
    // Cached; the same caller is held by autocomplete view models and the verification fragments.
    return provideAddMedNetworkCallerProvider.get();
  }

  @Override
  public ServerLocalizationManager getServerLocalizationManager() {
    return provideServerLocalizationManagerProvider.get();
  }

  /**
   * Builds a new TrackerDataManager per call from new DAOs, a new server API and a new
   * PhotoManager; only the tracker forced UI updater is shared. It follows the same recipe as
   * provideDataManagerProvider without going through it, so its result is not the manager inside
   * provideRoomDataManagerProvider2.
   */
  @Override
  public TrackerDataManager getTrackerDataManager() {
    return TrackerModule_ProvideDataManagerFactory.provideDataManager(trackerModule, getTrackerItemModelDao(), getTrackerGroupModelDao(), TrackerModule_ProvideTrackerServerApiFactory.provideTrackerServerApi(trackerModule), provideTrackerForcedUiUpdaterProvider.get(), photoManager());
  }

  @Override
  public TrackerServerApi getTrackerServerApi() {
    // New object per call, straight from TrackerModule.
    return TrackerModule_ProvideTrackerServerApiFactory.provideTrackerServerApi(trackerModule);
  }

  /**
   * Two calls return two DAO objects, both built over the same cached MainRoomDatabase and
   * Cryptographer.
   */
  @Override
  public TrackerGroupModelDao getTrackerGroupModelDao() {
    return AppModule_ProvideTrackerGroupDaoFactory.provideTrackerGroupDao(appModule, provideMainRoomDatabaseProvider.get(), provideCryptographerProvider.get());
  }

  @Override
  public TrackerItemModelDao getTrackerItemModelDao() {
    // Same rule as getTrackerGroupModelDao: a new DAO per call over the two cached objects.
    return AppModule_ProvideTrackerItemDaoFactory.provideTrackerItemDao(appModule, provideMainRoomDatabaseProvider.get(), provideCryptographerProvider.get());
  }

  @Override
  public RoomPhotoProvider getPhotoProvider() {
    // Builds a new RoomPhotoProvider around a new PhotoManager on every call; both child
    // components delegate here, so they get new ones too.
    return AppModule_ProvideRoomPhotoProviderFactory.provideRoomPhotoProvider(appModule, photoManager());
  }

  @Override
  public RoomDialogManager getRoomDialogManager() {
    // New dialog manager per call; it takes no provider, only the module.
    return AppModule_ProvideDialogManagerFactory.provideDialogManager(appModule);
  }

  /**
   * Each inject overload passes the instance to a private helper that sets its fields through the
   * matching MembersInjector. Java picks the overload from the argument's static type, so an
   * object passed as a supertype gets only the fields of the overload for that supertype.
   */
  @Override
  public void inject(MedReminderModelProvider medReminderModelProvider) {
    injectMedReminderModelProvider(medReminderModelProvider);
  }

  @Override
  public void inject(UploadPhotosJobService jobService) {
    injectUploadPhotosJobService(jobService);
  }

  @Override
  public void inject(TemplateFlowActivity activity) {
    injectTemplateFlowActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(MedNameScreenView screenView) {
    injectMedNameScreenView(screenView);
  }

  @Override
  public void inject(ListButtonTemplateScreenView screenView) {
    injectListButtonTemplateScreenView(screenView);
  }

  /**
   * Sets nothing on the activity; calling it leaves the instance as it was.
   */
  @Override
  public void inject(TemplateFlowLoadActivity activity) {
  }

  @Override
  public void inject(TemplateFlowLoadViewModel viewModel) {
    // The view model is not built through the view model map, so its ThemeApi is set only when
    // this is called.
    injectTemplateFlowLoadViewModel(viewModel);
  }

  @Override
  public void inject(UpdateMedSuccessBsdActivity activity) {
    injectUpdateMedSuccessBsdActivity(activity);
  }

  @Override
  public void inject(TemplateFlowWebFragment fragment) {
    injectTemplateFlowWebFragment(fragment);
  }

  @Override
  public void inject(SyncMedWithFriendFragment fragment) {
    injectSyncMedWithFriendFragment(fragment);
  }

  @Override
  public void inject(ActionSyncAllMedsToFriend action) {
  }

  @Override
  public void inject(ActionTerminateProject action) {
    injectActionTerminateProject(action);
  }

  @Override
  public void inject(TimeZoneChangeJobService service) {
    // Each call builds a new TimeZoneTrackerHelper; see timeZoneTrackerHelper for what it
    // receives.
    injectTimeZoneChangeJobService(service);
  }

  @Override
  public void inject(InvitationCodeSentActivity activity) {
    injectInvitationCodeSentActivity(activity);
  }

  @Override
  public void inject(AddContactSilentActivity activity) {
    injectAddContactSilentActivity(activity);
  }

  @Override
  public void inject(AddDoseActivity activity) {
    injectAddDoseActivity(activity);
  }

  @Override
  public void inject(EditDoseActivity activity) {
    injectEditDoseActivity(activity);
  }

  @Override
  public void inject(AddAppointmentSilentActivity activity) {
    injectAddAppointmentSilentActivity(activity);
  }

  @Override
  public void inject(EditAppointmentViewModel viewModel) {
    // Injects an already built view model, so its calendar manager and config stay unset until
    // this runs.
    injectEditAppointmentViewModel(viewModel);
  }

  @Override
  public void inject(EditAppointmentActivity editAppointmentActivity) {
    injectEditAppointmentActivity(editAppointmentActivity);
  }

  @Override
  public void inject(AppointmentDetailsActivity appointmentDetailsActivity) {
    injectAppointmentDetailsActivity(appointmentDetailsActivity);
  }

  @Override
  public void inject(MoreOptionsFragment fragment) {
    injectMoreOptionsFragment(fragment);
  }

  @Override
  public void inject(TemplateFragment fragment) {
    injectTemplateFragment(fragment);
  }

  @Override
  public void inject(AutocompleteTemplateFragment fragment) {
    injectAutocompleteTemplateFragment(fragment);
  }

  @Override
  public void inject(InjectionSiteTemplateFragment fragment) {
    injectInjectionSiteTemplateFragment(fragment);
  }

  @Override
  public void inject(VerificationTemplateFragment fragment) {
    injectVerificationTemplateFragment(fragment);
  }

  @Override
  public void inject(CameraTemplateFragment fragment) {
    injectCameraTemplateFragment(fragment);
  }

  @Override
  public void inject(CropImageTemplateFragment fragment) {
    injectCropImageTemplateFragment(fragment);
  }

  @Override
  public void inject(InputTemplateFragment fragment) {
    // Only the shared TemplateFragment field is set for this fragment; see
    // injectInputTemplateFragment.
    injectInputTemplateFragment(fragment);
  }

  @Override
  public void inject(FileUploadTemplateFragment fragment) {
    injectFileUploadTemplateFragment(fragment);
  }

  @Override
  public void inject(ImagePreviewTemplateFragment fragment) {
    injectImagePreviewTemplateFragment(fragment);
  }

  @Override
  public void inject(MaestroVerificationTemplateFragment fragment) {
    injectMaestroVerificationTemplateFragment(fragment);
  }

  @Override
  public void inject(LinkCodeTemplateFragment linkCode) {
    injectLinkCodeTemplateFragment(linkCode);
  }

  @Override
  public void inject(WatchResponseService service) {
    injectWatchResponseService(service);
  }

  @Override
  public void inject(ReminderActivity activity) {
    injectReminderActivity(activity);
  }

  @Override
  public void inject(EditMedActivity activity) {
    injectEditMedActivity(activity);
  }

  @Override
  public void inject(EditProfileActivity activity) {
    injectEditProfileActivity(activity);
  }

  @Override
  public void inject(EditMedFriendActivity activity) {
    injectEditMedFriendActivity(activity);
  }

  @Override
  public void inject(AddMedFriendActivity activity) {
    injectAddMedFriendActivity(activity);
  }

  @Override
  public void inject(PreferenceNestedScreenActivity activity) {
    injectPreferenceNestedScreenActivity(activity);
  }

  @Override
  public void inject(WizardActivity activity) {
    injectWizardActivity(activity);
  }

  @Override
  public void inject(SendReportActivity activity) {
    injectSendReportActivity(activity);
  }

  @Override
  public void inject(AddDependentActivity activity) {
    injectAddDependentActivity(activity);
  }

  @Override
  public void inject(MedFriendFirstConnectionActivity activity) {
    injectMedFriendFirstConnectionActivity(activity);
  }

  @Override
  public void inject(RedirectMainActivity activity) {
    injectRedirectMainActivity(activity);
  }

  @Override
  public void inject(ReportItemsListFragment fragment) {
    injectReportItemsListFragment(fragment);
  }

  @Override
  public void inject(TakeDialogFragment fragment) {
    injectTakeDialogFragment(fragment);
  }

  @Override
  public void inject(ItemsBundleView view) {
    injectItemsBundleView(view);
  }

  @Override
  public void inject(MedLineView view) {
    injectMedLineView(view);
  }

  @Override
  public void inject(MainPillBoxFragment fragment) {
    injectMainPillBoxFragment(fragment);
  }

  @Override
  public void inject(ConnectedToUserDialog fragment) {
    injectConnectedToUserDialog(fragment);
  }

  @Override
  public void inject(SignUpSuggestionDialog fragment) {
    injectSignUpSuggestionDialog(fragment);
  }

  @Override
  public void inject(TrackersEncryptAction action) {
    injectTrackersEncryptAction(action);
  }

  @Override
  public UserDao getUserDao() {
    // Cached; every call and every injected UserDao field share one DAO over the one AppDatabase.
    return provideUserDaoProvider.get();
  }

  @Override
  public ScheduleItemDao getScheduleItemDao() {
    return provideScheduleItemDaoProvider.get();
  }

  @Override
  public MeasurementReadingDao getMeasurementDao() {
    return provideMeasurementDaoProvider.get();
  }

  @Override
  public MeasurementMigrationDao getMeasurementMigrationDao() {
    // Not cached: each call builds a new migration DAO over the cached MainRoomDatabase.
    return AppModule_ProvideMeasurementsMigrationDaoFactory.provideMeasurementsMigrationDao(appModule, provideMainRoomDatabaseProvider.get());
  }

  @Override
  public AppointmentDao getAppointmentDao() {
    return provideAppointmentDaoProvider.get();
  }

  @Override
  public FeedDao getFeedDao() {
    return provideFeedDaoProvider.get();
  }

  @Override
  public DoctorDao getDoctorDao() {
    return provideDoctorDaoProvider.get();
  }

  @Override
  public MedicineDao getMedicineDao() {
    return provideMedicineDaoProvider.get();
  }

  @Override
  public ScheduleGroupDao getScheduleGroupDao() {
    return provideScheduleGroupDaoProvider.get();
  }

  @Override
  public RefillDao getRefillDao() {
    return provideRefillDaoProvider.get();
  }

  @Override
  public NoteDao getNoteDao() {
    return provideNoteDaoProvider.get();
  }

  @Override
  public FeedCardStateDao getFeedCardStateDao() {
    return provideFeedCardStateDaoProvider.get();
  }

  @Override
  public MesItemStatusTextGenerator getMesItemStatusTextGenerator() {
    // Cached: dose activities, the report list, the take dialog and the pill box views all share
    // this generator.
    return provideMesItemStatusTextGeneratorProvider.get();
  }

  @Override
  public RoomContentSource getRoomContentSource() {
    // Builds a new content source per call from the cached RoomContentDao and AnalyticService,
    // following the same recipe as provideLocalStorageProvider2. Project child components cache
    // their own, so this one is never the object a room fragment holds.
    return ProjectModule_ProvideLocalStorageFactory.provideLocalStorage(projectModule, provideRoomDatabaseManagerProvider.get(), provideAnalyticServiceProvider.get());
  }

  @Override
  public MesDbProvider getMesDbProvider() {
    return provideMesDbProvider.get();
  }

  @Override
  public MesTrackersDbProvider getMesDbTrackersProvider() {
    // Cached; keeps the tracker DAOs it received on its first build, unlike
    // getTrackerItemModelDao, which returns new ones.
    return provideMesTrackerDbProvider.get();
  }

  @Override
  public Cryptographer getCryptographer() {
    // Cached; the same Cryptographer that AppDatabase and the tracker DAOs were built with.
    return provideCryptographerProvider.get();
  }

  @Override
  public AppDatabase getAppDatabase() {
    // A first call here also builds the Cryptographer if nothing has yet.
    return provideAppDatabaseProvider.get();
  }

  @Override
  public void inject(LocalizationResponseHandler responseHandler) {
    injectLocalizationResponseHandler(responseHandler);
  }

  @Override
  public void inject(EncryptionKeysResponseHandler responseHandler) {
    injectEncryptionKeysResponseHandler(responseHandler);
  }

  @Override
  public void inject(FcmMessageService service) {
  }

  @Override
  public void inject(TrackerDataResponseHandler responseHandler) {
    injectTrackerDataResponseHandler(responseHandler);
  }

  @Override
  public void inject(LeafletActivity activity) {
    injectLeafletActivity(activity);
  }

  @Override
  public void inject(AlarmService service) {
    // Sets six DAO fields; see injectAlarmService.
    injectAlarmService(service);
  }

  @Override
  public void inject(ProjectPageDataResponseHandler responseHandler) {
    injectProjectPageDataResponseHandler(responseHandler);
  }

  /**
   * Sets three fields: a new content source from getRoomContentSource, the shared badge counter
   * and the shared ProjectModule forced UI updater. The returned instance is the same object
   * passed in.
   */
  @CanIgnoreReturnValue
  private ProjectPageDataResponseHandler injectProjectPageDataResponseHandler(
      ProjectPageDataResponseHandler instance) {
    ProjectPageDataResponseHandler_MembersInjector.injectRoomContentSource(instance, getRoomContentSource());
    ProjectPageDataResponseHandler_MembersInjector.injectRoomBadgeCounter(instance, provideRoomBadgeCounterProvider.get());
    ProjectPageDataResponseHandler_MembersInjector.injectForceUiUpdater(instance, provideForcedUiUpdaterProvider.get());
    return instance;
  }

  /**
   * Both values are cached, so every MainActivity gets the same badge counter and deep link
   * dispatcher.
   */
  @CanIgnoreReturnValue
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectRoomBadgeCounter(instance, provideRoomBadgeCounterProvider.get());
    MainActivity_MembersInjector.injectDeepLinkDispatcher(instance, provideDeepLinkDispatcherProvider.get());
    return instance;
  }

  /**
   * Shares the cached scope controller and deep link dispatcher with the room fragments and
   * MainActivity.
   */
  @CanIgnoreReturnValue
  private TemplateFlowActivity injectTemplateFlowActivity(TemplateFlowActivity instance) {
    TemplateFlowActivity_MembersInjector.injectRoomScopeController(instance, provideRoomScopeControllerProvider.get());
    TemplateFlowActivity_MembersInjector.injectDeepLinkDispatcher(instance, provideDeepLinkDispatcherProvider.get());
    return instance;
  }

  /**
   * Each view gets a new AddMedDuplicationPreventor, built from the cached ScheduleGroupDao and
   * the current user at that moment.
   */
  @CanIgnoreReturnValue
  private MedNameScreenView injectMedNameScreenView(MedNameScreenView instance) {
    MedNameScreenView_MembersInjector.injectDuplicationPreventor(instance, addMedDuplicationPreventor());
    return instance;
  }

  @CanIgnoreReturnValue
  private ListButtonTemplateScreenView injectListButtonTemplateScreenView(
      ListButtonTemplateScreenView instance) {
    ListButtonTemplateScreenView_MembersInjector.injectDuplicationPreventor(instance, addMedDuplicationPreventor());
    return instance;
  }

  @CanIgnoreReturnValue
  private TemplateFlowLoadViewModel injectTemplateFlowLoadViewModel(
      TemplateFlowLoadViewModel instance) {
    // getThemeApi builds a new ThemeApi, so each view model gets its own.
    TemplateFlowLoadViewModel_MembersInjector.injectThemeApi(instance, getThemeApi());
    return instance;
  }

  @CanIgnoreReturnValue
  private UpdateMedSuccessBsdActivity injectUpdateMedSuccessBsdActivity(
      UpdateMedSuccessBsdActivity instance) {
    UpdateMedSuccessBsdActivity_MembersInjector.injectDeepLinkDispatcher(instance, provideDeepLinkDispatcherProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TemplateFlowWebFragment injectTemplateFlowWebFragment(TemplateFlowWebFragment instance) {
    // Each fragment gets a new WebViewModelFactory; see webViewModelFactory for what goes into it.
    TemplateFlowWebFragment_MembersInjector.injectViewModelFactory(instance, webViewModelFactory());
    return instance;
  }

  @CanIgnoreReturnValue
  private SyncMedWithFriendFragment injectSyncMedWithFriendFragment(
      SyncMedWithFriendFragment instance) {
    SyncMedWithFriendFragment_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ActionTerminateProject injectActionTerminateProject(ActionTerminateProject instance) {
    // Receives the cached ScheduleGroupDao and a newly built content source.
    ActionTerminateProject_MembersInjector.injectScheduleGroupDao(instance, provideScheduleGroupDaoProvider.get());
    ActionTerminateProject_MembersInjector.injectRoomContentSource(instance, getRoomContentSource());
    return instance;
  }

  @CanIgnoreReturnValue
  private TimeZoneChangeJobService injectTimeZoneChangeJobService(TimeZoneChangeJobService instance) {
    // The helper is new per service and carries a new tracker group DAO and a new server API.
    TimeZoneChangeJobService_MembersInjector.injectTimeZoneTrackerHelper(instance, timeZoneTrackerHelper());
    return instance;
  }

  @CanIgnoreReturnValue
  private InvitationCodeSentActivity injectInvitationCodeSentActivity(
      InvitationCodeSentActivity instance) {
    InvitationCodeSentActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AddContactSilentActivity injectAddContactSilentActivity(
      AddContactSilentActivity instance) {
    // The view model factory is new per activity, but the view model providers inside its map are
    // the shared fields of this component.
    AddContactSilentActivity_MembersInjector.injectViewModelFactory(instance, daggerViewModelFactory());
    return instance;
  }

  @CanIgnoreReturnValue
  private AddDoseActivity injectAddDoseActivity(AddDoseActivity instance) {
    // The status text generator is cached, so all seven classes injected with it share one object.
    AddDoseActivity_MembersInjector.injectStatusTextGenerator(instance, provideMesItemStatusTextGeneratorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EditDoseActivity injectEditDoseActivity(EditDoseActivity instance) {
    EditDoseActivity_MembersInjector.injectScheduleItemDao(instance, provideScheduleItemDaoProvider.get());
    EditDoseActivity_MembersInjector.injectStatusTextGenerator(instance, provideMesItemStatusTextGeneratorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AddAppointmentSilentActivity injectAddAppointmentSilentActivity(
      AddAppointmentSilentActivity instance) {
    // The calendar manager and config are built new per injection from the cached Context, so
    // AddAppointmentSilentActivity, EditAppointmentViewModel and EditAppointmentActivity each hold
    // their own.
    AddAppointmentSilentActivity_MembersInjector.injectPhoneCalendarManager(instance, phoneCalendarManager());
    AddAppointmentSilentActivity_MembersInjector.injectConfig(instance, editAppointmentConfig());
    return instance;
  }

  @CanIgnoreReturnValue
  private EditAppointmentViewModel injectEditAppointmentViewModel(
      EditAppointmentViewModel instance) {
    EditAppointmentViewModel_MembersInjector.injectCalendarManager(instance, phoneCalendarManager());
    EditAppointmentViewModel_MembersInjector.injectConfig(instance, editAppointmentConfig());
    return instance;
  }

  @CanIgnoreReturnValue
  private EditAppointmentActivity injectEditAppointmentActivity(
      EditAppointmentActivity instance) {
    EditAppointmentActivity_MembersInjector.injectPhoneCalendarManager(instance, phoneCalendarManager());
    EditAppointmentActivity_MembersInjector.injectConfig(instance, editAppointmentConfig());
    return instance;
  }

  @CanIgnoreReturnValue
  private AppointmentDetailsActivity injectAppointmentDetailsActivity(
      AppointmentDetailsActivity instance) {
    AppointmentDetailsActivity_MembersInjector.injectPhoneCalendarManager(instance, phoneCalendarManager());
    return instance;
  }

  @CanIgnoreReturnValue
  private MoreOptionsFragment injectMoreOptionsFragment(MoreOptionsFragment instance) {
    // Same pattern as AddContactSilentActivity: a new factory over the shared view model
    // providers.
    MoreOptionsFragment_MembersInjector.injectViewModelFactory(instance, daggerViewModelFactory());
    return instance;
  }

  @CanIgnoreReturnValue
  private WatchResponseService injectWatchResponseService(WatchResponseService instance) {
    // This and the helpers down to injectRedirectMainActivity set only a UserDao, and all of them
    // receive the one cached DAO.
    WatchResponseService_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ReminderActivity injectReminderActivity(ReminderActivity instance) {
    ReminderActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EditMedActivity injectEditMedActivity(EditMedActivity instance) {
    EditMedActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EditProfileActivity injectEditProfileActivity(EditProfileActivity instance) {
    EditProfileActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EditMedFriendActivity injectEditMedFriendActivity(EditMedFriendActivity instance) {
    EditMedFriendActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AddMedFriendActivity injectAddMedFriendActivity(AddMedFriendActivity instance) {
    AddMedFriendActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PreferenceNestedScreenActivity injectPreferenceNestedScreenActivity(
      PreferenceNestedScreenActivity instance) {
    PreferenceNestedScreenActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WizardActivity injectWizardActivity(WizardActivity instance) {
    WizardActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SendReportActivity injectSendReportActivity(SendReportActivity instance) {
    SendReportActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AddDependentActivity injectAddDependentActivity(AddDependentActivity instance) {
    AddDependentActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MedFriendFirstConnectionActivity injectMedFriendFirstConnectionActivity(
      MedFriendFirstConnectionActivity instance) {
    MedFriendFirstConnectionActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private RedirectMainActivity injectRedirectMainActivity(RedirectMainActivity instance) {
    RedirectMainActivity_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ReportItemsListFragment injectReportItemsListFragment(ReportItemsListFragment instance) {
    ReportItemsListFragment_MembersInjector.injectStatusTextGenerator(instance, provideMesItemStatusTextGeneratorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TakeDialogFragment injectTakeDialogFragment(TakeDialogFragment instance) {
    TakeDialogFragment_MembersInjector.injectStatusTextGenerator(instance, provideMesItemStatusTextGeneratorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ItemsBundleView injectItemsBundleView(ItemsBundleView instance) {
    ItemsBundleView_MembersInjector.injectStatusTextGenerator(instance, provideMesItemStatusTextGeneratorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MedLineView injectMedLineView(MedLineView instance) {
    MedLineView_MembersInjector.injectStatusTextGenerator(instance, provideMesItemStatusTextGeneratorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MainPillBoxFragment injectMainPillBoxFragment(MainPillBoxFragment instance) {
    MainPillBoxFragment_MembersInjector.injectStatusTextGenerator(instance, provideMesItemStatusTextGeneratorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ConnectedToUserDialog injectConnectedToUserDialog(ConnectedToUserDialog instance) {
    ConnectedToUserDialog_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SignUpSuggestionDialog injectSignUpSuggestionDialog(SignUpSuggestionDialog instance) {
    SignUpSuggestionDialog_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TrackersEncryptAction injectTrackersEncryptAction(TrackersEncryptAction instance) {
    // Both DAOs are built new for this injection, so the action never shares them with
    // MesTrackersDbProvider.
    TrackersEncryptAction_MembersInjector.injectTrackerGroupDao(instance, getTrackerGroupModelDao());
    TrackersEncryptAction_MembersInjector.injectTrackerItemDao(instance, getTrackerItemModelDao());
    return instance;
  }

  @CanIgnoreReturnValue
  private TrackerDataResponseHandler injectTrackerDataResponseHandler(
      TrackerDataResponseHandler instance) {
    // Each handler gets its own TrackerDataManager, built freshly by getTrackerDataManager.
    TrackerDataResponseHandler_MembersInjector.injectTrackerDataManager(instance, getTrackerDataManager());
    return instance;
  }

  @CanIgnoreReturnValue
  private LocalizationResponseHandler injectLocalizationResponseHandler(
      LocalizationResponseHandler instance) {
    LocalizationResponseHandler_MembersInjector.injectServerLocalizationManager(instance, provideServerLocalizationManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EncryptionKeysResponseHandler injectEncryptionKeysResponseHandler(
      EncryptionKeysResponseHandler instance) {
    // Each handler gets a new EncryptionKeyManager; it is a different object from the ones inside
    // any PhotoManager or FileUploadManager.
    EncryptionKeysResponseHandler_MembersInjector.injectEncryptionKeyManager(instance, AppModule_ProvideEncryptionKeyManagerFactory.provideEncryptionKeyManager(appModule));
    return instance;
  }

  @CanIgnoreReturnValue
  private LeafletActivity injectLeafletActivity(LeafletActivity instance) {
    LeafletActivity_MembersInjector.injectWebViewModelFactory(instance, webViewModelFactory());
    return instance;
  }

  @CanIgnoreReturnValue
  private AlarmService injectAlarmService(AlarmService instance) {
    // All six DAOs are cached over the one AppDatabase, so the first injection builds the database
    // and Cryptographer if no other caller has.
    AlarmService_MembersInjector.injectUserDao(instance, provideUserDaoProvider.get());
    AlarmService_MembersInjector.injectAppointmentDao(instance, provideAppointmentDaoProvider.get());
    AlarmService_MembersInjector.injectFeedDao(instance, provideFeedDaoProvider.get());
    AlarmService_MembersInjector.injectScheduleGroupDao(instance, provideScheduleGroupDaoProvider.get());
    AlarmService_MembersInjector.injectDoctorDao(instance, provideDoctorDaoProvider.get());
    AlarmService_MembersInjector.injectScheduleItemDao(instance, provideScheduleItemDaoProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private UploadPhotosJobService injectUploadPhotosJobService(UploadPhotosJobService instance) {
    // Each service gets a new PhotoManager with its own key manager and connectivity provider.
    UploadPhotosJobService_MembersInjector.injectPhotoManager(instance, photoManager());
    return instance;
  }

  @CanIgnoreReturnValue
  private ThemesResponseHandler injectThemesResponseHandler(ThemesResponseHandler instance) {
    // Gets a new ThemeDao from themeDao(), while the repository is the cached one that holds a
    // different ThemeDao object; both DAOs are built over the same MainRoomDatabase.
    ThemesResponseHandler_MembersInjector.injectThemeDao(instance, themeDao());
    ThemesResponseHandler_MembersInjector.injectAssetsLoader(instance, getThemeAssetsLoader());
    ThemesResponseHandler_MembersInjector.injectThemeRepository(instance, provideThemeLocalRepositoryProvider.get());
    return instance;
  }

  @Override
  public void inject(ThemesResponseHandler responseHandler) {
    injectThemesResponseHandler(responseHandler);
  }

  @CanIgnoreReturnValue
  private MedReminderModelProvider injectMedReminderModelProvider(
      MedReminderModelProvider instance) {
    // Cached repository shared by every MedReminderModelProvider.
    MedReminderModelProvider_MembersInjector.injectRepository(instance, provideMedReminderContentRepositoryProvider.get());
    return instance;
  }

  /**
   * Calls AppModule.provideCurrentUser directly instead of the provider field, so the user is read
   * when the preventor is built; each call returns a new preventor.
   */
  private AddMedDuplicationPreventor addMedDuplicationPreventor() {
    return AppModule_ProvideMedDuplicationPreventorFactory.provideMedDuplicationPreventor(appModule, provideScheduleGroupDaoProvider.get(), appModule.provideCurrentUser());
  }

  /**
   * New manager per call from the cached Context.
   */
  private PhoneCalendarManager phoneCalendarManager() {
    return AppModule_ProvidePhoneCalendarManagerFactory.providePhoneCalendarManager(appModule, provideContextProvider.get());
  }

  /**
   * New config per call from the cached Context.
   */
  private EditAppointmentConfig editAppointmentConfig() {
    return AppModule_ProvideEditAppointmentConfigFactory.provideEditAppointmentConfig(appModule, provideContextProvider.get());
  }

  /**
   * The events recorder is set before the view model factory, and each injection asks AppModule
   * for a recorder.
   */
  private CameraTemplateFragment injectCameraTemplateFragment(CameraTemplateFragment instance) {
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    CameraTemplateFragment_MembersInjector.injectViewModelFactory(instance, daggerViewModelFactory());
    return instance;
  }

  /**
   * Sets the events recorder and the cached add-med network caller.
   */
  private VerificationTemplateFragment injectVerificationTemplateFragment(
      VerificationTemplateFragment instance) {
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    VerificationTemplateFragment_MembersInjector.injectTemplateFlowCaller(instance, provideAddMedNetworkCallerProvider.get());
    return instance;
  }

  /**
   * Not cached: every caller of this helper, such as photoManager, fileHelper and urlResolver,
   * builds its own NetworkConnectivityProvider.
   */
  private NetworkConnectivityProvider networkConnectivityProvider() {
    return AppModule_ProvideNetworkConnectivityProviderFactory.provideNetworkConnectivityProvider(appModule, provideContextProvider.get());
  }

  /**
   * One call builds a new PhotoManager, a new EncryptionKeyManager and a new
   * NetworkConnectivityProvider; only the Context is shared.
   */
  private PhotoManager photoManager() {
    return AppModule_ProvidePhotoManagerFactory.providePhotoManager(appModule, provideContextProvider.get(), AppModule_ProvideEncryptionKeyManagerFactory.provideEncryptionKeyManager(appModule), networkConnectivityProvider());
  }

  private TimeZoneTrackerHelper timeZoneTrackerHelper() {
    // Builds a new tracker group DAO and a new server API for each helper.
    return AppModule_ProvideTimeZoneTrackerHelperFactory.provideTimeZoneTrackerHelper(appModule, getTrackerGroupModelDao(), TrackerModule_ProvideTrackerServerApiFactory.provideTrackerServerApi(trackerModule));
  }

  private FileHelper fileHelper() {
    // Builds a NetworkConnectivityProvider of its own, separate from any the caller already made.
    return AppModule_ProvideFileHelperFactory.provideFileHelper(appModule, networkConnectivityProvider(), provideContextProvider.get());
  }

  private UrlResolver urlResolver() {
    // New resolver with its own new NetworkConnectivityProvider.
    return AppModule_ProvideUrlResolverFactory.provideUrlResolver(appModule, networkConnectivityProvider());
  }

  private WebViewModelFactory webViewModelFactory() {
    // Worked count: one call builds three NetworkConnectivityProvider objects, one inside
    // urlResolver, one passed directly and one inside fileHelper; only the RoomResourceProvider
    // and the Context are shared.
    return AppModule_ProvideOnboardingWebFragmentFactoryFactory.provideOnboardingWebFragmentFactory(appModule, urlResolver(), networkConnectivityProvider(), provideRoomResourceProvider.get(), fileHelper());
  }

  private ThemeDao themeDao() {
    // New ThemeDao per call over the cached MainRoomDatabase.
    return AppModule_ProvideThemeDaoFactory.provideThemeDao(appModule, provideMainRoomDatabaseProvider.get());
  }

  /**
   * Builds a new immutable map of eight entries, presized for 8, keyed by view model class. The
   * raw Provider casts let each typed provider sit under Provider<ViewModel>; each key must match
   * its provider's type or a lookup would yield the wrong class. InjectionSiteViewModel has no
   * dependencies, so its factory is created inline. Guava's builder throws
   * IllegalArgumentException at build() if a key is added twice.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
      ) {
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(8).put(AddContactViewModel.class, (Provider) addContactViewModelProvider).put(MoreOptionsViewModel.class, (Provider) moreOptionsViewModelProvider).put(AutocompleteTemplateViewModel.class, (Provider) autocompleteTemplateViewModelProvider).put(InjectionSiteViewModel.class, (Provider) InjectionSiteViewModel_Factory.create()).put(CameraTemplateViewModel.class, (Provider) cameraTemplateViewModelProvider).put(CropImageViewModel.class, (Provider) cropImageViewModelProvider).put(FileUploadViewModel.class, (Provider) fileUploadViewModelProvider).put(ImagePreviewViewModel.class, (Provider) imagePreviewViewModelProvider).build();
  }

  /**
   * New factory per call over a new map; the providers inside the map are shared fields, so each
   * view model is still built by the same provider.
   */
  private DaggerViewModelFactory daggerViewModelFactory() {
    return new DaggerViewModelFactory(mapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Sets only the events recorder, the single field TemplateFragment_MembersInjector sets.
   */
  private InputTemplateFragment injectInputTemplateFragment(InputTemplateFragment instance) {
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    return instance;
  }

  private CropImageTemplateFragment injectCropImageTemplateFragment(
      CropImageTemplateFragment instance) {
    // The shared recorder is set first, then a new view model factory.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    CropImageTemplateFragment_MembersInjector.injectViewModelFactory(instance, daggerViewModelFactory());
    return instance;
  }

  private FileUploadTemplateFragment injectFileUploadTemplateFragment(
      FileUploadTemplateFragment instance) {
    // Recorder first, then a new view model factory whose FileUploadViewModel provider builds a
    // new FileUploadManager per view model.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    FileUploadTemplateFragment_MembersInjector.injectViewModelFactory(instance, daggerViewModelFactory());
    return instance;
  }

  private ImagePreviewTemplateFragment injectImagePreviewTemplateFragment(
      ImagePreviewTemplateFragment instance) {
    // Recorder first, then a new view model factory.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    ImagePreviewTemplateFragment_MembersInjector.injectViewModelFactory(instance, daggerViewModelFactory());
    return instance;
  }

  private MaestroVerificationTemplateFragment injectMaestroVerificationTemplateFragment(
      MaestroVerificationTemplateFragment instance) {
    // Recorder plus the cached add-med network caller, the same pair as
    // VerificationTemplateFragment.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    MaestroVerificationTemplateFragment_MembersInjector.injectTemplateFlowCaller(instance, provideAddMedNetworkCallerProvider.get());
    return instance;
  }

  /**
   * Sets only the events recorder.
   */
  private LinkCodeTemplateFragment injectLinkCodeTemplateFragment(LinkCodeTemplateFragment instance) {
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    return instance;
  }

  private TemplateFragment injectTemplateFragment(TemplateFragment instance) {
    // Sets only the events recorder; each injection asks AppModule for one.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    return instance;
  }

  private AutocompleteTemplateFragment injectAutocompleteTemplateFragment(
      AutocompleteTemplateFragment instance) {
    // Recorder, then a view model factory whose autocomplete view models all share the cached
    // add-med network caller.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    AutocompleteTemplateFragment_MembersInjector.injectViewModelFactory(instance, daggerViewModelFactory());
    return instance;
  }

  private InjectionSiteTemplateFragment injectInjectionSiteTemplateFragment(
      InjectionSiteTemplateFragment instance) {
    // Recorder, then a view model factory in which InjectionSiteViewModel has no dependencies.
    TemplateFragment_MembersInjector.injectEventsRecorder(instance, AppModule_ProvideEventRecorderFactory.provideEventRecorder(appModule));
    InjectionSiteTemplateFragment_MembersInjector.injectViewModelFactory(instance, daggerViewModelFactory());
    return instance;
  }

  /**
   * Child component for project rooms. As an inner class it reads the parent's provider fields
   * directly, and its own DoubleCheck providers cache per child instance. Two fields here share
   * names with parent fields, provideForcedUiUpdaterProvider and provideProjectThemeProvider, so
   * the code writes DaggerAppComponent.this to reach the parent's versions; an unqualified use of
   * those names means the child's field.
   */
  private final class RoomProjectComponentImpl implements RoomProjectComponent {
    /**
     * Kept for provideRoomType, which is called with it on every fragment injection and returns a
     * value per call.
     */
    private final RoomProjectModule roomProjectModule;

    /**
     * Cached per child: built once from the parent's uncached project data manager provider, then
     * shared by the four view model factories below.
     */
    private Provider<ScreenDataManager> provideProjectRoomDataManagerProvider;

    /**
     * Cached per child, so every room fragment this child injects gets the same content source.
     */
    private Provider<RoomContentSource> provideRoomLocalStorageProvider;

    private Provider<RoomSelectionViewModelFactory> provideRoomSelectionViewModelFactoryProvider;

    private Provider<RoomActionResolver> provideRoomActionResolverProvider;

    /**
     * Shadows the parent field of the same name; it holds the child's cached wrapper around the
     * parent's updater.
     */
    private Provider<ForceUiUpdater> provideForcedUiUpdaterProvider;

    private Provider<RoomHostViewModelFactory> provideRoomViewModelFactoryProvider;

    /**
     * Shadows the parent field of the same name; cached per child and built over the parent's
     * ProjectParams provider.
     */
    private Provider<ProjectParams> provideProjectThemeProvider;

    private Provider<RoomMainViewModelFactory> provideRoomMainViewModelFactoryProvider;

    private Provider<RoomInnerViewModelFactory> provideRoomInnerViewModelFactoryProvider;

    private Provider<PopupPageViewModelFactory> provideRoomPopupPageViewModelFactoryProvider;

    /**
     * Stores the module and wires the providers; as with the parent, nothing is built until a
     * provider's get().
     */
    private RoomProjectComponentImpl(RoomProjectModule roomModule) {
      this.roomProjectModule = roomModule;
      initialize(roomModule);

    }

    /**
     * The content source and the data manager are assigned first because the view model factories
     * take the data manager, and the forced UI updater is assigned before the host view model
     * factory that takes it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RoomProjectModule roomModule) {
      // Reads the parent's provideLocalStorageProvider2, since the child has no field by that
      // name.
      this.provideRoomLocalStorageProvider = DoubleCheck.provider(RoomProjectModule_ProvideRoomLocalStorageFactory.create(roomModule, provideLocalStorageProvider2));
      this.provideProjectRoomDataManagerProvider = DoubleCheck.provider(RoomProjectModule_ProvideProjectRoomDataManagerFactory.create(roomModule, provideRoomDataManagerProvider));
      this.provideRoomSelectionViewModelFactoryProvider = DoubleCheck.provider(RoomProjectModule_ProvideRoomSelectionViewModelFactoryFactory.create(roomModule, provideProjectRoomDataManagerProvider, provideAnalyticServiceProvider, provideRoomSessionHandlerProvider));
      // The argument is qualified to take the parent's updater; unqualified, it would read this
      // child's field, which is still null here.
      this.provideForcedUiUpdaterProvider = DoubleCheck.provider(RoomProjectModule_ProvideForcedUiUpdaterFactory.create(roomModule, DaggerAppComponent.this.provideForcedUiUpdaterProvider));
      // Not cached, but the host view model factory that consumes it is, so that factory keeps one
      // resolver.
      this.provideRoomActionResolverProvider = RoomProjectModule_ProvideRoomActionResolverFactory.create(roomModule);
      // Here the unqualified provideForcedUiUpdaterProvider is the child's field assigned two
      // lines up, while provideAnalyticServiceProvider, provideFileHelperProvider and
      // provideContactBookVerifierProvider are the parent's.
      this.provideRoomViewModelFactoryProvider = DoubleCheck.provider(RoomProjectModule_ProvideRoomViewModelFactoryFactory.create(roomModule, provideProjectRoomDataManagerProvider, provideRoomActionResolverProvider, provideAnalyticServiceProvider, provideFileHelperProvider, provideForcedUiUpdaterProvider, provideContactBookVerifierProvider));
      // Qualified to read the parent's uncached ProjectParams provider; the child caches the
      // result.
      this.provideProjectThemeProvider = DoubleCheck.provider(RoomProjectModule_ProvideProjectThemeFactory.create(roomModule, DaggerAppComponent.this.provideProjectThemeProvider));
      // The main view model factory also receives the parent's cached preferences and badge
      // counter, which the selection, inner and popup factories do not.
      this.provideRoomMainViewModelFactoryProvider = DoubleCheck.provider(RoomProjectModule_ProvideRoomMainViewModelFactoryFactory.create(roomModule, provideProjectRoomDataManagerProvider, provideAnalyticServiceProvider, provideRoomSessionHandlerProvider, provideAppPreferencesProvider, provideRoomBadgeCounterProvider));
      this.provideRoomInnerViewModelFactoryProvider = DoubleCheck.provider(RoomProjectModule_ProvideRoomInnerViewModelFactoryFactory.create(roomModule, provideProjectRoomDataManagerProvider, provideAnalyticServiceProvider, provideRoomSessionHandlerProvider));
      this.provideRoomPopupPageViewModelFactoryProvider = DoubleCheck.provider(RoomProjectModule_ProvideRoomPopupPageViewModelFactoryFactory.create(roomModule, provideProjectRoomDataManagerProvider, provideAnalyticServiceProvider, provideRoomSessionHandlerProvider));
    }

    @Override
    public void inject(RoomSelectionFragment fragment) {
      // Each inject overload delegates to a private helper with the same name as the parent's, but
      // these read the child's providers.
      injectRoomSelectionFragment(fragment);
    }

    @Override
    public void inject(RoomHostFragment fragment) {
      injectRoomHostFragment(fragment);
    }

    @Override
    public void inject(RoomMainFragment fragment) {
      injectRoomMainFragment(fragment);
    }

    @Override
    public void inject(RoomInnerFragment fragment) {
      injectRoomInnerFragment(fragment);
    }

    @Override
    public void inject(RoomPopupPageFragment fragment) {
      injectRoomPopupPageFragment(fragment);
    }

    @Override
    public void inject(RoomWebFragment fragment) {
      injectRoomWebFragment(fragment);
    }

    @Override
    public void inject(MainBottomSheetFragment fragment) {
      injectMainBottomSheetFragment(fragment);
    }

    @Override
    public void inject(MainFeedRecyclerFragment fragment) {
      injectMainFeedRecyclerFragment(fragment);
    }

    @Override
    public RoomPhotoProvider getPhotoProvider() {
      // Delegates to the parent, so a new RoomPhotoProvider is built on each call.
      return DaggerAppComponent.this.getPhotoProvider();
    }

    @Override
    public void inject(RoomEventTrackerFragment fragment) {
      injectRoomEventTrackerFragment(fragment);
    }

    /**
     * The four RoomEventTrackerFragment fields are set first, then the selection fragment's own
     * view model factory and the child's forced UI updater.
     */
    @CanIgnoreReturnValue
    private RoomSelectionFragment injectRoomSelectionFragment(RoomSelectionFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideRoomLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomProjectModule_ProvideRoomTypeFactory.provideRoomType(roomProjectModule));
      RoomSelectionFragment_MembersInjector.injectViewModelFactory(instance, provideRoomSelectionViewModelFactoryProvider.get());
      RoomSelectionFragment_MembersInjector.injectForceUiUpdater(instance, provideForcedUiUpdaterProvider.get());
      return instance;
    }

    /**
     * Sets no RoomEventTrackerFragment fields. It receives the host view model factory, a new
     * dialog manager, the child's cached ProjectParams and the parent's shared analytics, deep
     * link and scope controller objects.
     */
    @CanIgnoreReturnValue
    private RoomHostFragment injectRoomHostFragment(RoomHostFragment instance) {
      RoomHostFragment_MembersInjector.injectViewModelFactory(instance, provideRoomViewModelFactoryProvider.get());
      RoomHostFragment_MembersInjector.injectRoomDialogManager(instance, AppModule_ProvideDialogManagerFactory.provideDialogManager(DaggerAppComponent.this.appModule));
      RoomHostFragment_MembersInjector.injectProjectParams(instance, provideProjectThemeProvider.get());
      RoomHostFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomHostFragment_MembersInjector.injectDeepLinkDispatcher(instance, DaggerAppComponent.this.provideDeepLinkDispatcherProvider.get());
      RoomHostFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      return instance;
    }

    /**
     * Base fields first, then the main view model factory, the parent's cached resource provider
     * and the child's updater.
     */
    @CanIgnoreReturnValue
    private RoomMainFragment injectRoomMainFragment(RoomMainFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideRoomLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomProjectModule_ProvideRoomTypeFactory.provideRoomType(roomProjectModule));
      RoomMainFragment_MembersInjector.injectViewModelFactory(instance, provideRoomMainViewModelFactoryProvider.get());
      RoomMainFragment_MembersInjector.injectResourceProvider(instance, DaggerAppComponent.this.provideRoomResourceProvider.get());
      RoomMainFragment_MembersInjector.injectForceUiUpdater(instance, provideForcedUiUpdaterProvider.get());
      return instance;
    }

    /**
     * Same as the main fragment, plus a new dialog manager built on each injection.
     */
    @CanIgnoreReturnValue
    private RoomInnerFragment injectRoomInnerFragment(RoomInnerFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideRoomLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomProjectModule_ProvideRoomTypeFactory.provideRoomType(roomProjectModule));
      RoomInnerFragment_MembersInjector.injectViewModelFactory(instance, provideRoomInnerViewModelFactoryProvider.get());
      RoomInnerFragment_MembersInjector.injectResourceProvider(instance, DaggerAppComponent.this.provideRoomResourceProvider.get());
      RoomInnerFragment_MembersInjector.injectForceUiUpdater(instance, provideForcedUiUpdaterProvider.get());
      RoomInnerFragment_MembersInjector.injectRoomDialogManager(instance, AppModule_ProvideDialogManagerFactory.provideDialogManager(DaggerAppComponent.this.appModule));
      return instance;
    }

    /**
     * Base fields first, then the popup view model factory, the resource provider and the child's
     * updater.
     */
    @CanIgnoreReturnValue
    private RoomPopupPageFragment injectRoomPopupPageFragment(RoomPopupPageFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideRoomLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomProjectModule_ProvideRoomTypeFactory.provideRoomType(roomProjectModule));
      RoomPopupPageFragment_MembersInjector.injectViewModelFactory(instance, provideRoomPopupPageViewModelFactoryProvider.get());
      RoomPopupPageFragment_MembersInjector.injectResourceProvider(instance, DaggerAppComponent.this.provideRoomResourceProvider.get());
      RoomPopupPageFragment_MembersInjector.injectForceUiUpdater(instance, provideForcedUiUpdaterProvider.get());
      return instance;
    }

    /**
     * Base fields first, then a new WebViewModelFactory from the parent and the child's cached
     * ProjectParams.
     */
    @CanIgnoreReturnValue
    private RoomWebFragment injectRoomWebFragment(RoomWebFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideRoomLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomProjectModule_ProvideRoomTypeFactory.provideRoomType(roomProjectModule));
      RoomWebFragment_MembersInjector.injectViewModelFactory(instance, webViewModelFactory());
      RoomWebFragment_MembersInjector.injectProjectParams(instance, provideProjectThemeProvider.get());
      return instance;
    }

    /**
     * Sets only the four base fields shared by the room fragments above.
     */
    @CanIgnoreReturnValue
    private RoomEventTrackerFragment injectRoomEventTrackerFragment(RoomEventTrackerFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideRoomLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomProjectModule_ProvideRoomTypeFactory.provideRoomType(roomProjectModule));
      return instance;
    }

    /**
     * Sets only the parent's cached scope controller.
     */
    @CanIgnoreReturnValue
    private MainBottomSheetFragment injectMainBottomSheetFragment(MainBottomSheetFragment instance) {
      MainBottomSheetFragment_MembersInjector.injectScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      return instance;
    }

    /**
     * Sets the shared analytics service and a new dialog manager.
     */
    @CanIgnoreReturnValue
    private MainFeedRecyclerFragment injectMainFeedRecyclerFragment(
        MainFeedRecyclerFragment instance) {
      MainFeedRecyclerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      MainFeedRecyclerFragment_MembersInjector.injectRoomDialogManager(instance, AppModule_ProvideDialogManagerFactory.provideDialogManager(DaggerAppComponent.this.appModule));
      return instance;
    }
  }

  /**
   * Child component for tracker rooms, with the same shape as RoomProjectComponentImpl. It differs
   * in its sources: the content source comes from provideLocalStorageProvider3, the data manager
   * from provideRoomDataManagerProvider2, the updater from the parent's tracker updater and the
   * params from provideProjectThemeProvider2. Its field provideTrackerForcedUiUpdaterProvider
   * shadows the parent field, so the parent's is reached through DaggerAppComponent.this.
   */
  private final class RoomTrackerComponentImpl implements RoomTrackerComponent {
    /**
     * Kept for provideRoomType, called on each fragment injection.
     */
    private final RoomTrackerModule roomTrackerModule;

    /**
     * Cached per child over the parent's tracker content source provider.
     */
    private Provider<RoomContentSource> provideTrackerLocalStorageProvider;

    private Provider<RoomSelectionViewModelFactory> provideRoomSelectionViewModelFactoryProvider;

    /**
     * Cached per child over provideRoomDataManagerProvider2, so one tracker screen data manager,
     * and with it one TrackerDataManager, serves all view model factories of this child.
     */
    private Provider<ScreenDataManager> provideTrackerRoomDataManagerProvider;

    /**
     * Shadows the parent field of the same name; holds the child's cached wrapper around the
     * parent's tracker updater.
     */
    private Provider<ForceUiUpdater> provideTrackerForcedUiUpdaterProvider;

    private Provider<RoomActionResolver> provideRoomActionResolverProvider;

    private Provider<RoomHostViewModelFactory> provideRoomViewModelFactoryProvider;

    private Provider<ProjectParams> provideTrackerProjectParamsProvider;

    private Provider<RoomMainViewModelFactory> provideRoomMainViewModelFactoryProvider;

    private Provider<RoomInnerViewModelFactory> provideRoomInnerViewModelFactoryProvider;

    private Provider<PopupPageViewModelFactory> provideRoomPopupPageViewModelFactoryProvider;

    /**
     * Stores the module and wires the providers; nothing is built until a get().
     */
    private RoomTrackerComponentImpl(RoomTrackerModule roomModule) {
      this.roomTrackerModule = roomModule;
      initialize(roomModule);

    }

    /**
     * Same order rule as the project child: content source and data manager first, the updater
     * before the host view model factory that takes it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RoomTrackerModule roomModule) {
      this.provideTrackerLocalStorageProvider = DoubleCheck.provider(RoomTrackerModule_ProvideTrackerLocalStorageFactory.create(roomModule, provideLocalStorageProvider3));
      this.provideTrackerRoomDataManagerProvider = DoubleCheck.provider(RoomTrackerModule_ProvideTrackerRoomDataManagerFactory.create(roomModule, provideRoomDataManagerProvider2));
      this.provideRoomSelectionViewModelFactoryProvider = DoubleCheck.provider(RoomTrackerModule_ProvideRoomSelectionViewModelFactoryFactory.create(roomModule, provideTrackerRoomDataManagerProvider, provideAnalyticServiceProvider, provideRoomSessionHandlerProvider));
      // Qualified to read the parent's cached tracker updater; the unqualified name would read
      // this child's field, still null at this point.
      this.provideTrackerForcedUiUpdaterProvider = DoubleCheck.provider(RoomTrackerModule_ProvideTrackerForcedUiUpdaterFactory.create(roomModule, DaggerAppComponent.this.provideTrackerForcedUiUpdaterProvider));
      this.provideRoomActionResolverProvider = RoomTrackerModule_ProvideRoomActionResolverFactory.create(roomModule);
      // The unqualified provideTrackerForcedUiUpdaterProvider here is the child's field assigned
      // two lines up.
      this.provideRoomViewModelFactoryProvider = DoubleCheck.provider(RoomTrackerModule_ProvideRoomViewModelFactoryFactory.create(roomModule, provideTrackerRoomDataManagerProvider, provideRoomActionResolverProvider, provideAnalyticServiceProvider, provideFileHelperProvider, provideTrackerForcedUiUpdaterProvider, provideContactBookVerifierProvider));
      // Wraps the parent's uncached tracker ProjectParams provider in a cache for this child.
      this.provideTrackerProjectParamsProvider = DoubleCheck.provider(RoomTrackerModule_ProvideTrackerProjectParamsFactory.create(roomModule, provideProjectThemeProvider2));
      // As in the project child, only the main view model factory also receives preferences and
      // the badge counter.
      this.provideRoomMainViewModelFactoryProvider = DoubleCheck.provider(RoomTrackerModule_ProvideRoomMainViewModelFactoryFactory.create(roomModule, provideTrackerRoomDataManagerProvider, provideAnalyticServiceProvider, provideRoomSessionHandlerProvider, provideAppPreferencesProvider, provideRoomBadgeCounterProvider));
      this.provideRoomInnerViewModelFactoryProvider = DoubleCheck.provider(RoomTrackerModule_ProvideRoomInnerViewModelFactoryFactory.create(roomModule, provideTrackerRoomDataManagerProvider, provideAnalyticServiceProvider, provideRoomSessionHandlerProvider));
      this.provideRoomPopupPageViewModelFactoryProvider = DoubleCheck.provider(RoomTrackerModule_ProvideRoomPopupPageViewModelFactoryFactory.create(roomModule, provideTrackerRoomDataManagerProvider, provideAnalyticServiceProvider, provideRoomSessionHandlerProvider));
    }

    @Override
    public void inject(RoomSelectionFragment fragment) {
      // These overloads mirror the project child's, delegating to helpers that read tracker
      // providers.
      injectRoomSelectionFragment(fragment);
    }

    @Override
    public void inject(RoomHostFragment fragment) {
      injectRoomHostFragment(fragment);
    }

    @Override
    public void inject(RoomMainFragment fragment) {
      injectRoomMainFragment(fragment);
    }

    @Override
    public void inject(RoomInnerFragment fragment) {
      injectRoomInnerFragment(fragment);
    }

    @Override
    public void inject(RoomPopupPageFragment fragment) {
      injectRoomPopupPageFragment(fragment);
    }

    @Override
    public void inject(RoomWebFragment fragment) {
      injectRoomWebFragment(fragment);
    }

    @Override
    public void inject(MainBottomSheetFragment fragment) {
      injectMainBottomSheetFragment(fragment);
    }

    @Override
    public void inject(MainFeedRecyclerFragment fragment) {
      injectMainFeedRecyclerFragment(fragment);
    }

    @Override
    public RoomPhotoProvider getPhotoProvider() {
      // Delegates to the parent; a new RoomPhotoProvider per call.
      return DaggerAppComponent.this.getPhotoProvider();
    }

    @Override
    public void inject(RoomEventTrackerFragment fragment) {
      injectRoomEventTrackerFragment(fragment);
    }

    /**
     * Base fields first, with the tracker content source and tracker room type, then the selection
     * view model factory and the child's tracker updater.
     */
    @CanIgnoreReturnValue
    private RoomSelectionFragment injectRoomSelectionFragment(RoomSelectionFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideTrackerLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomTrackerModule_ProvideRoomTypeFactory.provideRoomType(roomTrackerModule));
      RoomSelectionFragment_MembersInjector.injectViewModelFactory(instance, provideRoomSelectionViewModelFactoryProvider.get());
      RoomSelectionFragment_MembersInjector.injectForceUiUpdater(instance, provideTrackerForcedUiUpdaterProvider.get());
      return instance;
    }

    /**
     * Host fragment receives the tracker ProjectParams; the other values match the project child's
     * version.
     */
    @CanIgnoreReturnValue
    private RoomHostFragment injectRoomHostFragment(RoomHostFragment instance) {
      RoomHostFragment_MembersInjector.injectViewModelFactory(instance, provideRoomViewModelFactoryProvider.get());
      RoomHostFragment_MembersInjector.injectRoomDialogManager(instance, AppModule_ProvideDialogManagerFactory.provideDialogManager(DaggerAppComponent.this.appModule));
      RoomHostFragment_MembersInjector.injectProjectParams(instance, provideTrackerProjectParamsProvider.get());
      RoomHostFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomHostFragment_MembersInjector.injectDeepLinkDispatcher(instance, DaggerAppComponent.this.provideDeepLinkDispatcherProvider.get());
      RoomHostFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      return instance;
    }

    /**
     * Base fields first, then the main view model factory, the shared resource provider and the
     * tracker updater.
     */
    @CanIgnoreReturnValue
    private RoomMainFragment injectRoomMainFragment(RoomMainFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideTrackerLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomTrackerModule_ProvideRoomTypeFactory.provideRoomType(roomTrackerModule));
      RoomMainFragment_MembersInjector.injectViewModelFactory(instance, provideRoomMainViewModelFactoryProvider.get());
      RoomMainFragment_MembersInjector.injectResourceProvider(instance, DaggerAppComponent.this.provideRoomResourceProvider.get());
      RoomMainFragment_MembersInjector.injectForceUiUpdater(instance, provideTrackerForcedUiUpdaterProvider.get());
      return instance;
    }

    /**
     * Same as the main fragment plus a new dialog manager per injection.
     */
    @CanIgnoreReturnValue
    private RoomInnerFragment injectRoomInnerFragment(RoomInnerFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideTrackerLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomTrackerModule_ProvideRoomTypeFactory.provideRoomType(roomTrackerModule));
      RoomInnerFragment_MembersInjector.injectViewModelFactory(instance, provideRoomInnerViewModelFactoryProvider.get());
      RoomInnerFragment_MembersInjector.injectResourceProvider(instance, DaggerAppComponent.this.provideRoomResourceProvider.get());
      RoomInnerFragment_MembersInjector.injectForceUiUpdater(instance, provideTrackerForcedUiUpdaterProvider.get());
      RoomInnerFragment_MembersInjector.injectRoomDialogManager(instance, AppModule_ProvideDialogManagerFactory.provideDialogManager(DaggerAppComponent.this.appModule));
      return instance;
    }

    /**
     * Base fields first, then the popup view model factory, resource provider and tracker updater.
     */
    @CanIgnoreReturnValue
    private RoomPopupPageFragment injectRoomPopupPageFragment(RoomPopupPageFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideTrackerLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomTrackerModule_ProvideRoomTypeFactory.provideRoomType(roomTrackerModule));
      RoomPopupPageFragment_MembersInjector.injectViewModelFactory(instance, provideRoomPopupPageViewModelFactoryProvider.get());
      RoomPopupPageFragment_MembersInjector.injectResourceProvider(instance, DaggerAppComponent.this.provideRoomResourceProvider.get());
      RoomPopupPageFragment_MembersInjector.injectForceUiUpdater(instance, provideTrackerForcedUiUpdaterProvider.get());
      return instance;
    }

    /**
     * Base fields first, then a new WebViewModelFactory and the cached tracker ProjectParams.
     */
    @CanIgnoreReturnValue
    private RoomWebFragment injectRoomWebFragment(RoomWebFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideTrackerLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomTrackerModule_ProvideRoomTypeFactory.provideRoomType(roomTrackerModule));
      RoomWebFragment_MembersInjector.injectViewModelFactory(instance, webViewModelFactory());
      RoomWebFragment_MembersInjector.injectProjectParams(instance, provideTrackerProjectParamsProvider.get());
      return instance;
    }

    /**
     * Sets only the four base fields.
     */
    @CanIgnoreReturnValue
    private RoomEventTrackerFragment injectRoomEventTrackerFragment(RoomEventTrackerFragment instance) {
      RoomEventTrackerFragment_MembersInjector.injectRoomScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomContentSource(instance, provideTrackerLocalStorageProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      RoomEventTrackerFragment_MembersInjector.injectRoomType(instance, RoomTrackerModule_ProvideRoomTypeFactory.provideRoomType(roomTrackerModule));
      return instance;
    }

    /**
     * Sets only the parent's cached scope controller, the same object the project child hands out.
     */
    @CanIgnoreReturnValue
    private MainBottomSheetFragment injectMainBottomSheetFragment(MainBottomSheetFragment instance) {
      MainBottomSheetFragment_MembersInjector.injectScopeController(instance, DaggerAppComponent.this.provideRoomScopeControllerProvider.get());
      return instance;
    }

    /**
     * Sets the shared analytics service and a new dialog manager.
     */
    @CanIgnoreReturnValue
    private MainFeedRecyclerFragment injectMainFeedRecyclerFragment(
        MainFeedRecyclerFragment instance) {
      MainFeedRecyclerFragment_MembersInjector.injectAnalyticService(instance, DaggerAppComponent.this.provideAnalyticServiceProvider.get());
      MainFeedRecyclerFragment_MembersInjector.injectRoomDialogManager(instance, AppModule_ProvideDialogManagerFactory.provideDialogManager(DaggerAppComponent.this.appModule));
      return instance;
    }
  }

  /**
   * Collects the three modules before build(); each setter returns this so calls can chain.
   */
  public static final class Builder {
    /**
     * Null until appModule() is called; build() refuses to proceed while it is null.
     */
    private AppModule appModule;

    private ProjectModule projectModule;

    private TrackerModule trackerModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException at once on null, so a missing module is reported at
     * the setter rather than later; calling it again replaces the earlier module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional: if never set, build() supplies a new default ProjectModule.
     */
    public Builder projectModule(ProjectModule projectModule) {
      this.projectModule = Preconditions.checkNotNull(projectModule);
      return this;
    }

    /**
     * Optional: if never set, build() supplies a new default TrackerModule.
     */
    public Builder trackerModule(TrackerModule trackerModule) {
      this.trackerModule = Preconditions.checkNotNull(trackerModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when appModule was never set. Missing
     * ProjectModule and TrackerModule are filled with new default instances stored back into the
     * builder, so a second build() reuses those same module objects while still returning a new
     * component with its own caches.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (projectModule == null) {
        this.projectModule = new ProjectModule();
      }
      if (trackerModule == null) {
        this.trackerModule = new TrackerModule();
      }
      return new DaggerAppComponent(appModule, projectModule, trackerModule);
    }
  }
}
