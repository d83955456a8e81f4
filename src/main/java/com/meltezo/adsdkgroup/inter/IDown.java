package com.meltezo.adsdkgroup.inter;

/**
 * An app download waiting for its install: ReceiverApps matches an installed package to it.
 */
public interface IDown {
    String packageName();

    boolean isDownloaded();

    void setPackageName(String packageName);

    /** Grants the install award if there is one; true when granted. */
    boolean hasAward();

    void onInstalled();
}
