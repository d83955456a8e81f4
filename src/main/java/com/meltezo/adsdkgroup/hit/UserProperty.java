package com.meltezo.adsdkgroup.hit;

/**
 * What the SDK knows of the app it runs in: the package ("vest") whose FileProvider installs APKs.
 */
public class UserProperty {
    public String vestPackge;

    public UserProperty(String vestPackge) {
        this.vestPackge = vestPackge;
    }

    public String getVestPackge() {
        return vestPackge;
    }
}
