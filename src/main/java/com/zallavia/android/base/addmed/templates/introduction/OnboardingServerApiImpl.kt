/*
 * Runs the onboarding server calls for the default user held by MyApplication. Each public method
 * builds a request DTO, sends it through ProjectResource as an Rx stream, and turns the HTTP
 * status code into an onboarding result value or an exception. Each stream also errors with
 * NoNetworkException when no connection is reported at subscription. joinProject chains
 * connecting, theme loading, response processing and a project data fetch. updateUserInformation
 * sends password, email and profile changes in that order and copies accepted changes onto the
 * shared user object.
 */
package com.zallavia.android.base.addmed.templates.introduction

import android.content.Context

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticConnectProjectUserResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.base.helpers.NetworkHelper
import com.zallavia.android.base.helpers.projects.RoomApi
import com.zallavia.android.base.managerobjects.FullSyncManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.dt.ConnectProjectDto
import com.zallavia.network.v3.dt.ConnectToHubDto
import com.zallavia.network.v3.dt.FindPatientDto
import com.zallavia.network.v3.dt.RequestVerificationCodeDto
import com.zallavia.network.v3.handler.ResponseHandlerResult
import com.zallavia.network.v3.resource.ProjectResource
import com.zallavia.onboarding.domain.OnboardingServerApi
import com.zallavia.onboarding.model.CodeVerificationResult
import com.zallavia.onboarding.model.FindPatientResult
import com.zallavia.onboarding.model.RequestVerificationCodeResult

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

import kotlinx.coroutines.runBlocking

