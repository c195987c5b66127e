package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers

/**
 * This is shared at file level, so every class in this package without its own TAG logs under this
 * name.
 */
internal val TAG = EncryptionKeysResponseHandler::class.simpleName
