package model;

/**
 * A stored live TV category as the player screens list it (by its name), ordered by position.
 */
public class CategoryEntry extends CategoryItem {

    public CategoryEntry(CategoryItem category) {
        super(category.name, category.title, category.categoryId, category.position);
    }

    @Override
    public String toString() {
        return name;
    }
}
