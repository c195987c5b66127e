/*
 * Exposes the stock FileProvider behavior through this app's own subclass.
 */
package com.zallavia.room.helpers

import androidx.core.content.FileProvider

class VCardFileProvider : FileProvider()
