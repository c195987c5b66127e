/*
 * Holds a token and its type. The private setters leave both read-only to other code.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class MaestroTokenDto {
        var token: String? = null
            private set
        var type: String? = null
            private set
    }
