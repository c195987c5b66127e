/*
 * Pair of an optional refresh token and an access token.
 */
package com.zallavia.network.v3.auth

import com.zallavia.network.v3.interceptor.JwtToken

data class AuthTokens(
    val refreshToken: String? = null,
    val accessToken: JwtToken = JwtToken()
)
