/*
 * Defines ad slots as pairs of ints (id, proId) and maps each base slot to its _PRO counterpart.
 * getProVariant is the only lookup: callers pass a base constant and receive the matching _PRO
 * constant, or the same slot back when the build-type check holds. Lookup runs through the switch,
 * not through the stored ints.
 */
package app.ad.model;

import app.util.AppUtils2;

public enum AdSlot2 {

    SPLASH(1000020,1000020),SPLASH_PRO(1000000,1000000),
    DRAW(1000023,1000023),DRAW_PRO(1000001,1000001),
    PUNCH(1000021,1000028),PUNCH_PRO(1000002,1000003),
    EGG(1000022,1000029),EGG_PRO(1000004,1000005),
    TASK_SIGN(1000024,1000030), TASK_SIGN_PRO(1000006,1000007),
    TASK_REWARD(1000026,1000031), TASK_REWARD_PRO(1000009,1000010),
    GUAGUAKA(1000026,1000031), GUAGUAKA_PRO(1000037,1000036),
    WALLET(1000027,1000027), WALLET_PRO(1000011,1000011),
    TASK_LOTTER(1000026,1000012), TASK_LOTTER_PRO(1000013,1000012),
    TASKKINGKONG(1000021,1000022), TASKKINGKONG_PRO(1000021,1000022),
    FUKA(1000021,1000022), FUKA_PRO(1000029,1000030),
    RADBAD(1000021,1000022), RADBAG_PRO(1000040,1000041),
    EGGWIN(1000021,1000022), EGGWIN_PRO(1000034,1000035),
    INSTALL(1000021,1000022), INSTALL_PRO(1000009,1000010),

    ;
    /**
     * Values are not unique across constants: TASK_REWARD and GUAGUAKA both hold (1000026,
     * 1000031), and several base slots share (1000021, 1000022). Neither field can serve as a
     * reverse key to a constant.
     */
    public int id;
    public int proId;

    AdSlot2(int id, int proId) {
        this.id = id;
        this.proId = proId;
    }

    /**
     * Only base constants have a case. Passing a _PRO constant falls to default and yields null,
     * not the slot itself.
     */
    public static AdSlot2 getProVariant(AdSlot2 slot) {
        boolean isTest = AppUtils2.contentEquals("production", "_test") ||
                AppUtils2.contentEquals("production", "debug") ||
                AppUtils2.contentEquals("production", "dev") ||
                AppUtils2.contentEquals("production", "staging");
        // When the flag holds, callers get the base constant and therefore its ids, not the _PRO
        // ids.
        if (isTest) return slot;
        switch (slot) {
            case SPLASH:
                return SPLASH_PRO;
            case DRAW:
                return DRAW_PRO;
            case PUNCH:
                return PUNCH_PRO;
            case EGG:
                return EGG_PRO;
            case TASK_SIGN:
                return TASK_SIGN_PRO;
            case TASK_REWARD:
                return TASK_REWARD_PRO;
            case GUAGUAKA:
                return GUAGUAKA_PRO;
            case WALLET:
                return WALLET_PRO;
            case TASK_LOTTER:
                return TASK_LOTTER_PRO;
            case TASKKINGKONG:
                return TASKKINGKONG_PRO;
            case FUKA:
                return FUKA_PRO;
            case RADBAD:
                return RADBAG_PRO;
            case EGGWIN:
                return EGGWIN_PRO;
            case INSTALL:
                return INSTALL_PRO;
            default:
                return null;
        }
    }
}
