/*
 * Holds one project invitation for JSON exchange, with one plain getter and setter per field, and
 * skips unknown JSON keys. The invitation text travels as a single string under the key
 * "bodyContent". The nested BodyContent class models a title, a message, an accept text and a
 * decline text, but nothing in this class converts between that string and BodyContent.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallavia.network.v3.dt.enumeration.ProjectType;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectInvitationDto implements Serializable {
    @JsonProperty
    private int id;
    /**
     * This is the only field flagged required; the others fall back to Java defaults when the key
     * is absent.
     */
    @JsonProperty(required = true)
    private String projectCode;
    @JsonProperty
    private ProjectType projectType;
    /**
     * Like id, this is a primitive, so a missing key leaves it false (id stays 0) rather than
     * null.
     */
    @JsonProperty
    private boolean autoConnect;
    /**
     * The body is kept as a raw string under "bodyContent" rather than as a nested object, so
     * callers must parse it themselves.
     */
    @JsonProperty(value = "bodyContent")
    private String serializedBodyContent;

    public int getId() {
        return id;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public ProjectType getProjectType() {
        return projectType;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public String getSerializedBodyContent() {
        return serializedBodyContent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setProjectType(ProjectType projectType) {
        this.projectType = projectType;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setSerializedBodyContent(String serializedBodyContent) {
        this.serializedBodyContent = serializedBodyContent;
    }

    /**
     * Plain bean with no Jackson annotations; if it is mapped, its property names become the JSON
     * keys.
     */
    public static class BodyContent {
        private String title;
        private String message;
        private String acceptMessage;
        private String declineMessage;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getAcceptMessage() {
            return acceptMessage;
        }

        public String getDeclineMessage() {
            return declineMessage;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setAcceptMessage(String acceptMessage) {
            this.acceptMessage = acceptMessage;
        }

        public void setDeclineMessage(String declineMessage) {
            this.declineMessage = declineMessage;
        }
    }
}
