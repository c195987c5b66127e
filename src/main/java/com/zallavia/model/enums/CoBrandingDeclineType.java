/*
 * Two kinds of co-branding decline, named TAC and TRIGGER.
 */
package com.zallavia.model.enums;

public enum CoBrandingDeclineType {
    TAC,
    TRIGGER
}
