/*
 * Upgrade step that hands all work to DataEncryptionAction over the app's database, passing the
 * context through to its execute call.
 */
package com.zallavia.android.base.actions.upgrade

import android.content.Context

import com.zallavia.android.base.actions.BaseAction
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.security.upgrade.DataEncryptionAction

import java.io.Serializable

class ActionEncryption : BaseAction(), Serializable {

    override fun start(context: Context) =
        DataEncryptionAction(MyApplication.sInstance.appComponent.appDatabase).execute(context)

}
