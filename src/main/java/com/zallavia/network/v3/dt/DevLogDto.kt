/*
 * Wraps one nullable devLog string and has no Jackson annotations of its own.
 */
package com.zallavia.network.v3.dt

class DevLogDto(var devLog: String?)
