/*
 * Exposes a user id getter and setter; DiaryDto satisfies it through Lombok.
 */
package com.zallavia.network.v3.dt;

public interface IdentifiedRequestDto {
    Long getUserId();

    void setUserId(Long id);
}
