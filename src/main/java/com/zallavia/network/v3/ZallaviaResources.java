/*
 * Builds the app's networking stack and keeps it as a process-wide singleton. initialize opens the
 * Room request-queue database, then the constructor builds one base OkHttpClient and two Retrofit
 * instances that differ only in the flag handed to QueueCallAdapterFactory. The constructor also
 * hands the auth endpoint to AuthManager, starts the queue processor and wires event recording and
 * publishing to the same database. Endpoint interfaces are created on first accessor call and
 * cached in fields. Token state lives in AuthManager and pending requests in the queue database,
 * and logout stops the processor before wiping both. getInstance returns null until initialize has
 * run.
 */
package com.zallavia.network.v3;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.zallavia.common.Mlog;
import com.zallavia.db.security.cipher.Cryptographer;
import com.zallavia.network.v3.auth.AuthManager;
import com.zallavia.network.v3.auth.RefreshTokenResult;
import com.zallavia.network.v3.dt.CreateUserRequestDto;
import com.zallavia.network.v3.dt.LoginDto;
import com.zallavia.network.v3.dt.LoginResponse;
import com.zallavia.network.v3.dt.UserTokenStateDto;
import com.zallavia.network.v3.events.EventParams;
import com.zallavia.network.v3.events.EventsRecorder;
import com.zallavia.network.v3.events.PublishEventService;
import com.zallavia.network.v3.handler.LoginHandler;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.interceptor.DefaultHeadersInterceptor;
import com.zallavia.network.v3.interceptor.GzipInterceptor;
import com.zallavia.network.v3.interceptor.JwtInterceptor;
import com.zallavia.network.v3.interceptor.JwtToken;
import com.zallavia.network.v3.interceptor.RetryInterceptor;
import com.zallavia.network.v3.persistence.RequestQueueDao;
import com.zallavia.network.v3.persistence.RequestQueueDatabase;
import com.zallavia.network.v3.queue.QueueCallAdapterFactory;
import com.zallavia.network.v3.queue.QueueProcessor;
import com.zallavia.network.v3.queue.QueueProcessorService;
import com.zallavia.network.v3.resource.AppointmentResource;
import com.zallavia.network.v3.resource.CredentialResource;
import com.zallavia.network.v3.resource.DiaryResource;
import com.zallavia.network.v3.resource.DoctorResource;
import com.zallavia.network.v3.resource.EventResource;
import com.zallavia.network.v3.resource.FeedResource;
import com.zallavia.network.v3.resource.GeneralResource;
import com.zallavia.network.v3.resource.GroupResource;
import com.zallavia.network.v3.resource.HookResource;
import com.zallavia.network.v3.resource.ItemResource;
import com.zallavia.network.v3.resource.JwtAuthResource;
import com.zallavia.network.v3.resource.MeasurementResource;
import com.zallavia.network.v3.resource.MedfriendInviteResource;
import com.zallavia.network.v3.resource.MedfriendResource;
import com.zallavia.network.v3.resource.MedicineResource;
import com.zallavia.network.v3.resource.PasswordResource;
import com.zallavia.network.v3.resource.ProjectInfoResource;
import com.zallavia.network.v3.resource.ProjectResource;
import com.zallavia.network.v3.resource.ProviderInviteResource;
import com.zallavia.network.v3.resource.RefillResource;
import com.zallavia.network.v3.resource.RetryPolicy;
import com.zallavia.network.v3.resource.StoreResource;
import com.zallavia.network.v3.resource.SurveyResource;
import com.zallavia.network.v3.resource.SyncResource;
import com.zallavia.network.v3.resource.TemplateFlowResource;
import com.zallavia.network.v3.resource.ThemeResource;
import com.zallavia.network.v3.resource.TrackerResource;
import com.zallavia.network.v3.resource.UserInternalResource;
import com.zallavia.network.v3.resource.UserResource;
import com.zallavia.network.v3.resource.internal.InternalItemResource;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ZallaviaResources {

    /**
     * Value emitted by pharmacyUrl: Loading with a null url while AuthManager reports a refresh in
     * progress, otherwise Done with the finished url.
     */
    public static class PharmacyUrlResult {

        public enum Status {
            Loading, Done
        }

        /**
         * Package-private and set only by the constructor, so callers outside the package can read
         * them but not change them.
         */
        String        url;
        Status status;

        PharmacyUrlResult(String url, Status status) {
            this.url = url;
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public Status getStatus() {
            return status;
        }
    }

    /**
     * Endpoint proxies, each null until its accessor first runs and then reused for every later
     * call.
     */
    private UserResource           userResource;
    private GroupResource          groupResource;
    private AppointmentResource    appointmentResource;
    private MeasurementResource    measurementResource;
    private DoctorResource         doctorResource;
    private ItemResource           itemResource;
    private DiaryResource          diaryResource;
    private MedfriendResource      medfriendResource;
    private MedfriendInviteResource      medfriendInviteResource;
    private ProviderInviteResource       providerInviteResource;
    private ProjectResource        projectResource;
    private ProjectInfoResource    projectInfoResource;
    private JwtAuthResource        jwtAuthResource;
    /**
     * Holds the AuthManager singleton; checkUserCreation and pharmacyUrl reach the same object
     * through AuthManager.INSTANCE directly.
     */
    private AuthManager authManager = AuthManager.INSTANCE;
    private SurveyResource         surveyResource;
    private SyncResource           syncResource;
    private RefillResource         refillResource;
    private MedicineResource       medicineResource;
    private UserInternalResource   userInternalResource;
    private PasswordResource       passwordResource;
    private CredentialResource     credentialResource;
    private GeneralResource        generalResource;
    private StoreResource          storeResource;
    private FeedResource           feedResource;
    private TemplateFlowResource   templateFlowResource;
    private HookResource           hookResource;
    private ThemeResource          themeResource;
    private TrackerResource        trackerResource;

    /**
     * Set by initialize; calling initialize again replaces it with a fresh stack and a newly built
     * database.
     */
    private static ZallaviaResources instance;
    private JwtInterceptor jwtInterceptor;
    private DefaultHeadersInterceptor defaultHeadersInterceptor;
    private QueueProcessor queueProcessor;

    public static ZallaviaResources getInstance() {
        return instance;
    }

    public EventsRecorder eventsRecorder;

    public EventResource eventResource;

    private ZallaviaResourcesListener listener;

    private RequestQueueDatabase queueDatabase;
    /**
     * May be null; it is only forwarded to QueueProcessor.
     */
    @Nullable private Cryptographer cryptographer;
    /**
     * Built with the secured flag true; most endpoints and eventResource come from here.
     */
    private Retrofit securedResources;
    /**
     * Built with the secured flag false; the auth, project info, password, general and medicine
     * endpoints come from here.
     */
    private Retrofit unsecuredResources;

    /**
     * The database must exist before the constructor runs, because the queue processor, event
     * recorder and publish service all take it or its DAO.
     */
    public static void initialize(ZallaviaResourcesListener listener, CountryListener countryListener, @Nullable Cryptographer cryptographer) {
        RequestQueueDatabase db = initDatabase(listener.getAppContext());
        instance = new ZallaviaResources(listener, db, countryListener, cryptographer);
    }

    /**
     * Opens the database named request-queue. Room applies the registered steps in order, so an
     * install at schema 1 runs 1→2 and then 2→3. An install at a version with no matching path
     * fails to open, because no destructive fallback is set.
     */
    private static RequestQueueDatabase initDatabase(Context context) {
        return Room.databaseBuilder(context, RequestQueueDatabase.class, "request-queue")
                .addMigrations(new Migration(1, 2) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // IF NOT EXISTS lets this step run without error even when the events
                        // table is already there.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `events` (`event_id` INTEGER PRIMARY KEY AUTOINCREMENT, `event_json` TEXT)");
                    }
                })
                .addMigrations(new Migration(2, 3) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // SQLite accepts a NOT NULL column in ALTER TABLE only with a default, so
                        // every existing request row gets 0 here.
                        database.execSQL("ALTER TABLE `requests` ADD COLUMN `body_encrypted` INTEGER NOT NULL default 0");
                    }
                })
                .build();
    }

    /**
     * The steps run in a fixed order. The headers interceptor must exist before the client is
     * built. jwtAuthResource must exist before AuthManager is initialized. Both clients must exist
     * before QueueProcessor is built. eventResource must exist before it is handed to
     * PublishEventService.
     */
    public ZallaviaResources(ZallaviaResourcesListener listener, RequestQueueDatabase db, CountryListener countryListener, @Nullable Cryptographer cryptographer) {
        this.listener = listener;
        queueDatabase = db;
        defaultHeadersInterceptor = new DefaultHeadersInterceptor(listener.getAppVersion(), countryListener);

        this.cryptographer = cryptographer;

        // Connect gives up after 3 seconds, while reads and writes each allow 20. Application
        // interceptors run in the order added, so default headers are applied before
        // RetryInterceptor sees the request.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(defaultHeadersInterceptor)
                .addInterceptor(new RetryInterceptor());

        // In debug builds full request and response bodies are logged. This interceptor comes
        // after retry, so it sits closer to the network.
        if (Mlog.isDebugMode()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        // Base client without gzip; it is passed to QueueProcessor as the first client, and both
        // Retrofit clients are derived from it.
        OkHttpClient initialUnsecuredClient = builder.build();

        // newBuilder copies the base settings and interceptors and adds GzipInterceptor on top.
        unsecuredResources = initServices(
                listener.getBaseUrl(),
                false,
                initialUnsecuredClient.newBuilder()
                        .addInterceptor(new GzipInterceptor())
                        .build()
        );

        // The auth endpoint comes from the unsecured instance, and AuthManager is initialized with
        // it.
        jwtAuthResource = unsecuredResources.create(JwtAuthResource.class);
        authManager.initialize(listener, jwtAuthResource);

        // Configured the same way as the client given to the unsecured instance; what separates
        // the two Retrofit instances is the true flag passed to initServices.
        OkHttpClient securedClient = initialUnsecuredClient.newBuilder()
                .addInterceptor(new GzipInterceptor())
                .build();

        securedResources = initServices(
                listener.getBaseUrl(),
                true,
                securedClient
        );

        // The queue processor receives the gzip-less base client, the gzip client and the possibly
        // null cryptographer.
        queueProcessor = new QueueProcessor(
                queueDatabase,
                initialUnsecuredClient,
                securedClient,
                cryptographer);

        QueueProcessorService.init(
                listener.getAppContext(),
                queueProcessor);

        // Created eagerly and public, unlike the lazy accessors, because PublishEventService needs
        // it straight away.
        eventResource = securedResources.create(EventResource.class);

        // PublishEventService reads its DAO and endpoint from static companion fields, so these
        // setters must run before it publishes anything.
        PublishEventService.Companion.setUserEventDao(db.userEventDao());
        PublishEventService.Companion.setEventResource(eventResource);

        // Recorded events go to the same userEventDao that PublishEventService reads from. The
        // global attributes attach OS name, OS release and app version.
        eventsRecorder = new EventsRecorder(db.userEventDao());
        eventsRecorder.setGlobalAttributes(new Pair<>(EventParams.OsName, "android"),
                new Pair<>(EventParams.OsVersion, Build.VERSION.RELEASE),
                new Pair<>(EventParams.AppVersion, listener.getAppVersion()));
    }

    /**
     * One UUID is used as both access and refresh token, so hasRefreshToken returns true
     * afterwards.
     */
    public void setRandomTokens() {
        String randomToken = UUID.randomUUID().toString();

        UserTokenStateDto tokenStateDto = new UserTokenStateDto();
        tokenStateDto.setAccessToken(randomToken);
        tokenStateDto.setRefreshToken(randomToken);

        authManager.updateTokens(tokenStateDto);
    }

    /**
     * Returns true when a refresh token exists. With no token, it returns true only while a
     * create-user request is still queued in the database.
     */
    public boolean checkUserCreation() {
        if (AuthManager.INSTANCE.hasRefreshToken()) {
            // if the user has tokens then they are certainly existing
            return true;
        } else {
            // if the user hasn't tokens it might be that the creation is in progress
            return queueDatabase.requestQueueDao().getCreateUserRequest() != null;
        }
    }

    /**
     * Forwards the installation id to the recorder as a global attribute alongside the OS and app
     * version set in the constructor.
     */
    public void setInstallationId(String installationId) {
        eventsRecorder.setGlobalAttributes(new Pair<>(EventParams.InstallationId, installationId));
    }

    public boolean hasRefreshToken() {
        return authManager.hasRefreshToken();
    }

    /**
     * Queue processing stops first. Then every table of the queue database is emptied, queued
     * requests and stored events alike, and tokens and the listener's preferences are cleared.
     * Room's clearAllTables refuses to run on the main thread, so callers must call this off it.
     */
    public void logout() {
        queueProcessor.stop();
        queueDatabase.clearAllTables();
        authManager.clear();
        listener.clearPrefs();
    }

    /**
     * Empties the same tables as logout, but leaves the processor running and the tokens in place.
     */
    public void clearQueue() {
        queueDatabase.clearAllTables();
    }

    /**
     * Pruning is delegated to the static deleteOld helper with this database's DAO.
     */
    public void deleteOldRequests() {
        RequestQueueDao.deleteOld(queueDatabase.requestQueueDao());
    }

    /**
     * Reads the current access token from AuthManager's stored tokens.
     */
    public JwtToken getAccessToken() {
        return authManager.getTokens().getAccessToken();
    }

    /**
     * Blocking call. A network failure throws IOException before LoginHandler runs; otherwise
     * LoginHandler sees the response, and the response is returned whether or not it succeeded.
     */
    public Response<LoginResponse> loginSync(LoginDto request) throws IOException {
        Response<LoginResponse> response = jwtAuthResource.login(request).execute();

        LoginHandler.handleLoginResponse(response, true);

        return response;
    }

    /**
     * Blocking call with no handler, so nothing in this method touches the stored tokens.
     */
    public Response<Void> validate(LoginDto request) throws IOException {
        return jwtAuthResource.validate(request).execute();
    }

    /**
     * Copies the varargs into a mutable list and inserts LoginHandler at index 0. For example,
     * handlers {A, B} become {LoginHandler, A, B}, and no handlers become just {LoginHandler}. The
     * call is queued with a null retry policy, and the String returned by enqueue is passed back.
     */
    @SafeVarargs
    public final String createUser(CreateUserRequestDto request, Class<? extends ResponseHandler<LoginResponse>>... handlers) throws Exception {
        List<Class<? extends ResponseHandler<LoginResponse>>> handlersList = new ArrayList<>(Arrays.asList(handlers));
        handlersList.add(0, LoginHandler.class); // Always first
        return jwtAuthResource.createUser(request, null).enqueue(handlersList.toArray(new Class[0]));
    }

    /**
     * Blocking variant with a RetryPolicy instead of null. No LoginHandler is run, so the caller
     * must process the returned tokens.
     */
    public final Response<LoginResponse> createUserSync(CreateUserRequestDto request) throws IOException {
        return jwtAuthResource.createUser(request, new RetryPolicy(4000, 0)).execute();
    }

    /**
     * Each subscription requests a new access token from AuthManager. Work subscribes on the io
     * scheduler and results arrive on the main thread. RefreshInProgress emits Loading; any other
     * status emits Done with url = pharmacy url + "?token=" + token + "&mode=" + mode. For
     * example, base P, token t and mode m give P?token=t&mode=m. Errors go to the emitter, and
     * onComplete is never called here.
     */
    public Observable<PharmacyUrlResult> pharmacyUrl(String mode) {
        return Observable.create(em ->
                AuthManager.INSTANCE.getNewAccessToken()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                result -> {
                                    if (result.getStatus() == RefreshTokenResult.RefreshTokenStatus.RefreshInProgress) {
                                        em.onNext(new PharmacyUrlResult(null, PharmacyUrlResult.Status.Loading));
                                    } else {
                                        String url = listener.getPharmacyUrl() + "?token=" + result.getToken() + "&mode=" + mode;
                                        em.onNext(new PharmacyUrlResult(url, PharmacyUrlResult.Status.Done));
                                    }
                                },
                                em::onError
                        )
        );
    }

    /**
     * Every accessor below follows this check-then-create pattern. The first call creates the
     * proxy from the chosen Retrofit and stores it, and later calls return the stored proxy.
     */
    public UserResource userResource() {
        if (userResource == null) {
            userResource = securedResources.create(UserResource.class);
        }
        return userResource;
    }

    public GroupResource groupResource() {
        if (groupResource == null) {
            groupResource = securedResources.create(GroupResource.class);
        }
        return groupResource;
    }

    public AppointmentResource appointmentResource() {
        if (appointmentResource == null) {
            appointmentResource = securedResources.create(AppointmentResource.class);
        }
        return appointmentResource;
    }

    public MeasurementResource measurementResource() {
        if (measurementResource == null) {
            measurementResource = securedResources.create(MeasurementResource.class);
        }
        return measurementResource;
    }

    public DoctorResource doctorResource() {
        if (doctorResource == null) {
            doctorResource = securedResources.create(DoctorResource.class);
        }
        return doctorResource;
    }

    /**
     * The Retrofit proxy is built for InternalItemResource and wrapped in ItemResource rather than
     * used directly.
     */
    public ItemResource itemResource() {
        if (itemResource == null) {
            itemResource = new ItemResource(securedResources.create(InternalItemResource.class));
        }
        return itemResource;
    }

    public DiaryResource diaryResource() {
        if (diaryResource == null) {
            diaryResource = securedResources.create(DiaryResource.class);
        }
        return diaryResource;
    }

    public MedfriendResource medfriendResource() {
        if (medfriendResource == null) {
            medfriendResource = securedResources.create(MedfriendResource.class);
        }
        return medfriendResource;
    }

    public MedfriendInviteResource medfriendInviteResource() {
        if (medfriendInviteResource == null) {
            medfriendInviteResource = securedResources.create(MedfriendInviteResource.class);
        }
        return medfriendInviteResource;
    }

    public ProjectResource projectResource() {
        if (projectResource == null) {
            projectResource = securedResources.create(ProjectResource.class);
        }
        return this.projectResource;
    }

    /**
     * Comes from the unsecured instance, unlike the endpoints above it.
     */
    public ProjectInfoResource projectInfoResource() {
        if (projectInfoResource == null) {
            projectInfoResource = unsecuredResources.create(ProjectInfoResource.class);
        }
        return projectInfoResource;
    }

    public SurveyResource surveyResource() {
        if (surveyResource == null) {
            surveyResource = securedResources.create(SurveyResource.class);
        }
        return surveyResource;
    }

    public SyncResource syncResource() {
        if (syncResource == null) {
            syncResource = securedResources.create(SyncResource.class);
        }
        return syncResource;
    }

    public ProviderInviteResource providerInviteResource() {
        if (providerInviteResource == null) {
            providerInviteResource = securedResources.create(ProviderInviteResource.class);
        }
        return providerInviteResource;
    }

    public UserInternalResource userInternalResource() {
        if (userInternalResource == null) {
            userInternalResource = securedResources.create(UserInternalResource.class);
        }
        return userInternalResource;
    }

    /**
     * Comes from the unsecured instance.
     */
    public PasswordResource passwordResource() {
        if (passwordResource == null) {
            passwordResource = unsecuredResources.create(PasswordResource.class);
        }
        return passwordResource;
    }

    public CredentialResource credentialResource() {
        if (credentialResource == null) {
            credentialResource = securedResources.create(CredentialResource.class);
        }
        return credentialResource;
    }

    /**
     * Comes from the unsecured instance.
     */
    public GeneralResource generalResource() {
        if (generalResource == null) {
            generalResource = unsecuredResources.create(GeneralResource.class);
        }
        return generalResource;
    }

    public RefillResource refillResource() {
        if (refillResource == null) {
            refillResource = securedResources.create(RefillResource.class);
        }
        return refillResource;
    }

    /**
     * Comes from the unsecured instance.
     */
    public MedicineResource medicineResource() {
        if (medicineResource == null) {
            medicineResource = unsecuredResources.create(MedicineResource.class);
        }
        return medicineResource;
    }

    public StoreResource storeResource() {
        if (storeResource == null) {
            storeResource = securedResources.create(StoreResource.class);
        }
        return storeResource;
    }

    public FeedResource feedResource() {
        if (feedResource == null) {
            feedResource = securedResources.create(FeedResource.class);
        }
        return feedResource;
    }

    public TemplateFlowResource templateFlowResource() {
        if (templateFlowResource == null) {
            templateFlowResource = securedResources.create(TemplateFlowResource.class);
        }
        return templateFlowResource;
    }

    public HookResource hookResource() {
        if (hookResource == null) {
            hookResource = securedResources.create(HookResource.class);
        }
        return hookResource;
    }

    public ThemeResource themeResource() {
        if (themeResource == null) {
            themeResource = securedResources.create(ThemeResource.class);
        }
        return themeResource;
    }

    public TrackerResource trackerResource() {
        if (trackerResource == null) {
            trackerResource = securedResources.create(TrackerResource.class);
        }
        return trackerResource;
    }

    public RequestQueueDatabase getQueueDatabase() {
        return queueDatabase;
    }

    /**
     * Scheduling is delegated to JobHelper with the listener's application context; this method
     * does not touch queueProcessor.
     */
    public void startQueue() {
        JobHelper.INSTANCE.startQueueProcessor(listener.getAppContext());
    }

    /**
     * Each call builds its own ObjectMapper with the Kotlin module registered, so Kotlin classes
     * can be converted. sec goes only to QueueCallAdapterFactory, which decides how the returned
     * calls are adapted and queued.
     */
    private Retrofit initServices(String baseUrl, boolean sec, OkHttpClient client) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(
                        JacksonConverterFactory.create(new ObjectMapper().registerModule(new KotlinModule()))
                )
                .addCallAdapterFactory(new QueueCallAdapterFactory(sec))
                .build();
    }

    /**
     * Passed to DefaultHeadersInterceptor at construction.
     */
    public interface CountryListener {
        String getCountry();
    }
}
