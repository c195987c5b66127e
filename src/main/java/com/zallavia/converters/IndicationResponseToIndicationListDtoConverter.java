/*
 * Turns a server indication response into the app's IndicationListDto, copying the two hide flags
 * and converting each indication entry into a nested Indication that holds its text and default
 * marker.
 */
package com.zallavia.converters;

import com.zallavia.model.dto.IndicationListDto;
import com.zallavia.network.v3.dt.IndicationDto;
import com.zallavia.network.v3.dt.IndicationResponse;

import java.util.ArrayList;

public class IndicationResponseToIndicationListDtoConverter {

    public static IndicationListDto convert(IndicationResponse indicationResponse) {
        IndicationListDto indicationListDto = new IndicationListDto();
        indicationListDto.hideIndicationList = indicationResponse.isHideIndicationList();
        indicationListDto.hideSearchCondition = indicationResponse.isHideSearchCondition();

        // With no list from the server, the hide flags are still returned and indicationList is
        // left unassigned.
        if (indicationResponse.getIndicationList() == null) {
            return indicationListDto;
        }

        // Entries keep the order of the response's list, one Indication per IndicationDto.
        ArrayList<IndicationListDto.Indication> indicationList = new ArrayList<>();
        for (IndicationDto indicationDto : indicationResponse.getIndicationList()) {
            IndicationListDto.Indication indication = new IndicationListDto.Indication();
            indication.indication = indicationDto.getIndication();
            indication.isDefault = indicationDto.isDefaultIndication();
            indicationList.add(indication);
        }
        indicationListDto.indicationList = indicationList;

        return indicationListDto;
    }
}
