package database;

public class BlockedItemsStore {
}
