/*
 * Enumerates reward extra kinds, each with an int code and a string label. EGG_DOUBLE,
 * PUNCH_DOUBLE and TASK_REWARD_RED_BAG carry a null label, so code reading label must handle null.
 */
package app.ad.model;

public enum RewardExtra {
    ERROR(-1,"error"),SIGN_EXTRA(4,"sign"),INVITE_EXTRA(5,"invite"),SIGN_NOTE_EXTRA(6,"signRemind"),
    WITHDRAW_EXTRA(7,"firstCash"),VIDEO_EXTRA(8,"watchVideo"), LOTTERY_EXTRA(11,"lotteryAward"),EGG_DOUBLE(9,null),PUNCH_DOUBLE(10,null),
    READ60SECS(12,"read60s"), READ3VIEWS(13,"read3views"), EARN_FAST(16,"earnFast"),WECHATEARN(17,"wechatEarn"),
    TASK_REWARD_RED_BAG(18,null), INSTALLEXTRA(21,"installExtra"),
    LUCKEXTRA(22,"luckExtra");

    public int code;
    public String label;

    RewardExtra(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
