/*
 * Groups seven optional TextInputModel definitions, from fname and lname through birthDate. Each
 * one is null when the JSON leaves it out.
 */
package com.zallavia.onboarding.model

import java.io.Serializable

class UserInfoFieldsModel : Serializable {
    val fname: TextInputModel? = null
    val lname: TextInputModel? = null
    val email: TextInputModel? = null
    val password: TextInputModel? = null
    val zip: TextInputModel? = null
    val gender: TextInputModel? = null
    val birthDate: TextInputModel? = null
}
