/*
 * Names how a record relates to the current user.
 */
package com.zallavia.common.entities_helper;

public enum RELATION_TYPE {

    ME,
    MED_FRIEND,
    INTERNAL,
    INTERNAL_NOT_MINE,
    UNDEFINED
}
