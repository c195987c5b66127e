/*
 * Builds a new User from a compact server DTO. The server and inviter IDs are narrowed from long
 * to int and are set only when present. The theme color name is mapped to a local color ID through
 * StyleHelper.
 */
package com.zallavia.converters;

import android.content.Context;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.dt.UserMiniDto;

public class UserMiniDtoToUserConverter {

    public static User fromDto(UserMiniDto dto, Context context) {
        User user = new User();
        if (dto.getId() != null) {
            // intValue keeps only the low 32 bits of the long ID.
            user.setServerId(dto.getId().intValue());
        }
        user.setEmail(dto.getAccount());
        user.setFirstName(dto.getFname());
        user.setLastName(dto.getLname());
        user.setImageName(dto.getAvatar());
        user.setInviteCode(dto.getInviteCode());
        user.setBranchUrl(dto.getBranchUrl());
        if (dto.getInviterId() != null) {
            user.setInviterId(dto.getInviterId().intValue());
        }
        user.setBirthDate(dto.getBirthDate());
        user.setGender(dto.getGender());
        user.setColorId(StyleHelper.getThemeColorId(context, dto.getThemeColor()));
        user.setAuthToken(dto.getAuthToken());
        user.setAddress(dto.getAddressLine1());
        user.setState(dto.getState());
        user.setCity(dto.getCity());

        return user;
    }
}
