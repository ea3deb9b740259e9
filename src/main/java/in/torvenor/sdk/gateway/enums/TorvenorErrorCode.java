package in.torvenor.sdk.gateway.enums;

public enum TorvenorErrorCode {
    TORVENOR_PERMISSIONS_REQUIRED(1008, "Camera and microphone permissions are required");

    private final int errorCode;
    private final String message;

    TorvenorErrorCode(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
