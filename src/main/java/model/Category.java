package model;

/**
 * A group of drawable ids shown in one thumbnail list.
 */
public class Category {
    private final int[] items;

    public Category(int... items) {
        this.items = items;
    }

    public int[] getItems() {
        return this.items;
    }
}
