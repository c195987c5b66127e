/*
 * Maps Play Billing purchases to DTOs one-to-one, in the same order, keeping only the SKU names
 * and the token.
 */
package com.zallavia.converters

import com.android.billingclient.api.Purchase
import com.zallavia.network.v3.dt.PurchaseDto

object PurchaseConverter {

    @JvmStatic
    fun convertToPurchaseDtoList(purchaseList: List<Purchase>): List<PurchaseDto> {
        val purchaseDtoList: MutableList<PurchaseDto> = ArrayList()
        for (purchase in purchaseList) {
            val purchaseDto = PurchaseDto()
            // A purchase can list several SKUs, which are joined into one comma-separated name,
            // e.g. [a, b] gives "a,b".
            purchaseDto.skuName = purchase.skus.joinToString(",")
            purchaseDto.purchaseToken = purchase.purchaseToken
            purchaseDtoList.add(purchaseDto)
        }
        return purchaseDtoList
    }
}
