package in.torvenor.sdk.gateway.model;

import java.io.Serializable;

/** The caller's colours for the capture screens: a colour resource id, or a hex colour such as "#0060AB". */
public class TorvenorTheme implements Serializable {
    private Integer primaryColor;
    private String primaryColorHex;

    public Integer getPrimaryColor() {
        return primaryColor;
    }

    public String getPrimaryColorHex() {
        return primaryColorHex;
    }
}
