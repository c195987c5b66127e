/*
 * Marker for activities whose route-completion check RouteNavigator defers until resume.
 */
package com.zallavia.common.model

interface TransparentActivity
