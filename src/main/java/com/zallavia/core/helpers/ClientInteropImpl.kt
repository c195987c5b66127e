/*
 * Provides the services a ClientInterop consumer needs through constructor properties. Only the
 * date factory is non-null. The logger must always be passed, though it may be null. The platform
 * defaults to Android, and every other provider defaults to null, so callers pass only what they
 * use. The class is open so that subclasses can add to it.
 */
package com.zallavia.core.helpers

import com.zallavia.multiplatform.helper.MpJsonParser
import com.zallavia.multiplatform.localization.MustacheManager
import com.zallavia.multiplatform.models.DtoFactory
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.Platform
import com.zallavia.multiplatform.services.MesDbProvider
import com.zallavia.multiplatform.services.MesTrackersDbProvider

open class ClientInteropImpl(
    override val dateFactory: KotlinDateFactory,
    override val mesLogger: MesLogger?,
    override val platform: Platform? = Platform.ANDROID,
    override val dtoFactory: DtoFactory? = null,
    override val dbProvider: MesDbProvider? = null,
    override val trackersDbProvider: MesTrackersDbProvider? = null,
    override val mustacheManager: MustacheManager? = null,
    override val jsonParser: MpJsonParser? = null
) : ClientInterop
