/*
 * Checks a chosen or typed medication name against the user's existing schedule groups and reports
 * the outcome through three subjects. Both entry points first look up a matching group. A found
 * group goes to medDuplicationSubject. Otherwise an autocomplete pick emits the name, and manual
 * entry emits a bare signal. The lookup only hits the database when a policy exists for the name
 * and enables duplication prevention.
 */
package com.zallavia.android.base.addmed.screens.medname

import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.User
import com.zallavia.multiplatform.policy.project.ProjectPolicyFactory
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddMedDuplicationPreventor(private val scheduleGroupDao: ScheduleGroupDao, private val currentUser: User) {

    val medDuplicationSubject: PublishSubject<ScheduleGroup> = PublishSubject.create()
    val medNameSelectedSubject: PublishSubject<String> = PublishSubject.create()
    val medNameManuallyEnteredSubject: PublishSubject<Any> = PublishSubject.create()

    suspend fun onAutoCompleteMedNameClick(medAutoComplete: String) {
        val existingGroup = getExistingGroup(medAutoComplete)
        if (existingGroup != null) {
            medDuplicationSubject.onNext(existingGroup)
        } else {
            medNameSelectedSubject.onNext(medAutoComplete)
        }
    }

    suspend fun onNextClicked(medName: String) {
        val existingGroup = getExistingGroup(medName)
        if (existingGroup != null) {
            medDuplicationSubject.onNext(existingGroup)
        } else {
            medNameManuallyEnteredSubject.onNext(Any())
        }
    }

    private suspend fun getExistingGroup(medName: String): ScheduleGroup? {
        val policyForName = ProjectPolicyFactory().getForNameInput(medName)
        // With no policy, or with prevention turned off, null is returned, so the caller takes the
        // no-duplicate path.
        if (policyForName == null || !policyForName.isPreventMedDuplication) {
            return null
        }


        // The DAO query runs on the IO dispatcher, so the suspending caller's thread is not
        // blocked.
        return withContext(Dispatchers.IO) {
            scheduleGroupDao.getNotDeletedGroupForTag(policyForName.code, currentUser)
        }
    }
}