class OnboardingServerApiImpl(
    private val context: Context,
    private val projectResource: ProjectResource,
    private val networkCaller: ProfileNetworkCaller,
    private val roomApi: RoomApi
) : OnboardingServerApi {

    /**
     * Re-reads the application's defaultUser on every access, so later writes such as user.email
     * go to whatever object the application holds at that moment.
     */
    private val user: User get() = MyApplication.sInstance.defaultUser
    /**
     * Derived from the user's serverId on each call and sent as the user identifier in every
     * request below.
     */
    private val userId: Long get() = user.serverId.toLong()

    override fun joinProject(projectCode: String, patientId: String?): Completable {
        return projectResource.connectToProject(
            userId,
            ConnectProjectDto().apply {
                this.projectCode = projectCode
                this.projectName = projectCode
            },
            CountryPropertiesHelper.getUserCountry(context)
        ).executeRx()
            .doOnSubscribe {
                checkInternetConnection()
            }
            .doOnSuccess {
                // A response outside 2xx fails the Completable with the server's message and
                // status code, and themes are not loaded.
                if (!it.isSuccessful) throw NetworkCallException(it.message(), it.code())
                // runBlocking holds the thread running doOnSuccess until theme assets finish
                // loading. A missing body passes null themes to the handler.
                runBlocking {
                    // load the project's themes
                    ThemesResponseHandler().loadAssetsAndUpdateJson(it.body()?.themes)
                }
                val responseResult =
                    StaticConnectProjectUserResponseHandler.processResponse(it, MyApplication.sContext)

                // A 2xx response can still fail here when the response handler reports anything
                // other than SUCCESS.
                if (responseResult != ResponseHandlerResult.SUCCESS) {
                    throw NetworkCallException("Can't connect to project $projectCode. Error ${it.code()}")
                }
            }
            .flatMapCompletable {
                getProjectData()
            }
    }

    override fun findPatient(projectCode: String, email: String): Single<out FindPatientResult> {
        return projectResource.findPatientByEmail(
            userId,
            FindPatientDto().apply {
                this.projectCode = projectCode
                this.email = email
            })
            .executeRx().map {
                // Only exact 200 can yield a result. A missing body or a null patientId both give
                // NotFound. Codes such as 201 or 500 fall to the generic error.
                when (it.code()) {
                    200 -> {
                        it.body()?.let { body ->
                            when (val patientId = body.patientId) {
                                null -> FindPatientResult.NotFound
                                else -> FindPatientResult.Found(patientId)
                            }
                        } ?: run {
                            FindPatientResult.NotFound
                        }
                    }
                    400 -> {
                        throw NetworkCallException("Error on Find patient request: Unsupported project code")
                    }
                    else -> {
                        throw NetworkCallException("Error on Find patient request")
                    }
                }
            }
            .doOnSubscribe {
                checkInternetConnection()
            }
    }

    override fun requestVerificationCode(projectCode: String, patientId: String): Single<out RequestVerificationCodeResult> {
        return projectResource.requestVerificationCode(
            userId,
            RequestVerificationCodeDto().apply {
                this.projectCode = projectCode
                this.patientId = patientId
            })
            .executeRx()
            .map {
                // Unlike findPatient, unexpected codes become an Error value rather than a stream
                // error. Any 2xx counts as Success, and 400 and 404 both mean the patient id is
                // unknown.
                when (it.code()) {
                    in 200..299 -> {
                        RequestVerificationCodeResult.Success
                    }
                    400, 404 -> {
                        RequestVerificationCodeResult.PatientIdNotExist
                    }
                    else -> {
                        RequestVerificationCodeResult.Error
                    }
                }
            }
            .doOnSubscribe {
                checkInternetConnection()
            }
    }

    override fun sendVerificationCode(projectCode: String, patientId: String, verificationCode: String): Single<out CodeVerificationResult> {
        return projectResource.connectToHub(
            userId,
            ConnectToHubDto().apply {
                this.patientId = patientId
                this.projectCode = projectCode
                this.verificationCode = verificationCode
            }
        )
            .executeRx()
            .map {
                // Only 200 verifies the code, 400 means a wrong code and 409 a conflict. Every
                // other status errors the Single.
                when (it.code()) {
                    200 -> {
                        CodeVerificationResult.Verified
                    }
                    400 -> {
                        CodeVerificationResult.Incorrect
                    }
                    409 -> {
                        CodeVerificationResult.Conflict
                    }
                    else -> {
                        throw NetworkCallException("Error on submit verification code")
                    }
                }
            }
            .doOnSubscribe {
                checkInternetConnection()
            }
    }

    override fun updateUserInformation(
        firstName: String?,
        lastName: String?,
        gender: Int?,
        birthDate: Date?,
        zipCode: String?,
        email: String?,
        password: String?
    ): Completable {
        // Steps run one after another inside the callable, and the first failure throws and skips
        // the rest. For example, a rejected password means email and profile are never sent. Steps
        // that already succeeded are not undone.
        return Completable.fromCallable {
            password?.let {
                updatePassword(password)
            }
            // check email
            email?.let {
                // An email equal to the current one is not sent to the server.
                if (it != user.email) {
                    updateEmail(it)
                }
            }
            // User
            val originalUser = user
            // A clone keeps the shared user unchanged until the server accepts the update. Null
            // arguments leave the cloned values as they were, so they compare equal below.
            val updatingUser = originalUser.clone()
            firstName?.let { updatingUser.firstName = it }
            lastName?.let { updatingUser.lastName = it }
            birthDate?.let { updatingUser.setBirthDate(it) }
            zipCode?.let { updatingUser.zipCode = it }
            gender?.let { updatingUser.gender = it }
            // For example, firstName "Ann" against a stored "Anna" makes this true, while all-null
            // arguments leave it false and no profile request is made.
            val isUserUpdateNeeds =
                (updatingUser.firstName != originalUser.firstName) ||
                        (updatingUser.lastName != originalUser.lastName) ||
                        (updatingUser.birthDate != originalUser.birthDate) ||
                        (updatingUser.zipCode != originalUser.zipCode) ||
                        (updatingUser.gender != originalUser.gender)
            if (isUserUpdateNeeds) {
                updateUser(updatingUser)
            }
        }.doOnSubscribe {
            checkInternetConnection()
        }
    }

    /**
     * Drops the emitted project data and reports only completion or error.
     */
    override fun getProjectData(): Completable {
        return roomApi.getProjectDataRx()
            .ignoreElement()
    }

    /**
     * Runs synchronously on the calling thread with the current default user.
     */
    override fun doFullSync() {
        FullSyncManager.doFullSync(user, context)
    }

    private fun updatePassword(password: String) {
        val result = networkCaller.updatePassword(
            userId,
            password
        )
        // Any result other than SUCCESS throws, which aborts the rest of updateUserInformation.
        if (result != ResponseHandlerResult.SUCCESS) {
            throw Exception("Password update error")
        }
    }

    private fun updateEmail(email: String) {
        val result = networkCaller.updateMyEmail(
            userId,
            email
        )
        // The local email changes only after the server accepts it, so a failed call leaves the
        // email in the user object unchanged.
        if (result == ResponseHandlerResult.SUCCESS) {
            user.email = email
        } else {
            throw Exception("Email update error")
        }
    }

    private fun updateUser(updatingUser: User) {
        val result = networkCaller.updateUser(
            updatingUser
        )
        // Copies fields onto the shared user object instead of replacing it, so holders of that
        // object see the new values.
        if (result == ResponseHandlerResult.SUCCESS) {
            // updated successfully
            user.firstName = updatingUser.firstName
            user.lastName = updatingUser.lastName
            user.setBirthDate(updatingUser.birthDate)
            user.zipCode = updatingUser.zipCode
            user.gender = updatingUser.gender
        } else {
            throw Exception("User update error")
        }
    }

    private fun checkInternetConnection() {
        // Throwing inside doOnSubscribe delivers NoNetworkException as the stream's error.
        if (!NetworkHelper.hasNetworkConnection()) {
            throw NoNetworkException("No internet")
        }
    }
}
