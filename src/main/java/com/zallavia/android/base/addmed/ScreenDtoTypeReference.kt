/*
 * Gives Jackson a TypeReference carrying ScreenDto's full type for deserialization.
 */
package com.zallavia.android.base.addmed

import com.fasterxml.jackson.core.type.TypeReference
import com.zallavia.network.v3.dt.screen.ScreenDto

class ScreenDtoTypeReference : TypeReference<ScreenDto>()
