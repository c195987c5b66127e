/*
 * Plain holder for footer body text, with no Jackson annotations.
 */
package com.zallavia.common.dto.roomprojectdata.component

class FooterDto {

    var body: String? = null
        private set

}
