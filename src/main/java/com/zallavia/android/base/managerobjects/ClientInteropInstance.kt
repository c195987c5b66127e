/*
 * Holds a single ClientInteropImpl built with the app's date factory, logger, DTO factory,
 * Mustache manager and JSON parser, plus two database providers from the application component.
 * Those providers are read when the object is first accessed, so MyApplication.sInstance must be
 * ready by then.
 */
package com.zallavia.android.base.managerobjects

import com.zallavia.android.base.helpers.DtoFactoryImpl
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.core.helpers.ClientInteropImpl
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.core.helpers.MesLoggerImpl

object ClientInteropInstance : ClientInteropImpl(KotlinDateImplFactory(),
                                                 MesLoggerImpl,
                                                 dtoFactory = DtoFactoryImpl,
                                                 dbProvider = MyApplication.sInstance.appComponent.mesDbProvider,
                                                 trackersDbProvider = MyApplication.sInstance.appComponent.mesDbTrackersProvider,
                                                 mustacheManager = MustacheManagerMpImpl,
                                                 jsonParser = MpJsonParserImpl)
