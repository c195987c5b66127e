/*
 * Popup text bound from JSON. Jackson builds it through the no-argument constructor and skips
 * properties it does not know. The explicit equals and hashCode replace the ones @Data would
 * generate, and Lombok still adds the accessors and toString.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParticipationRequestDto {

    private String title;
    private String message;
    private String approveText;
    private String declineText;
    private String gratitudeMessage;
    private String imageUrl;

    /**
     * The six-argument constructor removes the implicit default one, so this empty constructor is
     * what lets Jackson and other no-argument callers create an instance.
     */
    public ParticipationRequestDto() { }

    public ParticipationRequestDto(String title, String message, String approveText, String declineText, String gratitudeMessage, String imageUrl) {
        this.title = title;
        this.message = message;
        this.approveText = approveText;
        this.declineText = declineText;
        this.gratitudeMessage = gratitudeMessage;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ParticipationRequestDto)) {
            return false;
        }
        ParticipationRequestDto other = (ParticipationRequestDto) o;
        // Asking the other object whether it accepts this one keeps equals symmetric when a
        // subclass overrides canEqual to refuse plain instances.
        if (!other.canEqual(this)) {
            return false;
        }
        return Objects.equals(title, other.title)
                && Objects.equals(message, other.message)
                && Objects.equals(approveText, other.approveText)
                && Objects.equals(declineText, other.declineText)
                && Objects.equals(imageUrl, other.imageUrl)
                && Objects.equals(gratitudeMessage, other.gratitudeMessage);
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ParticipationRequestDto;
    }

    // imageUrl takes part in equals but not in the hash
    @Override
    public int hashCode() {
        // Each null field contributes 43, so an instance with all five hashed fields null hashes
        // to 1244954382 (1, 102, 6061, 357642, 21100921, then 1244954382). With non-null strings
        // the int products wrap silently.
        int result = 1;
        result = result * 59 + (title == null ? 43 : title.hashCode());
        result = result * 59 + (message == null ? 43 : message.hashCode());
        result = result * 59 + (approveText == null ? 43 : approveText.hashCode());
        result = result * 59 + (declineText == null ? 43 : declineText.hashCode());
        result = result * 59 + (gratitudeMessage == null ? 43 : gratitudeMessage.hashCode());
        return result;
    }
}
