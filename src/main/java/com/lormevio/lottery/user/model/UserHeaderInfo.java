package com.lormevio.lottery.user.model;

/**
 * The avatar's state as the backend answers it: whether it may be changed (nextStepState "0" yes,
 * "-1" no), its review state (auditStatus "0" under review, "1" passed, "2" rejected, "3" none),
 * the points, the rules text and the avatar's address.
 */
public class UserHeaderInfo {
    private String code;
    private String message;
    private String nextStepState;
    private String auditStatus;
    private String point;
    private String description;
    private String iconUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNextStepState() {
        return nextStepState;
    }

    public void setNextStepState(String nextStepState) {
        this.nextStepState = nextStepState;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
