/*
 * Intent actions, package names, permission names and extra keys shared by the broadcast code of
 * both packages.
 */
package com.zallavia.android.maestrolink

const val ZALLAVIA_RECEIVER_ACTION = "com.zallavia.android.client.maestro.receiver_action"
const val MAESTRO_LINK_RECEIVER_ACTION = "com.zallavia.masestrolink.receiver_action"

const val ZALLAVIA_PACKAGE_NAME = "com.zallavia.android.client"
const val MAESTRO_LINK_PACKAGE_NAME = "com.zallavia.android.maestrolink"
const val ZALLAVIA_DECLERE_PERMISSION = "com.zallavia.android.client.MAESTRO_CALLBACK"
const val MAESTRO_LINK_DECLERE_PERMISSION = "com.zallavia.masestrolink.RECEIVE"

/**
 * Extra keys must match on the sending and receiving sides.
 */
const val EXTRA_TOKEN_KEY = "EXTRA_TOKEN"
const val EXTRA_CALLER_PACKAGE_NAME = "EXTRA_CALLER_PACKAGE_NAME"
