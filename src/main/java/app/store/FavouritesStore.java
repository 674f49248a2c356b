package app.store;

public class FavouritesStore {
}
