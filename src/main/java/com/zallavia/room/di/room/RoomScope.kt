package com.zallavia.room.di.room

import javax.inject.Scope

/*
* Dagger Scopes are used to guarantee that a type is provided only once within each given Scope
* */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class RoomScope
