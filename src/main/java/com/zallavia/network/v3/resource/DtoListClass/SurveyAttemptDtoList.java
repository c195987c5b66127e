/*
 * A named subclass of ArrayList, so reflection can read SurveyAttemptDto as its element type
 * despite erasure.
 */
package com.zallavia.network.v3.resource.DtoListClass;

import com.zallavia.network.v3.dt.SurveyAttemptDto;

import java.util.ArrayList;
import java.util.List;

public class SurveyAttemptDtoList extends ArrayList<SurveyAttemptDto> implements List<SurveyAttemptDto> {
}
