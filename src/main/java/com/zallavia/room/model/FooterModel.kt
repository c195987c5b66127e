/*
 * Footer model that holds only a non-null HTML text string.
 */
package com.zallavia.room.model

class FooterModel(val htmlText:String) : Model
