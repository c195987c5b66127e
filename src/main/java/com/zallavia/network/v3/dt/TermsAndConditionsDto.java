/*
 * Holds the text, styling, button labels and display order of a terms-and-conditions screen as
 * public fields bound by Jackson. Lombok builds equality and hash code from the fields, while
 * toString is written by hand and lists every field. Unknown JSON properties are ignored on read.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallavia.network.v3.dt.enumeration.ProjectTermsTemplate;
import com.zallavia.network.v3.dt.enumeration.TermsAndConditionsOrder;

import java.io.Serializable;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class TermsAndConditionsDto implements Serializable {

    @JsonProperty("logoUrl")
    public String logoUrl;
    @JsonProperty("title")
    public String title;
    @JsonProperty("text")
    public String text;
    /**
     * Starts as LAST, so JSON that omits order keeps LAST, while an explicit null replaces it.
     */
    @JsonProperty("order")
    @JsonEnumDefaultValue
    public TermsAndConditionsOrder order = TermsAndConditionsOrder.LAST;
    @JsonProperty("declineTitle")
    public String declineTitle;
    @JsonProperty("declineText")
    public String declineText;
    @JsonProperty("template")
    public ProjectTermsTemplate template;
    /**
     * These four button labels are left out of serialized JSON when null, unlike the other string
     * fields, which are written out as null.
     */
    @JsonProperty("buttonAcceptText")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String buttonAcceptText;
    @JsonProperty("buttonDeclineText")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String buttonDeclineText;
    @JsonProperty("buttonStayText")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String buttonStayText;
    @JsonProperty("buttonLeaveText")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String buttonLeaveText;
    @JsonProperty("bgColor")
    public String bgColor;
    /**
     * As a primitive, an absent property leaves this false, and it is always written.
     */
    @JsonProperty("showCloseButton")
    public boolean showCloseButton;

    /**
     * Jackson uses this constructor and then fills the fields directly, and field initializers
     * such as the one on order still run.
     */
    public TermsAndConditionsDto() {
    }

    /**
     * Assigns each argument as given, so passing a null order here replaces the LAST default.
     */
    public TermsAndConditionsDto(String logoUrl, String title, String text, TermsAndConditionsOrder order, String declineTitle, String declineText,
                                 ProjectTermsTemplate template, String buttonAcceptText, String buttonDeclineText, String buttonStayText,
                                 String buttonLeaveText, String bgColor, boolean showCloseButton) {
        this.logoUrl = logoUrl;
        this.title = title;
        this.text = text;
        this.order = order;
        this.declineTitle = declineTitle;
        this.declineText = declineText;
        this.template = template;
        this.buttonAcceptText = buttonAcceptText;
        this.buttonDeclineText = buttonDeclineText;
        this.buttonStayText = buttonStayText;
        this.buttonLeaveText = buttonLeaveText;
        this.bgColor = bgColor;
        this.showCloseButton = showCloseButton;
    }

    /**
     * Labels the logoUrl field as logo in the output.
     */
    @Override
    public String toString() {
        return "TermsAndConditionsDto(logo=" + logoUrl + ", title=" + title + ", text=" + text + ", order=" + order
                + ", declineTitle=" + declineTitle + ", declineText=" + declineText + ", template=" + template
                + ", buttonAcceptText=" + buttonAcceptText + ", buttonDeclineText=" + buttonDeclineText
                + ", buttonStayText=" + buttonStayText + ", buttonLeaveText=" + buttonLeaveText + ", bgColor=" + bgColor
                + ", showCloseButton=" + showCloseButton + ")";
    }
}
