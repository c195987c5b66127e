/*
 * Bundles the services the scheduler code reaches: Mustache templating, JSON parsing, DTO
 * creation, two database providers, platform, logging and dates. Every service is nullable except
 * the date factory, which implementations must supply.
 */
package com.zallavia.multiplatform.scheduler

import com.zallavia.multiplatform.helper.MpJsonParser
import com.zallavia.multiplatform.localization.MustacheManager
import com.zallavia.multiplatform.models.DtoFactory
import com.zallavia.multiplatform.services.MesDbProvider
import com.zallavia.multiplatform.services.MesTrackersDbProvider

interface ClientInterop {
    val mustacheManager : MustacheManager?
    val jsonParser : MpJsonParser?
    val dtoFactory : DtoFactory?
    val dbProvider : MesDbProvider?
    val trackersDbProvider : MesTrackersDbProvider?
    val platform : Platform?
    val mesLogger : MesLogger?
    val dateFactory : KotlinDateFactory
}
