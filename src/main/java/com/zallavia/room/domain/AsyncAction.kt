/*
 * Empty marker interface; implementing types can be detected with is.
 */
package com.zallavia.room.domain

interface AsyncAction
