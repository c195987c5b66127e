/*
 * Bundles login input: account, password, installation and login token. Every field is nullable.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class LoginDto(
       val account: String?,
       val password: String?,
       val installation: InstallationDto?,
       val loginToken: String?
   )
