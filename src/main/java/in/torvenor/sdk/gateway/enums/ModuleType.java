package in.torvenor.sdk.gateway.enums;

public enum ModuleType {
    KYC_ML
}
