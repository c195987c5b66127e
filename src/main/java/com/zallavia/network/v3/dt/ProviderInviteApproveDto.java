/*
 * Carries a single approval flag. Lombok's no-args constructor lets Jackson instantiate it, and
 * the boolean constructor builds one directly.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@NoArgsConstructor
public class ProviderInviteApproveDto {
    private boolean approved;

    public ProviderInviteApproveDto(boolean approved) {
        this.approved = approved;
    }
}
