package com.zallavia.common.model

/**
 * Class represents results of processing deep links in app, separately for caller activities that process deep link.
 */
sealed class DeepLinkResult<out R : Any> {
  /**
   * Return this result if your activity consumed deep link.
   *
   * @param data is a object that you can attach to result
   */
  data class Success<T : Any>(val data: T? = null) : DeepLinkResult<T>()

  /**
   * Return this result if your activity has not consumed deep link.
   *
   * @param message message to log when link has not consumed.
   */
  data class Fail(val message: String) : DeepLinkResult<String>()
}
