package app.video.core.model;

/**
 * One cell of the scratch card: type 0 a gray icon, 1 the card's icon, 2 an amount of gold. image
 * is an asset path.
 */
public class LuckyItem {
    public int type;
    public String image;
    public int amount;

    public LuckyItem(int type, String image, int amount) {
        this.type = type;
        this.image = image;
        this.amount = amount;
    }

    public static LuckyItem of(int type, String image) {
        return new LuckyItem(type, image, 0);
    }
}
