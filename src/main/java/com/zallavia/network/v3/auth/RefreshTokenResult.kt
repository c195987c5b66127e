/*
 * Item getNewAccessToken emits: a status and, when Ready, the token.
 */
package com.zallavia.network.v3.auth

class RefreshTokenResult(
        val token: String?,
        val status: RefreshTokenStatus
) {
  enum class RefreshTokenStatus {
    RefreshInProgress,
    Ready,
  }
}
